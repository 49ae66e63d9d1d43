/*
 * Supplies ViewPager pages for a list of eachTest items, creating one MarkPagerFragment per
 * instantiated page. Each page's root view serves as the pager's key object and also carries its
 * fragment as a tag. This lets destroyItem recover the fragment, call onDestroyView and then
 * remove the view. setActivity must be called before any page is created, because every fragment
 * inflates its layout through that activity.
 */
package com.lw.a59wrong_t.ui.find.markPapers;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lw.a59wrong_t.model.GetPaperDetailAllInfo;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MarkedContentViewPagerAdapter extends PagerAdapter {

    /**
     * Starts empty so getCount returns 0 until setTestInfos supplies a list; the new list is kept
     * by reference.
     */
    private List<GetPaperDetailAllInfo.eachTest> testInfos = new ArrayList<>();
    private Activity activity;
    private PhotoViewHelper photoViewHelper;

    /**
     * Does not notify the pager itself; after notifyDataSetChanged, getItemPosition makes every
     * page rebuild from the new list.
     */
    public void setTestInfos(List<GetPaperDetailAllInfo.eachTest> testInfos) {
        this.testInfos = testInfos;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public MarkedContentViewPagerAdapter(PhotoViewHelper photoViewHelper) {
        this.photoViewHelper = photoViewHelper;

    }


    @Override
    public int getCount() {
        return testInfos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the root view itself as the page key.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new fragment and layout are built every time a page is instantiated; none are reused.
        MarkPagerFragment fragment = new MarkPagerFragment(activity, photoViewHelper);
        fragment.setData(testInfos.get(position));
        fragment.initViewWithData();
        // The tag is how destroyItem recovers the fragment from the view object the pager hands
        // back.
        fragment.getRootView().setTag(fragment);
        container.addView(fragment.getRootView());
        return fragment.getRootView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MarkPagerFragment fragment = (MarkPagerFragment) ((View) object).getTag();
        fragment.onDestroyView();
        container.removeView(((View) object));
    }

    //返回POSITION_NONE，使notifyDataSetChanged()时重建所有页面
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
