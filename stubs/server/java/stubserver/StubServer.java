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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Routes (data.json "routes", keyed by path whatever the host). "op" is one of: list (the matching records of "coll",
 * paged by the "page"/"rows" params; "rows" may be a number, a fixed page size), get (the first match), add (a new
 * record of the posted params and "set", its "id" field numbered; "foreach" names a posted JSON array: one record
 * per element, its fields and "set"), change (the records whose "key" params match, default "id", take the posted
 * params and "set"; "added": values of a record added when none matches), delete (by "key"), sms (a code for
 * "phone", kept in "codes") and static (just "data"). "also" lists further steps (routes without a path) run after
 * a 200, with the same params or with "params" templates, skipped when the param named by "if" is empty.
 * Params: "map" {"param": {"value": "replacement"}} translates posted values, then "as" renames posted params to
 * record fields (a dotted name reads into posted JSON text: "list.0.amount"); "ignore" lists params never stored
 * or matched.
 * Matching: the params named in "match", or by default every posted param the record holds and that is not empty;
 * "any" {"param": "value"}: that value matches every record; "like": fields matched by containing the param; "in":
 * fields matched by one of a comma list; "range": fields matched by a "min-max" param (an end may be left out);
 * "where": field values (templates) a record must also hold; "sort": the field a list is ordered by, descending
 * ("field asc": ascending; numbers as numbers), a template (empty: unsorted); "unique": an add whose params match a
 * record is refused with "exists"; "none" is the answer when nothing matches (it may be a route of its own, tried
 * instead). "alone" {"field", "value", "else", "scope"}: once a record holds field=value, the other records of its
 * scope get the "else" value.
 * Other records: "with" names queries {"coll", "where"} of other collections or templates, filled in as "$name"
 * (the records, or the value), "$name.count", "$name.exists", "$name.0" (the first record) and "$name.field" (of
 * the first); a query with "none" is required: without a record the route answers that. "debit" {"from": name,
 * "field", "amount": template, "times", "short"} takes the amount (times "times") off that number field of the
 * first "with" record before an add or change, or answers "short" when it holds less. "each" {"field": template}
 * adds fields to every record a list or get answers (a copy; "$item" is that record; nothing is ""). "group" {"by",
 * "keep", "into"} makes a list one entry per "by" value: its records, or the "keep" fields of the first plus
 * "into": the records. "log" {"coll", "id", "unique", "set"} makes a get also add a record to another collection
 * (once per "unique").
 * Answer: code 200 (or "code") with "message" and "data", a template where "$list", "$item", "$count", "$pages",
 * "$now" ("$now+N": N minutes on), "$today", "$time", "$host", "$p.param", "$split.param" (a comma list as an
 * array), "$json.param" ("$json.param.field": that field of each element), "$item.path" (as "goods.0.goods_name")
 * and the "with" names are filled in ("{field}" in a param's name is the current record's field). Objects:
 * {"$from": coll, "where": {field: template or any-of array}, "take": "count"|"first"|"last", "pick": template per
 * record, "field": name, "upto": {field: template}: only records whose number field is at most that, "merge": template
 * of a posted array of objects, "on": field: each record (a copy) takes the fields of the element with its "on" value}
 * is a query; {"$date": template, "months": template, "days": template} is that date (y-M-d) so many months, then
 * days, on, as yyyy-MM-dd; {"$sum": [templates], "times": [fields], "digits": 0|2} adds numbers and, for
 * lists of records, the product of their "times" fields; {"$mul": [a, b]} is the product ("0.00"); {"$distance":
 * [lat, lng, lat, lng]} the metres between two points ("0"); {"$or": [a, b]}
 * the first that is not null or empty (else ""); {"$if": ref, "is": value | "min": number, "then", "else"} chooses,
 * and an object holding "$if" without "then" is null when ref is null or empty. "set" values are templates.
 * A path under /uploads/ answers the uploaded file, or for a seeded picture with none, the plain picture of its kind
 * (stubs/server/pictures/banner.png for banner3.png). The group chat's WebSocket (ws://groupchat.example) is
 * GroupChatServer, on the same data.
 */
public class StubServer {
    static final String DATA = System.getProperty("stub.data", "stubs/server/data.json");
    private static StubServer running;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private JsonObject routes;
    private JsonObject store;
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** The scheme each host and path was last asked over. */
    private final Map<String, String> schemes = new LinkedHashMap<>();
    /** Paths whose requests get no answer: the connection closes, as when the network fails. */
    private final Set<String> failing = new HashSet<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final Random random = new Random();
    private GroupChatServer chat;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server: http on 127.0.0.1:80, https on 127.0.0.1:443, ws on groupchat.example:80");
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

    public void reset() throws IOException {
        synchronized (this) {
            JsonObject all = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
            routes = all.getAsJsonObject("routes");
            store = all.getAsJsonObject("collections");
            uploads.clear();
            schemes.clear();
            failing.clear();
        }
        // outside the lock: a closing connection's own thread takes it in onClose
        if (chat != null) {
            chat.reset();
        }
    }

    /** "http" or "https": how this host and path (as "api.app.example/api/user/user_login") was last asked; null if never. */
    public synchronized String scheme(String hostAndPath) {
        return schemes.get(hostAndPath);
    }

    /** While failing, a request for this path (as "/jd/Apicomment/addComment") gets its connection closed unanswered. */
    public synchronized void fail(String path, boolean fail) {
        if (fail) {
            failing.add(path);
        } else {
            failing.remove(path);
        }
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
        chat = GroupChatServer.open(this);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        synchronized (this) {
            if (failing.contains(path)) {
                ex.close();
                return;
            }
        }
        byte[] body;
        String type = "application/json;charset=utf-8";
        try {
            if (path.startsWith("/uploads/") && uploads.containsKey(path)) {
                body = uploads.get(path);
                type = "image/png";
            } else if (path.startsWith("/uploads/") && Files.exists(placeholder(path))) {
                body = Files.readAllBytes(placeholder(path));
                type = "image/png";
            } else {
                Map<String, String> params = params(ex);
                String scheme = "http" + (ex.getLocalAddress().getPort() == 443 ? "s" : "");
                String host = ex.getRequestHeaders().getFirst("Host");
                synchronized (this) {
                    schemes.put(host + path, scheme);
                }
                body = gson.toJson(answer(path, params, scheme + "://" + host)).getBytes(StandardCharsets.UTF_8);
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

    /** For a seeded picture that has no bytes: the plain picture of its kind (its name's first letters). */
    private static Path placeholder(String path) {
        return Paths.get(DATA).resolveSibling("pictures").resolve(path.substring(path.lastIndexOf('/') + 1).replaceAll("[^a-z].*", "") + ".png");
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
                String url = host + keep(file, value.getBytes(StandardCharsets.ISO_8859_1));
                p.merge(name, url, (a, b) -> a + "," + b);
            } else {
                p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Keeps an uploaded file; answers the path it is served at. */
    synchronized String keep(String file, byte[] bytes) {
        String key = "/uploads/" + (uploads.size() + 1) + "_" + file.replaceAll("[^A-Za-z0-9._-]", "");
        uploads.put(key, bytes);
        return key;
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
        return answer(route, params, host);
    }

    private JsonObject answer(JsonObject route, Map<String, String> params, String host) {
        Ctx c = new Ctx(route, params(route, params), host);
        JsonObject res = op(route, c);
        if (route.has("also") && res.get("code").getAsInt() == 200) {
            for (JsonElement e : route.getAsJsonArray("also")) {
                JsonObject step = e.getAsJsonObject();
                Map<String, String> q = params;
                if (step.has("params")) {
                    q = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> v : step.getAsJsonObject("params").entrySet()) {
                        JsonElement x = fillIn(v.getValue(), c);
                        if (!x.isJsonNull()) {
                            q.put(v.getKey(), x.isJsonArray() ? join(x.getAsJsonArray()) : x.getAsString());
                        }
                    }
                }
                if (!step.has("if") || !q.getOrDefault(step.get("if").getAsString(), "").isEmpty()) {
                    answer(step, q, host);
                }
            }
        }
        return res;
    }

    private static String join(JsonArray a) {
        List<String> parts = new ArrayList<>();
        for (JsonElement e : a) {
            parts.add(e.getAsString());
        }
        return String.join(",", parts);
    }

    private JsonObject op(JsonObject route, Ctx c) {
        JsonArray coll = route.has("coll") ? collection(route.get("coll").getAsString()) : new JsonArray();
        String op = str(route, "op", "static");
        for (String name : c.with.keySet()) {
            JsonElement w = route.getAsJsonObject("with").get(name);
            if (w.isJsonObject() && w.getAsJsonObject().has("none") && ((JsonArray) c.with(name)).size() == 0) {
                return failure(w.getAsJsonObject().get("none"), c);
            }
        }
        List<JsonObject> found = op.equals("add") ? new ArrayList<>() : match(route, coll, c, keys(route, op.equals("change") || op.equals("delete") ? "key" : "match", op.equals("change") || op.equals("delete") ? "id" : null));
        c.count = found.size();
        switch (op) {
            case "list": {
                int rows = route.has("rows") && route.get("rows").getAsJsonPrimitive().isNumber() ? route.get("rows").getAsInt() : intParam(c.p, str(route, "rows", "rows"), 0);
                int page = Math.max(1, intParam(c.p, str(route, "page", "page"), 1));
                c.pages = rows > 0 ? Math.max(1, (c.count + rows - 1) / rows) : 1;
                List<JsonObject> shown = rows > 0 ? found.subList(Math.min(found.size(), (page - 1) * rows), Math.min(found.size(), page * rows)) : found;
                if (shown.isEmpty() && route.has("none")) {
                    return failure(route.get("none"), c);
                }
                c.list = new JsonArray();
                for (JsonObject o : shown) {
                    c.list.add(each(route, o, c));
                }
                if (route.has("group")) {
                    c.list = grouped(route.getAsJsonObject("group"), c.list);
                }
                return ok(route, "$list", c);
            }
            case "get": {
                if (found.isEmpty()) {
                    return failure(route.get("none"), c);
                }
                c.item = each(route, found.get(0), c);
                if (route.has("log")) {
                    log(route.getAsJsonObject("log"), c);
                }
                return ok(route, "$item", c);
            }
            case "add": {
                if (route.has("unique") && !match(route, coll, c, keys(route, "unique", null)).isEmpty()) {
                    return failure(route.get("exists"), c);
                }
                JsonObject refused = debit(route, c);
                if (refused != null) {
                    return refused;
                }
                String id = str(route, "id", "id");
                JsonArray each = new JsonArray();
                each.add(new JsonObject());
                if (route.has("foreach")) {
                    each = new JsonParser().parse(c.p.getOrDefault(route.get("foreach").getAsString(), "[]")).getAsJsonArray();
                }
                for (JsonElement e : each) {
                    JsonObject rec = e.getAsJsonObject().deepCopy();
                    rec.addProperty(id, nextId(coll, id));
                    fill(rec, route, c);
                    coll.add(rec);
                    alone(route, coll, rec);
                    c.item = rec;
                }
                return ok(route, "$item", c);
            }
            case "change": {
                if (found.isEmpty() && !route.has("added")) {
                    return failure(route.get("none"), c);
                }
                JsonObject refused = debit(route, c);
                if (refused != null) {
                    return refused;
                }
                if (found.isEmpty()) {
                    JsonObject rec = fillIn(route.get("added"), c).getAsJsonObject();
                    rec.addProperty(str(route, "id", "id"), nextId(coll, str(route, "id", "id")));
                    for (String k : keys(route, "key", "id")) {
                        rec.addProperty(k, c.p.get(k));
                    }
                    coll.add(rec);
                    found.add(rec);
                }
                for (JsonObject rec : found) {
                    fill(rec, route, c);
                    alone(route, coll, rec);
                }
                c.item = found.get(0);
                return ok(route, "$item", c);
            }
            case "delete": {
                for (JsonObject rec : found) {
                    coll.remove(rec);
                }
                return ok(route, "", c);
            }
            case "sms": {
                // sends a code to the phone: a random six-digit code, kept in "codes" for the check
                JsonObject rec = new JsonObject();
                rec.addProperty("phone", c.p.getOrDefault("phone", ""));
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

    /** One request's params, names and values (see the class comment), the route and what the answer is made of. */
    class Ctx {
        final JsonObject route;
        final Map<String, String> p;
        final String host;
        final Map<String, JsonElement> with = new LinkedHashMap<>();
        JsonArray list;
        JsonObject item;
        int count;
        int pages = 1;

        Ctx(JsonObject route, Map<String, String> p, String host) {
            this.route = route;
            this.p = p;
            this.host = host;
            if (route.has("with")) {
                for (String name : route.getAsJsonObject("with").keySet()) {
                    with.put(name, null);
                }
            }
        }

        /** What a "with" name stands for: the records of its query, or its template filled in. */
        JsonElement with(String name) {
            JsonElement w = route.getAsJsonObject("with").get(name);
            if (w.isJsonObject() && w.getAsJsonObject().has("coll")) {
                JsonObject q = w.getAsJsonObject().deepCopy();
                q.add("$from", q.remove("coll"));
                return from(q, this);
            }
            return fillIn(w, this);
        }
    }

    private Map<String, String> params(JsonObject route, Map<String, String> params) {
        Map<String, String> p = new LinkedHashMap<>(params);
        p.remove("sign");
        if (route.has("map")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("map").entrySet()) {
                JsonElement to = p.containsKey(e.getKey()) ? e.getValue().getAsJsonObject().get(p.get(e.getKey())) : null;
                if (to != null) {
                    p.put(e.getKey(), to.getAsString());
                }
            }
        }
        if (route.has("as")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("as").entrySet()) {
                String[] path = e.getKey().split("\\.");
                if (!p.containsKey(path[0])) {
                    continue;
                }
                JsonElement v = path.length == 1 ? new JsonPrimitive(p.remove(path[0])) : at(new JsonParser().parse(p.get(path[0])), path);
                if (v != null && !v.isJsonNull()) {
                    p.put(e.getValue().getAsString(), v.getAsString());
                }
            }
        }
        if (route.has("any")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("any").entrySet()) {
                p.remove(e.getKey(), e.getValue().getAsString());
            }
        }
        return p;
    }

    /** The records that match the params (all params they hold when keys is null), "like" and "where". */
    private List<JsonObject> match(JsonObject route, JsonArray coll, Ctx c, List<String> keys) {
        List<String> like = route.has("like") ? keys(route, "like", null) : new ArrayList<>();
        List<String> in = route.has("in") ? keys(route, "in", null) : new ArrayList<>();
        List<String> range = route.has("range") ? keys(route, "range", null) : new ArrayList<>();
        JsonObject where = route.has("where") ? fillIn(route.get("where"), c).getAsJsonObject() : new JsonObject();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : coll) {
            JsonObject rec = e.getAsJsonObject();
            boolean ok = holds(rec, where);
            for (Map.Entry<String, String> q : c.p.entrySet()) {
                String k = q.getKey();
                if (keys == null ? !rec.has(k) || q.getValue().isEmpty() || ignored(route, k) : !keys.contains(k)) {
                    continue;
                }
                String v = str(rec, k, null);
                ok &= v != null && (like.contains(k) ? v.contains(q.getValue())
                        : in.contains(k) ? java.util.Arrays.asList(q.getValue().split(",")).contains(v)
                        : range.contains(k) ? inRange(v, q.getValue()) : v.equals(q.getValue()));
            }
            if (keys != null) {
                for (String k : keys) {
                    ok &= c.p.containsKey(k) || (route.has("any") && route.getAsJsonObject("any").has(k));
                }
            }
            if (ok) {
                out.add(rec);
            }
        }
        JsonElement sort = route.has("sort") ? fillIn(route.get("sort"), c) : JsonNull.INSTANCE;
        if (!sort.isJsonNull() && !sort.getAsString().isEmpty()) {
            final String[] f = sort.getAsString().split(" ");
            final int up = f.length > 1 && f[1].equals("asc") ? -1 : 1;
            out.sort((a, b) -> up * compare(str(b, f[0], ""), str(a, f[0], "")));
        }
        return out;
    }

    /** Numbers by value, other text by its characters. */
    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /** Whether a number lies in "min-max" (an end left out is open); text that is no number does not. */
    private static boolean inRange(String v, String range) {
        String[] r = range.split("-");
        try {
            double x = Double.parseDouble(v);
            return (r[0].isEmpty() || x >= Double.parseDouble(r[0])) && (r.length < 2 || x <= Double.parseDouble(r[1]));
        } catch (NumberFormatException e) {
            return false;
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

    /** Copies the posted params into a record (except ignored ones and the keys), then the route's "set" values. */
    private void fill(JsonObject rec, JsonObject route, Ctx c) {
        List<String> key = keys(route, "key", "id");
        for (Map.Entry<String, String> q : c.p.entrySet()) {
            if (!ignored(route, q.getKey()) && !key.contains(q.getKey()) && !route.has("foreach")) {
                rec.addProperty(q.getKey(), q.getValue());
            }
        }
        if (route.has("set")) {
            c.item = rec;
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("set").entrySet()) {
                rec.add(e.getKey(), fillIn(e.getValue(), c));
            }
        }
    }

    /** Takes the "debit" amount off the record it names; the refusal when that record holds less, else null. */
    private JsonObject debit(JsonObject route, Ctx c) {
        if (!route.has("debit")) {
            return null;
        }
        JsonObject d = route.getAsJsonObject("debit");
        JsonArray from = (JsonArray) c.with(d.get("from").getAsString());
        JsonObject rec = from.size() == 0 ? null : from.get(0).getAsJsonObject();
        double amount = Double.parseDouble(fillIn(d.get("amount"), c).getAsString()) * (d.has("times") ? d.get("times").getAsDouble() : 1);
        String field = d.get("field").getAsString();
        if (rec == null || rec.get(field).getAsDouble() < amount) {
            return failure(d.get("short"), c);
        }
        rec.addProperty(field, Math.round(rec.get(field).getAsDouble() - amount));
        return null;
    }

    /** A copy of a record with the route's "each" fields, or the record itself when it has none. */
    private JsonObject each(JsonObject route, JsonObject rec, Ctx c) {
        if (!route.has("each")) {
            return rec;
        }
        JsonObject out = rec.deepCopy();
        JsonObject item = c.item;
        c.item = rec;
        for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("each").entrySet()) {
            JsonElement v = fillIn(e.getValue(), c);
            out.add(e.getKey(), v.isJsonNull() ? new JsonPrimitive("") : v);
        }
        c.item = item;
        return out;
    }

    /** One entry per value of "by", in the order first seen (see the class comment). */
    private static JsonArray grouped(JsonObject g, JsonArray list) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement e : list) {
            groups.computeIfAbsent(str(e.getAsJsonObject(), g.get("by").getAsString(), ""), k -> new JsonArray()).add(e);
        }
        JsonArray out = new JsonArray();
        for (JsonArray records : groups.values()) {
            if (!g.has("into")) {
                out.add(records);
                continue;
            }
            JsonObject o = new JsonObject();
            for (String k : keys(g, "keep", null)) {
                o.add(k, records.get(0).getAsJsonObject().get(k));
            }
            o.add(g.get("into").getAsString(), records);
            out.add(o);
        }
        return out;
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

    /** A get's "log": a record of its "set" templates added to another collection, once per "unique" values. */
    private void log(JsonObject log, Ctx c) {
        JsonArray coll = collection(log.get("coll").getAsString());
        JsonObject rec = fillIn(log.get("set"), c).getAsJsonObject();
        for (JsonElement e : coll) {
            boolean same = true;
            for (String k : keys(log, "unique", null)) {
                same &= rec.get(k).equals(e.getAsJsonObject().get(k));
            }
            if (same) {
                return;
            }
        }
        rec.addProperty(log.get("id").getAsString(), nextId(coll, log.get("id").getAsString()));
        coll.add(rec);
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

    private JsonObject failure(JsonElement f, Ctx c) {
        if (f == null) {
            return envelope(201, "暂无数据", JsonNull.INSTANCE);
        }
        JsonObject o = f.getAsJsonObject();
        if (o.has("op")) {
            return answer(o, c.p, c.host);
        }
        return envelope(o.has("code") ? o.get("code").getAsInt() : 201, str(o, "message", "暂无数据"),
                o.has("data") ? fillIn(o.get("data"), c) : JsonNull.INSTANCE);
    }

    /** A template filled in (see the class comment). */
    private JsonElement fillIn(JsonElement t, Ctx c) {
        if (t.isJsonPrimitive() && t.getAsJsonPrimitive().isString() && t.getAsString().startsWith("$")) {
            return value(t.getAsString(), c, t);
        }
        if (t.isJsonObject()) {
            JsonObject in = t.getAsJsonObject();
            if (in.has("$mul")) {
                double r = 1;
                for (JsonElement e : in.getAsJsonArray("$mul")) {
                    JsonElement v = fillIn(e, c);
                    r *= v.isJsonNull() ? 0 : Double.parseDouble(v.getAsString());
                }
                return new JsonPrimitive(String.format(Locale.ROOT, "%.2f", r));
            }
            if (in.has("$distance")) {
                double[] d = new double[4];
                for (int i = 0; i < 4; i++) {
                    d[i] = Math.toRadians(Double.parseDouble(fillIn(in.getAsJsonArray("$distance").get(i), c).getAsString()));
                }
                double h = Math.pow(Math.sin((d[2] - d[0]) / 2), 2) + Math.cos(d[0]) * Math.cos(d[2]) * Math.pow(Math.sin((d[3] - d[1]) / 2), 2);
                return new JsonPrimitive(String.format(Locale.ROOT, "%.0f", 2 * 6371000 * Math.asin(Math.sqrt(h))));
            }
            if (in.has("$or")) {
                for (JsonElement e : in.getAsJsonArray("$or")) {
                    JsonElement v = fillIn(e, c);
                    if (!v.isJsonNull() && !(v.isJsonPrimitive() && v.getAsString().isEmpty())) {
                        return v;
                    }
                }
                return new JsonPrimitive("");
            }
            if (in.has("$from")) {
                return from(in, c);
            }
            if (in.has("$date")) {
                LocalDate d = LocalDate.parse(fillIn(in.get("$date"), c).getAsString().trim(), DateTimeFormatter.ofPattern("y-M-d"));
                d = d.plusMonths(in.has("months") ? Long.parseLong(fillIn(in.get("months"), c).getAsString()) : 0);
                return new JsonPrimitive(d.plusDays(in.has("days") ? Long.parseLong(fillIn(in.get("days"), c).getAsString()) : 0).toString());
            }
            if (in.has("$sum")) {
                double total = 0;
                for (JsonElement e : fillIn(in.get("$sum"), c).getAsJsonArray()) {
                    total += sum(e, in.has("times") ? keys(in, "times", null) : new ArrayList<String>());
                }
                return new JsonPrimitive(String.format(Locale.ROOT, str(in, "digits", "2").equals("0") ? "%.0f" : "%.2f", total));
            }
            if (in.has("$if")) {
                JsonElement ref = fillIn(in.get("$if"), c);
                boolean yes = !ref.isJsonNull() && !(ref.isJsonArray() && ref.getAsJsonArray().size() == 0)
                        && !(ref.isJsonPrimitive() && ref.getAsString().isEmpty());
                if (in.has("then")) {
                    if (yes && in.has("is")) {
                        yes = ref.getAsString().equals(in.get("is").getAsString());
                    } else if (yes && in.has("min")) {
                        yes = Double.parseDouble(ref.getAsString()) >= in.get("min").getAsDouble();
                    }
                    return yes ? fillIn(in.get("then"), c) : in.has("else") ? fillIn(in.get("else"), c) : JsonNull.INSTANCE;
                }
                if (!yes) {
                    return JsonNull.INSTANCE;
                }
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

    private JsonElement value(String s, Ctx c, JsonElement literal) {
        switch (s) {
            case "$list":
                return c.list == null ? new JsonArray() : c.list;
            case "$item":
                return c.item == null ? JsonNull.INSTANCE : c.item;
            case "$count":
                return new JsonPrimitive(c.count);
            case "$pages":
                return new JsonPrimitive(c.pages);
            case "$today":
                return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            case "$time":
                return new JsonPrimitive(String.valueOf(System.currentTimeMillis() / 1000));
            case "$host":
                return new JsonPrimitive(c.host);
            default:
        }
        if (s.startsWith("$now")) {
            long minutes = s.length() > 5 ? Long.parseLong(s.substring(5)) : 0;
            return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60000)));
        }
        if (s.startsWith("$p.")) {
            String v = c.p.get(subst(s.substring(3), c));
            return v == null ? JsonNull.INSTANCE : new JsonPrimitive(v);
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
        String[] path = s.substring(1).split("\\.");
        JsonElement v;
        if (path[0].equals("item")) {
            v = c.item;
        } else if (c.with.containsKey(path[0])) {
            JsonElement w = c.with(path[0]);
            if (!w.isJsonArray()) {
                return at(w, path);
            }
            JsonArray found = w.getAsJsonArray();
            if (path.length == 2 && path[1].equals("count")) {
                return new JsonPrimitive(found.size());
            }
            if (path.length == 2 && path[1].equals("exists")) {
                return new JsonPrimitive(found.size() > 0);
            }
            v = path.length == 1 || path[1].matches("\\d+") ? found : found.size() == 0 ? null : found.get(0);
        } else {
            return literal;
        }
        return at(v, path);
    }

    /** "{field}" in a param's name is the current record's field. */
    private static String subst(String name, Ctx c) {
        int i = name.indexOf('{');
        int j = name.indexOf('}');
        if (i < 0 || j < i || c.item == null) {
            return name;
        }
        return name.substring(0, i) + str(c.item, name.substring(i + 1, j), "") + name.substring(j + 1);
    }

    /** A query: the records of a collection whose fields equal "where" (an array: any of it), see the class comment. */
    private JsonElement from(JsonObject t, Ctx c) {
        JsonObject where = t.has("where") ? fillIn(t.get("where"), c).getAsJsonObject() : new JsonObject();
        JsonObject upto = t.has("upto") ? fillIn(t.get("upto"), c).getAsJsonObject() : new JsonObject();
        JsonElement merge = t.has("merge") ? fillIn(t.get("merge"), c) : null;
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
            for (Map.Entry<String, JsonElement> u : upto.entrySet()) {
                ok &= Double.parseDouble(str(rec, u.getKey(), "0")) <= u.getValue().getAsDouble();
            }
            if (ok) {
                out.add(merge != null ? merged(rec, merge, t.get("on").getAsString()) : rec);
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

    /** A copy of the record with the fields of the element of "posted" (an array of objects) that holds its "on" value. */
    private static JsonObject merged(JsonObject rec, JsonElement posted, String on) {
        JsonObject out = rec.deepCopy();
        for (JsonElement e : posted.isJsonArray() ? posted.getAsJsonArray() : new JsonArray()) {
            if (str(e.getAsJsonObject(), on, "").equals(str(rec, on, null))) {
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    out.add(f.getKey(), f.getValue());
                }
            }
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

    /** The element at a path below the root (path[0] names the root; numbers index arrays). */
    private static JsonElement at(JsonElement v, String[] path) {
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
