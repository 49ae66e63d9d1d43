/*
 * Drives the app's chat screens under Robolectric against the Hyphenate chat client. Incoming
 * messages are injected with receive, and results are read back from the client's stored
 * conversations through history. The helpers walk from the main screen into the conversation hub
 * and tell its two pull-to-refresh lists apart by whether the inner list is a SwipeMenuListView.
 * They also flatten visible TextViews into strings, so tests can assert on what a user would read.
 * Each test logs in first, then idles the main looper or waits on a condition before asserting,
 * because the screens update after the triggering call returns.
 */
package com.lw.a59wrong_t.ui.hxChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.utils.bucket.AllPhoneImgActivity;
import com.lw.a59wrong_t.utils.file.FileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The chat hub, one-to-one chat and customer service. */
public class ChatTest extends AppTest {

    /**
     * The looper is idled between the two clicks so the Find tab's content is attached before its
     * interaction row is looked up. Without the idle, the second findViewById could find nothing.
     * startNext then yields the activity that the row launched.
     */
    private static ConversationListActivity openHub(MainActivity main) {
        main.findViewById(R.id.main_faxian_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_find_ll_interacyion).performClick();
        return startNext();
    }

    /** The list of the hub's page whose list is of the given kind (recent chats swipe, contacts don't). */
    private static ListView page(Activity a, boolean recent) {
        // Every view carrying the pull-to-refresh id is collected, because the hub holds one such
        // list per page and findViewById would return only the first.
        List<View> found = new ArrayList<>();
        byId(a.getWindow().getDecorView(), R.id.pullToRefreshListView, found);
        for (View v : found) {
            ListView lv = (ListView) ((PullToRefreshBase<?>) v).getRefreshableView();
            // The recent-chats list is the swipe-menu subclass and the contacts list is a plain
            // ListView. Comparing the instanceof result with recent picks the matching one; for
            // example, recent=false skips a SwipeMenuListView.
            if ((lv instanceof SwipeMenuListView) == recent) {
                // Lays out the rows so that getChildAt in the tests returns real row views.
                shadowOf(lv).populateItems();
                return lv;
            }
        }
        // Returns null when no list matches yet, for example before the page is built. rows treats
        // that as zero, so a waitFor condition keeps evaluating false rather than throwing.
        return null;
    }

    /**
     * Depth-first walk that adds a view before its descendants, so matches come out in layout
     * order.
     */
    private static void byId(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                byId(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static int rows(ListView lv) {
        if (lv == null || lv.getAdapter() == null) {
            return 0;
        }
        shadowOf(lv).populateItems();
        // The adapter's count includes the pull-to-refresh header and footer views, and
        // subtracting them leaves only data rows. For example, a count of 4 with one header and
        // one footer gives 2.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view is skipped together with its whole subtree, so the list holds only
        // on-screen text. Empty TextViews are also left out.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static List<String> shown(ListView lv) {
        // Populating first makes rows added since the last layout part of the returned text.
        shadowOf(lv).populateItems();
        return texts(lv);
    }

    /** The other side of the chat sends a text to the logged-in teacher. */
    private static void receive(String from, String text) {
        // Builds an inbound text message and hands it to the chat manager as if it had been
        // delivered. The manager files it under the sender's conversation and notifies whatever
        // listeners the screens registered.
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        m.addBody(new EMTextMessageBody(text));
        EMClient.getInstance().chatManager().receiveMessage(m);
    }

    private static List<EMMessage> history(String user) {
        EMConversation c = EMClient.getInstance().chatManager().getConversation(user, false);
        // Passing false looks the conversation up without creating it. A missing conversation is
        // reported as an empty list, so size checks read 0.
        return c == null ? new ArrayList<EMMessage>() : c.getAllMessages();
    }

    private static HxChatActivity chatWithFirstContact() {
        ConversationListActivity hub = openHub(logIn());
        // Waits for both contacts to load before clicking. Using the header count as the position
        // makes the click land on the first data row rather than on the refresh header.
        assertTrue(waitFor(() -> rows(page(hub, false)) == 2));
        ListView contacts = page(hub, false);
        int row = contacts.getHeaderViewsCount();
        contacts.performItemClick(contacts.getChildAt(row), row, 0);
        return startNext();
    }

    private static void sendText(HxChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.etInput)).setText(text);
        chat.findViewById(R.id.btnSend).performClick();
    }

    @Test
    public void hubShowsRecentChatsWithUnreadCountsAndTheTeachersStudents() {
        MainActivity main = logIn();
        // The message arrives before the hub opens, so the recent list starts with one
        // conversation holding one unread message, shown below as the text "1".
        receive("2001", "老师，这道题不会");
        ConversationListActivity hub = openHub(main);

        assertTrue(waitFor(() -> rows(page(hub, false)) == 2));
        List<String> contacts = texts(page(hub, false));
        assertTrue(contacts.toString(), contacts.contains("王小明"));
        assertTrue(contacts.contains("刘小红"));
        assertTrue(waitFor(() -> rows(page(hub, true)) == 1));
        List<String> recent = texts(page(hub, true));
        assertTrue(recent.toString(), recent.contains("王小明"));
        assertTrue(recent.contains("老师，这道题不会"));
        assertTrue(recent.contains("1"));
        // a recent chat opens the chat with that student
        ListView lv = page(hub, true);
        // Offsetting by the header count targets the first conversation row.
        int row = lv.getHeaderViewsCount();
        lv.performItemClick(lv.getChildAt(row), row, 0);
        Intent next = nextStarted();
        assertEquals(HxChatActivity.class.getName(), next.getComponent().getClassName());
        // The other party's user name, 2001, reaches the chat screen as the toUserName extra.
        assertEquals("2001", next.getStringExtra("toUserName"));
    }

    @Test
    public void recentChatsLeaveOutCustomerServiceAndASwipeDeletesOne() {
        MainActivity main = logIn();
        // Two conversations are received, but the customer-service one is kept out of recent
        // chats, so only the 2002 conversation produces a row.
        receive("kefu001", "您好");
        receive("2002", "作业写完了");
        ConversationListActivity hub = openHub(main);
        assertTrue(waitFor(() -> rows(page(hub, true)) == 1));
        assertTrue(texts(page(hub, true)).contains("刘小红"));
        SwipeMenuListView lv = (SwipeMenuListView) page(hub, true);
        ViewGroup row = (ViewGroup) lv.getChildAt(lv.getHeaderViewsCount());
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(waitFor(() -> rows(page(hub, true)) == 0));
        // Deleting removes the conversation from the chat client too, not only the row from the
        // list.
        assertEquals(null, EMClient.getInstance().chatManager().getConversation("2002", false));
    }

    @Test
    public void theAppsLoginLogsIntoChatAndLeavingTheAppLogsOutKeepingTheHistory() {
        MainActivity main = logIn();
        // The app login for this teacher signs the chat client in as user 13846.
        assertTrue(waitFor(() -> "13846".equals(EMClient.getInstance().getCurrentUser())));
        receive("2001", "老师好");
        // Two back presses in a row leave the app, after which no chat user is signed in.
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(null, EMClient.getInstance().getCurrentUser());

        // the next start signs the remembered teacher in again, chat included
        org.robolectric.Robolectric.buildActivity(com.lw.a59wrong_t.ui.SplashActivity.class).setup();
        assertTrue(waitFor(() -> "13846".equals(EMClient.getInstance().getCurrentUser())));
        assertEquals(1, history("2001").size());
    }

    @Test
    public void aTeacherNotYetOnChatIsRegisteredWithTheServerFirst() {
        // This teacher has no chat account yet. Opening the hub registers one, which the server
        // records by setting im_flg to 1 on the teacher at index 1, and then signs in as 13847
        // while the hub stays open.
        MainActivity main = logIn("13800000002", "654321");
        ConversationListActivity hub = openHub(main);
        assertTrue(waitFor(() -> server.api().data().getAsJsonArray("teachers").get(1).getAsJsonObject()
                .get("im_flg").getAsInt() == 1));
        assertTrue(waitFor(() -> "13847".equals(EMClient.getInstance().getCurrentUser())));
        assertTrue(!hub.isFinishing());
    }

    @Test
    public void aFailedRegistrationClosesTheHubWithTheAppsMessage() {
        MainActivity main = logIn("13800000002", "654321");
        // Rewriting user_id on this teacher's server record makes the registration fail, so the
        // hub finishes and shows the app's connection-error toast.
        server.api().data().getAsJsonArray("teachers").get(1).getAsJsonObject().addProperty("user_id", 1);
        ConversationListActivity hub = openHub(main);
        assertTrue(waitFor(hub::isFinishing));
        assertTrue(waitFor(() -> "无法连接服务器,稍后再试~".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aLoginElsewhereClosesTheChatScreens() {
        HxChatActivity chat = chatWithFirstContact();
        // Simulates the client reporting that the account was logged in on another device.
        EMClient.getInstance().connectionLost(EMError.USER_LOGIN_ANOTHER_DEVICE);
        assertTrue(waitFor(chat::isFinishing));
        assertTrue(waitFor(() -> "您的账号已在别处登录".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void chatSendsTextAndShowsTheOtherSidesReplyAsRead() {
        HxChatActivity chat = chatWithFirstContact();
        assertTrue(texts(chat.getWindow().getDecorView()).contains("王小明"));
        // The padding spaces are trimmed before the message is stored, and the input box is
        // cleared after sending.
        sendText(chat, "  明天上课带练习册  ");
        assertTrue(waitFor(() -> history("2001").size() == 1));
        assertEquals("明天上课带练习册", ((EMTextMessageBody) history("2001").get(0).getBody()).getMessage());
        assertEquals("", ((EditText) chat.findViewById(R.id.etInput)).getText().toString());

        // A reply that arrives while the chat is open is listed and marked read, so the unread
        // count stays 0.
        receive("2001", "好的老师");
        ListView lv = (ListView) ((PullToRefreshBase<?>) chat.findViewById(R.id.listView)).getRefreshableView();
        assertTrue(waitFor(() -> shown(lv).contains("好的老师")));
        assertTrue(shown(lv).contains("明天上课带练习册"));
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("2001", false).getUnreadMsgCount());
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        HxChatActivity chat = chatWithFirstContact();
        // Whitespace-only input counts as empty: a toast is shown and nothing is stored.
        sendText(chat, "   ");
        assertTrue(waitFor(() -> "不能发送空消息".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, history("2001").size());
    }

    @Test
    public void chatSendsAPickedImage() throws Exception {
        HxChatActivity chat = chatWithFirstContact();
        // The picture button opens a bottom-sheet dialog, and its photo option starts the image
        // picker for a result.
        chat.findViewById(R.id.imgPic).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tvPicPhoto).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(AllPhoneImgActivity.class.getName(), pick.getComponent().getClassName());
        File img = new File(FileUtils.getTempFileDir(), "pick.jpg");
        // Creates a real three-byte file so the path handed back points at something that exists.
        try (FileOutputStream out = new FileOutputStream(img)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(img.getAbsolutePath());
        // The result is handed back as the picker would send it: the picker's result code and a
        // list of paths under the "data" extra. The chat then sends one IMAGE message whose local
        // URL is that path.
        shadowOf(chat).receiveResult(pick, AllPhoneImgActivity.RESULTCODE_GET_IMG, new Intent().putExtra("data", paths));
        assertTrue(waitFor(() -> history("2001").size() == 1));
        EMMessage sent = history("2001").get(0);
        assertEquals(EMMessage.Type.IMAGE, sent.getType());
        assertEquals(img.getAbsolutePath(), ((EMImageMessageBody) sent.getBody()).getLocalUrl());
    }

    @Test
    public void holdingToTalkSendsAVoiceClipAndTooShortOneIsDropped() throws Exception {
        HxChatActivity chat = chatWithFirstContact();
        // Voice mode reveals the hold-to-talk view that the touches below target.
        chat.findViewById(R.id.imgVoiceMode).performClick();
        View talk = chat.findViewById(R.id.tvHoldToTalk);
        assertEquals(View.VISIBLE, talk.getVisibility());

        // too short: released at once
        touch(talk, MotionEvent.ACTION_DOWN, 10);
        speakIntoTheRecording();
        touch(talk, MotionEvent.ACTION_UP, 10);
        assertTrue(waitFor(() -> "时间太短,取消发送".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, history("2001").size());

        touch(talk, MotionEvent.ACTION_DOWN, 10);
        speakIntoTheRecording();
        Thread.sleep(1100);
        touch(talk, MotionEvent.ACTION_UP, 10);
        assertTrue(waitFor(() -> history("2001").size() == 1));
        assertEquals(EMMessage.Type.VOICE, history("2001").get(0).getType());
        ListView lv = (ListView) ((PullToRefreshBase<?>) chat.findViewById(R.id.listView)).getRefreshableView();
        assertTrue(waitFor(() -> shown(lv).contains("[语音] 2''")));
    }

    /** The device's microphone: fills the file the recorder is writing. */
    private static void speakIntoTheRecording() throws Exception {
        // Finds the most recently modified .wav file in the temp directory, taken to be the one
        // the recorder opened on ACTION_DOWN. With >=, a tie goes to the file listed later.
        File newest = null;
        for (File f : FileUtils.getTempFileDir().listFiles()) {
            if (f.getName().endsWith(".wav") && (newest == null || f.lastModified() >= newest.lastModified())) {
                newest = f;
            }
        }
        assertNotNull(newest);
        // Writes 64 zero bytes so the recording file is not empty when the touch is released.
        try (FileOutputStream out = new FileOutputStream(newest)) {
            out.write(new byte[64]);
        }
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // The down time and the event time are the same instant, x is fixed at 10 and meta state
        // is 0. The pooled event is recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(t, t, action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void customerServiceOpensTheServiceChatAndSendsTheTeachersDetails() throws Exception {
        MainActivity main = logIn();
        // The looper is idled after switching to the Mine tab so the customer-service row is
        // attached before it is clicked.
        main.findViewById(R.id.main_wo_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layoutCustomService).performClick();
        assertTrue(waitFor(() -> nextStarted() != null));
        HxChatActivity chat = startNext();
        assertTrue(texts(chat.getWindow().getDecorView()).contains("59客服"));
        sendText(chat, "你好");
        assertTrue(waitFor(() -> history("kefu001").size() == 1));
        // The first message to customer service carries a "weichat" JSON attribute. It holds the
        // logged-in teacher's name and email under visitor, plus the agent user name.
        JSONObject weichat = history("kefu001").get(0).getJSONObjectAttribute("weichat");
        assertEquals("张老师", weichat.getJSONObject("visitor").getString("trueName"));
        assertEquals("teacher1@lessonserver.example", weichat.getJSONObject("visitor").getString("email"));
        assertEquals("agent@mail.example", weichat.getString("agentUsername"));
    }

    @Test
    public void customerServiceUnreadCountShowsOnTheMineTab() {
        MainActivity main = logIn();
        main.findViewById(R.id.main_wo_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A message from the customer-service account raises the badge on the Mine tab to 1.
        receive("kefu001", "您好，有什么可以帮您");
        assertTrue(waitFor(() -> "1".equals(((android.widget.TextView) main.findViewById(R.id.circleNumberView)).getText().toString())));
    }
}
