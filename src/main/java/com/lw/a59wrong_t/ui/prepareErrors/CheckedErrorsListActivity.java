/*
 * Shows the list of wrong-answer items handed in by the caller, lets the user toggle each item's
 * checked state, and hands back only the checked items. onCreate runs in a fixed order: it copies
 * the intent list into numList, then builds the views, then binds numList to the adapter or shows
 * an empty-state hint. numList is the single working list; the adapter, the toggle handler and the
 * confirm button all read and change it. On confirm, unchecked entries are removed and the rest
 * are returned through setResult before the activity finishes.
 */
package com.lw.a59wrong_t.ui.prepareErrors;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.CheckedErrorListAdapter;
import com.lw.a59wrong_t.model.ErrorCheckedInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.util.ArrayList;

public class CheckedErrorsListActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_tv;
    private TextView title_right_tv;
    private ImageView title_left_iv;
    /**
     * Pull-to-refresh is turned off in initView, so this behaves as a plain list.
     */
    private PullToRefreshListView plv;
    private Intent intent;
    private CheckedErrorListAdapter errorListAdapter;
    private ErrorCheckedInfo errorCheckedInfo;
    private ArrayList<ErrorCheckedInfo> mList;
    /**
     * Working copy of the passed list, filled by getIntentData. The list itself is separate from
     * the intent's list, but its elements are the same objects.
     */
    private ArrayList<ErrorCheckedInfo> numList = new ArrayList<>();
    private FrameLayout errorFl;
    private ErrorInfoView errorInfoView;
    /**
     * Scratch flag for one toggle, reset before each search for a matching error_id.
     */
    private boolean isContented;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checked_errors_list);
        getIntentData();
        initView();
        // Must run after initView, because it uses errorInfoView and plv, which are created there.
        getDatas();
    }

    private void getIntentData() {
        intent = getIntent();
        numList.clear();
        mList = intent.getParcelableArrayListExtra("checkedErrorList");
        numList.addAll(mList);
    }

    private void getDatas() {
        // When the list is empty no adapter is made, which is why onClick checks errorListAdapter
        // for null before refreshing.
        if (!numList.isEmpty()) {
            errorInfoView.dismiss();
            errorListAdapter = new CheckedErrorListAdapter(CheckedErrorsListActivity.this, numList, this);
            plv.setAdapter(errorListAdapter);
        } else {
            errorInfoView.show("温馨小提示", "您还没有选择错题哦~", null);
        }

    }

    private void initView() {
        title_center_tv = (TextView) findViewById(R.id.title_center_text);
        title_center_tv.setVisibility(View.VISIBLE);
        title_center_tv.setText(R.string.checked_errors_title_center);
        title_right_tv = (TextView) findViewById(R.id.title_right_text);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText(R.string.ok_text);
        title_right_tv.setOnClickListener(this);
        title_left_iv = (ImageView) findViewById(R.id.title_left_img_back);
        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);
        plv = (PullToRefreshListView) findViewById(R.id.checked_error_list_plv);
        plv.setMode(PullToRefreshBase.Mode.DISABLED);
        errorFl = (FrameLayout) findViewById(R.id.errorFl);
        errorInfoView = new ErrorInfoView(this, errorFl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_text:
                // Removes unchecked entries in place; i-- re-examines the same index after the
                // shift. Example: with [A unchecked, B unchecked], A is removed at i=0, B moves to
                // 0, i becomes -1 and then 0, so B is checked too.
                for (int i = 0; i < numList.size(); i++) {
                    if (numList.get(i).isChecked() == false) {
                        Log.e("params", String.valueOf(numList.get(i).getError_id()));
                        numList.remove(i);
                        i--;
                    }
                }
                intent = new Intent(this, ErrorsListActivity.class);
                intent.putParcelableArrayListExtra("checkedErrorList", numList);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.title_left_img_back:
                finish();
                break;
            case R.id.error_item_is_checked_ll:
                // The tapped row's tag is expected to hold its ErrorCheckedInfo; with no tag the
                // toggle is skipped but the adapter is still refreshed.
                errorCheckedInfo = (ErrorCheckedInfo) v.getTag();
                if (errorCheckedInfo != null) {
                    // A value of 1 blocks the toggle and shows a toast that the item is already in
                    // a handout.
                    if (errorCheckedInfo.getIsClickable() == 1) {
                        T.t("该错题已存在讲义中，不可重复操作！");
                        return;
                    }
                    isContented = false;
                    if (errorCheckedInfo.isChecked() == false) {
                        // Every numList entry with the same error_id is marked checked. The tagged
                        // object is appended only when no entry matched, so ids are not
                        // duplicated.
                        for (ErrorCheckedInfo errorcheckedInfo : numList) {
                            if (errorcheckedInfo.getError_id() == errorCheckedInfo.getError_id()) {
                                errorcheckedInfo.setChecked(true);
                                isContented = true;
                            }
                        }
                        if (!isContented) {
                            errorCheckedInfo.setChecked(true);
                            numList.add(errorCheckedInfo);
                        }
                    } else {
                        // Unchecking only clears entries already in numList; nothing is removed
                        // here, because removal happens on confirm.
                        for (int i = 0; i < numList.size(); i++) {
                            if (numList.get(i).getError_id() == errorCheckedInfo.getError_id()) {
                                numList.get(i).setChecked(false);
                            }
                        }
                    }
                }
                if (errorListAdapter != null) {
                    errorListAdapter.setCurrentData(numList);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        errorListAdapter = null;
        intent = null;
        plv = null;
        errorCheckedInfo = null;
        numList = null;
        // networkManager is inherited from BaseActivity.
        networkManager = null;
    }
}
