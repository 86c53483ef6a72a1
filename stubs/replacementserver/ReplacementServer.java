// Stand-in for the servers the app talks to, which can't be had here: the app's own server
// (203.0.113.10), the YouTube search API, the Firestore REST coupons, WordPress (gktoday), the notice
// board host and the PayU hash server. One small HTTP server on 127.0.0.1 answers every path the code
// calls from the data it holds: the *.json files of stubs/replacementserver, loaded at start (one per
// part of the app), plus what requests add.
// Each path holds a list of answers, each with the request parameters it answers ("when", all must match;
// none answers anything); a path marked "record" keeps what it receives. "{server}/" in the data (image
// URLs) becomes the server's own address; a path it does not hold, or an answer without a body, answers
// 404. start() points the app's clients at it (api.ServerSettings).
package replacementserver;

import com.braviria.techiapplib.api.ServerSettings;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReplacementServer {

    private static HttpServer server;
    private static String url;
    private static JsonObject data;
    private static final Map<String, List<Map<String, String>>> received = new LinkedHashMap<>();

    /** Starts the server on a free port of 127.0.0.1 with the sample data, and points the app at it. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            data = new JsonObject();
            try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/replacementserver"), "*.json")) {
                for (Path file : files) {
                    String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{server}/", url);
                    JsonObject part = new JsonParser().parse(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                        if (data.has(e.getKey())) throw new IllegalStateException(e.getKey() + " is answered twice, again in " + file);
                        data.add(e.getKey(), e.getValue());
                    }
                }
            }
            server.createContext("/", ReplacementServer::handle);
            server.start();
        }
        ServerSettings.serverUrl = url;
        return url;
    }

    /** What the given path has received, oldest first. */
    public static synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = received.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json") && body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else {
            parse(body, params);
        }
        String coupons = "v1/projects/YOUR_PROJECT_ID/databases/(default)/documents/coupon_code_test/";
        JsonElement answer = path.startsWith(coupons) ? firestoreDocument(path.substring(path.indexOf("coupon_code_test/")),
                exchange.getRequestMethod(), body) : answer(path, params);
        byte[] bytes = (answer == null ? "{}" : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized JsonElement answer(String path, Map<String, String> params) {
        JsonObject route = data.has(path) ? data.getAsJsonObject(path) : null;
        if (route == null) return null;
        if (route.has("record") && route.get("record").getAsBoolean()) {
            received.computeIfAbsent(path, p -> new ArrayList<>()).add(params);
        }
        JsonArray answers = route.getAsJsonArray("answers");
        for (JsonElement element : answers) {
            JsonObject candidate = element.getAsJsonObject();
            JsonObject when = candidate.has("when") ? candidate.getAsJsonObject("when") : new JsonObject();
            boolean matches = true;
            for (Map.Entry<String, JsonElement> e : when.entrySet()) {
                matches &= e.getValue().getAsString().equals(params.get(e.getKey()));
            }
            if (matches) return candidate.get("body");
        }
        return null;
    }

    /** Firestore REST: a document of the Firestore stand-in as {"fields":{name:{"stringValue"|"booleanValue":..}}}; PATCH writes the fields first. */
    private static JsonElement firestoreDocument(String docPath, String method, String body) {
        Map<String, Object> merge = null;
        if ("PATCH".equals(method)) {
            merge = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("fields").entrySet()) {
                JsonObject v = e.getValue().getAsJsonObject();
                merge.put(e.getKey(), v.has("booleanValue") ? v.get("booleanValue").getAsBoolean() : v.get("stringValue").getAsString());
            }
        }
        Map<String, Object> doc = FirebaseFirestore.standInDocument(docPath, merge);
        if (doc == null) return null;
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, Object> e : doc.entrySet()) {
            JsonObject v = new JsonObject();
            if (e.getValue() instanceof Boolean) v.addProperty("booleanValue", (Boolean) e.getValue());
            else v.addProperty("stringValue", String.valueOf(e.getValue()));
            fields.add(e.getKey(), v);
        }
        // Unlike the Firestore REST API, whose document also carries name, createTime and
        // updateTime, this answer holds only fields.
        JsonObject result = new JsonObject();
        result.add("fields", fields);
        return result;
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
