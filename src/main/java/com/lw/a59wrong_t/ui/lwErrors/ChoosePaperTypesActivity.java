/*
 * Fetches the available paper types and lets the user pick from them in a grid, returning the
 * chosen FilterLabelModel objects. An empty list backs the adapter until the response arrives. The
 * success callback then marks each fetched model selected if its id matches one from the caller's
 * "data" extra and hands the new list to the adapter. Confirm returns the adapter's selected
 * models under "data" with RESULT_OK; back closes without a result.
 */
package com.lw.a59wrong_t.ui.lwErrors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.HttpQueryPaperTypes;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.model.FilterLabelModel;
import com.lw.a59wrong_t.model.httpModel.HttpWithArrayResult;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 选择试题类型
 */
public class ChoosePaperTypesActivity extends BaseActivity {

    @BindView(R.id.headerTitleLayout)
    HeaderTitleLayout headerTitleLayout;
    @BindView(R.id.gridView)
    GridView gridView;
    private HttpQueryPaperTypes httpQueryPaperTypes;
    private FilterLabelAdapter gradeAdapter;
    /**
     * Replaced by the fetched list on success, so the list first given to the adapter is not the
     * one it ends up showing.
     */
    private List<FilterLabelModel> allPagerTypes;
    private ArrayList<FilterLabelModel> selectedPaperTypes;
    /**
     * Single selection unless the "singleMode" extra is false.
     */
    private boolean singleMode=true;//单次模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedPaperTypes = (ArrayList<FilterLabelModel>) getIntent().getSerializableExtra("data");
        singleMode=getIntent().getBooleanExtra("singleMode",singleMode);
        setContentView(R.layout.activity_choose_subject);
        ButterKnife.bind(this);
        initHeader();
        initGridView();
        getData();
    }

    private void getData() {
        loadingView.show();
        // Created and registered with autoCancelHttp once; repeat calls reuse it with a new
        // callback.
        if (httpQueryPaperTypes == null) {
            httpQueryPaperTypes = new HttpQueryPaperTypes();
            autoCancelHttp(httpQueryPaperTypes);
        }
        httpQueryPaperTypes.setHttpCallback(new SimpleHttpCallback<HttpWithArrayResult<FilterLabelModel>>() {
            @Override
            public void onSuccess(HttpWithArrayResult<FilterLabelModel> paperTypes) {
                super.onSuccess(paperTypes);
                loadingView.dismiss();
                if (HttpHelper.isSuccess(paperTypes)) {
                    allPagerTypes = paperTypes.getData();
                    // Pre-marking runs only when both lists exist; with no earlier choice, the
                    // fetched models keep whatever selected flag they arrived with.
                    if (allPagerTypes!=null && selectedPaperTypes!=null){
                        // A set of ids makes each lookup constant-time instead of scanning the
                        // earlier choice for every fetched model. With earlier ids {"2"} and
                        // fetched ids 1, 2 and 3, only 2 ends up selected.
                        HashSet<String> selectedIds=new HashSet<>();
                        for (FilterLabelModel model:selectedPaperTypes){
                            selectedIds.add(model.getId());
                        }
                        for (FilterLabelModel model:allPagerTypes){
                            // Sets the flag both ways, so a fetched model that arrives marked
                            // selected but is absent from the earlier choice gets cleared.
                            model.setSelected(selectedIds.contains(model.getId()));
                        }
                    }
                    // setFilterLabelModels is needed because the adapter still holds the empty
                    // list from initGridView.
                    gradeAdapter.setFilterLabelModels(allPagerTypes);
                    gradeAdapter.notifyDataSetChanged();
                } else {
                    T.t("获取数据失败~");
                    finish();
                }
            }

            // A failed request closes the screen without a result, as a non-success response does.
            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
                finish();
            }
        });
        httpQueryPaperTypes.request();
    }

    private void initGridView() {
        allPagerTypes = new ArrayList<>();
        gradeAdapter = new FilterLabelAdapter(allPagerTypes,this);
        gridView.setAdapter(gradeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                gradeAdapter.changeSelectedLabel(i,singleMode);
            }
        });
    }

    private void initHeader() {
        headerTitleLayout.setTitle("选择试题类型");
        headerTitleLayout.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headerTitleLayout.onClickRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<FilterLabelModel> selectedModel = gradeAdapter.getSelectedModel();
                Intent intent = new Intent();
                intent.putExtra("data", selectedModel);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
