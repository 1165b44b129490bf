/*
 * Holds one static group-chat WebSocket connection and sends JSON requests over it. openSocket
 * saves the user fields, builds a query URI from them and connects on a background thread. On open
 * it records the group id, clears the closed flag, sends a userLogin request and then a
 * getMessageCount request, and notifies the registered callback. Each request method serializes a
 * ChatRequestEntity with Gson and sends it through the shared client, and most send nothing while
 * isSocketClosed is true. Incoming text goes to the callback first, and a category 105 message
 * updates allCount; reconnect reuses the fields saved by the last openSocket and onOpen.
 */
package com.briviza.cclivetreasure.group_chat;

import android.util.Log;

import com.google.gson.Gson;
import com.briviza.cclivetreasure.bean.community.ChatContentEntity;
import com.briviza.cclivetreasure.bean.community.ChatRequestEntity;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketUtils {
    /**
     * The one shared connection, replaced by each openSocket and set to null by closeSocket;
     * volatile so a client assigned on the connect thread is seen by the threads that later send.
     */
    private static volatile WebSocketClient mSocketClient;
    /**
     * Group id of the current connection, set only in onOpen; changeGroup, addInGroup, sendMessage
     * and reconnect read it.
     */
    public static String sGroupId;
    /**
     * May be null; every call site checks it before use.
     */
    private static OnCallBak mOnCallBak;


    public static int getAllCount() {
        return allCount;
    }

    public static void setAllCount(int allCount) {
        WebSocketUtils.allCount = allCount;
    }

    /**
     * Count taken from the last category 105 server message; stays 0 until one arrives unless
     * setAllCount is called.
     */
    private static int allCount;

    private static String TAG = "WebSocketUtils";

    public static void setmOnCallBak(OnCallBak mOnCallBak) {
        WebSocketUtils.mOnCallBak = mOnCallBak;
    }

    public static void setmSocketClient(WebSocketClient mSocketClient) {
        WebSocketUtils.mSocketClient = mSocketClient;
    }

    public static WebSocketClient getmSocketClient() {

        return mSocketClient;
    }

    public static boolean isIsSocketClosed() {
        return isSocketClosed;
    }

    public static void setIsSocketClosed(boolean isSocketClosed) {
        WebSocketUtils.isSocketClosed = isSocketClosed;
    }

    /**
     * Starts true so request methods send nothing before the first onOpen; set false only in
     * onOpen and true again in onClose or closeSocket.
     */
    private static volatile boolean isSocketClosed = true;
    /**
     * Saved by openSocket and reused by reconnect and the request builders.
     */
    private static String sUserId;
    private static String sUserNick;
    private static String sUserHead;

    /**
     * Returns at once; the URI build and connect run on a new thread. Each query value goes
     * through encodeParam, so a nick of "a b&c" is sent as a+b%26c. A malformed URI reports
     * onClose to the callback without onOpen ever running.
     */
    public static void openSocket(final String groupId, final String userId, final String userNick, final String userHead) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WebSocketUtils.sUserHead=userHead;
                    WebSocketUtils.sUserNick=userNick;
                    WebSocketUtils.sUserId=userId;
                    // The base url already ends with '?', so the parameters are appended directly;
                    // Draft_10 selects the handshake draft the Java-WebSocket client uses.
                    mSocketClient = new WebSocketClient(new URI(url + "group_id=" + encodeParam(groupId) + "&user_id=" + encodeParam(userId) + "&nick=" + encodeParam(userNick) + "&user_head=" + encodeParam(userHead)), new Draft_10()) {
                        @Override
                        public void onOpen(ServerHandshake handshakedata) {
                            sGroupId = groupId;
                            isSocketClosed = false;
                            Log.i("onOpen", "打开通道" + handshakedata.getHttpStatus());
                            //如果成功连接，首先发送一条自我的通信
                            getFdid(userId, groupId);
                            //获取消息数
                            getMessageCount(groupId);
                            if (mOnCallBak != null) {
                                mOnCallBak.onOpen();
                            }
                        }

                        @Override
                        public void onMessage(String message) {
                            // The callback gets every raw message before parsing, so text that is
                            // not valid JSON still reaches it.
                            if (mOnCallBak != null) {
                                mOnCallBak.onMessage(message);
                            }
                            Log.i(TAG, "onMessage: ======" + message);
                            JSONObject json;
                            try {
                                json = new JSONObject(message);
                                // optInt gives 0 when category is missing or not numeric, which
                                // matches none of the branches.
                                int category = json.optInt("category");
                                if (category == 100) {
                                    String content = json.optString("content");
                                    json = new JSONObject(content);
                                } else if (category == 101) {

                                } else if (category == 102) {
                                } else if (category == 103) {
                                } else if (category == 104) {
                                } else if (category == 105) {
                                    // Here content holds the count, e.g.
                                    // {"category":105,"content":12} sets allCount to 12; optInt
                                    // gives 0 if content is absent.
                                    allCount = json.optInt("content");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onClose(int code, String reason, boolean remote) {
                            // Marked closed before the callback runs, so request methods called
                            // from the callback return without sending.
                            isSocketClosed = true;
                            if (mOnCallBak != null) {
                                mOnCallBak.onClose();
                            }
                            Log.i("picher_log", "通道关闭");
                            // the static client may already be cleared by closeSocket()
                            Log.i("picher_log", "通道关闭" + getConnection());
                        }

                        @Override
                        public void onError(Exception ex) {
                            // Errors change neither the closed flag nor the callback; only onClose
                            // does.
                            ex.printStackTrace();
                        }
                    };
                    // connect() starts the library's own connection thread and returns; onOpen
                    // fires later on that thread.
                    mSocketClient.connect();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    if (mOnCallBak != null) {
                        mOnCallBak.onClose();
                    }
                }
            }
        }).start();

    }


    //绑定用户 :发送登陆信号==========================
    private static void getFdid(final String userId, final String groupId) {
        // Calling run() rather than start() executes the body on the caller's thread, here the
        // onOpen thread, so the login is sent before getMessageCount.
        new Thread() {
            @Override
            public void run() {
                super.run();
                ChatRequestEntity context = new ChatRequestEntity();
                context.setAction("userLogin");
                context.setUser_id(userId);
                context.setController("Group");
                context.setGroup_id(groupId);
                Gson mGson = new Gson();
                String mJsonString = mGson.toJson(context);
                mSocketClient.send(mJsonString);
            }
        }.run();
    }

    //退出群聊===============================================================
    public static void logoutChat(String groupId) {
        // Sends offGroup with the saved sUserId, that is, for the user who opened the socket.
        if (!isSocketClosed) {
            ChatRequestEntity entity = new ChatRequestEntity();
            entity.setController("Group");
            entity.setGroup_id(groupId);
            entity.setUser_id(sUserId);
            entity.setAction("offGroup");
            Gson gson = new Gson();
            String s = gson.toJson(entity);
            getmSocketClient().send(s);
        }
    }

    //将指定用户移出群聊===============================================================
    public static void makeBlack(String groupId, String userId) {
        Log.i(TAG, "logoutChat: ======" + groupId);
        // Same offGroup request as logoutChat, but with the given userId instead of the saved one.
        if (!isSocketClosed) {
            ChatRequestEntity entity = new ChatRequestEntity();
            entity.setController("Group");
            entity.setGroup_id(groupId);
            entity.setUser_id(userId);
            entity.setAction("offGroup");
            Gson gson = new Gson();
            String s = gson.toJson(entity);
            getmSocketClient().send(s);
        }
    }

    //获取消息dot===============================================================
    private static void getMessageCount(final String groupId) {

        // Sent without checking isSocketClosed; its only caller is onOpen, which clears the flag
        // first. Runs on the caller's thread because run() is called directly.
        new Thread() {
            @Override
            public void run() {
                super.run();
                ChatRequestEntity context = new ChatRequestEntity();
                context.setAction("getMessageCount");
                context.setController("Group");
                context.setGroup_id(groupId);
                Gson mGson = new Gson();
                String mJsonString = mGson.toJson(context);
                getmSocketClient().send(mJsonString);
            }
        }.run();
    }

    //关闭socket===============================================================
    public static void closeSocket() {
        // The flag is set here too, so senders stop at once even before the library's onClose
        // arrives.
        if (mSocketClient != null) {
            mSocketClient.close();
            mSocketClient = null;
            isSocketClosed = true;
        }
    }

    //切换群组======================================================
    public static void changeGroup(final String new_group_id) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Checks both null and the flag so a socket cleared by closeSocket is never used.
                if (mSocketClient == null || isSocketClosed) {
                    return;
                }
                ChatRequestEntity context = new ChatRequestEntity();
                context.setAction("quitGroup");
                context.setController("Group");
                // The old group comes from sGroupId and the target from new_group_id; sGroupId
                // itself is not updated here, so it keeps the old id until the socket reopens.
                context.setGroup_id(sGroupId);
                context.setUser_id(sUserId);
                context.setNew_group_id(new_group_id);
                Gson mGson = new Gson();
                String mJsonString = mGson.toJson(context);
                mSocketClient.send(mJsonString);

            }
        }.run();
    }

    //心跳信号=================================================
    public static void sendBeat() {
        // Sends the raw text "beat", not JSON; there is no timer here, so each call sends one
        // beat.
        if (!isSocketClosed && mSocketClient != null)
            mSocketClient.send("beat");
    }
    //请求加入群聊=================================================

    public static void addInGroup(final String userId, final String userHead, final String nick) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (isSocketClosed) {
                    return;
                }
                // Uses the current group but the given user fields rather than the saved ones.
                ChatRequestEntity context = new ChatRequestEntity();
                context.setAction("userOnlie");
                context.setController("Group");
                context.setGroup_id(sGroupId);
                context.setUser_id(userId);
                context.setUser_head(userHead);
                context.setNick(nick);
                Gson mGson = new Gson();
                String mJsonString = mGson.toJson(context);
                mSocketClient.send(mJsonString);

            }
        }.run();
    }

    //socket重连========================================================
    public static void reconnect() {
        // Opens a fresh client from the saved fields; sGroupId is the group last opened, not one
        // requested through changeGroup.
        openSocket(sGroupId, sUserId, sUserNick, sUserHead);

    }

    //获取分页消息========================================================
    public static void getMessageList(final String groupId, final int page) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (isSocketClosed) {
                    return;
                }
                ChatRequestEntity context = new ChatRequestEntity();
                context.setAction("getOffLineMessage");
                context.setController("Group");
                context.setGroup_id(groupId);
                context.setUser_id(sUserId);
                // The page number is sent as a string, e.g. 3 becomes "3".
                context.setPage("" + page);
                Gson mGson = new Gson();
                String mJsonString = mGson.toJson(context);
                mSocketClient.send(mJsonString);
            }
        }.run();
    }

    //发送消息请求===============================================
    public static void sendMessage(final String input, final String img) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Copying the volatile field first means a closeSocket between the check and send
                // cannot turn client into null.
                final WebSocketClient client = mSocketClient;
                if (isSocketClosed || client == null) {
                    return;
                }
                ChatRequestEntity context = new ChatRequestEntity();
                context.setAction("talk");
                context.setNick(sUserNick);
                context.setUser_head(sUserHead);
                ChatContentEntity content = new ChatContentEntity();
                content.setMessage(input);
                content.setImg(img);
                // Text and image travel nested in the content object, while sender nick, head and
                // id sit on the outer request.
                context.setContent(content);
                context.setUser_id(sUserId);
                context.setController("Group");
                context.setGroup_id(sGroupId);
                Gson mGson = new Gson();
                String mJsonString = mGson.toJson(context);
                client.send(mJsonString);
            }
        }.run();
    }

    /**
     * String.valueOf turns null into the text "null", so encode never receives null; UTF-8 is a
     * charset every Java runtime supports, so the IllegalStateException branch is not expected to
     * run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends in '?' so openSocket can append query parameters directly.
     */
    private static String url = "ws://groupchat.example?";


    /**
     * All three calls arrive on background threads (the library's connection thread, or
     * openSocket's thread on a bad URI), so UI work has to be posted to the Android main thread.
     */
    public interface OnCallBak {

        void onOpen();

        void onClose();

        void onMessage(String message);
    }
}
