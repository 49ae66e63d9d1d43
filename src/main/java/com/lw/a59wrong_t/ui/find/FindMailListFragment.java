/*
 * Fragment that loads the current user's student list and shows it in a non-refreshable list.
 * onCreate reads the user id from UserDao. onCreateView then inflates the layout, finds the list
 * and immediately requests students using the subject, grade and name fields, which start as 0, 0
 * and an empty string. Results go to a SelstuPlvadapter that is kept when the view is recreated.
 * An empty or failed response hides the list, and callbacks that arrive after onDestroy are
 * ignored.
 */
package com.lw.a59wrong_t.ui.find;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.SelstuPlvadapter;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpQueryStudentInfo;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.StudentList;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-互动通讯录
 */
public class FindMailListFragment extends Fragment implements View.OnClickListener {
    private List<StudentInfo> mList = new ArrayList<>();
    private FindMailListAda findMailListAda;
    private PullToRefreshListView mListView;
    private View view;
    private HttpQueryStudentInfo httpQueryStudentInfo;
    private int subject_id;
    private int grade_id;
    private long user_id;
    private String student_name = "";
    private SelstuPlvadapter selstuPlvadapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so user_id is set before the first request reads it.
        user_id = UserDao.getCurrentUser().getUser_id();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_find_interacyion_chat, container, false);
        initView();
        // initView must come first, because loadStudentsList calls mListView.setVisibility and
        // would throw on a null field.
        getData();
        return view;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mListView = (PullToRefreshListView) view.findViewById(R.id.main_lv_search_results);
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // When the view is rebuilt after an earlier load, the kept adapter is attached again, so
        // the old rows show before the new request returns.
        if (selstuPlvadapter != null) {
            mListView.setAdapter(selstuPlvadapter);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here so the request callbacks below can detect a destroyed fragment and stop.
        mListView = null;
    }

    public void getData() {
        loadStudentsList(subject_id, grade_id, student_name);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    //    查询学生列表
    private void loadStudentsList(int subject_id, int grade_id, String student_name) {
        // The list is made visible before each request, undoing a GONE left by an earlier empty or
        // failed load.
        mListView.setVisibility(View.VISIBLE);
        httpQueryStudentInfo = new HttpQueryStudentInfo(1);

        // Unlike the subject request in FindLongwentikuActivity, this one uses type 1 and sends
        // the user id plus the three filter values.
        httpQueryStudentInfo.setParams(user_id, subject_id, grade_id, student_name);
        httpQueryStudentInfo.setHttpCallback(new SimpleHttpCallback<StudentList>() {
            @Override
            public void onSuccess(StudentList studentList) {
                super.onSuccess(studentList);
                // A response that arrives after onDestroy finds mListView null and is dropped.
                if (mListView == null) {
                    return;
                }
                if (studentList == null || studentList.getData() == null || studentList.getData().size() == 0) {
                    // Empty results hide the list but keep the adapter and its previous rows.
                    mListView.setVisibility(View.GONE);
                    return;
                } else {
                    mList = studentList.getData();
                    // The adapter is created only once and attached to each new list view. Later loads hand the new list
                    // to setDatas instead of replacing the adapter.
                    if (selstuPlvadapter == null) {
                        selstuPlvadapter = new SelstuPlvadapter(getActivity(), mList, 2);
                        mListView.setAdapter(selstuPlvadapter);
                    } else {
                        selstuPlvadapter.setDatas(mList);
                    }
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                if (mListView == null) {
                    return;
                }
                // Failures show no message; the list is only hidden.
                mListView.setVisibility(View.GONE);
            }
        });
        httpQueryStudentInfo.request();
    }
}
