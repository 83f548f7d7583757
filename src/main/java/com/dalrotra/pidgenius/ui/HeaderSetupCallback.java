/*
 * Package-private contract for handing out the HeaderBarView an implementer owns.
 */
package com.dalrotra.pidgenius.ui;

interface HeaderSetupCallback {
    HeaderBarView getHeaderBar();
}
