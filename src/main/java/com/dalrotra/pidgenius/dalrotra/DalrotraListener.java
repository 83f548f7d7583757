/*
 * Receives the single end-of-sync report: an error flag and a message.
 */
package com.dalrotra.pidgenius.dalrotra;

public interface DalrotraListener {
    void OnDalrotraServiceEnded(boolean hasError, String message);
}
