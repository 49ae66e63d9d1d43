/*
 * Builds and owns the list screen's widgets: a title bar, a pull-to-refresh list backed by
 * LwErrorsWebViewAdapter and a bottom selection bar that is visible only in choose mode. User
 * actions go to a LwErrorsActivity2ViewListener, with a null check each time, so actions before
 * setListener is called are dropped. The activity feeds in pages through onGetData and forwards
 * its results through onActivityResult. The adapter holds which items are selected. The selected
 * flag of tvSelectAll holds the select-all state, and each loaded page receives it so new rows
 * follow it.
 */
package com.lw.a59wrong_t.ui.lwErrors;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.lwadapter.LwErrorsWebViewAdapter;
import com.lw.a59wrong_t.model.httpModel.LwProblemModel;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshListView;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

import java.util.ArrayList;
import java.util.HashSet;

public class LwErrorsActivity2View {

    @BindView(R.id.layoutTitle)
    HeaderTitleLayout layoutTitle;
    @BindView(R.id.pullToRefreshListView)
    CustomPullToRefreshListView pullToRefreshListView;
    @BindView(R.id.layoutContentView)
    RelativeLayout layoutContentView;

    //    底部选择栏
    @BindView(R.id.layoutAddSimilar)
    RelativeLayout layoutAddSimilar;
    @BindView(R.id.layoutSelectAll)
    RelativeLayout layoutSelectAll;
    @BindView(R.id.tvSelectAll)
    TextView tvSelectAll;
    @BindView(R.id.tvErrorsCount)
    TextView tvErrorsCount;
    @BindView(R.id.btnAddSimilar)
    TextView btnAddSimilar;
    @BindView(R.id.layoutViewAll)
    LinearLayout layoutViewAll;


    private Activity activity;

    private LwErrorsWebViewAdapter adapter;
    private View rootView;
    private LwErrorsActivity2ViewListener listener;

    /**
     * Request code for the selected-list screen. The activity forwards results here, so this value
     * must differ from the activity's filter request code.
     */
    private int request_code_for_view_lw_similars = 147;

    private boolean chooseMode = false;

    /**
     * chooseMode sets whether the bottom selection bar is shown and is passed to the adapter
     * together with existsIDs and toastMsg.
     */
    public LwErrorsActivity2View(Activity activity, boolean chooseMode, ArrayList<Integer> existsIDs, String toastMsg) {
        this.activity = activity;
        this.chooseMode = chooseMode;
        rootView = activity.getLayoutInflater().inflate(R.layout.activity_lw_errors_2, null);
        // Binding must happen before the init calls, because each of them uses the bound fields.
        ButterKnife.bind(this, rootView);
        initTitle();
        initListView(chooseMode, existsIDs,toastMsg);
        setBottomLayout();
    }

    public void setListener(LwErrorsActivity2ViewListener listener) {
        this.listener = listener;
    }

    public void setHasCollect(boolean hasCollect) {
        adapter.setHasCollect(hasCollect);
    }

    public RelativeLayout getLayoutContentView() {
        return layoutContentView;
    }

    private void initTitle() {
        layoutTitle.setTitle("星河题库");
        layoutTitle.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // The right title button is the filter entry point and calls onClickRightTopBtn on the
        // listener.
        layoutTitle.onClickRightBtn("筛选", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickRightTopBtn(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        layoutTitle.setTitle(title);
    }

    private void initListView(boolean chooseMode, ArrayList<Integer> existsIDs, String toastMsg) {
        pullToRefreshListView.setOnRefreshListener(new CustomRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (listener != null) {
                    listener.onRefresh(refreshView);
                }
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                if (listener != null) {
                    listener.onLoadMore(refreshView);
                }
            }
        });

        // The adapter starts with no data, and rows arrive later through onGetData.
        adapter = new LwErrorsWebViewAdapter(null, false, activity, chooseMode, existsIDs,toastMsg);

        adapter.setListener(new LwErrorsWebViewAdapter.LwErrorsWebviewListAdapterListener() {
            @Override
            public void onClickItem(View view, LwErrorsWebViewAdapter.Holder holder) {

                if (listener != null) {
                    listener.onClickItem(view, holder);
                }
            }

            @Override
            public void onItemCheckChanged(View view, LwErrorsWebViewAdapter.Holder holder, LwErrorsWebViewAdapter.LwProblemModelWrapper data, boolean checked) {
                // Recomputes the counter from the adapter's selected ids, for example 3 selected
                // ids show "3道".
                tvErrorsCount.setText(adapter.getSelectedIDs().size()+"道");

                // Unchecking any row clears the select-all flag. Checking a row never sets it,
                // even when every row ends up selected.
                if(!checked && tvSelectAll.isSelected()){
                    tvSelectAll.setSelected(false);
                }
            }

            @Override
            public void onClickAddOrRemoveCollect(View view, LwErrorsWebViewAdapter.Holder holder) {
                if (listener!=null){
                    listener.onClickAddOrRemoveCollect(view,holder);
                }
            }
        });

        pullToRefreshListView.setAdapter(adapter);


    }

    /**
     * The view-all and add buttons get listeners in both modes, but users can reach them only when
     * chooseMode makes the bar visible.
     */
    private void setBottomLayout() {
        layoutViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the selected-list screen only when something is selected. That screen's
                // result is handled in onActivityResult with the same request code.
                if(adapter.getSelectedIDs().isEmpty()){
                    T.tOnTop("请先选择题目");
                } else {
                    ArrayList<LwProblemModel> needAddedModels = adapter.getSelectedLwProblemModels();
                    Intent intent = new Intent(activity, LwErrorsViewSelectedListActivity.class);
                    intent.putExtra("data", needAddedModels);
                    activity.startActivityForResult(intent, request_code_for_view_lw_similars);
                }
            }
        });

        btnAddSimilar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<LwProblemModel> seletedProblemModels = adapter.getSelectedLwProblemModels();
                if(seletedProblemModels ==null || seletedProblemModels.isEmpty()){
                    T.tOnTop("至少选择一道题");
                }else {
                    if (listener!=null){
                        listener.onClickAddSimilar(seletedProblemModels);
                    }
                }
            }
        });

        if (chooseMode) {
            layoutAddSimilar.setVisibility(View.VISIBLE);
            SimpleTools.setTextViewUnderLine(tvErrorsCount);
            layoutSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the flag and applies the new state through the adapter to the list
                    // view shown.
                    if(tvSelectAll.isSelected()){
                        tvSelectAll.setSelected(false);
                        adapter.setAllSelectedOrNot(pullToRefreshListView.getRefreshableView(),false);
                    }else {
                        tvSelectAll.setSelected(true);
                        adapter.setAllSelectedOrNot(pullToRefreshListView.getRefreshableView(),true);
                    }
                }
            });
        } else {
            layoutAddSimilar.setVisibility(View.GONE);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void onGetData(ArrayList<LwProblemModel> newList, boolean isFresh, boolean hasMore) {
        // A fresh load resets the counter text to zero before rows are replaced.
        if (isFresh) {
            tvErrorsCount.setText("0道");
        }

        // The select-all flag goes along with the data so that newly added rows can follow it.
        adapter.addData(newList, isFresh, tvSelectAll.isSelected());
        adapter.notifyDataSetChanged();
        // hasMore decides whether pull-up load-more stays available after this refresh ends.
        pullToRefreshListView.onRefreshComplete(hasMore);
        if (isFresh) {
            // Posted to the list, so the scroll to the top runs after the list has applied the new
            // data.
            pullToRefreshListView.getRefreshableView().post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.getRefreshableView().setSelection(0);
                }
            });
        }
    }

    public int getDataCount() {
        return adapter.getCount();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to an OK result for its own request code. The returned set of id strings
        // replaces the adapter's current selection.
        if (requestCode == request_code_for_view_lw_similars && resultCode == Activity.RESULT_OK) {
            HashSet<String> selectedIDs = (HashSet<String>) data.getSerializableExtra("data");
            adapter.setSelectedIds(selectedIDs);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Implemented by the hosting activity, which handles every network and navigation action the
     * view reports.
     */
    public interface LwErrorsActivity2ViewListener {
        void onClickRightTopBtn(View view);

        void onRefresh(PullToRefreshBase<ListView> refreshView);

        void onLoadMore(PullToRefreshBase<ListView> refreshView);

        void onClickItem(View view, LwErrorsWebViewAdapter.Holder holder);

        void onClickAddOrRemoveCollect(View view, LwErrorsWebViewAdapter.Holder holder);

        void onClickAddSimilar(ArrayList<LwProblemModel> seletedProblemModels);
    }
}
