// Stand-in for Couchbase Lite 1.x's Database: documents with revisions and views, kept in one JSON file
// (AES-GCM encrypted with the key it was made with, when one is set).
package com.couchbase.lite;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Database {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Type DOCUMENTS = new TypeToken<TreeMap<String, Map<String, Object>>>() {
    }.getType();
    private static final Type PROPERTIES = new TypeToken<Map<String, Object>>() {
    }.getType();

    private final Gson gson = new Gson();
    private final File file;
    private final byte[] key;
    /** The current revision of each document by id: its properties, _id, _rev, and _deleted once deleted. */
    private final TreeMap<String, Map<String, Object>> documents;
    private final Map<String, View> views = new HashMap<String, View>();
    private boolean open = true;

    Database(File file, DatabaseOptions options) throws CouchbaseLiteException {
        this.file = file;
        this.key = key(options);
        if (!file.exists()) {
            if (!options.create) {
                throw new CouchbaseLiteException("No database " + file.getName(), 404);
            }
            documents = new TreeMap<String, Map<String, Object>>();
            save();
            return;
        }
        TreeMap<String, Map<String, Object>> read = null;
        try {
            read = gson.fromJson(new String(crypt(Cipher.DECRYPT_MODE, Files.readAllBytes(file.toPath())), UTF8), DOCUMENTS);
        } catch (Exception e) {
            // A wrong key fails the GCM tag check; a missing one leaves bytes that are no JSON.
        }
        if (read == null) {
            throw new CouchbaseLiteException("Cannot open " + file.getName() + ": wrong encryption key", 401);
        }
        documents = read;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    /** Every change is written when it is made, so closing only stops further use. */
    public synchronized void close() {
        open = false;
    }

    public synchronized View getView(String name) {
        View view = views.get(name);
        if (view == null) {
            views.put(name, view = new View(this));
        }
        return view;
    }

    /** A document that does not exist yet is returned too: its first update creates it. */
    public Document getDocument(String id) {
        return id == null || id.isEmpty() ? null : new Document(this, id);
    }

    boolean hasKey(DatabaseOptions options) {
        return Arrays.equals(key, key(options));
    }

    synchronized Map<String, Object> current(String id) {
        Map<String, Object> document = documents.get(id);
        return document == null ? null : copy(document);
    }

    /**
     * Saves the next revision of a document, unless its current revision is no longer the parent
     * (then it returns false).
     */
    synchronized boolean put(String id, String parentRevision, Map<String, Object> properties, boolean deleted)
            throws CouchbaseLiteException {
        checkOpen();
        Map<String, Object> current = documents.get(id);
        String currentRevision = current == null ? null : (String) current.get("_rev");
        if (currentRevision == null ? parentRevision != null : !currentRevision.equals(parentRevision)) {
            return false;
        }
        Map<String, Object> document = copy(properties);
        document.put("_id", id);
        if (deleted) {
            document.put("_deleted", true);
        }
        int generation = parentRevision == null ? 1 : Integer.parseInt(parentRevision.substring(0, parentRevision.indexOf('-'))) + 1;
        String digest = UUID.nameUUIDFromBytes((parentRevision + gson.toJson(document)).getBytes(UTF8)).toString();
        document.put("_rev", generation + "-" + digest.replace("-", ""));
        documents.put(id, document);
        save();
        return true;
    }

    /** Runs a map function over a copy of every live document, in id order. */
    synchronized List<QueryRow> rows(Mapper mapper) throws CouchbaseLiteException {
        checkOpen();
        if (mapper == null) {
            throw new CouchbaseLiteException("View has no map function", 404);
        }
        final List<QueryRow> rows = new ArrayList<QueryRow>();
        for (final Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
            if (!entry.getValue().containsKey("_deleted")) {
                mapper.map(copy(entry.getValue()), new Emitter() {
                    @Override
                    public void emit(Object key, Object value) {
                        rows.add(new QueryRow(Database.this, entry.getKey(), key, value));
                    }
                });
            }
        }
        return rows;
    }

    private void checkOpen() throws CouchbaseLiteException {
        if (!open) {
            throw new CouchbaseLiteException("Database " + file.getName() + " is closed", 500);
        }
    }

    private Map<String, Object> copy(Map<String, Object> properties) {
        return gson.fromJson(gson.toJson(properties), PROPERTIES);
    }

    private void save() throws CouchbaseLiteException {
        try {
            File temp = new File(file.getPath() + ".tmp");
            Files.write(temp.toPath(), crypt(Cipher.ENCRYPT_MODE, gson.toJson(documents).getBytes(UTF8)));
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            throw new CouchbaseLiteException("Cannot write " + file.getName() + ": " + e, 500);
        }
    }

    /** Encrypted files hold a random 12-byte IV, then the AES-GCM ciphertext of the JSON. */
    private byte[] crypt(int mode, byte[] data) throws Exception {
        if (key == null) {
            return data;
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        byte[] iv = new byte[12];
        if (mode == Cipher.ENCRYPT_MODE) {
            new SecureRandom().nextBytes(iv);
        } else {
            System.arraycopy(data, 0, iv, 0, iv.length);
        }
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        if (mode == Cipher.DECRYPT_MODE) {
            return cipher.doFinal(data, iv.length, data.length - iv.length);
        }
        byte[] sealed = cipher.doFinal(data);
        byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return out;
    }

    /** The AES-256 key: the SHA-256 of the raw bytes given, or of the password's UTF-8 bytes. */
    private static byte[] key(DatabaseOptions options) {
        Object key = options.encryptionKey;
        if (key == null) {
            return null;
        }
        try {
            return MessageDigest.getInstance("SHA-256").digest(key instanceof byte[] ? (byte[]) key : key.toString().getBytes(UTF8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
