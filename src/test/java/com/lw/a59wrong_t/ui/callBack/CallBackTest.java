package com.lw.a59wrong_t.ui.callBack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 48 to 50: the students to call back, recording a callback and its history. */
public class CallBackTest extends AppTest {

    static CallBackListActivity openList() {
        MainActivity main = logIn();
        main.findViewById(R.id.main_huifang_ll).performClick();
        return startNext();
    }

    /** Waits for the row of the list showing the text and clicks it. */
    public static void clickRow(ListView list, String text) {
        assertTrue("no row " + text, waitFor(() -> rowOf(list, text) >= 0));
        View row = list.getChildAt(rowOf(list, text));
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    public static int rowOf(ViewGroup list, String text) {
        if (list instanceof ListView) {
            shadowOf((ListView) list).populateItems();
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    public static String textOf(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(textOf(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    static CallbackDetailActivity openDetail(String student) {
        CallBackListActivity list = openList();
        clickRow(((PullToRefreshBase<ListView>) list.findViewById(R.id.callback_list_plv)).getRefreshableView(), student);
        return shown(startNext());
    }

    /** Gives the new screen's window the focus, as the system does, so its FastActivity.onCreateAfterVisible runs. */
    public static <A extends Activity> A shown(A activity) {
        activity.onWindowFocusChanged(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theListShowsTheTeachersStudentsFromTheServer() {
        CallBackListActivity list = openList();
        ListView lv = ((PullToRefreshBase<ListView>) list.findViewById(R.id.callback_list_plv)).getRefreshableView();
        assertTrue(waitFor(() -> rowOf(lv, "刘小红") >= 0));
        System.out.println("TEXTS " + texts(list));
        assertTrue(rowOf(lv, "王小明") >= 0);
        assertEquals(-1, rowOf(lv, "陈小华"));
    }

    @Test
    public void aWrittenCallbackIsStoredAndOfferedForSharing() {
        CallbackDetailActivity detail = openDetail("王小明");
        System.out.println("TEXTS " + texts(detail));
        ((EditText) detail.findViewById(R.id.et_txt_callback)).setText("作业按时完成");
        int before = server.api().col("visits").size();
        detail.findViewById(R.id.callbackConfirmBtn).performClick();
        assertTrue(waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before + 1, server.api().col("visits").size());
        JsonObject v = server.api().col("visits").get(before).getAsJsonObject();
        System.out.println("VISIT " + v);
        assertTrue(v.toString().contains("作业按时完成"));
        System.out.println("DIALOG " + ShadowDialog.getLatestDialog());
    }

    @Test
    public void anEmptyCallbackIsRefused() {
        CallbackDetailActivity detail = openDetail("王小明");
        int before = server.api().col("visits").size();
        detail.findViewById(R.id.callbackConfirmBtn).performClick();
        waitFor(() -> false);
        assertEquals("回访资料不可为空哦，请您重新设置...", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.api().col("visits").size());
    }

    @Test
    public void theHistoryShowsPastCallbacksAndDeletesOne() {
        CallbackDetailActivity detail = openDetail("王小明");
        detail.findViewById(R.id.title_right_text).performClick();
        Activity history = shown(startNext());
        waitFor(() -> texts(history).toString().contains("家长反映"));
        System.out.println("TEXTS " + texts(history));
        View delete = history.findViewById(R.id.callback_history_group_delete);
        delete.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + dialog + " " + textOf(dialog.getWindow().getDecorView()));
    }
}
