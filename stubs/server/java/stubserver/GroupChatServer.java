// Stand-in for the group chat's WebSocket server (ws://groupchat.example, Draft_10): binds each connection to its group,
// relays a message to every member online in that group, answers history and counts from the server's data
// ("chat_messages", "group_members") and refuses a member on the group's blacklist (status "2").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Requests (JSON, "controller":"Group"), by "action": userLogin (bind to group_id; a blacklisted member gets 107),
 * getMessageCount (105: the group's message count), getOffLineMessage (103: a page of history, newest page first,
 * oldest message first), talk (101 to each member of the group, "type" send for the sender and receive for the
 * others; an image's base64 is kept as an upload and sent as its URL; 104 with the message_id to the sender),
 * quitGroup (move to new_group_id; 107 when done), offGroup (the user leaves the group; another connection of his
 * gets 107) and userOnlie. Every change of who is online sends 108 (the count) to the group. "beat" is ignored.
 */
class GroupChatServer extends WebSocketServer {
    static final int PAGE = 20;
    private final StubServer stub;
    /** Each open connection: user_id, nick, user_head from its URL; group_id once bound. */
    private final Map<WebSocket, JsonObject> members = new LinkedHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    static GroupChatServer open(StubServer stub) throws InterruptedException {
        GroupChatServer s = new GroupChatServer(stub);
        s.start();
        s.started.await(10, TimeUnit.SECONDS);
        return s;
    }

    private GroupChatServer(StubServer stub) {
        super(new InetSocketAddress("groupchat.example", 80), Collections.<Draft>singletonList(new Draft_10()));
        this.stub = stub;
    }

    /** Drops every connection (the data was reloaded). */
    void reset() {
        List<WebSocket> open;
        synchronized (stub) {
            open = new ArrayList<>(members.keySet());
            members.clear();
        }
        for (WebSocket conn : open) {
            conn.close();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        JsonObject me = new JsonObject();
        String query = handshake.getResourceDescriptor();
        query = query.contains("?") ? query.substring(query.indexOf('?') + 1) : "";
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                me.addProperty(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        me.remove("group_id");
        synchronized (stub) {
            members.put(conn, me);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (stub) {
            JsonObject me = members.remove(conn);
            if (me != null && me.has("group_id")) {
                online(me.get("group_id").getAsString());
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
        if (conn == null) {
            started.countDown(); // it could not listen
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        if (!text.trim().startsWith("{")) {
            return;
        }
        JsonObject m = new JsonParser().parse(text).getAsJsonObject();
        synchronized (stub) {
            JsonObject me = members.get(conn);
            if (me == null) {
                return;
            }
            String group = str(me, "group_id");
            switch (str(m, "action")) {
                case "userLogin":
                    me.addProperty("user_id", str(m, "user_id"));
                    join(conn, me, str(m, "group_id"));
                    break;
                case "getMessageCount":
                    if (group.equals(str(m, "group_id"))) {
                        send(conn, answer(105, history(group, "", 0, 0).size()));
                    }
                    break;
                case "getOffLineMessage":
                    if (group.equals(str(m, "group_id"))) {
                        int page = Integer.parseInt(str(m, "page"));
                        send(conn, answer(103, history(group, str(me, "user_id"), page, PAGE)));
                    }
                    break;
                case "talk":
                    if (!group.isEmpty()) {
                        talk(conn, me, group, m);
                    }
                    break;
                case "quitGroup":
                    me.remove("group_id");
                    online(group);
                    if (join(conn, me, str(m, "new_group_id"))) {
                        send(conn, answer(107, str(m, "new_group_id")));
                    }
                    break;
                case "offGroup":
                    off(conn, str(m, "group_id"), str(m, "user_id"));
                    break;
                case "userOnlie":
                    online(str(m, "group_id"));
                    break;
                default:
                    break;
            }
        }
    }

    /** Binds a connection to a group, unless its user is on the group's blacklist (107). */
    private boolean join(WebSocket conn, JsonObject me, String group) {
        for (JsonElement e : stub.collection("group_members")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "group_id").equals(group) && str(r, "user_id").equals(str(me, "user_id")) && str(r, "status").equals("2")) {
                me.remove("group_id");
                send(conn, answer(107, "您已被管理员加入黑名单"));
                return false;
            }
        }
        me.addProperty("group_id", group);
        online(group);
        return true;
    }

    /** The user leaves the group: each of his connections there is unbound; another one than the asker's gets 107. */
    private void off(WebSocket asker, String group, String userId) {
        if (group.isEmpty()) {
            return;
        }
        for (Map.Entry<WebSocket, JsonObject> e : members.entrySet()) {
            JsonObject me = e.getValue();
            if (str(me, "group_id").equals(group) && str(me, "user_id").equals(userId)) {
                me.remove("group_id");
                if (e.getKey() != asker) {
                    send(e.getKey(), answer(107, "您已被管理员加入黑名单"));
                }
            }
        }
        online(group);
    }

    private void talk(WebSocket conn, JsonObject me, String group, JsonObject m) {
        JsonObject content = m.has("content") ? m.getAsJsonObject("content") : new JsonObject();
        String img = str(content, "img");
        if (!img.isEmpty() && !img.startsWith("http")) {
            // the app sends the picture itself, in base64: kept as an upload, sent on as its URL
            content.addProperty("img", "http://api.groupchat.example" + stub.keep("chat.png", Base64.getMimeDecoder().decode(img)));
        }
        JsonArray all = stub.collection("chat_messages");
        long id = 0;
        for (JsonElement e : all) {
            id = Math.max(id, Long.parseLong(str(e.getAsJsonObject(), "message_id")));
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("message_id", String.valueOf(id + 1));
        rec.addProperty("group_id", group);
        rec.addProperty("user_id", str(me, "user_id"));
        rec.addProperty("nick", m.has("nick") ? str(m, "nick") : str(me, "nick"));
        rec.addProperty("user_head", m.has("user_head") ? str(m, "user_head") : str(me, "user_head"));
        rec.add("content", content);
        rec.addProperty("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        all.add(rec);
        for (Map.Entry<WebSocket, JsonObject> e : members.entrySet()) {
            if (str(e.getValue(), "group_id").equals(group)) {
                send(e.getKey(), seen(rec, str(e.getValue(), "user_id")));
            }
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("message_id", id + 1);
        send(conn, answer(104, sent));
    }

    /** The group's messages as this user sees them; a page (newest page first), or all when rows is 0. */
    private JsonArray history(String group, String userId, int page, int rows) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : stub.collection("chat_messages")) {
            if (str(e.getAsJsonObject(), "group_id").equals(group)) {
                mine.add(seen(e.getAsJsonObject(), userId));
            }
        }
        if (rows == 0) {
            return mine;
        }
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, mine.size() - page * rows); i < mine.size() - (page - 1) * rows; i++) {
            out.add(mine.get(i));
        }
        return out;
    }

    private static JsonObject seen(JsonObject rec, String userId) {
        JsonObject out = rec.deepCopy();
        out.addProperty("category", 101);
        out.addProperty("type", str(rec, "user_id").equals(userId) ? "send" : "receive");
        return out;
    }

    /** 108: how many are online in the group, to each of them. */
    private void online(String group) {
        if (group.isEmpty()) {
            return;
        }
        int n = 0;
        for (JsonObject me : members.values()) {
            n += str(me, "group_id").equals(group) ? 1 : 0;
        }
        for (Map.Entry<WebSocket, JsonObject> e : members.entrySet()) {
            if (str(e.getValue(), "group_id").equals(group)) {
                send(e.getKey(), answer(108, n));
            }
        }
    }

    private static JsonObject answer(int category, Object content) {
        JsonObject o = new JsonObject();
        o.addProperty("category", category);
        if (content instanceof JsonElement) {
            o.add("content", (JsonElement) content);
        } else if (content instanceof Number) {
            o.addProperty("content", (Number) content);
        } else {
            o.addProperty("content", String.valueOf(content));
        }
        return o;
    }

    private static void send(WebSocket conn, JsonObject o) {
        if (conn.isOpen()) {
            conn.send(o.toString());
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
