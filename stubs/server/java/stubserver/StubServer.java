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
 * posted params to record fields first; "ignore" lists params never stored or matched; "where" gives field values
 * (templates) every record must also hold; "sort" orders a list (descending); "unique" refuses an add whose params
 * match a record (answering "exists"); a change with "added" (field values) adds such a record, keyed by the posted
 * key, when none matches; "check" ({"coll", "as", "match", "none"}) first requires a record of another collection to
 * match the posted params (e.g. an SMS code); "take" ({"coll", "as", "match", "none", "field", "param", "times",
 * "short"}) does the same and, when the op succeeds, takes the posted "param" (times "times", default 1) off the
 * record's number "field", answering "short" (and changing nothing) when the field holds less (e.g. a balance);
 * "join" names other records for the templates: {"name": {"coll": .., "match": {"field": template}}} gives the first
 * record of that collection whose fields equal the values filled in from the params, the answer's item and the joins
 * before it (or null). A page below 1 is the first page.
 * Answer: code 200 (or "code") with "message" and "data", a template where "$list", "$item", "$count", "$now",
 * "$today" (yyyy-MM-dd), "$time", "$host", "$p.name", "$item.field", "$from.field" (the record "check"/"take"
 * matched) and "$name.field" of a join are filled in (a field may be a path: "$item.goods.0.goods_name"), and for a
 * list or get also "$pages" (pages of "rows"), "$sum.field" (the matches' field added up) and "$count.field=value"
 * (the matches holding that value); {"$mul": [a, b]} is the product of the values ("0.00"); an object holding "$if":
 * ref is null when ref is; "set" values are templates too; "none" is the answer when nothing matches.
 *
 * "any" {"param": "value"} drops a posted param that has this value, so it matches every record.
 * "lookup" {"field": [coll, key, collKey, valueField, default]} sets a field of each record answered (and kept) to
 * valueField of the first record of coll whose collKey equals the record's key (default, or "", when none);
 * without valueField the field is the list of all such records.
 * The template "$list.coll?f=v&..." is the list of the records of coll that hold f=v and match the posted params
 * they hold.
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
        for (String side : new String[] {"check", "take"}) {
            if (route.has(side)) {
                JsonObject chk = route.getAsJsonObject(side);
                List<JsonObject> found = match(chk, collection(chk.get("coll").getAsString()), renamed(chk, params), keys(chk, "match", null));
                if (found.isEmpty()) {
                    return failure(chk.has("none") ? chk.getAsJsonObject("none") : null, c);
                }
                c.from = found.get(0);
            }
        }
        if (!route.has("take")) {
            return apply(route, op, coll, p, c);
        }
        JsonObject take = route.getAsJsonObject("take");
        String field = take.get("field").getAsString();
        double left = c.from.get(field).getAsDouble() - Double.parseDouble(renamed(take, params).get(take.get("param").getAsString()))
                * (take.has("times") ? take.get("times").getAsDouble() : 1);
        if (left < 0) {
            return failure(take.has("short") ? take.getAsJsonObject("short") : null, c);
        }
        JsonObject answer = apply(route, op, coll, p, c);
        if (answer.get("code").getAsInt() == 200) {
            if (left == Math.rint(left)) {
                c.from.addProperty(field, (long) left);
            } else {
                c.from.addProperty(field, left);
            }
        }
        return answer;
    }

    private JsonObject apply(JsonObject route, String op, JsonArray coll, Map<String, String> p, Ctx c) {
        switch (op) {
            case "list": {
                List<JsonObject> found = match(route, coll, p, keys(route, "match", null));
                c.count = found.size();
                c.all = found;
                int rows = intParam(p, str(route, "rows", "rows"), 0);
                int page = Math.max(1, intParam(p, str(route, "page", "page"), 1));
                c.rows = rows;
                if (rows > 0) {
                    found = found.subList(Math.min(found.size(), (page - 1) * rows), Math.min(found.size(), page * rows));
                }
                c.list = new JsonArray();
                for (JsonObject o : found) {
                    lookup(route, o);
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
                lookup(route, c.item);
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
                lookup(route, rec);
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
                    lookup(route, rec);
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
        JsonObject from;
        int count;
        int rows;
        List<JsonObject> all = new ArrayList<>();
        final Map<String, JsonElement> joins = new LinkedHashMap<>();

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
        if (route.has("any")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("any").entrySet()) {
                if (e.getValue().getAsString().equals(p.get(e.getKey()))) {
                    p.remove(e.getKey());
                }
            }
        }
        return p;
    }

    /** Sets the route's "lookup" fields of a record from the records of other collections. */
    private void lookup(JsonObject route, JsonObject rec) {
        if (!route.has("lookup")) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("lookup").entrySet()) {
            JsonArray j = e.getValue().getAsJsonArray();
            String key = str(rec, j.get(1).getAsString(), null);
            JsonArray found = new JsonArray();
            for (JsonElement r : collection(j.get(0).getAsString())) {
                if (key != null && key.equals(str(r.getAsJsonObject(), j.get(2).getAsString(), null))) {
                    found.add(r);
                }
            }
            if (j.size() < 4) {
                rec.add(e.getKey(), found);
            } else if (found.size() > 0) {
                rec.add(e.getKey(), found.get(0).getAsJsonObject().get(j.get(3).getAsString()));
            } else {
                rec.addProperty(e.getKey(), j.size() > 4 ? j.get(4).getAsString() : "");
            }
        }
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
                if (v == null || v.isJsonNull() || !v.getAsString().equals(q.getValue())) {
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
                ok &= holds(rec, fillIn(route.get("where"), new Ctx(p, "")).getAsJsonObject());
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

    /** The route's joined records, found with the params and the current item. */
    private void join(JsonObject route, Ctx c) {
        c.joins.clear();
        if (!route.has("join")) {
            return;
        }
        for (Map.Entry<String, JsonElement> j : route.getAsJsonObject("join").entrySet()) {
            JsonObject want = fillIn(j.getValue().getAsJsonObject().get("match"), c).getAsJsonObject();
            JsonElement found = JsonNull.INSTANCE;
            for (JsonElement e : collection(j.getValue().getAsJsonObject().get("coll").getAsString())) {
                if (holds(e.getAsJsonObject(), want)) {
                    found = e;
                    break;
                }
            }
            c.joins.put(j.getKey(), found);
        }
    }

    /** Whether the record's fields equal all these values. */
    private static boolean holds(JsonObject rec, JsonObject want) {
        for (Map.Entry<String, JsonElement> w : want.entrySet()) {
            JsonElement v = rec.get(w.getKey());
            if (v == null || !v.isJsonPrimitive() || !w.getValue().isJsonPrimitive() || !v.getAsString().equals(w.getValue().getAsString())) {
                return false;
            }
        }
        return true;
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
        c.item = rec;
        join(route, c);
        if (route.has("set")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("set").entrySet()) {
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
        join(route, c);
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

    /** A data template: "$list", "$item", "$count", "$pages", "$now", "$time", "$host", "$p.name", "$item.field" and "$from.field" are filled in. */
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
                    if (s.startsWith("$p.")) {
                        String v = c.p.get(s.substring(3));
                        return v == null ? JsonNull.INSTANCE : new JsonPrimitive(v);
                    }
                    if (s.startsWith("$list.")) {
                        // the records of a collection that hold the fixed fields and match the posted params
                        String[] q = s.substring(6).split("\\?");
                        Map<String, String> p = new LinkedHashMap<>(c.p);
                        form(q.length > 1 ? q[1] : null, p);
                        JsonArray a = new JsonArray();
                        for (JsonObject o : match(new JsonObject(), collection(q[0]), p, null)) {
                            a.add(o);
                        }
                        return a;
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
                    String[] path = s.substring(1).split("\\.");
                    JsonElement v = path[0].equals("item") ? c.item : path[0].equals("from") ? c.from : c.joins.get(path[0]);
                    if (!path[0].equals("item") && !path[0].equals("from") && !c.joins.containsKey(path[0])) {
                        return t;
                    }
                    for (int i = 1; i < path.length && v != null && !v.isJsonNull(); i++) {
                        if (v.isJsonArray()) {
                            int n = Integer.parseInt(path[i]);
                            v = n < v.getAsJsonArray().size() ? v.getAsJsonArray().get(n) : null;
                        } else {
                            v = v.isJsonObject() ? v.getAsJsonObject().get(path[i]) : null;
                        }
                    }
                    return v == null ? JsonNull.INSTANCE : v;
            }
        }
        if (t.isJsonObject()) {
            JsonObject in = t.getAsJsonObject();
            if (in.has("$mul")) {
                double r = 1;
                for (JsonElement e : in.getAsJsonArray("$mul")) {
                    JsonElement v = fillIn(e, c);
                    r *= v.isJsonNull() ? 0 : Double.parseDouble(v.getAsString());
                }
                return new JsonPrimitive(String.format(java.util.Locale.ROOT, "%.2f", r));
            }
            if (in.has("$if") && fillIn(in.get("$if"), c).isJsonNull()) {
                return JsonNull.INSTANCE;
            }
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                if (!e.getKey().equals("$if")) {
                    o.add(e.getKey(), fillIn(e.getValue(), c));
                }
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
