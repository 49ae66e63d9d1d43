/*
 * Holds the home screen's views. The constructor inflates fragment_home, binds its fields with
 * ButterKnife, sets up the banner and wires every clickable area. Taps and pull-to-refresh are
 * forwarded to an OnClickHomeFragment set later through setOnClickHomeFragment. Because each
 * forward checks that listener for null, events that come before it is set are ignored. The owning
 * fragment pushes data in through setNextClassInfo, setsStatisticalInfo and setBannerData, and
 * stops the pull indicator with setRefreshComplete.
 */
package com.lw.a59wrong_t.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshScrollView;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;
import com.lw.a59wrong_t.utils.image.ImageLoader;
import com.lw.a59wrong_t.widget.viewflow.RatioBGABanner;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentView {

    @BindView(R.id.title_center_text)
    TextView title_center_tv;
    @BindView(R.id.pSVToHomeFrag)
    CustomPullToRefreshScrollView pSv;
    @BindView(R.id.main_nextclass_time_tv)
    TextView next_class_time_tv;
    @BindView(R.id.main_beicuoti_ll)
    LinearLayout beicuoti_ll;
    @BindView(R.id.main_shangke_ll)
    LinearLayout shangke_ll;
    @BindView(R.id.main_jiaoanku_ll)
    LinearLayout jiaoanku_ll;
    @BindView(R.id.main_huifang_ll)
    LinearLayout huifang_ll;
    @BindView(R.id.main_nums_keshi_tv)
    TextView nums_ks_tv;
    @BindView(R.id.main_nums_jiaoan_tv)
    TextView nums_ja_tv;
    @BindView(R.id.main_nums_cuoti_tv)
    TextView nums_ct_tv;
    @BindView(R.id.layoutCycleViewPager)
    RatioBGABanner viewPager;
    //轮播自动播放的间隔时间
    private int autoPlayInterval = 3000;

    private BaseActivity baseActivity;
    private LayoutInflater inflater;
    private View rootView;

    private OnClickHomeFragment onClickHomeFragment;
    @BindView(R.id.fragment_home_statistical)
    LinearLayout ll_statistical;
    @BindView(R.id.main_nums_month_tv)
    TextView tv_nums_month;

    public void setOnClickHomeFragment(OnClickHomeFragment onClickHomeFragment) {
        this.onClickHomeFragment = onClickHomeFragment;
    }

    /**
     * Callbacks the owner implements: one for each tile and for the statistics area, plus
     * onRefresh, which receives the pulled scroll view.
     */
    public interface OnClickHomeFragment {
        public void onClickPrepareErrors(View view);

        public void onClickAttendClass(View view);

        public void onClickCoursewareLibrary(View view);

        public void onClickCallBackHistory(View view);

        public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshScrollView);

        public void onClickStatistical(View view);

    }


    public HomeFragmentView(BaseActivity baseActivity, LayoutInflater inflater) {
        this.inflater = inflater;
        this.baseActivity = baseActivity;
        // The root is inflated with no parent, so the owner decides where it is attached.
        rootView = inflater.inflate(R.layout.fragment_home, null);
        // Binding must come before initBannerView and addEvent, which use the injected fields.
        ButterKnife.bind(this, rootView);
        initBannerView();
        addEvent();
    }


    public View getRootView() {
        return rootView;
    }

    public void setRefreshComplete() {
        pSv.onRefreshComplete();
    }

    public void setNextClassInfo(String info) {
        // A null or empty string keeps the text already shown.
        if (info == null || info.length() == 0) return;
        next_class_time_tv.setText(info);
    }

    /**
     * keNum is a float, so String.valueOf shows it with a decimal, for example 3f as "3.0" and
     * 2.5f as "2.5"; the two int counts show as plain integers.
     */
    public void setsStatisticalInfo(float keNum, int courseWareNum, int errorsNum, String timeStr) {
        nums_ks_tv.setText(String.valueOf(keNum));
        nums_ja_tv.setText(String.valueOf(courseWareNum));
        nums_ct_tv.setText(String.valueOf(errorsNum));
        // The month label changes only when the text is non-empty, so callers that pass null
        // update just the three counts.
        if (timeStr == null || timeStr.length() == 0) return;

        tv_nums_month.setText(timeStr);
    }

    private void addEvent() {
        beicuoti_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickHomeFragment != null) {
                    onClickHomeFragment.onClickPrepareErrors(v);
                }
            }
        });
        shangke_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickHomeFragment != null) {
                    onClickHomeFragment.onClickAttendClass(v);
                }
            }
        });
        jiaoanku_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickHomeFragment != null) {
                    onClickHomeFragment.onClickCoursewareLibrary(v);
                }
            }
        });
        huifang_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickHomeFragment != null) {
                    onClickHomeFragment.onClickCallBackHistory(v);
                }
            }
        });
        ll_statistical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickHomeFragment != null) {
                    onClickHomeFragment.onClickStatistical(v);
                }
            }
        });


        // Only pull-down refresh is forwarded; load-more does nothing.
        pSv.setOnRefreshListener(new CustomRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (onClickHomeFragment != null) {
                    onClickHomeFragment.onRefresh(refreshView);
                }
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
    }

    private void initBannerView() {
        //设置标题
        title_center_tv.setText(R.string.main_title_center);

        viewPager.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                // String models are loaded as image URLs with a loading placeholder; any other
                // model is cast to Integer and used as a drawable resource id.
                if (model instanceof String) {
                    ImageLoader.displayImageWithHolder((ImageView) view, (String) model, R.mipmap.img_loading_rect);
                } else {
                    ((ImageView) view).setImageResource((Integer) model);
                }
            }
        });
        //轮播间隔时间
        viewPager.setAutoPlayInterval(autoPlayInterval);
    }

    /**
     * 设置轮播数据
     *
     * @param dataList 轮播图片链接列表
     */
    public void setBannerData(List<String> dataList, BGABanner.OnItemClickListener onItemClickListener) {
        // A null list is treated as empty.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (dataList.isEmpty()) {
            // INVISIBLE hides the banner but keeps its space in the layout, and auto-play is
            // stopped along with it.
            viewPager.setVisibility(View.INVISIBLE);
            stopAutoPlayBanner();
        } else {
            viewPager.setVisibility(View.VISIBLE);
            // Passes null as the second argument of setData, the list of tips.
            viewPager.setData(dataList, null);
            viewPager.setOnItemClickListener(onItemClickListener);
            startAutoPlayBanner();
        }

    }

    /**
     * 停止轮播
     */
    public void stopAutoPlayBanner() {
        if (viewPager != null) {
            viewPager.stopAutoPlay();
        }
    }

    public void startAutoPlayBanner() {
        if (viewPager != null) {
            viewPager.startAutoPlay();
        }
    }

}
