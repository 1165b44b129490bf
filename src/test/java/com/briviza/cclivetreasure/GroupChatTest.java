/*
 * These tests drive the app's group chat screens under Robolectric against the seeded server held
 * by Phone. Member objects are plain WebSocket clients that stand in for other members on the same
 * chat socket. Each test signs in and walks from the community tab to the group list and a chat
 * room, then checks screen texts together with what the server stored or what the socket peers
 * received. Member queues every incoming frame so a test can wait for one category with a timeout.
 * hangUp runs after each test and shuts the app's static socket, so no connection carries over
 * between tests.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briviza.cclivetreasure.activity.MainActivity;
import com.briviza.cclivetreasure.activity.community.AllMembersActivity;
import com.briviza.cclivetreasure.activity.community.BigPictureActivity;
import com.briviza.cclivetreasure.activity.community.BlackListActivity;
import com.briviza.cclivetreasure.activity.community.DetailDataActivity;
import com.briviza.cclivetreasure.activity.community.GroupChatActivity;
import com.briviza.cclivetreasure.activity.community.GroupChatDetailActivity;
import com.briviza.cclivetreasure.activity.community.GroupChatListActivity;
import com.briviza.cclivetreasure.group_chat.WebSocketUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Group chat: the community tab's groups, the chat over the WebSocket, details, blacklist, switching, quitting. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /** Another member's phone: a plain client of the chat socket, logged in to a group as the app does. */
    static class Member extends WebSocketClient {
        /**
         * Filled by onMessage on the client's socket thread and drained by the test thread through
         * poll; the blocking queue makes that handoff thread-safe and lets next() wait for a frame
         * instead of spinning.
         */
        final BlockingQueue<JsonObject> got = new LinkedBlockingQueue<>();
        final String user;

        /**
         * The login frame matches the one the app sends, so the server counts this client as
         * online in the group. Ids are built into the URI and the JSON by plain concatenation, so
         * they must be plain digit strings such as "1" or "2".
         */
        Member(String group, String user) throws Exception {
            super(new URI("ws://groupchat.example?group_id=" + group + "&user_id=" + user), new Draft_10());
            this.user = user;
            // connectBlocking returns false when the handshake fails; the assert turns that into a
            // test failure before the login frame is sent.
            assertTrue(connectBlocking());
            send("{\"controller\":\"Group\",\"action\":\"userLogin\",\"user_id\":\"" + user + "\",\"group_id\":\"" + group + "\"}");
        }

        /**
         * The text goes into content.message with an empty img, concatenated raw into the JSON, so
         * it must contain no quotes or backslashes.
         */
        void say(String nick, String text) {
            send("{\"controller\":\"Group\",\"action\":\"talk\",\"user_id\":\"" + user + "\",\"nick\":\"" + nick
                    + "\",\"content\":{\"message\":\"" + text + "\",\"img\":\"\"}}");
        }

        /** The next message of this category (others are skipped), or null after a few seconds. */
        JsonObject next(int category) throws InterruptedException {
            // Each poll waits up to five seconds, and the wait starts again after every skipped
            // frame, so a steady stream of other categories can stretch the total wait. Skipped
            // frames are dropped, not put back, so a later next() for their category will not see
            // them.
            for (JsonObject m; (m = got.poll(5, TimeUnit.SECONDS)) != null; ) {
                // Every frame is assumed to carry a numeric category; a frame without one throws
                // here.
                if (m.get("category").getAsInt() == category) {
                    return m;
                }
            }
            return null;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            // Frames are queued in arrival order; each is expected to be a JSON object.
            got.add(new JsonParser().parse(message).getAsJsonObject());
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
            // Errors are only printed, so a test notices them through a null from next() or a
            // failed assert.
            ex.printStackTrace();
        }
    }

    @After
    public void hangUp() {
        // the app's socket outlives its screens (it is static): closed here so that it does not reconnect into the next test
        WebSocketUtils.setmOnCallBak(null);
        WebSocketUtils.closeSocket();
    }

    /** Signed in, the community tab's 群聊 row, then the group at this row of the list: the chat room. */
    private Activity openChat(Phone phone, int row) {
        // Row 0 of the list is the owners' group, with group id "1", as the first test's room
        // title shows.
        phone.signIn();
        phone.tap(R.id.myBtn_linear2);
        phone.tap(R.id.community_home_chatTv);
        return phone.tapItem(R.id.rv_list, row);
    }

    /**
     * Scans the server's member records for a match on both ids, compared as strings. It returns
     * the first match, or null when there is none; the quit test relies on that null.
     */
    private static JsonObject member(Phone phone, String group, String user) {
        for (JsonElement e : phone.server.collection("group_members")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("group_id").getAsString().equals(group) && m.get("user_id").getAsString().equals(user)) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void messagesAndPicturesAreRelayedBetweenTheAppAndAnotherMember() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear2);
        Activity list = phone.tap(R.id.community_home_chatTv);
        assertEquals(GroupChatListActivity.class, list.getClass());
        // The list header counts the groups (3) and each row counts that group's members, all
        // taken from the seed.
        assertTrue(phone.texts().containsAll(Arrays.asList("讨论组(3)", "阳光花园业主群(2)", "阳光花园车友群(2)", "阳光花园宠物群(1)")));

        // The member connects before the app enters the room, so it is already online to hear the
        // app's first message.
        Member hong = new Member("1", "2");
        Activity chat = phone.tapItem(R.id.rv_list, 0);
        assertEquals(GroupChatActivity.class, chat.getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("阳光花园业主群(2)", "大家好，我是3栋的小红", "小红", "欢迎欢迎")));

        phone.type(R.id.et_content, "今晚七点开业主大会");
        phone.tap(R.id.tv_send);
        assertTrue(phone.texts().contains("今晚七点开业主大会"));
        // A message the app sends reaches the other members as category 101 with type "receive"
        // and the sender's nick. The sender's own copy comes back with type "send", as the
        // member's echo two steps later shows.
        JsonObject heard = hong.next(101);
        assertEquals("今晚七点开业主大会", heard.getAsJsonObject("content").get("message").getAsString());
        assertEquals("receive", heard.get("type").getAsString());
        assertEquals("小明", heard.get("nick").getAsString());

        hong.say("小红", "收到，准时到");
        assertEquals("send", hong.next(101).get("type").getAsString());
        // The member's message reaches the app asynchronously, so the screen is settled before its
        // texts are read.
        phone.settle();
        assertTrue(phone.texts().contains("收到，准时到"));

        // a picture from the gallery goes out as base64 and comes back as the server's URL of it
        File png = Phone.pictures("chat.png").get(0);
        // No send tap follows: choosing the picture option alone makes the member receive a
        // message carrying its URL.
        phone.tap(R.id.iv_add_pic);
        phone.tap(R.id.ll_pic);
        String url = hong.next(101).getAsJsonObject("content").get("img").getAsString();
        try (InputStream in = new URL(url).openStream()) {
            // The bytes served at that URL must equal the gallery file byte for byte.
            assertTrue(Arrays.equals(Files.readAllBytes(png.toPath()), in.readAllBytes()));
        }
        RecyclerView rv = (RecyclerView) phone.find(R.id.rv_chat_list);
        // Index itemCount - 1 is the picture just sent. findViewByPosition returns null for a row
        // that is not laid out, so this depends on the chat list showing its newest row.
        View last = rv.getLayoutManager().findViewByPosition(rv.getAdapter().getItemCount() - 1);
        last.findViewById(R.id.iv_pic).performClick();
        Activity big = phone.settle();
        assertEquals(BigPictureActivity.class, big.getClass());
        assertEquals(url, big.getIntent().getStringExtra("url"));

        JsonArray stored = phone.server.collection("chat_messages");
        // The new messages are appended after the seeded ones, and the picture comes last: six
        // records, so index 5.
        assertEquals(6, stored.size());
        assertEquals(url, stored.get(5).getAsJsonObject().getAsJsonObject("content").get("img").getAsString());
        hong.close();
    }

    @Test
    public void aMessageHeardOnTheGroupListKeepsTheAppsGroupForItsReconnection() throws Exception {
        Phone phone = new Phone();
        Member hong = new Member("1", "2");
        openChat(phone, 0);
        // The room is left for the group list while the member's message is still on its way; it
        // arrives while the list is showing.
        phone.tap(R.id.iv_number);
        hong.say("小红", "在吗");
        phone.settle();
        assertEquals(GroupChatActivity.class, phone.tapItem(R.id.rv_list, 0).getClass());   // back to its own group

        // the connection drops: the app reconnects into the owners' group, where 小红 then sees two online
        phone.server.reset();
        // A fresh client logs in after the reset, so the online counts it receives show who
        // rejoined.
        Member back = new Member("1", "2");
        JsonObject online;
        // Category 108 frames are drained until one reports 2 online. A null from the timeout ends
        // the loop, and the assert below then fails.
        while ((online = back.next(108)) != null && online.get("content").getAsInt() != 2) {
        }
        assertNotNull(online);
        back.close();
    }

    @Test
    public void groupDetailsMembersProfileAndBlacklist() throws Exception {
        Phone phone = new Phone();
        // Twenty extra active, non-admin members plus the two seeded ones give the 22 in the
        // details title. Status "1" is active, and "2" is what blacklisting writes, as the asserts
        // further down show.
        for (int i = 1; i <= 20; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("group_id", "1");
            m.addProperty("user_id", String.valueOf(100 + i));
            m.addProperty("user_nick", "邻居" + i);
            m.addProperty("status", "1");
            m.addProperty("is_admin", "0");
            phone.server.collection("group_members").add(m);
        }
        Member hong = new Member("1", "2");
        openChat(phone, 0);
        Activity details = phone.tap(R.id.iv_more);
        assertEquals(GroupChatDetailActivity.class, details.getClass());
        // The seed already has one blacklisted member, hence 黑名单(1).
        assertTrue(phone.texts().containsAll(Arrays.asList("阳光花园业主群(22)", "小明", "小红", "查看全部成员", "黑名单(1)")));

        assertEquals(AllMembersActivity.class, phone.tap(R.id.group_chat_detail_more).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("全部成员(22)", "邻居18")));
        phone.type(R.id.all_member_edit, "小红");
        phone.settle();
        assertTrue(phone.texts().contains("小红"));
        assertFalse(phone.texts().contains("小明"));
        phone.tap(R.id.reback_rl);

        // the admin puts a member on the blacklist: her socket is told, and she leaves the member list
        assertEquals(DetailDataActivity.class, phone.tapItem(R.id.rv_chat_list_detail, 1).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("小红", "加入黑名单")));
        phone.tap(R.id.detail_data_submit);
        assertTrue(phone.texts().contains("是否将该用户加入黑名单？"));
        Activity back = phone.tapText("确认");
        assertEquals("已加入黑名单", Phone.toast());
        assertEquals("2", member(phone, "1", "2").get("status").getAsString());
        // The blacklisted member's socket is told through a category 107 frame.
        assertEquals("您已被管理员加入黑名单", hong.next(107).get("content").getAsString());
        assertEquals(GroupChatDetailActivity.class, back.getClass());
        // Worked: 22 members minus the one just blacklisted is 21, and the blacklist count goes
        // from 1 to 2.
        assertTrue(phone.texts().containsAll(Arrays.asList("阳光花园业主群(21)", "黑名单(2)")));
        assertFalse(phone.texts().contains("小红"));

        // ... and takes her off it again from the blacklist
        assertEquals(BlackListActivity.class, phone.tap(R.id.group_chat_detail_black_list).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("黑名单(2)", "小红", "小刚")));
        // Row 0 of the blacklist is user "2"; its status returns to "1" after confirming.
        phone.tapItem(R.id.rv_black_list, 0);
        assertTrue(phone.texts().contains("解除黑名单"));
        phone.tap(R.id.detail_data_submit);
        phone.tapText("确认");
        assertEquals("已解除黑名单", Phone.toast());
        assertEquals("1", member(phone, "1", "2").get("status").getAsString());
        assertTrue(phone.texts().contains("黑名单(1)"));
        assertFalse(phone.texts().contains("小红"));
        hong.close();
    }

    @Test
    public void switchingGroupsABlacklistedMemberIsRefusedQuittingAGroup() throws Exception {
        Phone phone = new Phone();
        // 小刚 is on the owners' group's blacklist: refused at login, and he hears nothing of the group
        Member gang = new Member("1", "3");
        // The seed has user "3" on group 1's blacklist, so his login alone gets the 107 refusal.
        assertEquals("您已被管理员加入黑名单", gang.next(107).get("content").getAsString());
        Member hong = new Member("1", "2");
        hong.say("小红", "有人吗");
        // The sender's echo proves the talk frame went through the group before the check that
        // user "3" received nothing.
        assertEquals("有人吗", hong.next(101).getAsJsonObject("content").get("message").getAsString());
        assertNull(gang.got.poll(1, TimeUnit.SECONDS));

        // from the owners' group to the list: the pets group has him on its blacklist, the car group lets him in
        openChat(phone, 0);
        assertEquals(GroupChatListActivity.class, phone.tap(R.id.iv_number).getClass());
        // Row 2, the pets group, has the app's user blacklisted: the app stays on the list and
        // shows a toast.
        assertEquals(GroupChatListActivity.class, phone.tapItem(R.id.rv_list, 2).getClass());
        assertEquals("您已经被该讨论组加入黑名单！", Phone.toast());
        // User "2" connects to group 2 as its admin; the offGroup frame below is sent from this
        // socket.
        Member admin = new Member("2", "2");
        Activity chat = phone.tapItem(R.id.rv_list, 1);
        assertEquals(GroupChatActivity.class, chat.getClass());
        // Row 1 of the list opens group "2", and the room shows only that group's history, not
        // group 1's.
        assertEquals("2", chat.getIntent().getStringExtra("group_id"));
        assertTrue(phone.texts().containsAll(Arrays.asList("阳光花园车友群", "周末一起去洗车吗？")));
        assertFalse(phone.texts().contains("欢迎欢迎"));

        // its admin 小红 puts him on the blacklist (her DetailDataActivity's two calls): the room tells him and closes
        Map<String, String> black = new HashMap<>();
        black.put("group_id", "2");
        black.put("show_user_id", "1");
        black.put("p_user_id", "2");
        assertEquals(200, phone.server.answer("/chat/chat/addBlackList", black, "").get("code").getAsInt());
        admin.send("{\"controller\":\"Group\",\"action\":\"offGroup\",\"group_id\":\"2\",\"user_id\":\"1\"}");
        // On that frame the room shows its toast and closes back to MainActivity.
        Activity main = phone.settle();
        assertEquals("您已被管理员加入黑名单！", Phone.toast());
        assertEquals(MainActivity.class, main.getClass());

        // he quits the owners' group from its details: it leaves his list
        phone.tap(R.id.community_home_chatTv);
        phone.tapItem(R.id.rv_list, 0);
        phone.tap(R.id.iv_more);
        assertEquals(MainActivity.class, phone.tap(R.id.group_chat_detail_exit).getClass());
        assertEquals("退出成功", Phone.toast());
        // Quitting deletes the app user's member record in group 1, so the lookup finds nothing.
        assertNull(member(phone, "1", "1"));
        phone.tap(R.id.myBtn_linear2);
        phone.tap(R.id.community_home_chatTv);
        // Worked: the list now shows two groups instead of three, and the owners' row is gone.
        assertTrue(phone.texts().containsAll(Arrays.asList("讨论组(2)", "阳光花园车友群(1)")));
        assertFalse(phone.texts().contains("阳光花园业主群(1)"));
        gang.close();
        hong.close();
        admin.close();
    }
}
