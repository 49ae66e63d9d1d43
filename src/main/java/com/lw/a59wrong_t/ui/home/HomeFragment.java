/*
 * Home tab screen. On each onCreateView it builds a fresh HomeFragmentView, shows the activity's
 * loading view, subscribes to EventBus and requests home page info for the current user. A
 * response whose code is "+1000" fills the next-class line, the statistics and the banner.
 * Pull-to-refresh and courseware or error change events all rerun the same loadDataInfo request.
 * Taps on the home tiles arrive through the HomeFragmentView.OnClickHomeFragment callbacks and
 * start other activities. getStatistics sends a separate count request that uses the start and end
 * times stored by the last initNextClass.
 */
package com.lw.a59wrong_t.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.customHttp.HttpGetTeaCourseWrongClassCount;
import com.lw.a59wrong_t.customHttp.HttpHomePageInfo;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.CourseWrongClassCount;
import com.lw.a59wrong_t.model.HomePageInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.BaseFragment;
import com.lw.a59wrong_t.ui.callBack.CallBackListActivity;
import com.lw.a59wrong_t.ui.mine.MineStatisticsActivity;
import com.lw.a59wrong_t.ui.prepareErrors.SelectStudentActivity;
import com.lw.a59wrong_t.utils.eventbus.events.CoursewareChangedEvent;
import com.lw.a59wrong_t.utils.eventbus.events.ErrorsChangeEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment implements HomeFragmentView.OnClickHomeFragment {

    private HomeFragmentView homeFragmentView;
    private Intent intent;
    private HttpHomePageInfo httpHomePageInfo;
    private int user_id;


    /**
     * Sent as the search type argument of the count request in getStatistics.
     */
    private int seach_type = 3;
    /**
     * start_time and end_time are set by initNextClass and read by getStatistics; they stay null
     * until a home page response with next-class info arrives.
     */
    private String start_time;
    private String end_time;

    private String stuName;
    private String subAndGra;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //判断rootView是否被移除
        checkRootView();
        // The user id is read again on each view creation, so later requests use whoever is logged
        // in at that time.
        user_id = UserDao.getCurrentUser().getUser_id();
        homeFragmentView = new HomeFragmentView((BaseActivity) getActivity(), inflater);
        homeFragmentView.setOnClickHomeFragment(this);
        ((BaseActivity) getActivity()).loadingView.show();
        // Unregistering happens only in onDestroy, so a second onCreateView finds the fragment
        // still registered. The check is needed because EventBus throws when the same subscriber
        // is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadDataInfo();
        return homeFragmentView.getRootView();
    }

    private void checkRootView() {
        if (homeFragmentView != null) {
            if (homeFragmentView.getRootView().getParent() != null) {
                ViewGroup parent = (ViewGroup) homeFragmentView.getRootView().getParent();
                parent.removeView(homeFragmentView.getRootView());
            }
            homeFragmentView = null;
        }
    }

    private void loadDataInfo() {
        // One request object is reused; each call sets its parameters and callback again before
        // sending.
        if (null == httpHomePageInfo) {
            httpHomePageInfo = new HttpHomePageInfo();
        }
        httpHomePageInfo.setParams(user_id);
        httpHomePageInfo.setHttpCallback(new SimpleHttpCallback<HomePageInfo>() {
            @Override
            public void onSuccess(HomePageInfo homePageInfo) {
                super.onSuccess(homePageInfo);
                // If the response arrives after the fragment has left its activity, no UI is
                // touched.
                if (getActivity() == null) return;
                ((BaseActivity) getActivity()).loadingView.dismiss();
                //刷新完成
                homeFragmentView.setRefreshComplete();
                // On any other code, or a null body, the refresh indicator is stopped but the
                // displayed data stays as it was.
                if (homePageInfo != null && homePageInfo.getCode().equals("+1000")) {
                    initNextClass(homePageInfo.getData().getNextClassInfo());
                    initStatistics(homePageInfo.getData().getReportTea());
                    //轮播图
                    List<String> dataList = homePageInfo.getData().getHome_pic();
                    // A null or empty picture list leaves the banner as it was instead of hiding
                    // it.
                    if (dataList != null && !dataList.isEmpty()) {
                        homeFragmentView.setBannerData(dataList, new BGABanner.OnItemClickListener() {
                            @Override
                            public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                if (getActivity() == null) return;
                ((BaseActivity) getActivity()).loadingView.dismiss();
                //刷新失败
                homeFragmentView.setRefreshComplete();
            }
        });
        httpHomePageInfo.request();
    }

    private void initStatistics(HomePageInfo.DataBean.ReportTeaBean reportTea) {
        // A missing report section leaves the statistics as they were.
        if (reportTea == null) return;
        homeFragmentView.setsStatisticalInfo(reportTea.getClass_count(), reportTea.getCourse_count(), reportTea.getWrong_count(), reportTea.getTimeShow());
    }

    /**
     * Builds "start-end,name同学,gradesubject". For example, start "08:00", end "09:00", name "A",
     * grade "G", subject "S" gives "08:00-09:00,A同学,GS". The placeholder is shown when the info,
     * name, grade, subject, start or end time is null.
     */
    private void initNextClass(HomePageInfo.DataBean.NextClassInfoBean nextClassInfo) {
        String showNext = "暂无下节课信息...";
        if (nextClassInfo == null) {
            homeFragmentView.setNextClassInfo(showNext);
            return;
        }
        start_time = nextClassInfo.getStart_time();
        end_time = nextClassInfo.getEnd_time();
        stuName = nextClassInfo.getName();
        subAndGra = (nextClassInfo.getGrade_name() == null || nextClassInfo.getSubject_name() == null)
                ? null : nextClassInfo.getGrade_name() + nextClassInfo.getSubject_name();
        if (stuName == null || subAndGra == null || start_time == null || end_time == null) {
            homeFragmentView.setNextClassInfo(showNext);
            return;
        }
        stuName = "," + stuName + "同学";
        subAndGra = "," + subAndGra;
        showNext = start_time + "-" + end_time + stuName + subAndGra;
        homeFragmentView.setNextClassInfo(showNext);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    // 获取小时，课件，错题数据
    public void getStatistics() {
        // A new request object is built on each call. Success and failure both end in
        // onLoginComplete, and failure passes null so the display does not change.
        HttpGetTeaCourseWrongClassCount httpGetTeaCourseWrongClassCount = new HttpGetTeaCourseWrongClassCount();
        httpGetTeaCourseWrongClassCount.setHttpCallback(new SimpleHttpCallback<CourseWrongClassCount>() {
            @Override
            public void onSuccess(CourseWrongClassCount status) {
                super.onSuccess(status);
                onLoginComplete(status);
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                onLoginComplete(null);
            }
        });
        // The user id is sent as a string, together with the stored next-class times, which may
        // still be null.
        httpGetTeaCourseWrongClassCount.setParams("" + user_id, start_time, end_time, seach_type);
        httpGetTeaCourseWrongClassCount.request();
    }

    private void onLoginComplete(CourseWrongClassCount status) {
        // Updates the three counts only. The time text is passed as null, so setsStatisticalInfo
        // leaves the month label unchanged.
        if (status == null || status.getData() == null) return;
        homeFragmentView.setsStatisticalInfo(status.getData().getClass_count(), status.getData().getCourse_count(), status.getData().getWrong_count(),null);
    }

    @Subscribe
    public void onCoursewareChangedEvent(CoursewareChangedEvent event) {
        loadDataInfo();
    }

    @Subscribe
    public void onErrorsChangeEvent(ErrorsChangeEvent event) {
        loadDataInfo();
    }

    @Override
    public void onClickPrepareErrors(View view) {
        intent = new Intent(getActivity(), SelectStudentActivity.class);
        // The three student-selection tiles open the same SelectStudentActivity and differ only in
        // the intentType extra: 2, 3 or 0.
        intent.putExtra("intentType", 2);
        startActivity(intent);
    }

    @Override
    public void onClickAttendClass(View view) {
        intent = new Intent(getActivity(), SelectStudentActivity.class);
        intent.putExtra("intentType", 3);
        startActivity(intent);
    }

    @Override
    public void onClickCoursewareLibrary(View view) {
        intent = new Intent(getActivity(), SelectStudentActivity.class);
        intent.putExtra("intentType", 0);
        startActivity(intent);
    }

    @Override
    public void onClickCallBackHistory(View view) {
        intent = new Intent(getActivity(), CallBackListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshScrollView) {
        // Pull-to-refresh reloads without showing the loading view. setRefreshComplete in the
        // callback then ends the pull indicator.
        loadDataInfo();
    }

    @Override
    public void onClickStatistical(View v) {
        intent = new Intent(getActivity(), MineStatisticsActivity.class);
        startActivity(intent);
    }
}
