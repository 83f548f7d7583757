// Stand-in for Restring's Resources: a string resource whose name has a loaded text gives that text.
package com.ice.restring;

import android.content.res.Resources;

class RestringResources extends Resources {

    RestringResources(Resources base) {
        // The base's class loader and implementation: the default, the system class loader, holds
        // another copy of the framework under Robolectric, and framework drawables (a
        // ProgressBar's) inflated through it fail.
        super(base.getClassLoader());
        setImpl(base.getImpl());
    }

    /** getString, with or without format arguments, reads its text from here. */
    @Override
    public CharSequence getText(int id) throws NotFoundException {
        String text = Restring.getString(this, id);
        return text != null ? text : super.getText(id);
    }
}
