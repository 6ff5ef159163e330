/*
 * Stand-in for the school's server, which can't be had here: a small working replacement that
 * answers the app's ApiService calls from data held in memory, loaded at start from seed.json.
 */
package com.garmetec.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Listens on 127.0.0.1; one POST path, /api/{method}, for each ApiService method. */
public class SchoolServer {

    /** Answers one call: the request's JSON body and the signed-in user who made it. */
    public interface Handler {
        JsonObject handle(JsonObject request, JsonObject user);
    }

    private final JsonObject db;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final HttpServer http;

    public SchoolServer(int port) throws IOException {
        try (Reader seed = new InputStreamReader(
                SchoolServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(seed).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        TransportHandlers.register(this);
        StaffHandlers.register(this);
        PerformanceHandlers.register(this);
        CardHandlers.register(this);
        DetailHandlers.register(this);
        CommentHandlers.register(this);
        NotificationHandlers.register(this);
        StudentSearchHandlers.register(this);
        TimetableHandlers.register(this);
        NoticeWorkHandlers.register(this);
        http.createContext("/api/", this::serve);
        http.createContext("/", this::serveFile);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        SchoolServer server = new SchoolServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("School server at " + server.baseUrl());
    }

    /** Serves api/{method} with the given handler. */
    public void on(String method, Handler handler) {
        handlers.put(method, handler);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** One table of the data, e.g. "Students". */
    public JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    public static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "Success");
        return answer;
    }

    public static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "Failed");
        answer.addProperty("Message", message);
        return answer;
    }

    /** The rows of a table whose key holds the given value, compared as text. */
    public JsonArray rowsWhere(String table, String key, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : table(table)) {
            JsonElement field = row.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private synchronized JsonObject answer(String method, JsonObject request, String token) {
        if (method.equals("login")) {
            return login(request);
        }
        JsonObject user = token == null ? null : sessions.get(token);
        if (user == null) {
            return failure("Your session has expired. Please sign in again.");
        }
        // a request that names a school database must name the signed-in user's
        if (request.has("DbCon") && !text(request, "DbCon").equals(text(user, "DbCon"))) {
            return failure("Unknown school database.");
        }
        Handler handler = handlers.get(method);
        return handler == null ? failure("Unknown call " + method) : handler.handle(request, user);
    }

    private JsonObject login(JsonObject request) {
        for (JsonElement element : table("Users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("SchoolCode").getAsString().equalsIgnoreCase(text(request, "SchoolCode"))
                    && user.get("UserName").getAsString().equals(text(request, "UserName"))
                    && user.get("Password").getAsString().equals(text(request, "Password"))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, user);
                JsonObject info = user.deepCopy();
                info.remove("UserName");
                info.remove("Password");
                info.addProperty("Token", token);
                // the school year, April to March, that holds today
                LocalDate today = LocalDate.now();
                int startYear = today.getMonthValue() >= 4 ? today.getYear() : today.getYear() - 1;
                info.addProperty("SessionStartDate", "04/01/" + startYear);
                info.addProperty("SessionEndDate", "03/31/" + (startYear + 1));
                JsonObject answer = success();
                answer.add("UserInfo", info);
                return answer;
            }
        }
        return failure("Invalid school code, user name or password.");
    }

    private static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Serves a file of the "Files" table (attachments, solutions) at its Path, e.g. /UploadedPdf/a.pdf. */
    private void serveFile(HttpExchange exchange) throws IOException {
        JsonArray files;
        synchronized (this) {
            files = rowsWhere("Files", "Path", exchange.getRequestURI().getPath().substring(1));
        }
        if (files.size() == 0) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = files.get(0).getAsJsonObject().get("Content").getAsString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonObject request;
        try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement parsed = JsonParser.parseReader(body);
            request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }
        byte[] out = answer(method, request, exchange.getRequestHeaders().getFirst("Authorization"))
                .toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
