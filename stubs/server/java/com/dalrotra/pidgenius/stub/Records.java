package com.dalrotra.pidgenius.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Stands in for the back ends' record services: addEdit / get / getAll / delete of the five diary
 * kinds, the care team (and myTeam/setEmergency), the two therapy kinds and the documents;
 * treatment/getAll, the therapies of a profile as one list; and the images attached to vaccines,
 * immunoglobulin diary entries and document pages. Records are kept as the app sent them.
 */
final class Records {
    /** The predefined therapy types: treatment/getAll has a placeholder row for each one not prescribed. */
    private static final String[] PRESET_TYPES =
            {"ANTIBIOTICS", "ANTIFUGAL", "IMMUNOGLOBULINS", "INTERFERON_GAMMA", "GROWTH_FACTOR", "INHIBITOR"};

    private final Store store;

    Records(Store store) {
        this.store = store;
    }

    /** .../addEdit: the record, upserted by its id -> the id. */
    Object addEdit(StubServer.Call c, String kind) {
        String id = c.required("id");
        store.account(c.text("idProfile"));
        JsonObject item = c.body().deepCopy();
        item.remove("lastSync");
        item.addProperty("isDeleted", false);
        if (Store.millis(item, "lastUpdate") == null) {
            item.addProperty("lastUpdate", String.valueOf(System.currentTimeMillis()));
        }
        if (kind.equals("doc")) {
            // pages marked deleted go, with their bytes
            JsonArray images = new JsonArray();
            JsonElement sent = item.get("images");
            for (JsonElement e : sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray()) {
                JsonObject image = e.getAsJsonObject();
                if (Store.isTrue(image, "isDeleted")) {
                    store.media.remove("docImage/" + Store.text(image, "id"));
                } else {
                    image.addProperty("isDeleted", false);
                    images.add(image);
                }
            }
            item.add("images", images);
        }
        store.kind(kind).put(id, item);
        return id;
    }

    /** .../get: GenericId{id} -> the record. */
    Object get(StubServer.Call c, String kind, String notFound) {
        JsonObject item = store.kind(kind).get(c.required("id"));
        if (item == null) throw StubServer.fail(404, notFound, "Nothing has the id " + c.text("id"));
        return item;
    }

    /** .../getAll: IdProfile -> the profile's records ([] when none). */
    Object getAll(StubServer.Call c, String kind) {
        JsonArray all = new JsonArray();
        for (JsonObject item : store.ofProfile(kind, c.text("idProfile"))) all.add(item);
        return all;
    }

    /** .../delete: GenericId{id}; the record and its images go; an unknown id is no error. */
    Object delete(StubServer.Call c, String kind) {
        String id = c.required("id");
        JsonObject item = store.kind(kind).remove(id);
        store.media.remove(kind + "/" + id);
        if (item != null && kind.equals("doc")) {
            for (JsonElement image : item.getAsJsonArray("images")) {
                store.media.remove("docImage/" + Store.text(image.getAsJsonObject(), "id"));
            }
        }
        return null;
    }

    /** myTeam/setEmergency: MyTeamEmergency{id, flag}: marks or unmarks that member only. */
    Object setEmergency(StubServer.Call c) {
        JsonObject member = store.kind("team").get(c.required("id"));
        if (member == null) throw StubServer.fail(404, "NOT_FOUND", "No team member has this id");
        member.addProperty("isEmergency", Store.isTrue(c.body(), "flag"));
        member.addProperty("lastUpdate", String.valueOf(System.currentTimeMillis()));
        return null;
    }

    /**
     * treatment/getAll: IdProfile -> List&lt;Treatment&gt;: a row per immunoglobulin and other therapy
     * of the profile, and a row without ids for each predefined type that has none.
     */
    Object treatments(StubServer.Call c) {
        String idProfile = c.text("idProfile");
        JsonArray rows = new JsonArray();
        Set<String> prescribed = new HashSet<>();
        for (JsonObject ig : store.ofProfile("immunoglobulin", idProfile)) {
            JsonObject row = treatment(idProfile, "IMMUNOGLOBULINS", Store.text(ig, "brand"));
            row.addProperty("idImmunoglobulin", Store.text(ig, "id"));
            rows.add(row);
            prescribed.add("IMMUNOGLOBULINS");
        }
        for (JsonObject other : store.ofProfile("otherTreatment", idProfile)) {
            String type = Store.text(other, "typeTreatment");
            JsonObject row = treatment(idProfile, type == null ? "CUSTOM" : type, Store.text(other, "name"));
            row.addProperty("idOtherTreatment", Store.text(other, "id"));
            rows.add(row);
            prescribed.add(type);
        }
        for (String type : PRESET_TYPES) {
            if (!prescribed.contains(type)) rows.add(treatment(idProfile, type, type));
        }
        return rows;
    }

    private static JsonObject treatment(String idProfile, String type, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("idProfile", idProfile);
        row.addProperty("typeTreatment", type);
        row.addProperty("name", name == null ? "" : name);
        row.addProperty("isDeleted", false);
        return row;
    }

    /** media/uploadVaccinesBarcode (MyBarcode), media/uploadIGBatch (MyHD): the image of one record -> its id. */
    Object upload(StubServer.Call c, String kind, String id) {
        store.account(c.text("idProfile"));
        store.media.put(kind + "/" + id, Users.decode(c.required("image")));
        return id;
    }

    /** media/get*: GenericId{id} -> the bytes. */
    Object download(String key) {
        byte[] bytes = store.media.get(key);
        if (bytes == null) throw StubServer.fail(404, "NOT_FOUND", "No image");
        return bytes;
    }

    /** media/uploadMyDoc: MyDocUpload{id (the page's), idMyDoc, idProfile, image, order} -> the page id. */
    Object uploadDocImage(StubServer.Call c) {
        String id = c.required("id");
        JsonObject doc = store.kind("doc").get(c.required("idMyDoc"));
        if (doc == null) throw StubServer.fail(404, "NOT_FOUND", "No document has this id");
        store.media.put("docImage/" + id, Users.decode(c.required("image")));
        JsonArray images = doc.getAsJsonArray("images");
        for (JsonElement image : images) {
            if (id.equals(Store.text(image.getAsJsonObject(), "id"))) return id;
        }
        JsonObject image = new JsonObject();
        image.addProperty("id", id);
        image.add("order", c.body().get("order"));
        image.addProperty("isDeleted", false);
        images.add(image);
        return id;
    }

    /** media/deleteMyDoc: GenericId{id (the page's)}: the page goes from its document, with its bytes. */
    Object deleteDocImage(StubServer.Call c) {
        String id = c.required("id");
        store.media.remove("docImage/" + id);
        for (JsonObject doc : store.kind("doc").values()) {
            for (Iterator<JsonElement> it = doc.getAsJsonArray("images").iterator(); it.hasNext(); ) {
                if (id.equals(Store.text(it.next().getAsJsonObject(), "id"))) it.remove();
            }
        }
        return null;
    }
}
