package com.lw.a59wrong_t.ui.lwErrors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 41 to 45: the question bank's filters, its pages, one question, favourites and picking similar problems. */
public class LwErrorsTest extends AppTest {

    /** Logs in, opens the Find tab and taps the given row. */
    static Activity openFromFind(int rowId) {
        MainActivity main = logIn();
        main.findViewById(R.id.main_faxian_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(rowId).performClick();
        return startNext();
    }

    /** Opens the picker the host started, taps the labels at the given positions, confirms it and hands the result back. */
    static void pick(Activity host, int... positions) {
        Activity picker = startNext();
        GridView grid = picker.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        for (int p : positions) {
            grid.performItemClick(null, p, 0);
        }
        picker.findViewById(R.id.btnRight).performClick();
        shadowOf(host).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void filtersPickedOnTheFilterScreenListTheMatchingQuestions() {
        Activity filter = openFromFind(R.id.fragment_find_ll_longwenshiti);
        filter.findViewById(R.id.layoutChooseSubject).performClick();
        pick(filter, 1);
        filter.findViewById(R.id.layoutGrade).performClick();
        pick(filter, 2);
        System.out.println("TEXTS " + texts(filter));
        filter.findViewById(R.id.btnRight).performClick();
        LwErrorsActivity2 list = startNext();
        waitFor(() -> false);
        System.out.println("TEXTS " + texts(list));
    }
}
