// Stand-in for Restring's Resources: a string resource whose name has a loaded text gives that text.
package com.ice.restring;

import android.content.res.Resources;

class RestringResources extends Resources {

    RestringResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }

    /** getString, with or without format arguments, reads its text from here. */
    @Override
    public CharSequence getText(int id) throws NotFoundException {
        String text = Restring.getString(this, id);
        return text != null ? text : super.getText(id);
    }
}
