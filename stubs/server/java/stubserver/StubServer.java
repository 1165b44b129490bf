// Stand-in for the app's backend: a small HTTP/HTTPS server that answers every path the app calls
// from the routes and seed records in stubs/server/data.json, and keeps what the user puts in.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Routes (data.json "routes", keyed by path): "op" is one of
 * list (the matching records of "coll", paged by the "page"/"rows" params), get (the first match),
 * add (a new record of the posted params plus "set", its "id" field numbered), change (the records whose "key"
 * params match, default "id", get the posted params and "set"), delete (by "key"), sms (a code for "phone",
 * kept in "codes") and static (just "data").
 * Matching: the posted params named in "match", or by default every posted param the record holds; "as" renames
 * posted params to record fields first; "ignore" lists params never stored or matched; "where" gives fields (templates)
 * a record must also hold; "sort" orders a list (descending); "unique" refuses an add whose params match a record
 * (answering "exists"); a change with "added" (field values) adds such a record, keyed by the posted key, when none
 * matches; "check" ({"coll", "as", "match", "none"}) first requires a record of another collection to match the
 * posted params (e.g. an SMS code). A page below 1 is the first page; a number as "rows" is a fixed page size.
 * "like" lists fields matched by containing the posted text; "join" ({"coll", "on", "copy": {field: its field}}) copies
 * fields of the first record of another collection whose "on" fields equal the new record's into it; "log" ({"coll",
 * "id", "unique", "set"}) makes a get also add a record of its "set" templates to another collection (once per "unique").
 * Answer: code 200 (or "code") with "message" and "data", a template where "$list", "$item", "$count", "$now",
 * "$today" (yyyy-MM-dd), "$time", "$host", "$p.name" and "$item.field" are filled in, "$now+N" (N minutes on), and for a
 * list or get also "$pages" (pages of "rows"), "$sum.field" (the matches' field added up), "$count.field=value" (the
 * matches holding that value) and "$one.field" (the first match whose field is the posted param, else ""); "none" is
 * the answer when nothing matches.
 */
public class StubServer {
    static final String DATA = System.getProperty("stub.data", "stubs/server/data.json");
    private static StubServer running;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private JsonObject routes;
    private JsonObject store;
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final Random random = new Random();

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server: http on 127.0.0.1:80, https on 127.0.0.1:443");
    }

    /** Starts the one server of this JVM (again: reloads its data). */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            running = new StubServer();
            running.listen();
        }
        running.reset();
        return running;
    }

    public synchronized void reset() throws IOException {
        JsonObject all = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        routes = all.getAsJsonObject("routes");
        store = all.getAsJsonObject("collections");
        uploads.clear();
    }

    /** The records of a collection, as the server holds them now. */
    public synchronized JsonArray collection(String name) {
        JsonArray c = store.getAsJsonArray(name);
        if (c == null) {
            c = new JsonArray();
            store.add(name, c);
        }
        return c;
    }

    private void listen() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", this::handle);
        servers.add(http);
        String keystore = System.getProperty("javax.net.ssl.trustStore");
        if (keystore != null) {
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::handle);
            servers.add(https);
        }
        for (HttpServer s : servers) {
            s.start();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type = "application/json;charset=utf-8";
        try {
            if (path.startsWith("/uploads/") && uploads.containsKey(path)) {
                body = uploads.get(path);
                type = "image/png";
            } else {
                Map<String, String> params = params(ex);
                body = gson.toJson(answer(path, params, "http" + (ex.getLocalAddress().getPort() == 443 ? "s" : "") + "://"
                        + ex.getRequestHeaders().getFirst("Host"))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = gson.toJson(envelope(500, String.valueOf(e), JsonNull.INSTANCE)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ------------------------------------------------------------------ requests

    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] in = read(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) {
            multipart(in, ct.substring(ct.indexOf("boundary=") + 9), p, "http://" + ex.getRequestHeaders().getFirst("Host"));
        } else if (in.length > 0) {
            String text = new String(in, StandardCharsets.UTF_8);
            if (text.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else {
                form(text, p);
            }
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** A multipart form: text parts become params, file parts are kept and their param is the file's URL. */
    private void multipart(byte[] in, String boundary, Map<String, String> p, String host) {
        String all = new String(in, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = attr(headers, "name");
            if (name == null) {
                continue;
            }
            String file = attr(headers, "filename");
            if (file != null) {
                String key = "/uploads/" + (uploads.size() + 1) + "_" + file.replaceAll("[^A-Za-z0-9._-]", "");
                uploads.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
                String url = host + key;
                p.merge(name, url, (a, b) -> a + "," + b);
            } else {
                p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + name.length() + 3;
        return headers.substring(s, headers.indexOf('"', s));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ routes

    /** The answer to one request: the route of its path applied to the collections. */
    public synchronized JsonObject answer(String path, Map<String, String> params, String host) {
        JsonObject route = routes.getAsJsonObject(path);
        if (route == null) {
            System.out.println("stub server: no route for " + path + " " + params);
            return envelope(404, "no route for " + path, JsonNull.INSTANCE);
        }
        Map<String, String> p = renamed(route, params);
        String op = str(route, "op", "static");
        JsonArray coll = route.has("coll") ? collection(route.get("coll").getAsString()) : new JsonArray();
        Ctx c = new Ctx(p, host);
        if (route.has("check")) {
            JsonObject chk = route.getAsJsonObject("check");
            if (match(chk, collection(chk.get("coll").getAsString()), renamed(chk, params), keys(chk, "match", null)).isEmpty()) {
                return failure(chk.has("none") ? chk.getAsJsonObject("none") : null, c);
            }
        }
        switch (op) {
            case "list": {
                List<JsonObject> found = match(route, coll, p, keys(route, "match", null));
                c.count = found.size();
                c.all = found;
                int rows = route.has("rows") && route.get("rows").getAsJsonPrimitive().isNumber() ? route.get("rows").getAsInt()
                        : intParam(p, str(route, "rows", "rows"), 0);
                int page = Math.max(1, intParam(p, str(route, "page", "page"), 1));
                c.rows = rows;
                if (rows > 0) {
                    found = found.subList(Math.min(found.size(), (page - 1) * rows), Math.min(found.size(), page * rows));
                }
                c.list = new JsonArray();
                for (JsonObject o : found) {
                    c.list.add(o);
                }
                if (found.isEmpty() && route.has("none")) {
                    return failure(route.getAsJsonObject("none"), c);
                }
                return ok(route, "$list", c);
            }
            case "get": {
                List<JsonObject> found = match(route, coll, p, keys(route, "match", null));
                c.count = found.size();
                c.all = found;
                if (found.isEmpty()) {
                    return failure(route.has("none") ? route.getAsJsonObject("none") : null, c);
                }
                c.item = found.get(0);
                if (route.has("log")) {
                    log(route.getAsJsonObject("log"), c);
                }
                return ok(route, "$item", c);
            }
            case "add": {
                if (route.has("unique") && !match(route, coll, p, keys(route, "unique", null)).isEmpty()) {
                    return failure(route.getAsJsonObject("exists"), c);
                }
                JsonObject rec = new JsonObject();
                String id = str(route, "id", "id");
                rec.addProperty(id, nextId(coll, id));
                fill(rec, route, p, c);
                coll.add(rec);
                c.item = rec;
                return ok(route, "$item", c);
            }
            case "change": {
                List<JsonObject> found = match(route, coll, p, keys(route, "key", "id"));
                if (found.isEmpty() && route.has("added")) {
                    JsonObject rec = fillIn(route.get("added"), c).getAsJsonObject();
                    String id = str(route, "id", "id");
                    rec.addProperty(id, nextId(coll, id));
                    for (String k : keys(route, "key", "id")) {
                        rec.addProperty(k, p.get(k));
                    }
                    coll.add(rec);
                    found.add(rec);
                }
                if (found.isEmpty()) {
                    return failure(route.has("none") ? route.getAsJsonObject("none") : null, c);
                }
                for (JsonObject rec : found) {
                    fill(rec, route, p, c);
                }
                c.item = found.get(0);
                return ok(route, "$item", c);
            }
            case "delete": {
                List<JsonObject> found = match(route, coll, p, keys(route, "key", "id"));
                for (JsonObject rec : found) {
                    coll.remove(rec);
                }
                c.count = found.size();
                return ok(route, "", c);
            }
            case "sms": {
                // sends a code to the phone: a random six-digit code, kept in "codes" for the check
                JsonObject rec = new JsonObject();
                String phone = p.getOrDefault("phone", "");
                rec.addProperty("phone", phone);
                rec.addProperty("code", String.format("%06d", random.nextInt(1000000)));
                rec.addProperty("code_id", nextId(collection("codes"), "code_id"));
                rec.addProperty("create_time", System.currentTimeMillis() / 1000);
                collection("codes").add(rec);
                c.item = rec;
                return ok(route, "$item", c);
            }
            default:
                return ok(route, "", c);
        }
    }

    static class Ctx {
        final Map<String, String> p;
        final String host;
        JsonArray list;
        JsonObject item;
        int count;
        int rows;
        List<JsonObject> all = new ArrayList<>();

        Ctx(Map<String, String> p, String host) {
            this.p = p;
            this.host = host;
        }
    }

    private Map<String, String> renamed(JsonObject route, Map<String, String> params) {
        Map<String, String> p = new LinkedHashMap<>(params);
        p.remove("sign");
        if (route.has("as")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("as").entrySet()) {
                if (p.containsKey(e.getKey())) {
                    p.put(e.getValue().getAsString(), p.remove(e.getKey()));
                }
            }
        }
        return p;
    }

    /** The records whose fields equal the given params (all params the records hold when keys is null). */
    private List<JsonObject> match(JsonObject route, JsonArray coll, Map<String, String> p, List<String> keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : coll) {
            JsonObject rec = e.getAsJsonObject();
            boolean ok = true;
            for (Map.Entry<String, String> q : p.entrySet()) {
                if (keys == null ? (!rec.has(q.getKey()) || q.getValue().isEmpty() || ignored(route, q.getKey())) : !keys.contains(q.getKey())) {
                    continue;
                }
                JsonElement v = rec.get(q.getKey());
                boolean like = route.has("like") && keys(route, "like", null).contains(q.getKey());
                if (v == null || v.isJsonNull() || !(like ? v.getAsString().contains(q.getValue()) : v.getAsString().equals(q.getValue()))) {
                    ok = false;
                    break;
                }
            }
            if (keys != null) {
                for (String k : keys) {
                    ok &= p.containsKey(k);
                }
            }
            if (route.has("where")) {
                for (Map.Entry<String, JsonElement> w : route.getAsJsonObject("where").entrySet()) {
                    JsonElement v = rec.get(w.getKey());
                    ok &= v != null && !v.isJsonNull() && v.getAsString().equals(fillIn(w.getValue(), new Ctx(p, "")).getAsString());
                }
            }
            if (ok) {
                out.add(rec);
            }
        }
        if (route.has("sort")) {
            final String f = route.get("sort").getAsString();
            out.sort((a, b) -> str(b, f, "").compareTo(str(a, f, "")));
        }
        return out;
    }

    private boolean ignored(JsonObject route, String key) {
        return key.equals(str(route, "page", "page")) || key.equals(str(route, "rows", "rows"))
                || (route.has("ignore") && keys(route, "ignore", null).contains(key));
    }

    /** Copies the posted params into a record (except ignored ones), then the route's "set" values. */
    private void fill(JsonObject rec, JsonObject route, Map<String, String> p, Ctx c) {
        for (Map.Entry<String, String> q : p.entrySet()) {
            if (!ignored(route, q.getKey()) && !keys(route, "key", "id").contains(q.getKey())) {
                rec.addProperty(q.getKey(), q.getValue());
            }
        }
        if (route.has("join")) {
            JsonObject j = route.getAsJsonObject("join");
            for (JsonElement e : collection(j.get("coll").getAsString())) {
                if (same(rec, e.getAsJsonObject(), keys(j, "on", null))) {
                    for (Map.Entry<String, JsonElement> f : j.getAsJsonObject("copy").entrySet()) {
                        rec.add(f.getKey(), e.getAsJsonObject().get(f.getValue().getAsString()));
                    }
                    break;
                }
            }
        }
        if (route.has("set")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("set").entrySet()) {
                c.item = rec;
                rec.add(e.getKey(), fillIn(e.getValue(), c));
            }
        }
    }

    /** Adds the record of a get's "log" templates to its collection, unless one with the same "unique" fields is there. */
    private void log(JsonObject spec, Ctx c) {
        JsonArray coll = collection(spec.get("coll").getAsString());
        JsonObject rec = fillIn(spec.get("set"), c).getAsJsonObject();
        for (JsonElement e : coll) {
            if (spec.has("unique") && same(rec, e.getAsJsonObject(), keys(spec, "unique", null))) {
                return;
            }
        }
        String id = str(spec, "id", "id");
        rec.addProperty(id, nextId(coll, id));
        coll.add(rec);
    }

    private static boolean same(JsonObject a, JsonObject b, List<String> fields) {
        for (String f : fields) {
            if (!a.has(f) || !b.has(f) || !a.get(f).getAsString().equals(b.get(f).getAsString())) {
                return false;
            }
        }
        return true;
    }

    private static String nextId(JsonArray coll, String id) {
        long max = 0;
        for (JsonElement e : coll) {
            JsonElement v = e.getAsJsonObject().get(id);
            try {
                max = Math.max(max, v == null ? 0 : Long.parseLong(v.getAsString()));
            } catch (NumberFormatException ignored) {
                // a non-numeric id takes no part in numbering
            }
        }
        return String.valueOf(max + 1);
    }

    private JsonObject ok(JsonObject route, String def, Ctx c) {
        JsonElement data = route.has("data") ? route.get("data") : new JsonPrimitive(def);
        return envelope(route.has("code") ? route.get("code").getAsInt() : 200, str(route, "message", "成功"), fillIn(data, c));
    }

    private JsonObject failure(JsonObject f, Ctx c) {
        if (f == null) {
            return envelope(201, "暂无数据", JsonNull.INSTANCE);
        }
        return envelope(f.has("code") ? f.get("code").getAsInt() : 201, str(f, "message", "暂无数据"),
                f.has("data") ? fillIn(f.get("data"), c) : JsonNull.INSTANCE);
    }

    /** A data template: "$list", "$item", "$count", "$now", "$time", "$host", "$p.name" and "$item.field" are filled in. */
    private JsonElement fillIn(JsonElement t, Ctx c) {
        if (t.isJsonPrimitive() && t.getAsJsonPrimitive().isString()) {
            String s = t.getAsString();
            if (!s.startsWith("$")) {
                return t;
            }
            switch (s) {
                case "$list":
                    return c.list == null ? new JsonArray() : c.list;
                case "$item":
                    return c.item == null ? JsonNull.INSTANCE : c.item;
                case "$count":
                    return new JsonPrimitive(c.count);
                case "$now":
                    return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                case "$today":
                    return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                case "$pages":
                    return new JsonPrimitive(c.rows > 0 ? Math.max(1, (c.count + c.rows - 1) / c.rows) : 1);
                case "$time":
                    return new JsonPrimitive(String.valueOf(System.currentTimeMillis() / 1000));
                case "$host":
                    return new JsonPrimitive(c.host);
                default:
                    if (s.startsWith("$now+")) {
                        long later = System.currentTimeMillis() + Long.parseLong(s.substring(5)) * 60000L;
                        return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(later)));
                    }
                    if (s.startsWith("$one.")) {
                        String f = s.substring(5);
                        for (JsonObject o : c.all) {
                            if (o.has(f) && o.get(f).getAsString().equals(c.p.get(f))) {
                                return o;
                            }
                        }
                        return new JsonPrimitive("");
                    }
                    if (s.startsWith("$p.")) {
                        String v = c.p.get(s.substring(3));
                        return v == null ? JsonNull.INSTANCE : new JsonPrimitive(v);
                    }
                    if (s.startsWith("$sum.")) {
                        long sum = 0;
                        for (JsonObject o : c.all) {
                            sum += o.has(s.substring(5)) ? Long.parseLong(o.get(s.substring(5)).getAsString()) : 0;
                        }
                        return new JsonPrimitive(sum);
                    }
                    if (s.startsWith("$count.")) {
                        String[] fv = s.substring(7).split("=", 2);
                        int n = 0;
                        for (JsonObject o : c.all) {
                            n += o.has(fv[0]) && o.get(fv[0]).getAsString().equals(fv[1]) ? 1 : 0;
                        }
                        return new JsonPrimitive(n);
                    }
                    if (s.startsWith("$item.") && c.item != null) {
                        JsonElement v = c.item.get(s.substring(6));
                        return v == null ? JsonNull.INSTANCE : v;
                    }
                    return t;
            }
        }
        if (t.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : t.getAsJsonObject().entrySet()) {
                o.add(e.getKey(), fillIn(e.getValue(), c));
            }
            return o;
        }
        if (t.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement e : t.getAsJsonArray()) {
                a.add(fillIn(e, c));
            }
            return a;
        }
        return t;
    }

    static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private static List<String> keys(JsonObject route, String name, String def) {
        List<String> out = new ArrayList<>();
        if (route.has(name)) {
            JsonElement e = route.get(name);
            if (e.isJsonArray()) {
                for (JsonElement k : e.getAsJsonArray()) {
                    out.add(k.getAsString());
                }
            } else {
                out.add(e.getAsString());
            }
            return out;
        }
        if (def == null) {
            return null;
        }
        out.add(def);
        return out;
    }

    private static String str(JsonObject o, String name, String def) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    private static int intParam(Map<String, String> p, String name, int def) {
        try {
            return Integer.parseInt(p.get(name));
        } catch (RuntimeException e) {
            return def;
        }
    }
}
