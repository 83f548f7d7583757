// Stand-in for Couchbase Lite 1.x's com.couchbase.lite.Context: where a Manager keeps its databases.
package com.couchbase.lite;

import java.io.File;

public interface Context {
    File getFilesDir();
}
