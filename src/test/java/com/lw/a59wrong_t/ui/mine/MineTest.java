/*
 * Drives the Mine tab and each screen reachable from it through Robolectric, checking both what
 * the screens show and what the app writes into the fake server's data. Most tests start with
 * openMine, which logs in, switches to the tab and waits for the server summary to fill it in.
 * Screens are then reached with open, which clicks an entry and starts the activity that click
 * requested. Server-side effects are read back through teacher(userId) only after a toast or
 * isFinishing shows that the screen's request has been answered. Toast checks look only at the
 * latest toast, so each step expects a text that differs from the step before.
 */
package com.lw.a59wrong_t.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.ui.activity.LoginActivity;
import com.lw.a59wrong_t.utils.bucket.AllPhoneImgActivity;
import com.lw.a59wrong_t.utils.bucket.CropActivity;
import com.lw.a59wrong_t.utils.bucket.EditImgInfo;
import com.lw.a59wrong_t.widget.calendar.CalendarViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab and the screens it opens; the orphan Mine screens. */
public class MineTest extends AppTest {

    /** Logs in and opens the Mine tab; returns the main screen once the tab shows the server's summary. */
    private static MainActivity openMine(String account, String password) {
        MainActivity main = logIn(account, password);
        main.findViewById(R.id.main_wo_ll).performClick();
        // Runs the main looper's pending tasks so the tab switch and whatever it posts are carried
        // out before the wait below starts.
        shadowOf(Looper.getMainLooper()).idle();
        // The lesson-plan count is the signal that the summary has arrived; callers read the other
        // summary fields afterwards without waiting again.
        assertTrue(waitFor(() -> text(mine(main), R.id.main_nums_jiaoan_tv).length() > 0));
        return main;
    }

    /** The Mine tab's view (the home tab holds views of the same ids). */
    private static View mine(MainActivity main) {
        // Looks the fragment up on each call instead of keeping it, and the first MineFragment
        // found wins; if the tab has no fragment yet the loop ends and the AssertionError below is
        // thrown.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    /**
     * The id must name a TextView or a subclass of it, otherwise the cast fails; the lookup is
     * scoped to the tab's view because the home tab uses the same ids.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static MainActivity openMine() {
        // The tests read this account's server record back as teacher(13846), the number its Mine
        // tab shows as the teacher id.
        return openMine("teacher1", "123456");
    }

    /** Clicks an entry and starts the screen it opens. */
    private static <A extends Activity> A open(Activity from, int id) {
        // The activity type comes from the variable the caller assigns the result to; a screen of
        // a different class fails with a ClassCastException at that assignment.
        from.findViewById(id).performClick();
        assertTrue(waitFor(() -> nextStarted() != null));
        return startNext();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Replaces the whole field content at once rather than typing key by key.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static boolean toastIs(String text) {
        // Only the most recent toast is compared. A toast left over from an earlier step would
        // match at once, which is why consecutive checks in one test always expect different
        // texts.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Linear search over the live server data, so it reflects writes made by the app's requests;
     * returns null when no teacher has the id, and callers that chain get would then fail.
     */
    private JsonObject teacher(int userId) {
        for (JsonElement e : server.api().data().getAsJsonArray("teachers")) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == userId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void confirmDialog() {
        // Confirms whichever dialog opened last, which must contain a tvOK view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvOK).performClick();
    }

    private static ListView populated(Activity a, int id, int count) {
        ListView list = (ListView) a.findViewById(id);
        // Requires exactly count rows; a list that loads more or fewer rows times out instead of
        // passing.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count));
        // Robolectric does not lay out list rows by itself; this creates the child views so
        // getChildAt returns rows.
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void mineTabShowsTheTeacherAndCountsFromTheServer() {
        MainActivity main = openMine();
        // Each read calls mine(main) again, so the view is looked up fresh rather than kept across
        // the checks.
        assertEquals("张老师", text(mine(main), R.id.fragment_mine_teachername));
        assertEquals("teacher1", text(mine(main), R.id.fragment_mine_acount));
        assertEquals("T13846", text(mine(main), R.id.fragment_mine_teacherid));
        assertEquals("3", text(mine(main), R.id.main_nums_jiaoan_tv));    // three lesson plans
        assertEquals("2", text(mine(main), R.id.main_nums_cuoti_tv));     // two favourites
        assertEquals("2.0", text(mine(main), R.id.main_nums_keshi_tv));   // one finished two-hour lesson
        assertEquals("龙文中关村校区", text(mine(main), R.id.fragment_mine_school_item_tv));
        assertEquals(View.VISIBLE, mine(main).findViewById(R.id.mine_xiaoxi_dot).getVisibility()); // one unread message
    }

    @Test
    public void subjectsShowTheTeachersRowsAndKeepPairedOnes() {
        MineSubjectActivity subjects = open(openMine(), R.id.fragment_mine_subject);
        ListView list = populated(subjects, R.id.find_my_subject_lv, 2);
        assertTrue(texts(subjects).containsAll(java.util.Arrays.asList("初中", "高中", "数学")));
        // Row 0 is a paired subject and is refused; deleting row 1 then leaves one row, and the
        // last remaining row is refused by the keep-one rule.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        assertTrue(toastIs("已配对学科不可删除"));
        list.getChildAt(1).findViewById(R.id.delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // The child views were built for the two-row data, so they are rebuilt before the
        // remaining row is clicked.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        assertTrue(toastIs("请至少保留一个学科"));
        subjects.findViewById(R.id.my_subject_save).performClick();
        assertTrue(waitFor(subjects::isFinishing));
        // After saving, the teacher keeps only the surviving row, whose education and subject ids
        // are both stored as "2".
        assertEquals("2", teacher(13846).get("educationIds").getAsString());
        assertEquals("2", teacher(13846).get("subjectIds").getAsString());
    }

    @Test
    public void staffAccountIsLookedUpAndBound() {
        // This second account is the unbound teacher whose server record is read as
        // teacher(13847).
        MineBindingStaffIDActivity bind = open(openMine("13800000002", "654321"), R.id.fragment_mine_binding);
        bind.findViewById(R.id.my_bindingstaffid_iv).performClick();
        assertTrue(toastIs("请输入身份证号"));
        type(bind, R.id.my_bindingstaffid_et, "999");
        bind.findViewById(R.id.my_bindingstaffid_iv).performClick();
        assertTrue(toastIs("未检索到该用户信息"));
        // Confirming before any successful lookup is refused, even though the field now holds
        // text.
        bind.findViewById(R.id.find_my_binding_check_bt_determine).performClick();
        assertTrue(toastIs("请先搜索正确的用户信息"));

        type(bind, R.id.my_bindingstaffid_et, "110101198502020022");
        bind.findViewById(R.id.my_bindingstaffid_iv).performClick();
        assertTrue(waitFor(() -> bind.findViewById(R.id.my_binding_check).getVisibility() == View.VISIBLE));
        assertEquals("李老师", text(bind, R.id.find_my_banding_tv_teachername));
        assertEquals("男", text(bind, R.id.find_my_banding_tv_sex));
        // an edit after the lookup is not what gets bound
        type(bind, R.id.my_bindingstaffid_et, "999");
        bind.findViewById(R.id.find_my_binding_check_bt_determine).performClick();
        assertTrue(waitFor(bind::isFinishing));
        assertEquals(1, teacher(13847).get("is_binding").getAsInt());
        // Binding also updates the locally stored current user, not only the server record.
        assertEquals("110101198502020022", UserDao.getCurrentUser().getIdentification_id());
    }

    @Test
    public void boundStaffAccountIsUnbound() {
        MineBindingStaffIDActivity bind = open(openMine(), R.id.fragment_mine_binding);
        // teacher1 is already bound, so the screen is opened with isBinding 1 and offers the
        // unbind action on the same button.
        assertEquals(1, bind.getIntent().getIntExtra("isBinding", 0));
        assertEquals("解绑", text(bind, R.id.find_my_binding_check_bt_determine));
        bind.findViewById(R.id.find_my_binding_check_bt_determine).performClick();
        assertTrue(waitFor(bind::isFinishing));
        assertEquals(0, teacher(13846).get("is_binding").getAsInt());
        // Unbinding clears the identity number of the local user as well as the server flag.
        assertEquals("", UserDao.getCurrentUser().getIdentification_id());
    }

    @Test
    public void statisticsOfTheTermCountTheServersLessonsAndPlans() {
        MineStatisticsActivity stats = open(openMine(), R.id.fragment_mine_statistics);
        stats.findViewById(R.id.my_statistics_bt_lastmonth).performClick();
        // Only the class hours are waited for; the plan and question counts are read straight
        // after, once that field is filled.
        assertTrue(waitFor(() -> "2.0".equals(text(stats, R.id.my_statistics_classhours))));
        assertEquals("3", text(stats, R.id.my_statistics_jiaoan));
        assertEquals("4", text(stats, R.id.my_statistics_wrong));
    }

    /** Picks a day in the calendar the date button opens, as a tap on it would, and confirms. */
    private static void pickDate(Activity a, int buttonId, java.time.LocalDate day) {
        // Clicking the date button opens the calendar dialog, which is then taken as the latest
        // dialog.
        a.findViewById(buttonId).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        ((CalendarViewPager) calendar.findViewById(R.id.calendarViewPager))
                .setSelectedDate(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        calendar.findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void statisticsForDatesPickedRefuseFutureAndReversedRanges() {
        MineStatisticsActivity stats = open(openMine(), R.id.fragment_mine_statistics);
        // Every date is relative to the device clock, so the test does not depend on which day it
        // runs.
        java.time.LocalDate today = java.time.LocalDate.now();
        pickDate(stats, R.id.my_statistics_bt_endtime, today.plusDays(1));
        assertTrue(toastIs("时间不能晚于当前时间！"));
        pickDate(stats, R.id.my_statistics_bt_starttime, today.minusDays(1));
        pickDate(stats, R.id.my_statistics_bt_endtime, today.minusDays(5));
        assertTrue(toastIs("结束时间不能早于起始时间！"));
        // A reversed end date is refused and cleared, not kept on the button.
        assertEquals("", text(stats, R.id.my_statistics_bt_endtime));

        pickDate(stats, R.id.my_statistics_bt_endtime, today);
        // Start is yesterday and end is today here, so the lesson two days ago falls outside the
        // range and the hours read 0.0; moving the start back two days brings it to 2.0.
        assertTrue(waitFor(() -> "0.0".equals(text(stats, R.id.my_statistics_classhours)))); // the lesson two days ago is outside
        pickDate(stats, R.id.my_statistics_bt_starttime, today.minusDays(2));
        assertTrue(waitFor(() -> "2.0".equals(text(stats, R.id.my_statistics_classhours))));
        // a refused start leaves the shown one in force, so an end after that is taken
        pickDate(stats, R.id.my_statistics_bt_starttime, today.plusDays(1));
        assertTrue(toastIs("时间不能晚于当前时间！"));
        pickDate(stats, R.id.my_statistics_bt_endtime, today.minusDays(1));
        // The end date is accepted because it comes after the start still in force, two days ago.
        assertEquals(today.minusDays(1).toString(), text(stats, R.id.my_statistics_bt_endtime));
    }

    @Test
    public void shareOffersTheStudentAppAndRunsToItsEnd() {
        MineShareActivity share = open(openMine(), R.id.fragment_mine_share);
        share.findViewById(R.id.my_share_student).performClick();
        // Picking the student app marks that choice with the red_main colour.
        assertEquals(share.getResources().getColor(R.color.red_main),
                ((TextView) share.findViewById(R.id.my_share_student)).getCurrentTextColor());
        share.findViewById(R.id.my_share_qq).performClick();
        // Lets whatever the share click posted run; the screen is expected to stay open
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(share.isFinishing());
    }

    @Test
    public void personalInfoShowsTheServersTeacherAndChangesNameAndSex() {
        MinePersonalActivity personal = open(openMine(), R.id.fragment_mine_userimg);
        assertTrue(waitFor(() -> "13800000001".equals(text(personal, R.id.my_personal_tv_mobile))));
        assertEquals("张老师", text(personal, R.id.my_personal_tv_name));
        assertEquals("女", text(personal, R.id.my_personal_tv_sex));

        personal.findViewById(R.id.my_personal_ll_name).performClick();
        // The name row asks for a result; the test builds the update screen from that same intent
        // so it gets exactly the extras that were sent.
        Intent asked = shadowOf(personal).getNextStartedActivityForResult().intent;
        MineUpdateUserInfoActivity update = Robolectric.buildActivity(MineUpdateUserInfoActivity.class, asked).setup().get();
        assertEquals("张老师", text(update, R.id.update_et_name));
        type(update, R.id.update_et_name, "王老师");
        update.findViewById(R.id.male).performClick();
        update.findViewById(R.id.update_bt_confirm).performClick();
        assertTrue(waitFor(update::isFinishing));
        assertEquals("王老师", teacher(13846).get("real_name").getAsString());
        // Choosing male is stored on the server as sex "1", which the personal screen shows as 男
        // below.
        assertEquals("1", teacher(13846).get("sex").getAsString());

        // The result is handed back by hand, paired with the request intent, so the personal
        // screen updates from it without a new server load.
        shadowOf(personal).receiveResult(asked, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        assertEquals("王老师", text(personal, R.id.my_personal_tv_name));
        assertEquals("男", text(personal, R.id.my_personal_tv_sex));
        assertEquals("王老师", UserDao.getCurrentUser().getReal_name());
    }

    @Test
    public void avatarPickedAndCroppedIsUploaded() throws Exception {
        MinePersonalActivity personal = open(openMine(), R.id.fragment_mine_userimg);
        personal.findViewById(R.id.my_personal_ll_userimg).performClick();
        // In the avatar dialog the album entry is chosen, which asks for a picture from the
        // phone's image list.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPicPhoto).performClick();
        Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals(AllPhoneImgActivity.class.getName(), pick.getComponent().getClassName());
        // A real 40 by 40 JPEG is written into the cache so the returned path names a file that
        // can be decoded and uploaded.
        File photo = new File(personal.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photo.getPath()));
        shadowOf(personal).receiveResult(pick, AllPhoneImgActivity.RESULTCODE_GET_IMG, new Intent().putExtra("data", paths));

        // Handing back the picked path makes the personal screen ask for a crop next.
        Intent crop = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop result points the new path at the same file and marks it done with results
        // true.
        EditImgInfo cropped = new EditImgInfo(photo.getPath());
        cropped.setNewPath(photo.getPath());
        shadowOf(personal).receiveResult(crop, CropActivity.CROP_RESULT_OK, new Intent()
                .putExtra("editImgInfos", new ArrayList<>(Arrays.asList(cropped)))
                .putExtra("results", new ArrayList<>(Arrays.asList(true)))
                .putStringArrayListExtra("imgPaths", paths));
        assertTrue(toastIs("头像修改成功"));
        // Upload success is seen on the server as a picture path that no longer ends in the seed
        // image.
        assertFalse(teacher(13846).get("pic_path").getAsString().endsWith("/seed/teacher1.png"));
    }

    @Test
    public void messagesAreListedMarkedReadAndDeleted() {
        MainActivity main = openMine();
        MineMessageActivity messages = open(main, R.id.mine_xiaoxi);
        ListView list = populated(messages, R.id.my_message_lv, 2);
        assertTrue(texts(messages).contains("欢迎使用龙文教师端"));
        // Opening the message list clears the unread dot on the Mine tab.
        assertTrue(waitFor(() -> mine(main).findViewById(R.id.mine_xiaoxi_dot).getVisibility() == View.GONE));
        JsonArray stored = server.api().data().getAsJsonArray("messages");
        assertEquals(1, stored.get(0).getAsJsonObject().get("is_read").getAsInt());

        // The long press is sent to the listener directly for position 0, then the confirm dialog
        // it opens is accepted.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        confirmDialog();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals(1, stored.size());
        // The remaining stored message is 14002, so the first message was the one deleted.
        assertEquals(14002, stored.get(0).getAsJsonObject().get("message_id").getAsInt());
    }

    @Test
    public void logOutFromSettingsGoesBackToLogin() {
        MainActivity main = openMine();
        MineSetUpActivity setUp = open(main, R.id.mine_shezhi);
        setUp.findViewById(R.id.my_setup_exit).performClick();
        confirmDialog();
        assertTrue(waitFor(() -> nextStarted() != null));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logging out finishes the main screen, clears the local user and blanks the client id on
        // the server.
        assertTrue(main.isFinishing());
        assertNull(UserDao.getCurrentUser());
        assertEquals("", teacher(13846).get("_client_id").getAsString());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        MineOpinionActivity opinion = open(openMine(), R.id.fragment_mine_opinion);
        opinion.findViewById(R.id.my_opinion_bt_submit).performClick();
        assertTrue(toastIs("请输入您的意见"));
        type(opinion, R.id.my_opinion_et_content, "希望增加导出功能");
        opinion.findViewById(R.id.my_opinion_bt_submit).performClick();
        assertTrue(waitFor(opinion::isFinishing));
        JsonArray feedbacks = server.api().data().getAsJsonArray("feedbacks");
        // The new feedback is expected as the last entry of the server's feedback array.
        assertEquals("希望增加导出功能", feedbacks.get(feedbacks.size() - 1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void changedPasswordLogsInAfterwards() {
        MineSetUpActivity setUp = open(openMine(), R.id.mine_shezhi);
        MineUpdatePasswordActivity change = open(setUp, R.id.my_setup_password);
        type(change, R.id.updatepassword_et_oldpassword, "123456");
        type(change, R.id.updatepassword_et_newpassword, "778899");
        // The confirmation differs from the new password, so the check stops there before the old
        // password is tested.
        type(change, R.id.updatepassword_et_confirmnewpassword, "778800");
        change.findViewById(R.id.updatepassword_bt_confirmnewpassword).performClick();
        assertTrue(toastIs("两次输入的新密码不同"));
        // With the confirmation fixed, a wrong old password is rejected next.
        type(change, R.id.updatepassword_et_oldpassword, "111111");
        type(change, R.id.updatepassword_et_confirmnewpassword, "778899");
        change.findViewById(R.id.updatepassword_bt_confirmnewpassword).performClick();
        assertTrue(toastIs("原密码错误"));
        type(change, R.id.updatepassword_et_oldpassword, "123456");
        change.findViewById(R.id.updatepassword_bt_confirmnewpassword).performClick();
        assertTrue(waitFor(() -> nextStarted() != null));
        // A successful change sends the user back to login with no current user kept.
        LoginActivity login = startNext();
        assertNull(UserDao.getCurrentUser());

        type(login, R.id.login_et_account, "teacher1");
        type(login, R.id.login_et_password, "778899");
        // Only the new password is entered, so reaching the main screen proves the server stored
        // it.
        login.findViewById(R.id.login_bt_login).performClick();
        assertTrue(waitFor(() -> nextStarted() != null));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndChecksForUpdatesByHand() {
        MineSetUpActivity setUp = open(openMine(), R.id.mine_shezhi);
        MineAbountActivity about = open(setUp, R.id.my_setup_about);
        assertEquals("1.0", text(about, R.id.verson_name_text));
        about.findViewById(R.id.cheak_new_version).performClick();
        // With no newer version the check shows a toast and then starts the main screen.
        assertTrue(toastIs("当前已是最新版本"));
        assertTrue(waitFor(() -> nextStarted() != null));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void orphanScreensOpenFromTheirIntents() {
        // Logs in first so the screens built below have a current user, even though they are
        // started without any intent extras.
        openMine();
        MineBindingActivity binding = Robolectric.buildActivity(MineBindingActivity.class).setup().get();
        assertEquals("绑定青禾账号", text(binding, R.id.title_center_text));
        MineBindingTwoActivity check = open(binding, R.id.find_my_banding_bt);
        // Moving on to the check step finishes the binding screen.
        assertTrue(binding.isFinishing());
        check.findViewById(R.id.find_my_banding_check_bt_banding).performClick();
        assertTrue(check.isFinishing());

        MineCityActivity city = Robolectric.buildActivity(MineCityActivity.class).setup().get();
        populated(city, R.id.find_my_city_lv, 4);
        assertTrue(texts(city).containsAll(java.util.Arrays.asList("北京", "南京", "西京", "东京")));

        MineClasshourActivity classhour = Robolectric.buildActivity(MineClasshourActivity.class).setup().get();
        assertEquals("我的课时", text(classhour, R.id.title_center_text));
        classhour.findViewById(R.id.title_left_img_back).performClick();
        assertTrue(classhour.isFinishing());
    }
}
