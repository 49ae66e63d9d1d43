/*
 * Supplies a pager with two pages: position 0 is a KnowsFragment and every other position an
 * ErrorTypeFragment. The tab titles come from TITLES.
 */
package com.lw.a59wrong_t.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lw.a59wrong_t.ui.prepareErrors.ErrorTypeFragment;
import com.lw.a59wrong_t.ui.prepareErrors.KnowsFragment;

/**
 * 题目知识点界面的两个标签页：知识点、知识点类型
 */
public class TabAdapter extends FragmentPagerAdapter {

    public static final String[] TITLES = new String[]{"知识点", "知识点类型"};

    public TabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The pager keeps each fragment once created, so a page is built only on first use.
        if (position == 0) {
            return new KnowsFragment();
        }
        return new ErrorTypeFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps any position in range; with two titles, position 3 gives index 1.
        return TITLES[position % TITLES.length];
    }

    @Override
    public int getCount() {
        // The page count follows TITLES, so a third title would add a third page, which getItem
        // would build as an ErrorTypeFragment.
        return TITLES.length;
    }
}
