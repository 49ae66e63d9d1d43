package com.lw.a59wrong_t.ui.find.studyGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.ui.callBack.CallBackTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 51 to 54 and the orphan FindZhiDaoDetailsActivity: study guides. */
public class StudyGuideTest extends AppTest {

    static FindZhiDaoActivity openStudents() {
        MainActivity main = logIn();
        main.findViewById(R.id.main_faxian_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_find_ll_zhidao).performClick();
        return startNext();
    }

    static StudyGuideDetailActivity openGuide(String student) {
        FindZhiDaoActivity students = openStudents();
        ListView lv = ((PullToRefreshBase<ListView>) students.findViewById(R.id.sel_stu_pull_lv)).getRefreshableView();
        CallBackTest.clickRow(lv, student);
        return CallBackTest.shown(startNext());
    }

    @Test
    public void theStudentListComesFromTheServer() {
        FindZhiDaoActivity students = openStudents();
        ListView lv = ((PullToRefreshBase<ListView>) students.findViewById(R.id.sel_stu_pull_lv)).getRefreshableView();
        waitFor(() -> CallBackTest.rowOf(lv, "王小明") >= 0);
        System.out.println("TEXTS " + texts(students));
    }

    @Test
    public void aWrittenGuideIsStored() {
        StudyGuideDetailActivity detail = openGuide("王小明");
        System.out.println("TEXTS " + texts(detail));
        ((EditText) detail.findViewById(R.id.et_txt_callback)).setText("每天背十个单词");
        int before = server.api().col("guides").size();
        detail.findViewById(R.id.callbackConfirmBtn).performClick();
        waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println("GUIDES " + server.api().col("guides"));
        System.out.println("DIALOG " + ShadowDialog.getLatestDialog());
    }

    @Test
    public void theHistoryOpensOnePastGuide() {
        StudyGuideDetailActivity detail = openGuide("王小明");
        detail.findViewById(R.id.title_right_text).performClick();
        Activity history = CallBackTest.shown(startNext());
        waitFor(() -> texts(history).size() > 3);
        System.out.println("TEXTS " + texts(history));
        history.findViewById(R.id.study_guide_history_group_ll).performClick();
        Activity one = CallBackTest.shown(startNext());
        waitFor(() -> texts(one).toString().contains("每天练习"));
        System.out.println("TEXTS " + texts(one));
    }

    @Test
    public void theOrphanGuideScreenOpensFromItsIntent() {
        Activity a = org.robolectric.Robolectric.buildActivity(com.lw.a59wrong_t.ui.find.FindZhiDaoDetailsActivity.class).setup().get();
        System.out.println("TEXTS " + texts(a));
    }
}
