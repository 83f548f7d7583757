// Stand-in for Couchbase Lite 1.x's ManagerOptions: the stand-in Manager has no options to set.
package com.couchbase.lite;

public class ManagerOptions {
}
