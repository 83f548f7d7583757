package com.dalrotra.pidgenius.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stands in for the back ends' dashboard service (api-host.example): the four charts' data, computed
 * from the profile's stored diary entries whose date (epoch ms) lies in the asked range
 * {idProfile, dateFrom, dateTo}. Each answers a list, sorted by date.
 */
final class Dashboards {
    /** Feeling types: the follow-up or IG-diary field each comes from, and its show* switch. */
    private static final String[][] FEELINGS = {
            {"PAIN", "followUp", "painLevel", "showPain"},
            {"INFECTION", "followUp", "infectionLevel", "showInfection"},
            {"MOOD", "followUp", "moodLevel", "showMood"},
            {"FATIGUE", "followUp", "fatigueLevel", "showFatigue"},
            {"SLEEP", "followUp", "sleepLevel", "showSleep"},
            {"FEVER", "followUp", "fever", "showFever"},
            {"SIDE_EFFECT", "igDiary", "sideEffectLevel", "showSideEffect"},
            {"FEELING_ABOUT_INFUSION", "igDiary", "aboutInfusionLevel", "showFeelingAboutInfusion"}};

    private final Store store;

    Dashboards(Store store) {
        this.store = store;
    }

    /**
     * dashboard/absencesEvents/get -> [AbsencesEventsDashboard{id, idProfile, type, dateFrom, dateTo}]:
     * absences and hospitalisations of the follow-ups, and vaccinations, that overlap the range.
     */
    Object absencesEvents(StubServer.Call c) {
        long from = bound(c, "dateFrom", Long.MIN_VALUE), to = bound(c, "dateTo", Long.MAX_VALUE);
        List<JsonObject> events = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (JsonObject f : store.ofProfile("followUp", c.text("idProfile"))) {
            event(events, seen, f, "ABSENCES", "absenceDiaryFrom", "absenceDiaryTo", from, to);
            event(events, seen, f, "HOSPITALIZATION", "hospitalizationFrom", "hospitalizationTo", from, to);
        }
        for (JsonObject v : store.ofProfile("vaccines", c.text("idProfile"))) {
            event(events, seen, v, "VACCINES", "date", "date", from, to);
        }
        events.sort((a, b) -> Long.compare(Store.millis(a, "dateFrom"), Store.millis(b, "dateFrom")));
        return array(events);
    }

    private static void event(List<JsonObject> events, Set<String> seen, JsonObject entry, String type,
                              String fromField, String toField, long from, long to) {
        Long start = Store.millis(entry, fromField), end = Store.millis(entry, toField);
        if (start == null) return;
        String dateTo = Store.text(entry, end == null ? fromField : toField);
        if (start > to || (end == null ? start : end) < from) return;
        if (!seen.add(type + "/" + start + "/" + dateTo)) return;
        JsonObject event = item(entry, type);
        event.addProperty("type", type);
        event.addProperty("dateFrom", Store.text(entry, fromField));
        event.addProperty("dateTo", dateTo);
        events.add(event);
    }

    /**
     * dashboard/feelingproblems/get (FeelingProblemsInput) -> [FeelingProblemsDashboard{id, idProfile,
     * date, type, level | fever}]: one item per type shown (a missing show* counts as shown) and filled in.
     */
    Object feelingProblems(StubServer.Call c) {
        List<JsonObject> items = new ArrayList<>();
        for (String[] feeling : FEELINGS) {
            JsonElement show = c.body().get(feeling[3]);
            if (show != null && !show.isJsonNull() && !show.getAsBoolean()) continue;
            for (JsonObject entry : inRange(c, feeling[1])) {
                JsonElement value = entry.get(feeling[2]);
                if (value == null || value.isJsonNull()) continue;
                JsonObject item = item(entry, feeling[0]);
                item.addProperty("date", Store.text(entry, "date"));
                item.addProperty("type", feeling[0]);
                item.add(feeling[0].equals("FEVER") ? "fever" : "level", value);
                items.add(item);
            }
        }
        items.sort((a, b) -> Long.compare(Store.millis(a, "date"), Store.millis(b, "date")));
        return array(items);
    }

    /** dashboard/heightWeight/get -> [HeightWeightDashboard{id, idProfile, date, height, weight}]: follow-ups with both. */
    Object heightWeight(StubServer.Call c) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject entry : inRange(c, "followUp")) {
            if (Store.text(entry, "height") == null || Store.text(entry, "weight") == null) continue;
            JsonObject item = item(entry, null);
            item.addProperty("date", Store.text(entry, "date"));
            item.add("height", entry.get("height"));
            item.add("weight", entry.get("weight"));
            items.add(item);
        }
        return array(items);
    }

    /** dashboard/throughLevelIGG/get -> [ThroughLevelIGGDashboard{id, idProfile, date, value}]. */
    Object throughLevelIgg(StubServer.Call c) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject entry : inRange(c, "followUp")) {
            if (Store.text(entry, "throughLevelIGG") == null) continue;
            JsonObject item = item(entry, null);
            item.addProperty("date", Store.text(entry, "date"));
            item.add("value", entry.get("throughLevelIGG"));
            items.add(item);
        }
        return array(items);
    }

    /** The profile's entries of one kind dated within [dateFrom, dateTo], by date. */
    private List<JsonObject> inRange(StubServer.Call c, String kind) {
        long from = bound(c, "dateFrom", Long.MIN_VALUE), to = bound(c, "dateTo", Long.MAX_VALUE);
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject entry : store.ofProfile(kind, c.text("idProfile"))) {
            Long date = Store.millis(entry, "date");
            if (date != null && date >= from && date <= to) entries.add(entry);
        }
        entries.sort((a, b) -> Long.compare(Store.millis(a, "date"), Store.millis(b, "date")));
        return entries;
    }

    private static long bound(StubServer.Call c, String name, long otherwise) {
        if (c.text(name) == null) return otherwise;
        Long value = Store.millis(c.body(), name);
        if (value == null) throw StubServer.fail(400, "BAD_REQUEST", name + " must be epoch milliseconds");
        return value;
    }

    /** A dashboard item of a diary entry; its id is the entry's, with the type after it where one entry gives several. */
    private static JsonObject item(JsonObject entry, String type) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.text(entry, "id") + (type == null ? "" : "_" + type));
        item.addProperty("idProfile", Store.text(entry, "idProfile"));
        return item;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) array.add(item);
        return array;
    }
}
