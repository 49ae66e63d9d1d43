/*
 * Makes sure the logged-in teacher has a working chat session, then shows that teacher's students
 * in a two-tab pager. The flow is a chain of callbacks. onCreate either registers the chat account
 * on the server or goes straight to checkLoginHx, which logs in when needed. afterHxLogined then
 * fetches the student list, and setViewByData feeds it to both fragments. A failure at most steps
 * ends the activity, and so does a connection conflict event. The same student request is reused
 * for pull-to-refresh on the contact tab.
 */
package com.lw.a59wrong_t.ui.hxChat;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hyphenate.EMCallBack;
import com.lw.a59wrong_t.bean.Teacher;
import com.lw.a59wrong_t.customHttp.HttpRegistHx;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpQueryStudentInfo;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.hx.HxHelper;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.StudentList;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.eventbus.EventBusHelper;
import com.lw.a59wrong_t.utils.eventbus.events.HxConnectedChangedEvent;
import com.lw.a59wrong_t.utils.log.L;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationListActivity extends BaseActivity {

    private ConversationListActivityView conversationListActivityView;
    private Teacher teacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so that connection events reach onHxConnectedChanged from creation.
        // onDestroy removes the registration.
        EventBusHelper.reg(this);
        conversationListActivityView = new ConversationListActivityView(this);
        setContentView(conversationListActivityView.getRootView());

        teacher = UserDao.getCurrentUser();
        if (teacher == null) {
            T.tOnTop("请先登录");
            finish();
        } else {
            loadingView.show();
            // An im_flg other than 1 means the account is not marked as registered, so
            // registration runs before login.
            if (teacher == null || teacher.getIm_flg() != 1) {
                registerHx();
            } else {
                checkLoginHx();
            }
        }
    }

    /**
     * 检测hx是否登录, 如果没有登录, 先登录hx
     */
    private void checkLoginHx() {
        // When no session exists for this user id, the current session is logged out first. Login
        // follows whether that logout succeeds or fails.
        if (!HxHelper.isLogined("" + teacher.getUser_id())) {
            HxHelper.logout(getHandler(), new EMCallBack() {
                @Override
                public void onSuccess() {
                    loginHx();
                }

                @Override
                public void onError(int code, String error) {
                    loginHx();
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
        } else {
            // When the user is already logged in, only the local chat data and the display name
            // are refreshed before the students are loaded.
            HxHelper.prepareData();
            HxHelper.updateNickName(teacher.getReal_name());
            afterHxLogined();
        }
    }

    /**
     * 登陆hx
     */
    private void loginHx() {
        // A failed login ends the activity, and there is no retry.
        HxHelper.login(teacher, getHandler(), new EMCallBack() {
            @Override
            public void onSuccess() {
                afterHxLogined();
            }

            @Override
            public void onError(int code, String message) {
                T.tOnTop("服务器登录失败~稍后再试");
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * 注册hx用户(调用一次就行了, 无法登录的处理在loginHx)
     *
     * @Note 将其设置为此用户已注册过, 以后都不需要走这个流程
     */
    private void registerHx() {
        HttpRegistHx httpRegistHx = new HttpRegistHx();
        autoCancelHttp(httpRegistHx);
        httpRegistHx.setHttpCallback(new SimpleHttpCallback<Status>() {
            @Override
            public void onSuccess(Status status) {
                super.onSuccess(status);
                // After a successful registration, the flow continues into the same login check
                // that registered users take.
                UserDao.setUserRegedHx(1);
                checkLoginHx();
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                L.i("no reg hx!!! need register hx account");
                T.tOnTop("无法连接服务器,稍后再试~");
                loadingView.dismiss();
                finish();
            }
        });
        // The account is identified by the user id sent as a string.
        httpRegistHx.setParams("" + teacher.getUser_id());
        httpRegistHx.request();
    }

    private void afterHxLogined() {
        loadMyStudent();
    }

    private HttpQueryStudentInfo httpQueryStudentInfo;

    private void loadMyStudent() {
        // The request is created and registered for auto-cancel only once. Later calls, such as
        // pull-to-refresh, reuse it.
        if (httpQueryStudentInfo == null) {
            httpQueryStudentInfo = new HttpQueryStudentInfo(1);
            autoCancelHttp(httpQueryStudentInfo);
        }
        // The callback is replaced on each call, so only the newest handler runs.
        httpQueryStudentInfo.setHttpCallback(new SimpleHttpCallback<StudentList>() {
            @Override
            public void onSuccess(StudentList studentList) {
                super.onSuccess(studentList);
                // If the reply arrives but reports an error, the current list is kept and only the
                // server message is shown.
                if (HttpHelper.isSuccess(studentList)) {
                    myStudents = studentList.getData();
                    setViewByData();
                } else {
                    HttpHelper.toast(studentList);
                }
                loadingView.dismiss();
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
                // A transport failure ends the activity, even during a pull-to-refresh.
                finish();
            }
        });
        // The parameters are cleared first because the request object is reused, so parameters
        // from an earlier call do not carry over.
        httpQueryStudentInfo.clearParams();
        httpQueryStudentInfo.addParams("user_id", "" + teacher.getUser_id());
        httpQueryStudentInfo.request();
    }

    private List<StudentInfo> myStudents;
    private RecentConversationFragment recentConversationFragment;
    private ContactListFragment contactListFragment;

    private void setViewByData() {
        // Both fragments are created only on the first successful load. Later loads just push the
        // new list into the existing fragments.
        boolean needCreate = recentConversationFragment == null || contactListFragment == null;
        if (needCreate) {
            recentConversationFragment = new RecentConversationFragment();
            contactListFragment = new ContactListFragment();
            // The listener is set before the fragment has a view. ContactListFragment keeps it and
            // applies it when it creates its list.
            contactListFragment.setOnFreshListener(new CustomRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadMyStudent();
                }

                @Override
                public void onLoadMore(PullToRefreshBase<ListView> refreshView) {

                }
            });
        }
        recentConversationFragment.setStudentInfos(myStudents);
        contactListFragment.setStudentInfos(myStudents);
        if (needCreate) {
            // The fragments are handed to the pager once, in order: recent conversations first,
            // contacts second.
            conversationListActivityView.setFragments(recentConversationFragment, contactListFragment);
        }
    }

    /**
     * Delivered on the main thread. Only a conflict, meaning the same account signed in elsewhere,
     * closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHxConnectedChanged(HxConnectedChangedEvent hxConnectedChangedEvent) {
        if (hxConnectedChangedEvent.isConflict()) {
            T.tOnTop("您的账号已在别处登录");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unReg(this);
    }
}
