/*
 * Runs a one-to-one chat screen with a single peer account, either a student or the
 * customer-service account. onCreate works out the peer from its intent extras, then builds the
 * photo, picker and recorder helpers and the view, tops up the conversation cache and draws the
 * list. Every outgoing message goes through sendMessage. It attaches visitor details when the
 * recipient is the customer-service user, sends the message and redraws the list from the cache.
 * Event-bus callbacks and send results trigger the same redraw. Voice recording relies on
 * onStopRecord setting the listener's cancel flag before stopping, so that onRecordComplete can
 * read it.
 */
package com.lw.a59wrong_t.ui.hxChat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lw.a59wrong_t.bean.Teacher;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.hx.HxConversation;
import com.lw.a59wrong_t.hx.HxHelper;
import com.lw.a59wrong_t.hx.HxNotification;
import com.lw.a59wrong_t.hx.HxSendMsg;
import com.lw.a59wrong_t.model.CustomServiceModel;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshListView;
import com.lw.a59wrong_t.utils.autoUpdate.PackageUtils;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;
import com.lw.a59wrong_t.utils.bucket.PicImgHelper;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.eventbus.EventBusHelper;
import com.lw.a59wrong_t.utils.eventbus.events.EMMessageEvent;
import com.lw.a59wrong_t.utils.eventbus.events.HxConnectedChangedEvent;
import com.lw.a59wrong_t.utils.file.FileUtils;
import com.lw.a59wrong_t.utils.json.JsonGetter;
import com.lw.a59wrong_t.utils.log.L;
import com.lw.a59wrong_t.utils.media.RecorderHelper;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：处理与单聊有关的功能
 */
public class HxChatActivity extends BaseActivity implements HxChatActivityView.HxChatActivityViewListener {

    /* 查看图片 */
    private PhotoViewHelper photoViewHelper;
    /* 选择照片 */
    private PicImgHelper picImgHelper;
    /* 录音 */
    private RecorderHelper recorderHelper;
    /**
     * Stays null when onCreate finishes early because no peer was given. Its methods are only
     * reached after the view has been built.
     */
    private HxChatActivityView hxChatActivityView = null;
    /**
     * Peer shown in the title and avatar. The peer's picture path can later be overwritten with a
     * customer-service avatar by checkMsgExtPhoto.
     */
    private StudentInfo toStudentInfo;
    /**
     * Chat username of the peer, used as the key for every conversation lookup and as the
     * recipient of every outgoing message.
     */
    private String toUserName;

    /**
     * Either argument may be null. onCreate derives the missing one from the other and only closes
     * the screen when both are absent.
     */
    public static void startSelf(Activity activity, StudentInfo toStudentInfo, String hxUesrName) {
        Intent intent = new Intent(activity, HxChatActivity.class);
        intent.putExtra("toStudentInfo", (Serializable) toStudentInfo);
        intent.putExtra("toUserName", hxUesrName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.reg(this);
        toStudentInfo = (StudentInfo) getIntent().getSerializableExtra("toStudentInfo");
        toUserName = getIntent().getStringExtra("toUserName");
        // Clears pending chat notifications before deciding whether the screen can open at all.
        HxNotification.candelAllHXNotification();
        if (toStudentInfo == null && TextUtils.isEmpty(toUserName)) {
            finish();
        } else {
            if (!TextUtils.isEmpty(toUserName)) {
                // With only a username given, a placeholder StudentInfo carries that username as
                // its display name, so the title and avatar code always has an object to read.
                if (toStudentInfo == null) {
                    toStudentInfo = new StudentInfo();
                    toStudentInfo.setStudent_name(toUserName);
                }
            } else if (toStudentInfo != null) {
                // With only a StudentInfo given, the student id becomes the chat username. For
                // example, id 42 becomes "42".
                toUserName = "" + toStudentInfo.getStudent_id();
            }

            photoViewHelper = new PhotoViewHelper(this);
            picImgHelper = new PicImgHelper(this);
            recorderHelper = new RecorderHelper(FileUtils.getTempFileDir().getAbsolutePath());

            hxChatActivityView = new HxChatActivityView(this, photoViewHelper, picImgHelper, recorderHelper);
            setContentView(hxChatActivityView.getRootView());
            hxChatActivityView.setTitle(toStudentInfo.getStudent_name());
            addEvent();
            // The cache must be filled before setData reads from it, which is why this call comes
            // first.
            onConversationInit();
            setData(true);
        }
    }

    private void addEvent() {
        EventBusHelper.regAutoUnReg(this);
        hxChatActivityView.setHxChatActivityViewListener(this);
        hxChatActivityView.setOnClickAdapterItemView(new ChatAdapter.OnClickAdapterItemView() {
            @Override
            public void onCopyMessageContent(EMMessage emMessage) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clipboard receives the same text that HxHelper.getMsgDesc produces for the
                // message, rather than the raw message object.
                cmb.setPrimaryClip(ClipData.newPlainText(null, HxHelper.getMsgDesc(emMessage)));
                T.tOnCenter("复制成功");
            }

            @Override
            public void onReSendMessageContent(EMMessage emMessage) {
                // Resending reuses the same message object. It goes through sendMessage again, so
                // the visitor details are attached again.
                sendMessage(emMessage);
            }
        });
    }

    /**
     * 功能：发送消息
     */
    private void sendMessage(EMMessage emMessage) {
        if (emMessage != null) {
            // 发给客服的消息带上老师端的信息
            addMsgExt(emMessage);
            HxSendMsg.sendMsg(emMessage, EMMessage.ChatType.Chat, new EMCallBack() {
                @Override
                public void onSuccess() {
                    L.i("send msg:onSuccess");
                    // The SDK callback is posted to the activity's handler so that the list is
                    // redrawn there rather than on the callback's thread.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            setData(false);
                        }
                    });
                }

                @Override
                public void onError(int i, final String s) {
                    L.i("send msg:onError:" + s);
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            setData(false);
                        }
                    });
                }

                @Override
                public void onProgress(int i, String s) {
                    L.i("send msg:onProgress:" + s);
                }
            });
            setData(true);
        }
    }

    private void addMsgExt(EMMessage emMessage) {
        // Only messages addressed to the customer-service user id get the "weichat" attribute.
        // Messages to students are sent unchanged.
        if (CustomServiceModel.getInstance().getUserId().equals(emMessage.getTo())) {
            Teacher teacher = UserDao.getCurrentUser();
            JsonGetter.JObject jypVisitor = JsonGetter.object();
            // Uses the real name when it is present and otherwise the teacher name. For example,
            // an empty real name with teacher name "Li" gives "Li".
            addJobject(jypVisitor, "trueName", (TextUtils.isEmpty(teacher.getReal_name()) ? teacher.getTeacher_name() : teacher.getReal_name()));
            addJobject(jypVisitor, "userNickname", (TextUtils.isEmpty(teacher.getReal_name()) ? teacher.getTeacher_name() : teacher.getReal_name()));
            addJobject(jypVisitor, "avatarUrl", teacher.getPic_path());
            String phone = teacher.getEmail();
            // If the access value is a phone number, it goes into "phone" and "email" keeps the
            // email. If it is not a phone number and the email is empty, the access value is sent
            // as "email" instead.
            if (SimpleTools.isPhoneNum(teacher.getAccess())) {
                addJobject(jypVisitor, "phone", teacher.getAccess());
            } else if (TextUtils.isEmpty(phone)) {
                phone = teacher.getAccess();
            }
            addJobject(jypVisitor, "email", phone);
            PackageInfo packageInfo = PackageUtils.queryPackageInfo(this);
            // Builds a line from the app version name and code, the device model and the Android
            // version text from getAPIDesc.
            String description = String.format("Android 老师端 V%s 版本号%s 手机%s API %s", packageInfo.versionName, packageInfo.versionCode, Build.MODEL, getAPIDesc(Build.VERSION.SDK_INT));
            addJobject(jypVisitor, "description", description);
            JsonObject jsonObject = JsonGetter.object()
                    .add("visitor", jypVisitor.get())
                    .add("agentUsername", CustomServiceModel.getInstance().getAgentUsername()).get();
            try {
                L.i(jsonObject.toString());
                // The Gson tree is turned into an org.json object by way of its string form,
                // because that is the type stored under "weichat". A parse failure only prints a
                // stack trace and the message is sent without the attribute.
                JSONObject jypJsonObject = new JSONObject(jsonObject.toString());
                emMessage.setAttribute("weichat", jypJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void addJobject(JsonGetter.JObject jObject, String name, String info) {
        // Empty or null values are dropped, so the visitor object holds only the fields that have
        // content.
        if (!TextUtils.isEmpty(info)) {
            jObject.add(name, info);
        }
    }

    /**
     * 功能：将API等级转换成版本名
     * 返回值：版本名的字符串
     */
    private String getAPIDesc(int sdk) {
        HashMap<Integer, String> additional = new HashMap<>();
        additional.put(25, "7.1");
        additional.put(24, "7.0");
        additional.put(23, "6.0");
        additional.put(22, "5.1");
        additional.put(21, "5.0");
        additional.put(20, "4.4w");
        additional.put(19, "4.4");
        additional.put(18, "4.3");
        additional.put(17, "4.2");
        additional.put(16, "4.1");
        additional.put(15, "4.03/4.04");
        additional.put(14, "4.0");
        // Levels missing from the table fall back to the bare number. For example, 23 gives "6.0"
        // and 26 gives "26".
        String desc = additional.get(sdk);
        if (TextUtils.isEmpty(desc)) {
            desc = sdk + "";
        }
        return desc;
    }
    /**
     * 功能：加载更多数据
     */
    private void loadMoreData() {
        // 从数据库加载更早的聊天记录，每次pageSize条
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The message the view returns from getLastMessage is the anchor. Its id is null
                // when the view has no messages.
                EMMessage lastMessage = hxChatActivityView.getLastMessage();
                // The database read runs on a worker thread, and only the result is posted back to
                // the handler for the view.
                final List<EMMessage> emMessages = HxConversation.loadMsgsFromDb(toUserName, lastMessage == null ? null : lastMessage.getMsgId(), pageSize);
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hxChatActivityView.addData(emMessages, false, true, false);
                        // The list is still handed to the view when nothing came back, and the
                        // toast then tells the user that the history has run out.
                        if (emMessages == null || emMessages.isEmpty()) {
                            T.tOnTop("没有更多记录了~");
                        }
                    }
                });
            }
        }).start();
    }
    /**
     * Number of messages per database page, used both for the initial top-up and for each
     * load-more request.
     */
    private int pageSize = 15;
    protected void onConversationInit() {
        // 获取当前conversation对象
        EMConversation conversation = HxConversation.getConversation(toUserName);
        // 把此会话的未读数置为0
        conversation.markAllMessagesAsRead();
        // 缓存中的消息少于pageSize且数据库中还有更多时，从数据库多加载一些
        List<EMMessage> msgs = conversation.getAllMessages();
        int msgCount = msgs != null ? msgs.size() : 0;
        // Reads more only when the cache holds fewer than a page and the database has more. For
        // example, with 5 cached messages out of 40, it loads 10 messages older than the first
        // cached one. With an empty cache the anchor is null and a full page of 15 is loaded.
        if (msgCount < conversation.getAllMsgCount() && msgCount < pageSize) {
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, pageSize - msgCount);
        }
    }

    /**
     * 功能：从缓存聊天记录里面获取数据
     */
    private void setData(boolean isScrollToBottom) {
        // Redraws from the in-memory cache and marks it read, so messages arriving while the
        // screen is open are not counted as unread.
        List<EMMessage> msgList = HxConversation.getAllMsgsFromCache(toUserName);
        HxConversation.markAsRead(toUserName);
        // 检查扩展里面是否有图片
        if (msgList != null && !msgList.isEmpty()) {
            EMMessage msg = msgList.get(msgList.size() - 1);
            // Only the newest cached message is checked for an agent avatar.
            checkMsgExtPhoto(msg);
        }
        // The peer avatar is set after the check above, so a newly found customer-service avatar
        // shows up in this same redraw.
        hxChatActivityView.setPhoto(UserDao.getCurrentUser().getPic_path(), toStudentInfo.getPic_path());
        hxChatActivityView.addData(msgList, true, false, isScrollToBottom);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageChanged(EMMessageEvent event) {
        // Takes the first message of the event's list when the list is non-empty, and otherwise
        // the event's single message.
        EMMessage msg = event.getList() != null && !event.getList().isEmpty() ? (EMMessage) event.getList().get(0) : event.getEmMessage();
        if (msg == null) {
            return;
        }
        // The event is ignored only when the message is neither from this peer nor addressed to
        // the current user.
        if (!toUserName.equals(msg.getFrom()) && !msg.getTo().equals(HxHelper.getCurrentUser())) {
            return;
        }
        switch (event.getMsgType()) {
            // Type 1 redraws and scrolls to the bottom, types 3, 4 and 5 redraw in place, and any
            // other type is ignored.
            case 1:
                setData(true);
                break;
            case 3:
                setData(false);
                break;
            case 4:
                setData(false);
                break;
            case 5:
                setData(false);
                break;
            default:
                break;
        }
    }

    private void checkMsgExtPhoto(EMMessage extMsg) {
        String customServicePhoto = null;
        if (extMsg.ext() != null && extMsg.ext().containsKey("weichat")) {
            try {
                JSONObject jsonObject = extMsg.getJSONObjectAttribute("weichat");
                if (jsonObject != null && jsonObject.has("agent")) {
                    // Reads weichat.agent.avatar. A missing key or a wrong type throws, and the
                    // exception is printed and leaves the photo unchanged.
                    customServicePhoto = jsonObject.getJSONObject("agent").getString("avatar");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty value and the literal text "null" are both skipped.
        if (!TextUtils.isEmpty(customServicePhoto) && !"null".equals(customServicePhoto)) {
            if (customServicePhoto.startsWith("//")) {
                customServicePhoto = "http:" + customServicePhoto;
            }
            toStudentInfo.setPic_path(customServicePhoto);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHxConnectedChanged(HxConnectedChangedEvent hxConnectedChangedEvent) {
        // When the account has been signed in elsewhere, the screen shows a toast and closes.
        // Other connection changes are ignored here.
        if (hxConnectedChangedEvent.isConflict()) {
            T.tOnTop("您的账号已在别处登录");
            finish();
        }
    }

    /**
     * 页面生命周期相关
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unReg(this);
        // The recorder is null when onCreate finished early, hence the check.
        if (recorderHelper != null) {
            recorderHelper.release();
        }
        // Clears the temp directory, which is also where the recorder saves its files.
        FileUtils.clearTempFile();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (picImgHelper != null) {
            // Forwards results to the picker, which starts the image-selection activities.
            picImgHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key goes to the photo viewer first, and the activity only handles it when the viewer
        // does not.
        if (photoViewHelper.onKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 聊天界面的事件点击回调相关接口
     */
    @Override
    public void onLoadMore(HxChatActivityView hxChatActivityView, CustomPullToRefreshListView adapterView) { // 加载更多数据事件回调
        loadMoreData();
    }

    @Override
    public void onSendTxt(String msg) { // 发送文本事件回调
        // Surrounding whitespace is trimmed, so a message of only spaces is rejected. The input
        // box is cleared only after a message is actually sent.
        msg = msg.trim();
        if (TextUtils.isEmpty(msg)) {
            T.t("不能发送空消息");
        } else {
            sendMessage(HxSendMsg.getTxt(msg, toUserName));
            hxChatActivityView.clearInput();
        }
    }

    @Override
    public void onSendImg(String localImgUrl) { // 发送图片事件回调
        // A null path or a missing file is ignored without any message to the user.
        if (!TextUtils.isEmpty(localImgUrl) && new File(localImgUrl).exists()) {
            sendMessage(HxSendMsg.getImg(localImgUrl, false, toUserName));
        }
    }

    @Override
    public void onStartRecord() { // 开始录音回调

        recorderHelper.startRecord();
        // A new listener is installed for each recording, so its cancel flag starts out false
        // every time.
        recorderHelper.setOnRecorderListener(new RecordToSendVoidListener() {

            @Override
            public void onRecordComplete(boolean success, final String saveFilePath, String errmsg) {
                if (success) {
                    if (cancelCurrentMsg) {
                        FileUtils.deleteFile(saveFilePath);
                    } else {
                        // 录音时间不足1秒则作废
                        if (recorderHelper.getCurrentTimeLen() < 1000) {
                            T.t("时间太短,取消发送");
                            FileUtils.deleteFile(saveFilePath);
                        } else {
                            // 录音秒数，向上取整
                            final int seconds = (int) Math.ceil(recorderHelper.getCurrentTimeLen() * 1.0 / 1000);
                            // 异步发送语音消息
                            sendMessage(HxSendMsg.getAudio(saveFilePath, seconds, toUserName));
                        }
                    }
                } else {
                    T.t("录音取消~");
                    FileUtils.deleteFile(saveFilePath);
                }
            }

            @Override
            public void onPlayComplete(boolean isError, String errmsg) {
            }
        });
    }

    @Override
    public void onStopRecord(boolean isCancel) { // 停止录音回调

        // The cancel flag has to be set before stopRecord, because stopping leads to
        // onRecordComplete, which reads the flag.
        if (recorderHelper.getOnRecorderListener() instanceof RecordToSendVoidListener) {
            RecordToSendVoidListener recordToSendVoidListener = (RecordToSendVoidListener) recorderHelper.getOnRecorderListener();
            recordToSendVoidListener.cancelCurrentMsg = isCancel;
        }
        recorderHelper.stopRecord();
    }

    @Override
    public void finish() {
        // Every path that closes the screen, including the conflict handler and the early exit in
        // onCreate, closes the keyboard first.
        SimpleTools.closeKeyboard(this);
        super.finish();
    }

    /**
     * Adds the cancel flag that onStopRecord sets and onRecordComplete reads. The flag decides
     * whether a finished recording is deleted or sent.
     */
    public abstract class RecordToSendVoidListener implements RecorderHelper.OnRecordOrPlayListener { // 功能：录音完成之后的回调接口
        boolean cancelCurrentMsg;
    }

}
