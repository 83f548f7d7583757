package com.dalrotra.pidgenius.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Stands in for the translation service (app-backend.example/api/v1/): login with the service account
 * that DalrotraMachineState uses, answering a session token in the Authorization header, and
 * languages/all: every language with its translated strings, keyed by Android string resource name.
 */
final class Translations {
    private static final String USERNAME = "USERNAME_PLACEHOLDER";
    private static final String PASSWORD = "PASSWORD_PLACEHOLDER";

    /** Seed: name, langCode (xx_XX, the same letters twice, as DalrotraStringLoader looks it up), then label/text pairs. */
    private static final String[][] LANGUAGES = {
            {"English", "en_EN",
                    "welcome_title", "Welcome to your PID Genius diary",
                    "welcome_body", "Your companion app for living with primary immunodeficiency.",
                    "welcome_register_btn", "Create an account",
                    "welcome_login_btn", "Log in",
                    "login_action_btn", "Log in",
                    "login_forgot_btn", "Forgot your password?",
                    "back_to_login_btn", "Back to login",
                    "save_btn", "Save",
                    "logout_btn", "Log out"},
            {"Italiano", "it_IT",
                    "welcome_title", "Benvenuto in PID Genius",
                    "welcome_body", "L'app che ti accompagna nella vita con un'immunodeficienza primitiva.",
                    "welcome_register_btn", "Crea un account",
                    "welcome_login_btn", "Accedi",
                    "login_action_btn", "Accedi",
                    "login_forgot_btn", "Hai dimenticato la password?",
                    "back_to_login_btn", "Torna all'accesso",
                    "save_btn", "Salva",
                    "logout_btn", "Esci"}};

    private final Store store;

    Translations(Store store) {
        this.store = store;
    }

    /** POST api/v1/login: LoginBody{username, password} -> a JSON body, and the token in the Authorization header. */
    Object login(StubServer.Call c) {
        if (!USERNAME.equals(c.text("username")) || !PASSWORD.equals(c.text("password"))) {
            throw StubServer.fail(401, "UNAUTHORIZED", "Wrong service account");
        }
        String token = "Bearer " + UUID.randomUUID();
        store.serviceTokens.add(token);
        c.out.set("Authorization", token);
        return new JsonObject();
    }

    /** GET api/v1/languages/all (Authorization: the login's token) -> {"payload":{"content":[Language...]}}. */
    Object languages(StubServer.Call c) {
        if (!store.serviceTokens.contains(c.in.getFirst("Authorization"))) {
            throw StubServer.fail(401, "UNAUTHORIZED", "Log in first");
        }
        JsonArray content = new JsonArray();
        for (String[] seed : LANGUAGES) {
            JsonObject language = new JsonObject();
            language.addProperty("name", seed[0]);
            language.addProperty("langCode", seed[1]);
            JsonArray items = new JsonArray();
            for (int i = 2; i < seed.length; i += 2) {
                JsonObject item = new JsonObject();
                item.addProperty("label", seed[i]);
                item.addProperty("translation", seed[i + 1]);
                items.add(item);
            }
            language.add("items", items);
            content.add(language);
        }
        JsonObject payload = new JsonObject();
        payload.add("content", content);
        JsonObject response = new JsonObject();
        response.add("payload", payload);
        return response;
    }
}
