/*
 * Builds the view layer of a screen that lists class notes for binding: it inflates the layout,
 * binds its views with ButterKnife, sets up the title bar and fills the list through an adapter.
 * The hosting activity passes in refresh, item-click and confirm listeners, pushes each load
 * result through setData, and reads the chosen items back from the adapter. The classNoteInfos
 * list is the same instance the adapter displays, so it is changed in place and never replaced.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.BindClassNoteListAdapter;
import com.lw.a59wrong_t.model.ClassNoteInfo;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshListView;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.util.ArrayList;

public class BindClassNoteListActivityView {

    @BindView(R.id.layoutTitle)
    HeaderTitleLayout layoutTitle;

    private Activity activity;

    @BindView(R.id.pullToRefreshListView)
    CustomPullToRefreshListView pullToRefreshListView;

    // 列表内容所在的布局
    @BindView(R.id.layoutListContent)
    FrameLayout layoutListContent;

    // 无数据or加载失败的提示页面
    private ErrorInfoView errorInfoView;
    private BindClassNoteListAdapter adapter;
    private ArrayList<ClassNoteInfo> classNoteInfos;

    private View rootView;

    public BindClassNoteListActivityView(Activity activity) {
        this.activity = activity;
        rootView = activity.getLayoutInflater().inflate(R.layout.activity_bind_class_note_list, null);

        // Binding must come before initTitle and initPullToRefreshListView, because both use the
        // bound fields.
        ButterKnife.bind(this, rootView);
        initTitle();

        initPullToRefreshListView();
        // The error view is placed inside layoutListContent, so it can only be created once that
        // field is bound.
        errorInfoView = new ErrorInfoView(activity, layoutListContent);
    }

    private void initPullToRefreshListView() {
        classNoteInfos = new ArrayList<>();
        // The adapter gets this exact list instance, and setData relies on changing it in place.
        adapter = new BindClassNoteListAdapter(activity, classNoteInfos);
        pullToRefreshListView.setAdapter(adapter);
    }

    public void setOnRefreshListener(CustomRefreshListener<ListView> listener) {
        pullToRefreshListView.setOnRefreshListener(listener);
    }

    public void setOnClickListener(BindClassNoteListAdapter.OnClickBindClassNoteListView onClickBindClassNoteListView) {
        adapter.setOnItemClickListener(onClickBindClassNoteListView);
    }

    /**
     * Returns the live list shared with the adapter, so changes made by a caller show up in the
     * list.
     */
    public ArrayList<ClassNoteInfo> getClassNoteInfos() {
        return classNoteInfos;
    }

    /**
     * 设置数据
     *
     * @param isSuccess          是否成功
     * @param taskVoUploadVoList 教案列表数据
     * @param isFirst            是否是首页
     * @param mCharFirst         是否还有更多数据
     */
    public void setData(boolean isSuccess, ArrayList<ClassNoteInfo> taskVoUploadVoList, boolean isFirst, boolean mCharFirst, View.OnClickListener onclickNoDataLayout) {

        // This message is used for an empty successful load; a failed load swaps in the failure
        // text and leaves the current items untouched.
        String message = "无相关教案~";
        if (!isSuccess) {
            pullToRefreshListView.onRefreshComplete();
            message = "加载失败了~";
        } else {
            // The first page replaces the old items and later pages append: a first page of 10
            // then a page of 5 leaves 15 items.
            if (isFirst) {
                classNoteInfos.clear();
            }
            if (taskVoUploadVoList != null) {
                classNoteInfos.addAll(taskVoUploadVoList);
            }
            if (isFirst) {
                pullToRefreshListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // mCharFirst, documented as whether more data remains, is passed on to the refresh
            // list.
            pullToRefreshListView.onRefreshComplete(mCharFirst);
        }
        // The error view appears only when the list ends up empty, so a failed later page keeps
        // the items already shown; it is never hidden here, only by dismissErrorInfoView.
        if (classNoteInfos.isEmpty()) {
            errorInfoView.show(message, onclickNoDataLayout);
        }
    }


    /**
     * 去掉加载失败/无数据页面
     */
    public void dismissErrorInfoView() {
        errorInfoView.dismiss();
    }

    private void initTitle() {

        layoutTitle.setTitle("绑定教案");
        // Tapping the back image closes the hosting activity.
        layoutTitle.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

    }

    public void setOnClickRightBtn(View.OnClickListener listener) {
        // The right button is labelled "确定" (confirm).
        layoutTitle.onClickRightBtn("确定", listener);
    }

    public View getRootView() {
        return rootView;
    }

    public void setSelectedClassInfos(ArrayList<ClassNoteInfo> selectedClassNoInfos) {
        // The selection state is kept by the adapter, not by this class.
        adapter.setSelectedClassInfos(selectedClassNoInfos);
    }

    public ArrayList<ClassNoteInfo> getSelectedClassNoteInfos() {
        return  adapter.getSelectedClassNoteInfos();
    }
}
