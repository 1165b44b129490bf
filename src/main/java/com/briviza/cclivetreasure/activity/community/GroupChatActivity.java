/*
 * Runs a group chat screen over the WebSocket held by WebSocketUtils. initWidget builds the list
 * and registers the socket callback. It then either asks an open socket for page 1 of history or
 * opens a new socket, whose onOpen makes the same request. Server replies reach onMessage and are
 * routed by their integer category. History pages and single pushed messages become typed
 * ChatItemEntity rows, which are added to the adapter on the UI thread. A Handler runs a
 * ten-second heartbeat and the paging requests raised by pull-to-refresh. Text and Base64-encoded
 * images are sent through WebSocketUtils.sendMessage.
 */
package com.briviza.cclivetreasure.activity.community;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.community.ChatListAdapter;
import com.briviza.cclivetreasure.bean.community.ChatItemEntity;
import com.briviza.cclivetreasure.bean.community.ChatMessageListEntity;
import com.briviza.cclivetreasure.group_chat.WebSocketUtils;
import com.briviza.cclivetreasure.utils.Base64Utils;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 群聊界面
 */

public class GroupChatActivity extends MyBaseActivity {
    /*控件*/
    @BindView(id = R.id.reback_rl, click = true)
    RelativeLayout rlBack;//返回按钮
    @BindView(id = R.id.tv_title)
    TextView tvTitle;//标题
    @BindView(id = R.id.iv_more, click = true)
    ImageView ivMore;//更多信息按钮
    @BindView(id = R.id.iv_number, click = true)
    ImageView ivNumber;//成员列表按钮
    @BindView(id = R.id.rv_chat_list, click = true)
    RecyclerView rvChatList;//聊天列表
    @BindView(id = R.id.et_content)
    EditText etContent;//聊天输入框
    @BindView(id = R.id.tv_send, click = true)
    TextView tvSend;//发送
    @BindView(id = R.id.iv_add_pic, click = true)
    ImageView ivAddic;//添加图片按钮
    @BindView(id = R.id.rl_add_pic)
    RelativeLayout rlAddPic;//图片区域
    @BindView(id = R.id.ll_pic, click = true)
    LinearLayout llPic;//图片
    @BindView(id = R.id.ll_take_photo, click = true)
    LinearLayout llTakePhoto;//拍照
    @BindView(id = R.id.ll_root, click = true)
    LinearLayout llRoot;//根布局
    @BindView(id = R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;//下拉刷新控件

    /*变量*/
    private static final int MAX_INPUT_LENGTH = 200;//最大输入字数限制
    /**
     * Read from the "group_id" extra in setRootView; it keys every history request and the
     * preference entry that stores the last message value for this group.
     */
    private String groupId;//群聊Id
    /**
     * Next history page to request. It starts at 1 and each pull-to-refresh raises it;
     * addMessageList appends page 1 at the end but inserts later pages at the top.
     */
    private int page = 1;//当前页
    private ChatListAdapter mAdapter;//聊天列表适配器
    /**
     * Taken from the "group_name" extra in initWidget and reused when an online-count message
     * (category 108) rewrites the title as name(count).
     */
    private String groupName;//群名称

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        groupId = getIntent().getStringExtra("group_id");
        // Starts the heartbeat: message 2 first fires after 3 seconds, then reschedules itself
        // every 10 seconds until onDestroy removes it.
        mHandler.sendEmptyMessageDelayed(2,3000);
    }

    /**
     * Keeps the newest rows in view when the soft keyboard opens or closes by scrolling the list
     * by the change in hidden window height; the one-element arrays let the anonymous listener
     * keep values between layout passes.
     */
    private void keybordListener() {
        // 当软键盘弹起会使布局整体上移
        final View myLayout = getWindow().getDecorView();
        final int[] statusBarHeight = {0};
        final int[] lastHeightDifference = {0};
        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // 获取当前界面可视部分
                llRoot.getWindowVisibleDisplayFrame(r);
                // 获取屏幕的高度
                int screenHeight = myLayout.getRootView().getHeight();
                // 此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - (r.bottom - r.top);
                if (heightDifference > 100) {
                    statusBarHeight[0] = 0;
                }
                try {
                    // Looks up the platform's internal status_bar_height dimension by reflection
                    // and converts it to pixels; any failure is only printed, leaving the earlier
                    // value in place.
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(obj).toString());
                    statusBarHeight[0] = aty.getResources().getDimensionPixelSize(x);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Example: with a 1920-pixel root view, a 60-pixel status bar and an 800-pixel
                // keyboard, the visible frame is 1060 high, the difference is 860 and y is 800, so
                // the list scrolls up 800 pixels.
                final int y = heightDifference - statusBarHeight[0];
                // Scrolls only when the difference changed since the last pass, so repeated
                // layouts with the keyboard in the same state do not scroll again; closing the
                // keyboard records the smaller value with a scroll of about zero.
                if (heightDifference != lastHeightDifference[0]) {
                    lastHeightDifference[0] = heightDifference;
                    rvChatList.scrollBy(0, y);
                }

            }
        });
    }

    /**
     * Message 1 requests the history page held in page; message 2 sends a heartbeat and schedules
     * the next one. Built without a Looper argument, it binds to the thread that creates the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    WebSocketUtils.getMessageList(groupId, page);
                    break;
                case 2:
                    WebSocketUtils.sendBeat();
                    mHandler.sendEmptyMessageDelayed(2, 10 * 1000);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending heartbeat and paging messages so none run after the activity is destroyed;
        // the socket is not closed here.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 链接服务器
     */
    private void connectService() {
        //打开服务器链接
        String user_id = PreferenceHelper.readString(aty, "User", "userId", "");
        String head_img_url = PreferenceHelper.readString(aty, "User", "userHeadImgUrl", "");
        String nick = PreferenceHelper.readString(aty, "User", "userNick", "");
        // With an existing open socket only the history request is needed; otherwise openSocket
        // connects and the onOpen handler registered in initConnect requests the history.
        if (WebSocketUtils.getmSocketClient() != null && !WebSocketUtils.isIsSocketClosed()) {
            WebSocketUtils.getMessageList(groupId, page);
        } else {
            WebSocketUtils.openSocket(groupId, user_id, nick, head_img_url);
        }
    }


    /**
     * Registers this activity's socket callback, replacing any earlier one. View changes are
     * posted through runOnUiThread, and a body that is not valid JSON is only printed and dropped.
     * Categories 100, 102, 105, 106 and unknown values do nothing.
     */
    private void initConnect() {
        //打开回调
        WebSocketUtils.setmOnCallBak(new WebSocketUtils.OnCallBak() {
            @Override
            public void onMessage(String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // optInt gives 0 when category is missing, which falls to the default branch.
                    int category = jsonObject.optInt("category");
                    switch (category) {
                        case 100:
                            break;
                        case 101:
                            //一条消息推送
                            addOneMessage(message);
                            break;
                        case 102:
                            break;
                        case 103:
                            //聊天消息列表
                            addMessageList(message);

                            //保存消息
                            if (WebSocketUtils.getAllCount() != 0) {
                                PreferenceHelper.write(aty, "hc_cclive_treasure", groupId, WebSocketUtils.getAllCount());
                            }

                            break;
                        case 104:
                            // Category 104 carries its content as a JSON string; its message_id
                            // overwrites the same preference key that category 103 writes, so
                            // whichever arrives last wins.
                            JSONObject aContent = new JSONObject(jsonObject.optString("content"));
                            int messageId = aContent.optInt("message_id");
                            PreferenceHelper.write(aty, "hc_cclive_treasure", groupId, messageId);

                            break;
                        case 105:
                            break;
                        case 106:
                            break;
                        case 107:
                            //该用户已被加入黑名单
                            //跳出群聊
                            WebSocketUtils.setmOnCallBak(null);
                            WebSocketUtils.closeSocket();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("您已被管理员加入黑名单！");
                                    finish();
                                }
                            });
                            break;

                        case 108:
                            //在线人数
                            int num = jsonObject.optInt("content");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvTitle.setText(groupName + "(" + num + ")");
                                }
                            });
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Requests the history page held in page whenever the socket reports that it is open.
            @Override
            public void onOpen() {
                //获取消息列表
                WebSocketUtils.getMessageList(groupId, page);
            }

            // Any close reported to this callback calls WebSocketUtils.reconnect.
            @Override
            public void onClose() {
                //重新链接
                WebSocketUtils.reconnect();
            }
        });
    }


    /**
     * 所有消息
     *
     * @param message
     */
    private void addMessageList(String message) {
        // Parses a history page and gives each row a view type: 1 for received text, 4 for a
        // received image, 2 for sent text and 5 for a sent image. A row counts as an image when
        // its content has a non-empty img, and any type other than "receive" counts as sent.
        ChatMessageListEntity listEntity = (ChatMessageListEntity) JsonUtils.getInstanceByJson(ChatMessageListEntity.class, message);
        final List<ChatItemEntity> list = new ArrayList<>();
        for (int i = 0; i < listEntity.getContent().size(); i++) {
            ChatItemEntity chatItemEntity = listEntity.getContent().get(i);
            chatItemEntity.setUser_id(listEntity.getContent().get(i).getUser_id());
            if (chatItemEntity.getType().equals("receive")) {
                if (TextUtils.isEmpty(chatItemEntity.getContent().getImg())) {
                    chatItemEntity.setItemType(1);
                } else {
                    chatItemEntity.setItemType(4);
                }
            } else {
                if (TextUtils.isEmpty(chatItemEntity.getContent().getImg())) {
                    chatItemEntity.setItemType(2);
                } else {
                    chatItemEntity.setItemType(5);
                }
            }
            list.add(chatItemEntity);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ends the pull-to-refresh spinner that asked for this page.
                refreshLayout.finishRefresh();
                // Page 1 is the first load, so it is appended and the list jumps to the last row.
                // Later pages hold older history and are inserted at index 0; for example, after a
                // 20-row page 2 the former first row moves to position 20.
                if (page == 1) {
                    mAdapter.getData().addAll(list);
                    //滚动到最后
                    rvChatList.scrollToPosition(mAdapter.getItemCount() - 1);
                } else {
                    mAdapter.getData().addAll(0, list);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 添加一条信息
     *
     * @param message
     */
    private void addOneMessage(String message) {
        // Gives a single pushed message (category 101) a view type by the same rules as
        // addMessageList, appends it at the end and scrolls to show it.
        final ChatItemEntity entity = (ChatItemEntity) JsonUtils.getInstanceByJson(ChatItemEntity.class, message);
        if (entity.getType().equals("receive")) {
            if (TextUtils.isEmpty(entity.getContent().getImg())) {
                entity.setItemType(1);
            } else {
                entity.setItemType(4);
            }
        } else {
            if (TextUtils.isEmpty(entity.getContent().getImg())) {
                entity.setItemType(2);
            } else {
                entity.setItemType(5);
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.getData().add(entity);
                mAdapter.notifyDataSetChanged();
                //滚动到最后
                rvChatList.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        });
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        //处理输入法的弹出收起
        keybordListener();

        //获取传递过来的值
        groupName = getIntent().getStringExtra("group_name");
        tvTitle.setText(groupName);
        //关闭加载更多，开启下拉刷新
        refreshLayout.setEnableLoadmore(false);
        // Only pull-down refresh is enabled, and it loads older history.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Without an open socket the spinner closes at once and page stays the same, so
                // the next attempt asks for the same page.
                if (WebSocketUtils.getmSocketClient() == null || WebSocketUtils.isIsSocketClosed()) {
                    refreshLayout.finishRefresh();
                    return;
                }
                // page is raised before the request, so when the reply arrives addMessageList sees
                // a value above 1 and inserts the rows at the top.
                page++;
                mHandler.sendEmptyMessage(1);
            }
        });
        //实时检测文字
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box shows the add-picture button; any text swaps it for the send
                // button.
                if (s.length() == 0) {
                    ivAddic.setVisibility(View.VISIBLE);
                    tvSend.setVisibility(View.GONE);
                } else {
                    tvSend.setVisibility(View.VISIBLE);
                    ivAddic.setVisibility(View.GONE);
                }
                // Text over 200 characters is cut back to the first 200 and the cursor moves to
                // the end; setText fires this watcher again, which then sees exactly 200 and
                // stops.
                if (s.length() > MAX_INPUT_LENGTH) {
                    etContent.setText(s.subSequence(0, MAX_INPUT_LENGTH));
                    etContent.setSelection(MAX_INPUT_LENGTH);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Order matters: the adapter must exist before any reply arrives, and the callback must be
        // registered before connectService may open the socket so that onOpen reaches it.
        initList();
        initConnect();
        connectService();
    }

    private void initList() {
        // Starts with an empty list that socket replies fill in, and hands the adapter the group
        // id.
        mAdapter = new ChatListAdapter(this, new ArrayList<ChatItemEntity>(), groupId);
        rvChatList.setLayoutManager(new LinearLayoutManager(this));
        rvChatList.setAdapter(mAdapter);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.reback_rl:
                finish();
                break;
            case R.id.iv_more: //更多信息
                Intent intent = new Intent(this, GroupChatDetailActivity.class);
                intent.putExtra("group_id", groupId);
                startActivity(intent);
                break;
            case R.id.iv_number://成员列表
                Intent intent1 = new Intent(this, GroupChatListActivity.class);
                intent1.putExtra("group_id", groupId);
                intent1.putExtra("group_name",getIntent().getStringExtra("group_name"));
                startActivity(intent1);
                // Closes this chat after opening the member list; the more-info button instead
                // keeps the chat on the back stack.
                finish();
                break;
            case R.id.iv_add_pic://点击添加图片
                // Scrolls to the newest row before toggling the picture panel; a second tap hides
                // the panel again.
                if (mAdapter.getItemCount() > 1) {
                    rvChatList.scrollToPosition(mAdapter.getItemCount() - 1);
                }

                if (rlAddPic.getVisibility() == View.VISIBLE) {
                    rlAddPic.setVisibility(View.GONE);
                    return;
                }
                rlAddPic.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_pic://图库
                openPhoto();
                break;
            case R.id.ll_take_photo://拍照
                // The gallery and camera entries both open the same picker.
                openPhoto();
                break;
            case R.id.tv_send://点击发送
                // Sends the text with an empty image argument and clears the box, which also swaps
                // the buttons back through the text watcher.
                WebSocketUtils.sendMessage(etContent.getText().toString(), "");
                etContent.setText("");
                break;
        }
    }


    /*打开图库*/
    private void openPhoto() {
        // Opens a one-image picker. Each chosen image is read from its original path,
        // Base64-encoded and sent as an image message with empty text, and the picture panel is
        // then hidden.
        RxGalleryFinal //图片单选或多选
                .with(aty)
                .image()
                .multiple()
                .maxSize(1)
                .imageLoader(ImageLoaderType.FRESCO)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        for (MediaBean mb : imageMultipleResultEvent.getResult()) {
                            WebSocketUtils.sendMessage("", Base64Utils.turnBase64(mb.getOriginalPath().toString()));
                        }
                        rlAddPic.setVisibility(View.GONE);
                    }
                })
                .openGallery();

    }

    //隐藏键盘
    private void hideSoftWare() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDataResponse(int id, String response) {

    }
}
