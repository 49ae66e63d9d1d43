/*
 * Shows the list of problems passed in the "data" extra in a ListView through
 * LwErrorsWebViewAdapter. Tapping a row opens the details screen for that row's model. The confirm
 * button returns the adapter's selected ids as a HashSet under "data" with RESULT_OK and closes
 * the screen. Back closes the screen without setting a result.
 */
package com.lw.a59wrong_t.ui.lwErrors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.lwadapter.LwErrorsWebViewAdapter;
import com.lw.a59wrong_t.model.httpModel.LwProblemModel;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

import java.util.ArrayList;
import java.util.HashSet;

public class LwErrorsViewSelectedListActivity extends BaseActivity {
    @BindView(R.id.layoutTitle)
    HeaderTitleLayout layoutTitle;
    @BindView(R.id.listview)
    ListView listview;

    private LwErrorsWebViewAdapter adapter;
    private ArrayList<LwProblemModel> lwProblemModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The generic cast is unchecked: only a non-ArrayList extra fails here with
        // ClassCastException, while wrongly typed elements fail later when the adapter reads them.
        lwProblemModels = (ArrayList<LwProblemModel>) getIntent().getSerializableExtra("data");
        setContentView(R.layout.activity_lw_errors_view_selectedlist);
        ButterKnife.bind(this);
        initTitle();
        initListView();
    }

    private void initListView() {
        adapter = new LwErrorsWebViewAdapter(lwProblemModels, true, this, true, null, null);
        // Only row taps do anything on this screen; the collect and check-change callbacks are
        // left empty.
        adapter.setListener(new LwErrorsWebViewAdapter.LwErrorsWebviewListAdapterListener() {
            @Override
            public void onClickAddOrRemoveCollect(View view, LwErrorsWebViewAdapter.Holder holder) {

            }

            @Override
            public void onItemCheckChanged(View view, LwErrorsWebViewAdapter.Holder holder, LwErrorsWebViewAdapter.LwProblemModelWrapper data, boolean isCheck) {

            }

            @Override
            public void onClickItem(View view, LwErrorsWebViewAdapter.Holder holder) {
                //将数据传入LwErrorsDetailsActivity里面
                LwErrorsDetailsActivity.startSelf(LwErrorsViewSelectedListActivity.this, holder.data.model);
            }
        });
        listview.setAdapter(adapter);
    }

    private void initTitle() {
        layoutTitle.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutTitle.setTitle("题目列表");
        layoutTitle.onClickRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adapter is set in initListView, which onCreate runs before any click can arrive,
                // so it is not null here.
                HashSet<String> ids = adapter.getSelectedIDs();
                Intent intent = new Intent();
                // HashSet is Serializable, so this uses the Serializable overload and the caller
                // must read it back with getSerializableExtra.
                intent.putExtra("data", ids);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
