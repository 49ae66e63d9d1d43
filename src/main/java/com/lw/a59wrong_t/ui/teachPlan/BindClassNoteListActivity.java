/*
 * Shows a paged list of class notes for one slot, teacher, student and subject, and returns the
 * notes the user selected. onCreate reads the extras, hands any previous selection to the view,
 * wires the events and builds the request. The first page loads once the screen is visible.
 * loadData records the requested page and fires the request; currPage advances only on success, so
 * load-more always asks for the page after the last one that loaded. The right button returns the
 * view's current selection under "data", and startSelf builds the launching intent.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.adapter.BindClassNoteListAdapter;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpQueryCoursewareInfo;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.ClassNoteInfo;
import com.lw.a59wrong_t.model.ClassNoteList;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;

import java.util.ArrayList;

/**
 * 绑定课堂笔记列表
 */

public class BindClassNoteListActivity extends BaseActivity{

    private String slot_id;//当前用户所在slotID
    private long teacher_id;//老师id
    private long student_id;//学生id
    private int subject_id;
    private int grade;

    // 数据、参数声明
    private ArrayList<ClassNoteInfo> selectedClassNoInfos;
    /**
     * Sent with every request. The view is told whether a page came back full, meaning a count
     * equal to this size.
     */
    private int pageSize = 50;
    /**
     * requestPage is the page in flight. currPage is the last page that loaded, so a failed
     * load-more retries the same next page.
     */
    private int requestPage;
    private int currPage;

    // Http请求声明
    private HttpQueryCoursewareInfo httpQueryCoursewareInfo;

    // Http结果处理声明
    private View.OnClickListener onClickErrorInfoListener;

    private BindClassNoteListActivityView bindClassNoteListActivityView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindClassNoteListActivityView = new BindClassNoteListActivityView(this);
        setContentView(bindClassNoteListActivityView.getRootView());

        slot_id = getIntent().getStringExtra("slot_id");
        // Missing numeric extras default to 0; slot_id is null if absent.
        student_id = getIntent().getLongExtra("student_id" ,0);
        subject_id = getIntent().getIntExtra("subject_id" ,0);
        grade = getIntent().getIntExtra("grade" ,0);
        teacher_id = UserDao.getCurrentUser().getUser_id();

        // Null when the caller passed no list, because startSelf only adds it when non-null.
        selectedClassNoInfos = (ArrayList<ClassNoteInfo>) getIntent().getSerializableExtra("selectedClassNoInfos");
        bindClassNoteListActivityView.setSelectedClassInfos(selectedClassNoInfos);

        addEvent();
        initHttp();
    }


    private void initHttp(){
        httpQueryCoursewareInfo = new HttpQueryCoursewareInfo();

        // Tapping the error view shows loading and reloads from page 1.
        onClickErrorInfoListener = new View.OnClickListener(){
            @Override
            public void onClick(View v){
                loadingView.show();
                loadData(1);
            }
        };

        httpQueryCoursewareInfo.setHttpCallback(new SimpleHttpCallback<ClassNoteList>(){
            @Override
            public void onSuccess(ClassNoteList v){
                super.onSuccess(v);
                if(HttpHelper.isSuccess(v)){
                    // Example: requesting page 2 succeeds, so currPage becomes 2 and the next
                    // load-more asks for page 3.
                    currPage = requestPage;
                    int currCount;
                    // A null list counts as 0 items, so the page is not treated as full.
                    if(v.getData().getList() == null)
                        currCount = 0;
                    else
                        currCount = v.getData().getList().size();
                    // Flags whether this result is page 1 and whether it is full, for example 50
                    // of 50.
                    bindClassNoteListActivityView.setData(true, v.getData().getList(),currPage == 1, currCount == pageSize ,onClickErrorInfoListener);
                }
                else{
                    HttpHelper.toast(v);
                    // On a server error the message is toasted and the view gets no items plus the
                    // error-click listener.
                    bindClassNoteListActivityView.setData(false, null, false, false, onClickErrorInfoListener);
                }
                // Loading is dismissed on both branches and on failure, so a request never leaves
                // it showing.
                loadingView.dismiss();
            }

            @Override
            public void onFailure(Status status){
                super.onFailure(status);
                bindClassNoteListActivityView.setData(false, null, false, false, onClickErrorInfoListener);
                loadingView.dismiss();
            }
        });

        autoCancelHttp(httpQueryCoursewareInfo);
    }

    private void addEvent(){
        bindClassNoteListActivityView.setOnClickRightBtn(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent = new Intent();
                // Returns the view's selection, which started from the list passed in and reflects
                // any changes made on this screen.
                intent.putExtra("data", bindClassNoteListActivityView.getSelectedClassNoteInfos());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        bindClassNoteListActivityView.setOnRefreshListener(new CustomRefreshListener<ListView>(){
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView){
                loadData(1);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView){
                // Continues from the last page that loaded, not the last one requested.
                loadData(currPage + 1);
            }
        });

        bindClassNoteListActivityView.setOnClickListener(new BindClassNoteListAdapter.OnClickBindClassNoteListView(){
            @Override
            public void onClickItem(BindClassNoteListAdapter.Holder holder, int position, ClassNoteInfo classClassNoteInfo){

                // Tapping an item opens its courseware detail rather than changing the selection.
                CoursewareDetailedActivity.startSelf(BindClassNoteListActivity.this, classClassNoteInfo);

            }
        });
    }

    @Override
    protected void onCreateAfterVisible(@Nullable Bundle savedInstanceState){
        super.onCreateAfterVisible(savedInstanceState);
        loadingView.show();
        loadData(1);
    }

    //requestpage  第一页传1
    private void loadData(int requestpage){
        // Clears any error view before each request so a retry starts clean.
        bindClassNoteListActivityView.dismissErrorInfoView();
        this.requestPage = requestpage;
        httpQueryCoursewareInfo.setBindClassNoteListParams(slot_id, teacher_id, student_id, subject_id, requestpage, pageSize);
        httpQueryCoursewareInfo.request();
    }

    @Override
    protected void onDestroyAfterVisible(){
        super.onDestroyAfterVisible();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    public static void startSelf(Activity activity, String slot_id, long student_id, int subject_id, int grade, int requestCode ,
                                 ArrayList<ClassNoteInfo> arrayList){
        Intent intent = new Intent(activity, BindClassNoteListActivity.class);
        intent.putExtra("student_id", student_id);
        intent.putExtra("subject_id", subject_id);
        intent.putExtra("grade", grade);
        intent.putExtra("slot_id", slot_id);
        if(arrayList != null)
            intent.putExtra("selectedClassNoInfos", arrayList);
        activity.startActivityForResult(intent, requestCode);
    }
}
