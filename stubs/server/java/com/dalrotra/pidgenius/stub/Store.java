package com.dalrotra.pidgenius.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the back ends' database, shared by every host: accounts, profiles, the records of
 * each kind (opaque JSON keyed by their client-made id), one-time passwords, push devices, media
 * bytes and translation-service tokens. In memory only. Thread-safe because StubServer runs every
 * request holding this store's lock.
 */
final class Store {
    static final SecureRandom RANDOM = new SecureRandom();

    /** A registered user: the profile id that user/new made, and the password. */
    static final class Account {
        final String idProfile;
        private String password;

        Account(String idProfile, String password) {
            this.idProfile = idProfile;
            setPassword(password);
        }

        void setPassword(String password) {
            this.password = password;
        }

        boolean checks(String password) {
            return password != null && password.equals(this.password);
        }
    }

    /** A one-time password sent for a password change, valid until expires (ms). */
    static final class Otp {
        final String code;
        final long expires;

        Otp(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    final Map<String, Account> accounts = new HashMap<>();          // by normalised e-mail
    final Map<String, Account> accountsById = new HashMap<>();      // by idProfile
    final Map<String, JsonObject> profiles = new HashMap<>();       // by idProfile
    final Map<String, Otp> otps = new HashMap<>();                  // by normalised e-mail
    final Map<String, Set<String>> devices = new HashMap<>();       // idProfile -> push tokens
    final Map<String, byte[]> media = new HashMap<>();              // "<kind>/<id>" -> bytes
    final Set<String> serviceTokens = new HashSet<>();              // translation service sessions
    private final Map<String, Map<String, JsonObject>> records = new HashMap<>();

    /** The records of one kind (e.g. "followUp", "team", "doc"), by id, in the order they came. */
    Map<String, JsonObject> kind(String kind) {
        Map<String, JsonObject> items = records.get(kind);
        if (items == null) records.put(kind, items = new LinkedHashMap<>());
        return items;
    }

    /** The records of one kind that belong to a profile. */
    List<JsonObject> ofProfile(String kind, String idProfile) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : kind(kind).values()) {
            if (idProfile != null && idProfile.equals(text(item, "idProfile"))) out.add(item);
        }
        return out;
    }

    /** The account of a profile id; PROFILE_NOT_FOUND when no one registered it. */
    Account account(String idProfile) {
        Account account = idProfile == null ? null : accountsById.get(idProfile);
        if (account == null) throw StubServer.fail(404, "PROFILE_NOT_FOUND", "No account has the profile " + idProfile);
        return account;
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A field holding epoch milliseconds (string or number), or null when absent or not a number. */
    static Long millis(JsonObject o, String name) {
        try {
            String s = text(o, name);
            return s == null ? null : Long.valueOf(s.trim());
        } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException e) {
            return null;
        }
    }

    static boolean isTrue(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean() && e.getAsBoolean();
    }
}
