// Stand-in for Couchbase Lite 1.x's QueryRow: one emitted key and value, and the document it came from.
package com.couchbase.lite;

public class QueryRow {

    private final Database database;
    final String documentId;
    final Object key;
    private final Object value;

    QueryRow(Database database, String documentId, Object key, Object value) {
        this.database = database;
        this.documentId = documentId;
        this.key = key;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public Document getDocument() {
        return database.getDocument(documentId);
    }
}
