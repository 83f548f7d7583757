// Stand-in for Couchbase Lite 1.x's Document: a handle on one document id of a database.
package com.couchbase.lite;

import java.util.HashMap;
import java.util.Map;

public class Document {

    public interface DocumentUpdater {
        boolean update(UnsavedRevision newRevision);
    }

    private final Database database;
    private final String id;

    Document(Database database, String id) {
        this.database = database;
        this.id = id;
    }

    /**
     * Hands the updater a copy of the current revision and saves what it leaves as the next one.
     * If another revision was saved meanwhile, the updater runs again on that; returning false
     * saves nothing.
     */
    public void update(DocumentUpdater updater) throws CouchbaseLiteException {
        while (true) {
            UnsavedRevision revision = new UnsavedRevision(database.current(id));
            if (!updater.update(revision) || database.put(id, revision.parentRevision, revision.properties, false)) {
                return;
            }
        }
    }

    /** Saves a deletion revision, which the views leave out. */
    public void delete() throws CouchbaseLiteException {
        Map<String, Object> current = database.current(id);
        if (current == null || current.containsKey("_deleted")) {
            throw new CouchbaseLiteException("No document " + id, 404);
        }
        if (!database.put(id, (String) current.get("_rev"), new HashMap<String, Object>(), true)) {
            throw new CouchbaseLiteException("Conflict deleting " + id, 409);
        }
    }
}
