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
 * posted params to record fields first; "ignore" lists params never stored or matched; "sort" orders a list
 * (descending); "unique" refuses an add whose params match a record (answering "exists").
 * Answer: code 200 (or "code") with "message" and "data", a template where "$list", "$item", "$count", "$now",
 * "$time", "$host", "$p.name" and "$item.field" are filled in; "none" is the answer when nothing matches.
 * More matching: "like" fields match a record containing the posted text, "in" fields a comma list of values,
 * and "any" names a posted value that matches every record ({"type": "0"}). "alone" {field, value, else, scope}:
 * a record given field=value makes the other records of its scope hold "else" (one default address).
 * "each" names a posted JSON array: add makes one record per element (its fields plus "set").
 * "let" computes named values first ("$v.name"); "also" is a list of further steps (routes without a path)
 * run after a 200, with the same params or with "params" templates, skipped when the param named by "if" is empty.
 * More templates: "$pages" (of a paged list), "$v.name", "$split.name" (a comma-list param as an array),
 * "$json.name" / "$json.name.field" (a JSON param, or the field of each of its elements); "{field}" in a
 * param's name is the current record's field. Objects: {"$from": coll, "where": {field: template},
 * "take": "count"|"first"|"last", "pick": template per record, "field": name} is a query (a "where" array
 * matches any of it); {"$sum": [templates], "times": [fields], "digits": 0|2} adds numbers and, for lists of
 * records, the product of their "times" fields; {"$if": template, "is": value | "min": number, "then", "else"}.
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
        return run(route, params, host);
    }

    /** One route (or an "also" step): its "let" values, its op, then its "also" steps. */
    private JsonObject run(JsonObject route, Map<String, String> params, String host) {
        Map<String, String> p = renamed(route, params);
        JsonArray coll = route.has("coll") ? collection(route.get("coll").getAsString()) : new JsonArray();
        Ctx c = new Ctx(p, host);
        if (route.has("let")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("let").entrySet()) {
                c.vars.put(e.getKey(), fillIn(e.getValue(), c));
            }
        }
        JsonObject res = op(route, coll, p, c);
        if (route.has("also") && res.get("code").getAsInt() == 200) {
            for (JsonElement e : route.getAsJsonArray("also")) {
                JsonObject step = e.getAsJsonObject();
                Map<String, String> q = params;
                if (step.has("params")) {
                    q = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> v : step.getAsJsonObject("params").entrySet()) {
                        JsonElement x = fillIn(v.getValue(), c);
                        if (x.isJsonArray()) {
                            List<String> parts = new ArrayList<>();
                            for (JsonElement y : x.getAsJsonArray()) {
                                parts.add(y.getAsString());
                            }
                            q.put(v.getKey(), String.join(",", parts));
                        } else if (!x.isJsonNull()) {
                            q.put(v.getKey(), x.getAsString());
                        }
                    }
                }
                if (!step.has("if") || !q.getOrDefault(step.get("if").getAsString(), "").isEmpty()) {
                    run(step, q, host);
                }
            }
        }
        return res;
    }

    private JsonObject op(JsonObject route, JsonArray coll, Map<String, String> p, Ctx c) {
        switch (str(route, "op", "static")) {
            case "list": {
                List<JsonObject> found = match(route, coll, p, keys(route, "match", null));
                c.count = found.size();
                int rows = intParam(p, str(route, "rows", "rows"), 0);
                int page = intParam(p, str(route, "page", "page"), 1);
                c.pages = rows > 0 ? (c.count + rows - 1) / rows : Math.min(1, c.count);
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
                if (found.isEmpty()) {
                    return failure(route.has("none") ? route.getAsJsonObject("none") : null, c);
                }
                c.item = found.get(0);
                return ok(route, "$item", c);
            }
            case "add": {
                if (route.has("unique") && !match(route, coll, p, keys(route, "unique", null)).isEmpty()) {
                    return failure(route.getAsJsonObject("exists"), c);
                }
                String id = str(route, "id", "id");
                JsonArray each = new JsonArray();
                each.add(new JsonObject());
                if (route.has("each")) {
                    each = new JsonParser().parse(p.getOrDefault(route.get("each").getAsString(), "[]")).getAsJsonArray();
                }
                for (JsonElement e : each) {
                    JsonObject rec = e.getAsJsonObject().deepCopy();
                    rec.addProperty(id, nextId(coll, id));
                    fill(rec, route, route.has("each") ? new LinkedHashMap<String, String>() : p, c);
                    coll.add(rec);
                    alone(route, coll, rec);
                    c.item = rec;
                }
                return ok(route, "$item", c);
            }
            case "change": {
                List<JsonObject> found = match(route, coll, p, keys(route, "key", "id"));
                if (found.isEmpty()) {
                    return failure(route.has("none") ? route.getAsJsonObject("none") : null, c);
                }
                for (JsonObject rec : found) {
                    fill(rec, route, p, c);
                    alone(route, coll, rec);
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
        final Map<String, JsonElement> vars = new LinkedHashMap<>();
        JsonArray list;
        JsonObject item;
        int count;
        int pages;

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
                if (route.has("any") && q.getValue().equals(str(route.getAsJsonObject("any"), q.getKey(), null))) {
                    continue;
                }
                JsonElement v = rec.get(q.getKey());
                if (v == null || !v.isJsonPrimitive() || !same(route, q.getKey(), v.getAsString(), q.getValue())) {
                    ok = false;
                    break;
                }
            }
            if (keys != null) {
                for (String k : keys) {
                    ok &= p.containsKey(k);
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

    /** A record's value against a posted one: contained in it for "like" fields, one of a comma list for "in" fields. */
    private static boolean same(JsonObject route, String key, String value, String posted) {
        if (route.has("like") && keys(route, "like", null).contains(key)) {
            return value.contains(posted);
        }
        if (route.has("in") && keys(route, "in", null).contains(key)) {
            return java.util.Arrays.asList(posted.split(",")).contains(value);
        }
        return value.equals(posted);
    }

    /** "alone": once a record holds field=value, the other records of its scope get the "else" value. */
    private static void alone(JsonObject route, JsonArray coll, JsonObject rec) {
        if (!route.has("alone")) {
            return;
        }
        JsonObject a = route.getAsJsonObject("alone");
        String f = a.get("field").getAsString();
        String value = a.get("value").getAsString();
        if (!value.equals(str(rec, f, ""))) {
            return;
        }
        for (JsonElement e : coll) {
            JsonObject o = e.getAsJsonObject();
            boolean sameScope = o != rec && value.equals(str(o, f, ""));
            for (String k : keys(a, "scope", null)) {
                sameScope &= str(o, k, "").equals(str(rec, k, ""));
            }
            if (sameScope) {
                o.add(f, a.get("else"));
            }
        }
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
        if (route.has("set")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("set").entrySet()) {
                c.item = rec;
                rec.add(e.getKey(), fillIn(e.getValue(), c));
            }
        }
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
                case "$time":
                    return new JsonPrimitive(String.valueOf(System.currentTimeMillis() / 1000));
                case "$host":
                    return new JsonPrimitive(c.host);
                case "$pages":
                    return new JsonPrimitive(c.pages);
                default:
                    if (s.startsWith("$p.")) {
                        String v = c.p.get(subst(s.substring(3), c));
                        return v == null ? JsonNull.INSTANCE : new JsonPrimitive(v);
                    }
                    if (s.startsWith("$v.")) {
                        JsonElement v = c.vars.get(s.substring(3));
                        return v == null ? JsonNull.INSTANCE : v;
                    }
                    if (s.startsWith("$split.")) {
                        JsonArray a = new JsonArray();
                        String v = c.p.get(subst(s.substring(7), c));
                        for (String part : v == null || v.isEmpty() ? new String[0] : v.split(",")) {
                            a.add(part);
                        }
                        return a;
                    }
                    if (s.startsWith("$json.")) {
                        String[] name = s.substring(6).split("\\.", 2);
                        String v = c.p.get(name[0]);
                        if (v == null || v.isEmpty()) {
                            return JsonNull.INSTANCE;
                        }
                        JsonElement j = new JsonParser().parse(v);
                        if (name.length == 1) {
                            return j;
                        }
                        JsonArray a = new JsonArray();
                        for (JsonElement e : j.getAsJsonArray()) {
                            a.add(e.getAsJsonObject().get(name[1]));
                        }
                        return a;
                    }
                    if (s.startsWith("$item.") && c.item != null) {
                        JsonElement v = c.item.get(s.substring(6));
                        return v == null ? JsonNull.INSTANCE : v;
                    }
                    return t;
            }
        }
        if (t.isJsonObject() && t.getAsJsonObject().has("$from")) {
            return from(t.getAsJsonObject(), c);
        }
        if (t.isJsonObject() && t.getAsJsonObject().has("$sum")) {
            double total = 0;
            for (JsonElement e : fillIn(t.getAsJsonObject().get("$sum"), c).getAsJsonArray()) {
                total += sum(e, t.getAsJsonObject().has("times") ? keys(t.getAsJsonObject(), "times", null) : new ArrayList<String>());
            }
            return new JsonPrimitive(String.format(java.util.Locale.ROOT, str(t.getAsJsonObject(), "digits", "2").equals("0") ? "%.0f" : "%.2f", total));
        }
        if (t.isJsonObject() && t.getAsJsonObject().has("$if")) {
            JsonObject o = t.getAsJsonObject();
            JsonElement v = fillIn(o.get("$if"), c);
            boolean yes = v.isJsonPrimitive() && !v.getAsString().isEmpty();
            if (yes && o.has("is")) {
                yes = v.getAsString().equals(o.get("is").getAsString());
            } else if (yes && o.has("min")) {
                yes = Double.parseDouble(v.getAsString()) >= o.get("min").getAsDouble();
            }
            return yes ? fillIn(o.get("then"), c) : o.has("else") ? fillIn(o.get("else"), c) : JsonNull.INSTANCE;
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

    /** "{field}" in a template name is the current record's field. */
    private static String subst(String name, Ctx c) {
        int i = name.indexOf('{');
        int j = name.indexOf('}');
        if (i < 0 || j < i || c.item == null) {
            return name;
        }
        return name.substring(0, i) + str(c.item, name.substring(i + 1, j), "") + name.substring(j + 1);
    }

    /** A "$from" template: the records of a collection whose fields equal "where" (an array: any of it). */
    private JsonElement from(JsonObject t, Ctx c) {
        JsonObject where = t.has("where") ? fillIn(t.get("where"), c).getAsJsonObject() : new JsonObject();
        JsonArray out = new JsonArray();
        for (JsonElement e : collection(t.get("$from").getAsString())) {
            JsonObject rec = e.getAsJsonObject();
            boolean ok = true;
            for (Map.Entry<String, JsonElement> w : where.entrySet()) {
                JsonElement v = rec.get(w.getKey());
                JsonArray wanted = new JsonArray();
                if (w.getValue().isJsonArray()) {
                    wanted = w.getValue().getAsJsonArray();
                } else {
                    wanted.add(w.getValue());
                }
                boolean any = false;
                for (JsonElement x : wanted) {
                    any |= v != null && v.isJsonPrimitive() && x.isJsonPrimitive() && v.getAsString().equals(x.getAsString());
                }
                ok &= any;
            }
            if (ok) {
                out.add(rec.deepCopy());
            }
        }
        String take = str(t, "take", "list");
        if (take.equals("count")) {
            return new JsonPrimitive(out.size());
        }
        if (t.has("pick") || t.has("field")) {
            JsonArray picked = new JsonArray();
            JsonObject saved = c.item;
            for (JsonElement e : out) {
                c.item = e.getAsJsonObject();
                picked.add(t.has("pick") ? fillIn(t.get("pick"), c) : c.item.get(t.get("field").getAsString()));
            }
            c.item = saved;
            out = picked;
        }
        if (take.equals("first") || take.equals("last")) {
            return out.size() == 0 ? JsonNull.INSTANCE : out.get(take.equals("first") ? 0 : out.size() - 1);
        }
        return out;
    }

    /** A "$sum" term: a number, or a list of records adding up the product of their "times" fields. */
    private static double sum(JsonElement e, List<String> times) {
        if (e.isJsonArray()) {
            double total = 0;
            for (JsonElement rec : e.getAsJsonArray()) {
                double product = 1;
                for (String f : times) {
                    product *= Double.parseDouble(str(rec.getAsJsonObject(), f, "0"));
                }
                total += product;
            }
            return total;
        }
        return e.isJsonPrimitive() ? Double.parseDouble(e.getAsString()) : 0;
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
