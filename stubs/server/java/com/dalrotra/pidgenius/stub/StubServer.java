package com.dalrotra.pidgenius.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's HTTPS back ends: every *.example host written in its code (pom.xml
 * stub.hosts) resolves to 127.0.0.1 through -Djdk.net.hosts.file, and this one JDK HttpsServer
 * answers them all on 127.0.0.1:443 with the certificate made at build time (target/stub-server.p12).
 * Requests are routed by method and path alone (no path means two things on two hosts) to small
 * handlers that share one Store. Errors: a non-2xx status with {"code":"<CODE>","message":"<text>"}.
 *
 * In the tests StubServerListener starts it once per test JVM; by hand, run main (see README).
 */
public final class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One endpoint. Its result: null (Void: {}), a String (a JSON string), Boolean, byte[], or JSON. */
    interface Handler {
        Object handle(Call call);
    }

    /** One request: its body and headers, and the headers of the answer. */
    static final class Call {
        final Headers in;
        final Headers out;
        private final String raw;
        private JsonObject body;

        Call(Headers in, Headers out, String raw) {
            this.in = in;
            this.out = out;
            this.raw = raw;
        }

        JsonObject body() {
            if (body == null) {
                try {
                    body = JsonParser.parseString(raw).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw fail(400, "BAD_REQUEST", "The body must be a JSON object");
                }
            }
            return body;
        }

        /** A body field as text, or null. */
        String text(String name) {
            return Store.text(body(), name);
        }

        /** A body field that must be there. */
        String required(String name) {
            String value = text(name);
            if (value == null || value.trim().isEmpty()) throw fail(400, "BAD_REQUEST", name + " is required");
            return value;
        }
    }

    /** An error answer. */
    static final class Failure extends RuntimeException {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static Failure fail(int status, String code, String message) {
        return new Failure(status, code, message);
    }

    private static final String KEYSTORE = System.getProperty("stub.keystore", "target/stub-server.p12");
    private static final String PASSWORD = System.getProperty("stub.password", "changeit");
    private static final String HOST = System.getProperty("stub.host", "127.0.0.1");
    private static final int PORT = Integer.getInteger("stub.port", 443);
    private static boolean log = Boolean.getBoolean("stub.log");

    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpsServer server;
    private ExecutorService executor;

    private StubServer() {
        Users users = new Users(store);
        Records records = new Records(store);
        Dashboards dashboards = new Dashboards(store);
        Translations translations = new Translations(store);

        // the translation service (app-backend.example/api/v1/)
        routes.put("POST api/v1/login", translations::login);
        routes.put("GET api/v1/languages/all", translations::languages);
        // accounts, profile, devices, version (register-api, api-backend, backend, api, rest-service)
        routes.put("POST system/checkStatus", users::checkStatus);
        routes.put("POST user/new", users::register);
        routes.put("POST user/login", users::login);
        routes.put("POST user/requestOTP", users::requestOtp);
        routes.put("POST user/isValidOTP", users::isValidOtp);
        routes.put("POST user/modifyPasswordFromOTP", users::modifyPasswordFromOtp);
        routes.put("POST user/logout", users::logout);
        routes.put("POST user/enableNotification", users::enableNotification);
        routes.put("POST user/technicalData", users::technicalData);
        routes.put("POST stub/devices", users::devices); // for the tests only
        routes.put("POST user/getMyProfile", users::getProfile);
        routes.put("POST user/myProfile", users::saveProfile);
        routes.put("POST media/uploadImage", users::uploadPhoto);
        routes.put("POST media/getImage", users::getPhoto);
        // diaries, therapies, team, documents: addEdit / get / getAll / delete of one kind each
        crud(records, "healthDiary/appointment", "appointment", "NOT_FOUND", true);
        crud(records, "healthDiary/followUp", "followUp", "NOT_FOUND", true);
        crud(records, "healthDiary/otherTreatment", "otherTreatmentDiary", "NOT_FOUND", true);
        crud(records, "healthDiary/immunoglobulin", "igDiary", "NOT_FOUND", true);
        crud(records, "healthDiary/vaccines", "vaccines", "NOT_FOUND", true);
        crud(records, "myTeam", "team", "NOT_FOUND", true);
        crud(records, "myDoc", "doc", "NOT_FOUND", true);
        crud(records, "treatment/immunoglobulin", "immunoglobulin", "TREATMENT_NOT_FOUND", false);
        crud(records, "treatment/other", "otherTreatment", "TREATMENT_NOT_FOUND", false);
        routes.put("POST myTeam/setEmergency", records::setEmergency);
        routes.put("POST treatment/getAll", records::treatments);
        routes.put("POST media/uploadVaccinesBarcode", c -> records.upload(c, "vaccines", c.required("idMyIGDiary")));
        routes.put("POST media/getVaccinesBarcode", c -> records.download("vaccines/" + c.required("id")));
        routes.put("POST media/uploadIGBatch", c -> records.upload(c, "igDiary", c.required("idMyIGDiary")));
        routes.put("POST media/getIGBatch", c -> records.download("igDiary/" + c.required("id")));
        routes.put("POST media/uploadMyDoc", records::uploadDocImage);
        routes.put("POST media/getMyDoc", c -> records.download("docImage/" + c.required("id")));
        routes.put("POST media/deleteMyDoc", records::deleteDocImage);
        // dashboards (api-host.example), computed from the stored diary entries
        routes.put("POST dashboard/absencesEvents/get", dashboards::absencesEvents);
        routes.put("POST dashboard/feelingproblems/get", dashboards::feelingProblems);
        routes.put("POST dashboard/heightWeight/get", dashboards::heightWeight);
        routes.put("POST dashboard/throughLevelIGG/get", dashboards::throughLevelIgg);
    }

    private void crud(Records records, String prefix, String kind, String notFound, boolean withGetAll) {
        routes.put("POST " + prefix + "/addEdit", c -> records.addEdit(c, kind));
        routes.put("POST " + prefix + "/get", c -> records.get(c, kind, notFound));
        routes.put("POST " + prefix + "/delete", c -> records.delete(c, kind));
        if (withGetAll) routes.put("POST " + prefix + "/getAll", c -> records.getAll(c, kind));
    }

    /** Serves on stub.host:stub.port (127.0.0.1:443) with the key in stub.keystore (password stub.password). */
    public static StubServer start() throws Exception {
        char[] password = PASSWORD.toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, password);
        }
        // The JDK's own TLS (SunJSSE), even once Robolectric has put Conscrypt first.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        tls.createSSLEngine(); // initialises SunJSSE's static tables now, before Conscrypt comes first

        StubServer stub = new StubServer();
        stub.server = HttpsServer.create(new InetSocketAddress(HOST, PORT), 0);
        stub.server.setHttpsConfigurator(new HttpsConfigurator(tls));
        stub.server.createContext("/", stub::handle);
        stub.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        stub.server.setExecutor(stub.executor);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath().replaceFirst("^/+", "");
        int status = 200;
        byte[] answer;
        String type = "application/json; charset=utf-8";
        try {
            Handler handler = routes.get(route);
            if (handler == null) throw fail(404, "NOT_FOUND", "No endpoint " + route);
            Call call = new Call(ex.getRequestHeaders(), ex.getResponseHeaders(),
                    new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            synchronized (store) { // one request at a time: the store needs no other lock
                Object result = handler.handle(call);
                if (result instanceof byte[]) {
                    answer = (byte[]) result;
                    type = "application/octet-stream";
                } else {
                    answer = (result == null ? "{}" : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Failure e) {
            status = e.status;
            answer = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = error("INTERNAL_ERROR", String.valueOf(e));
        }
        if (log || status >= 500) {
            System.out.println("[stub] " + route + " (" + ex.getRequestHeaders().getFirst("Host") + ") -> " + status);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
        ex.close();
    }

    private static byte[] error(String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** By hand: serves until stopped, logging every request. */
    public static void main(String[] args) throws Exception {
        log = true;
        start();
        System.out.println("[stub] listening on https://" + HOST + ":" + PORT + "/");
        Thread.currentThread().join();
    }
}
