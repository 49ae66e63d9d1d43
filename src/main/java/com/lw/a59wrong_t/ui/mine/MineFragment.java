/*
 * Builds the teacher's profile tab. When the view is created, it fills the name, account, code,
 * school, city and class-count fields from the locally stored user. It then sends a teacher-info
 * request, and a successful reply overwrites those fields, sets the three count labels and the
 * message dot, and is saved back through UserDao. Taps either open other activities, expand or
 * collapse one of three rows, or start a readiness check that opens the customer-service chat. The
 * EventBus registration lasts from onCreate to onDestroy, so change events can trigger a new
 * request and message events can update the unread badge or the message dot.
 */
package com.lw.a59wrong_t.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.HttpGetTeacherInfo;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.hx.HxConversation;
import com.lw.a59wrong_t.model.CustomServiceModel;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.TeacherInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.BaseFragment;
import com.lw.a59wrong_t.ui.hxChat.HxChatActivity;
import com.lw.a59wrong_t.utils.GetTime;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.eventbus.events.CoursewareChangedEvent;
import com.lw.a59wrong_t.utils.eventbus.events.EMMessageEvent;
import com.lw.a59wrong_t.utils.eventbus.events.ErrorsChangeEvent;
import com.lw.a59wrong_t.utils.eventbus.events.MessageChangeEvent;
import com.lw.a59wrong_t.utils.eventbus.events.TeacherInfoChangedEvent;
import com.lw.a59wrong_t.utils.image.ImageLoader;
import com.lw.a59wrong_t.widget.loading.LoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for its own rows and icons, using one onClick that switches on the view id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The three header rows (school, city, classhour) each pair with an item row and an arrow
     * image, and onClick keeps at most one item row visible at a time.
     */
    private LinearLayout personal, subject, opinion, share, binding, exit, layoutCustomService,
            school, city, classhour_item, school_item, city_item, classhour, collection, statistics;
    private FrameLayout view;
    private Intent intent;
    private ImageLoader imageLoader;
    private ImageView mine_iv_shezhi,
            iv_userimg, mine_iv_xiaoxi, iv_school, iv_city, iv_classhour, mine_iv_userimg;
    private int user_id;
    private int seach_type = 4;
    private TextView tv_keshi, tv_jiaoan, tv_shoucang, tv_teacher, tv_teacherid, tv_account,
            tv_school, tv_city, tv_classhour;
    private TextView circleNumberView;
    /**
     * Holds the binding flag from the last successful teacher-info reply; it stays 0 until one
     * arrives, and it is passed on to the binding screen.
     */
    private int isBinding;
    private String start_time, end_time;
    /**
     * Created in initView and shown and dismissed by the customer-service check callbacks in
     * startCustomService.
     */
    public LoadingView loadingView;
    private ImageView iv_messagedot;


    /**
     * Runs before onCreateView, which matters because initView uses imageLoader and getTeacherInfo
     * sends user_id, both set here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance, so every later teacher-info request uses the user who
        // was current when the fragment was created.
        user_id = UserDao.getCurrentUser().getUser_id();
        start_time = "2010-01-01";
        end_time = GetTime.getToday();
        // Registering this early means events can arrive before the view exists;
        // resetCustomServiceNum guards against that with its null check.
        EventBus.getDefault().register(this);
        imageLoader = new ImageLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is cast to FrameLayout, so the root of fragment_mine must be a FrameLayout or
        // this line throws ClassCastException.
        view = (FrameLayout) inflater.inflate(R.layout.fragment_mine, container, false);
        initView();
        return view;
    }

    //初始化控件
    private void initView() {
        //消息
        mine_iv_xiaoxi = (ImageView) view.findViewById(R.id.mine_xiaoxi);
        //个人信息
        personal = (LinearLayout) view.findViewById(R.id.fragment_mine_personal);
        personal.setOnClickListener(this);
        //科目模块管理
        subject = (LinearLayout) view.findViewById(R.id.fragment_mine_subject);
        subject.setOnClickListener(this);
        //学校
        school = (LinearLayout) view.findViewById(R.id.fragment_mine_school);
        school.setOnClickListener(this);
        //城市
        city = (LinearLayout) view.findViewById(R.id.fragment_mine_city);
        city.setOnClickListener(this);
        //课时
        classhour = (LinearLayout) view.findViewById(R.id.fragment_mine_classhour);
        classhour.setOnClickListener(this);
        //意见反馈
        opinion = (LinearLayout) view.findViewById(R.id.fragment_mine_opinion);
        opinion.setOnClickListener(this);
        //分享给朋友
        share = (LinearLayout) view.findViewById(R.id.fragment_mine_share);
        share.setOnClickListener(this);
        //工号绑定
        binding = (LinearLayout) view.findViewById(R.id.fragment_mine_binding);
        binding.setOnClickListener(this);
        //退出登陆
        exit = (LinearLayout) view.findViewById(R.id.fragment_mine_exit);
        exit.setOnClickListener(this);
        //统计
        statistics = (LinearLayout) view.findViewById(R.id.fragment_mine_statistics);
        statistics.setOnClickListener(this);
        //学校展开
        school_item = (LinearLayout) view.findViewById(R.id.fragment_mine_school_item);
        school_item.setOnClickListener(this);
        //城市展开
        city_item = (LinearLayout) view.findViewById(R.id.fragment_mine_city_item);
        city_item.setOnClickListener(this);
        //课时展开
        classhour_item = (LinearLayout) view.findViewById(R.id.fragment_mine_classhour_item);
        classhour_item.setOnClickListener(this);
        //学校内容
        tv_school = (TextView) view.findViewById(R.id.fragment_mine_school_item_tv);
        //城市内容
        tv_city = (TextView) view.findViewById(R.id.fragment_mine_city_item_tv);
        //课时内容
        tv_classhour = (TextView) view.findViewById(R.id.fragment_mine_classhour_item_tv);
        iv_school = (ImageView) view.findViewById(R.id.fragment_mine_school_iv);
        iv_city = (ImageView) view.findViewById(R.id.fragment_mine_city_iv);
        iv_classhour = (ImageView) view.findViewById(R.id.fragment_mine_classhour_iv);
        //消息提醒
        iv_messagedot = (ImageView) view.findViewById(R.id.mine_xiaoxi_dot);
        //消息
        mine_iv_xiaoxi = (ImageView) view.findViewById(R.id.mine_xiaoxi);
        mine_iv_xiaoxi.setOnClickListener(this);
        //设置
        mine_iv_shezhi = (ImageView) view.findViewById(R.id.mine_shezhi);
        mine_iv_shezhi.setOnClickListener(this);
        //错题数
        tv_shoucang = (TextView) view.findViewById(R.id.main_nums_cuoti_tv);
        //教案数
        tv_jiaoan = (TextView) view.findViewById(R.id.main_nums_jiaoan_tv);
        //剩余课时数
        tv_keshi = (TextView) view.findViewById(R.id.main_nums_keshi_tv);
        // 用户头像
        mine_iv_userimg = (ImageView) view.findViewById(R.id.fragment_mine_userimg);
        mine_iv_userimg.setOnClickListener(this);
        //教师名字
        tv_teacher = (TextView) view.findViewById(R.id.fragment_mine_teachername);
        //教师工号
        tv_teacherid = (TextView) view.findViewById(R.id.fragment_mine_teacherid);
        //账/邮箱
        tv_account = (TextView) view.findViewById(R.id.fragment_mine_acount);
        //教师名字
        tv_teacher.setText(UserDao.getCurrentUser().getReal_name());
        //账/邮箱
        tv_account.setText(UserDao.getCurrentUser().getAccess());
        //教师工号
        tv_teacherid.setText(UserDao.getCurrentUser().getUser_code());
        //---学校名字--//
        tv_school.setText(UserDao.getCurrentUser().getSchool_name());
        //--城市名字--//
        tv_city.setText(UserDao.getCurrentUser().getCity_name());
        //--剩余课时--//
        if (UserDao.getCurrentUser().getClass_count() != 0) {
            // A count of 0 leaves whatever text the layout defines; the server reply in
            // onLoginComplete later writes the number even when it is 0.
            tv_classhour.setText(UserDao.getCurrentUser().getClass_count() + "");
        }

        //头像加载
        imageLoader.displayPhotoImage(mine_iv_userimg, UserDao.getCurrentUser().getPic_path());

        layoutCustomService = (LinearLayout) view.findViewById(R.id.layoutCustomService);
        layoutCustomService.setOnClickListener(this);
        circleNumberView = (TextView) view.findViewById(R.id.circleNumberView);

        // Must be built before getTeacherInfo and before any click, because the customer-service
        // callbacks call show and dismiss on it.
        loadingView = new LoadingView(getActivity(), view);

        // Every new view starts a network refresh, so the locally stored values shown above are
        // only a first fill until the reply arrives.
        getTeacherInfo();
    }

    /**
     * Declared on the MAIN thread mode so the badge TextView is touched on the UI thread whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageChanged(EMMessageEvent emMessageEvent) {
        resetCustomServiceNum();
    }

    /**
     * Recomputes the badge from the conversation with the customer-service user id, rather than
     * counting events, so repeated events give the same result.
     */
    private void resetCustomServiceNum() {
        if (circleNumberView != null) {
            int count = HxConversation.getUnreadCount(CustomServiceModel.getInstance().getUserId());
            // The count is always written, so an unread count of 0 shows "0" instead of hiding the
            // badge.
            circleNumberView.setText("" + count);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge each time the tab comes back, for example after leaving the chat
        // opened by startCustomService, where messages may have been read.
        resetCustomServiceNum();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //消息
            case R.id.mine_xiaoxi:
                intent = new Intent(getActivity(), MineMessageActivity.class);
                startActivity(intent);
                break;

            //设置
            case R.id.mine_shezhi:
                intent = new Intent(getActivity(), MineSetUpActivity.class);
                startActivity(intent);
                break;

            //个人信息
            case R.id.fragment_mine_userimg:
                intent = new Intent(getActivity(), MinePersonalActivity.class);
                startActivity(intent);
                break;

            //统计
            case R.id.fragment_mine_statistics:
                intent = new Intent(getActivity(), MineStatisticsActivity.class);
                startActivity(intent);
                break;
            //科目模块管理
            case R.id.fragment_mine_subject:
                intent = new Intent(getActivity(), MineSubjectActivity.class);
                startActivity(intent);
                break;
            //学校
            case R.id.fragment_mine_school:
                // Accordion behaviour: the tapped row toggles and the other two are always
                // collapsed with down arrows; for example, with school open, tapping city opens
                // city and closes school.
                if (school_item.getVisibility() == View.GONE) {
                    school_item.setVisibility(View.VISIBLE);
                    iv_school.setImageResource(R.mipmap.a_up);
                } else {
                    school_item.setVisibility(View.GONE);
                    iv_school.setImageResource(R.mipmap.a_down);
                }
                iv_city.setImageResource(R.mipmap.a_down);
                iv_classhour.setImageResource(R.mipmap.a_down);
                city_item.setVisibility(View.GONE);
                classhour_item.setVisibility(View.GONE);
                break;
            //城市
            case R.id.fragment_mine_city:
                if (city_item.getVisibility() == View.GONE) {
                    city_item.setVisibility(View.VISIBLE);
                    iv_city.setImageResource(R.mipmap.a_up);
                } else {
                    city_item.setVisibility(View.GONE);
                    iv_city.setImageResource(R.mipmap.a_down);
                }
                iv_school.setImageResource(R.mipmap.a_down);
                iv_classhour.setImageResource(R.mipmap.a_down);
                school_item.setVisibility(View.GONE);
                classhour_item.setVisibility(View.GONE);
                break;
            //课时
            case R.id.fragment_mine_classhour:
                if (classhour_item.getVisibility() == View.GONE) {
                    classhour_item.setVisibility(View.VISIBLE);
                    iv_classhour.setImageResource(R.mipmap.a_up);
                } else {
                    classhour_item.setVisibility(View.GONE);
                    iv_classhour.setImageResource(R.mipmap.a_down);
                }
                iv_school.setImageResource(R.mipmap.a_down);
                iv_city.setImageResource(R.mipmap.a_down);
                school_item.setVisibility(View.GONE);
                city_item.setVisibility(View.GONE);
                break;
            //意见反馈
            case R.id.fragment_mine_opinion:
                intent = new Intent(getActivity(), MineOpinionActivity.class);
                startActivity(intent);
                break;
            //分享给朋友
            case R.id.fragment_mine_share:
                intent = new Intent(getActivity(), MineShareActivity.class);
                startActivity(intent);
                break;
            //工号绑定
            case R.id.fragment_mine_binding:
                intent = new Intent(getActivity(), MineBindingStaffIDActivity.class);
                // Sends the isBinding value from the last successful reply, or 0 if none has
                // arrived yet.
                intent.putExtra("isBinding", isBinding);
                startActivity(intent);
                break;
            case R.id.layoutCustomService:
                startCustomService();
                break;
        }
    }

    private void startCustomService(){

        // Proceeds only when the host is a BaseActivity, because HXCheckUtils takes one; otherwise
        // the tap does nothing.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            CustomServiceModel.HXCheckUtils hxCheckUtils = new CustomServiceModel.HXCheckUtils((BaseActivity) getActivity(), new CustomServiceModel.OnCheckOver() {
                @Override
                public void onNeedRegOrLogin() {
                    // Called only when the check has to register or log in first, so the spinner
                    // appears only for the slower path.
                    loadingView.show();
                }

                @Override
                public void onCheckOver(boolean success) {
                    // Dismissed on both outcomes, so a spinner shown by onNeedRegOrLogin is always
                    // closed.
                    loadingView.dismiss();
                    if (!success) {
                        T.t("请稍后再试~");
                    } else {
                        // The service account is wrapped as a StudentInfo with its name and
                        // default photo, so the chat screen can show it as the other party.
                        StudentInfo studentInfo = new StudentInfo();
                        studentInfo.setStudent_name(CustomServiceModel.getInstance().getUserName());
                        studentInfo.setPic_path(CustomServiceModel.getInstance().getDefaultPhoto());
                        HxChatActivity.startSelf(getActivity(), studentInfo, CustomServiceModel.getInstance().getUserId());
                    }
                }
            });
            // Nothing happens until this call; the callbacks above fire afterwards, depending on
            // the check result.
            hxCheckUtils.checkReady();
        }
    }

    /**
     * 获取用户信息
     */
    public void getTeacherInfo() {
        // A new request object is built on every call, so several events in a row can start
        // several requests at once.
        HttpGetTeacherInfo HttpGetTeacherInfo = new HttpGetTeacherInfo();
        HttpGetTeacherInfo.setHttpCallback(new SimpleHttpCallback<TeacherInfo>() {
            @Override
            public void onSuccess(TeacherInfo t) {
                super.onSuccess(t);
                onLoginComplete(t);
            }

            @Override
            public void onFailure(Status e) {
                super.onFailure(e);
                // Failure is folded into the same handler by passing null, so onLoginComplete is
                // the single place that decides between showing a toast and updating the views.
                onLoginComplete(null);
            }
        });
        // The server takes the user id as a string, built from the id captured in onCreate.
        HttpGetTeacherInfo.setParams(user_id + "");
        HttpGetTeacherInfo.request();
    }

    private void onLoginComplete(TeacherInfo teacherInfo) {
        // The else branch reads getData without further checks, so it relies on
        // HttpHelper.isSuccess accepting only replies that carry data.
        if (!HttpHelper.isSuccess(teacherInfo)) {
            HttpHelper.toast(teacherInfo);
        } else {
            //剩余课时/教案数/错题数
            tv_keshi.setText(teacherInfo.getData().getClass_count() + "");
            // The three counters come from getData: class count to tv_keshi, course count to
            // tv_jiaoan and collect count to tv_shoucang.
            tv_jiaoan.setText(teacherInfo.getData().getCourse_count() + "");
            tv_shoucang.setText(teacherInfo.getData().getCollect_count() + "");
            // Kept in a field because the binding screen is opened later from onClick, not from
            // here.
            isBinding = teacherInfo.getData().getIs_binding();

            tv_teacherid.setText(teacherInfo.getData().getUser_code());
            //学校
            tv_school.setText(teacherInfo.getData().getSchool_name());

            //-- 城市名字--//
            tv_city.setText(teacherInfo.getData().getCity_name());

            //--剩余课时--//
            tv_classhour.setText(teacherInfo.getData().getClass_count() + "");

            //--消息提醒--//
            if (teacherInfo.getData().getMessage_count() == 0) {
                // A message count of 0 hides the dot and any other value shows it;
                // MessageChangeEvent can change it later without a new request.
                iv_messagedot.setVisibility(View.GONE);
            } else {
                iv_messagedot.setVisibility(View.VISIBLE);
            }

            //教师名字
            tv_teacher.setText(UserDao.getCurrentUser().getReal_name());

            //头像
            ImageLoader.displayPhotoImage(mine_iv_userimg, teacherInfo.getData().getPic_path());

            //保存用户信息
            UserDao.updateTeacherInfo(teacherInfo);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop at the same point in the
        // lifecycle where they started.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCoursewareChangedEvent(CoursewareChangedEvent event) {
        // Courseware, teacher-info and error-list changes all lead to the same full refresh,
        // because the counts and fields all come from one request.
        getTeacherInfo();
    }

    @Subscribe
    public void onTeacherInfoChangedEvent(TeacherInfoChangedEvent event) {
        getTeacherInfo();
    }

    @Subscribe
    public void onErrorsChangeEvent(ErrorsChangeEvent event) {
        getTeacherInfo();
    }

    /**
     * 消息提醒
     */
    @Subscribe
    public void onMessageChangeEvent(MessageChangeEvent event) {

        // Type 1 shows the message dot and type 2 hides it; any other type leaves it as it is.
        if (event.getType() == 1) {
            iv_messagedot.setVisibility(View.VISIBLE);
        } else if (event.getType() == 2) {
            iv_messagedot.setVisibility(View.GONE);
        }
    }
}
