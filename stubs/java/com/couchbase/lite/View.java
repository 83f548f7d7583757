// Stand-in for Couchbase Lite 1.x's View: a named map function over a database's documents.
package com.couchbase.lite;

public class View {

    final Database database;
    Mapper mapper;

    View(Database database) {
        this.database = database;
    }

    /** The stand-in keeps no index: the map function runs at every query, so the version changes nothing. */
    public void setMap(Mapper mapper, String version) {
        this.mapper = mapper;
    }

    public Query createQuery() {
        return new Query(this);
    }
}
