package com.lw.a59wrong_t.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.ui.MainActivity;

import org.junit.Test;

/** Job 8: the dashboard. */
public class HomeTest extends AppTest {

    @Test
    public void dashboardShowsTheServersSummary() {
        MainActivity main = logIn();
        waitFor(() -> false);
        System.out.println("TEXTS " + texts(main));
    }
}
