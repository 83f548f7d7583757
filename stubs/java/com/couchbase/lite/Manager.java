// Stand-in for Couchbase Lite 1.x's Manager: opens the databases kept as files in the context's files dir.
package com.couchbase.lite;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Manager {

    public static final ManagerOptions DEFAULT_OPTIONS = new ManagerOptions();

    private final File directory;
    private final Map<String, Database> databases = new HashMap<String, Database>();

    public Manager(Context context, ManagerOptions options) throws IOException {
        directory = context.getFilesDir();
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
    }

    /**
     * Returns the database already open under this name, or reads it from its file. Either way it
     * must have been made with the options' encryption key.
     */
    public synchronized Database openDatabase(String name, DatabaseOptions options) throws CouchbaseLiteException {
        Database database = databases.get(name);
        if (database == null || !database.isOpen()) {
            database = new Database(new File(directory, name + ".cblite"), options);
            databases.put(name, database);
        } else if (!database.hasKey(options)) {
            throw new CouchbaseLiteException("Wrong encryption key for database " + name, 401);
        }
        return database;
    }
}
