/*
 * Builds the chat screen's view tree for the activity. It inflates the layout, binds its views,
 * sets the title and back button, and links two top tabs to a ViewPager. Tapping a tab moves the
 * pager, and swiping a page moves the tab underline, with index 0 as the chat tab and 1 as the
 * contact tab. The pager starts empty and shows pages only after setFragments supplies them.
 */
package com.lw.a59wrong_t.ui.hxChat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

import java.util.ArrayList;

public class ConversationListActivityView implements View.OnClickListener{
    private BaseActivity activity;
    private View rootView;
    @BindView(R.id.headerTitleLayout)
    HeaderTitleLayout headerTitleLayout;
    @BindView(R.id.layoutChat)
    FrameLayout layoutChat;
    @BindView(R.id.viewLineChat)
    View viewLineChat;
    @BindView(R.id.layoutContact)
    FrameLayout layoutContact;
    @BindView(R.id.viewLineContact)
    View viewLineContact;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    public ConversationListActivityView(BaseActivity activity) {
        this.activity = activity;
        rootView = activity.getLayoutInflater().inflate(R.layout.activity_conversation_list, null);
        ButterKnife.bind(this, rootView);
        initTitle();
        initTopSelectLabel();
        initViewPager();
    }

    /**
     * Backs the pager adapter. It stays empty until setFragments, so the pager shows no pages
     * before the data loads.
     */
    private ArrayList<Fragment> fragments;

    private void initViewPager() {
        fragments = new ArrayList<>();
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            // POSITION_NONE makes the pager treat every existing page as gone on
            // notifyDataSetChanged, so it asks getItem again after setFragments.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectorTopLableIndex(position);
                // Hides the keyboard on every page change, since the contact tab's search box may
                // have opened it.
                SimpleTools.closeKeyboard(activity);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTopSelectLabel() {
        layoutChat.setOnClickListener(this);
        layoutContact.setOnClickListener(this);
    }

    private void initTitle() {
        headerTitleLayout.setRightBtnVisible(false);
        headerTitleLayout.setTitle("互动");
        headerTitleLayout.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutChat:
                selectorTopLableIndex(0);
                scrollViewPager(0);
                break;
            case R.id.layoutContact:
                selectorTopLableIndex(1);
                scrollViewPager(1);
                break;
        }
    }

    private void selectorTopLableIndex(int index) {
        if (index == 0) {
            viewLineChat.setVisibility(View.VISIBLE);
            viewLineContact.setVisibility(View.GONE);
        } else {
            viewLineChat.setVisibility(View.GONE);
            viewLineContact.setVisibility(View.VISIBLE);
        }
    }

    private void scrollViewPager(int index) {
        // Guards taps made before setFragments: the underline still moves, but the pager is left
        // unchanged.
        if (index < fragments.size()){
            viewPager.setCurrentItem(index,true);
        }
    }

    public void setFragments(RecentConversationFragment recentConversationFragment, ContactListFragment conversationListFragment) {
        fragments.clear();
        fragments.add(recentConversationFragment);
        fragments.add(conversationListFragment);
        // Without this call, the pager would not pick up the new count of two pages.
        viewPager.getAdapter().notifyDataSetChanged();
    }
}
