/*
 * Shows the question types for one subject and education phase in a grid and returns the ones the
 * user picks. onCreate checks its extras, binds views, builds an empty adapter, then fetches the
 * types; the response callback fills that adapter and marks entries the caller had already chosen.
 * On confirm, the adapter's selected ids are turned back into type objects and returned under
 * "data" with RESULT_OK.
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
import com.lw.a59wrong_t.customHttp.HttpQueryErrorTypes;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.model.prepareErrors.ErrorTypesInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题型
 */
public class ChooseErrorTypesActivity extends BaseActivity {

    @BindView(R.id.headerTitleLayout)
    HeaderTitleLayout headerTitleLayout;
    @BindView(R.id.gridView)
    GridView gridView;
    private HttpQueryErrorTypes httpQueryErrorTypes;
    private FilterLabelAdapter gradeAdapter;
    /**
     * Passed to the adapter on every tap; the "singleMode" extra overrides it.
     */
    private boolean singleMode=true;//单次模式
    private List<ErrorTypesInfo.DataBean> allTypes;
    /**
     * Types the caller had already chosen, used only to pre-mark the grid; null when the extra is
     * absent.
     */
    private ArrayList<ErrorTypesInfo.DataBean> selectedTyps;

    private String subject_id;
    private int education_phase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If present, the "data" extra must be an ArrayList of these beans, or this cast throws
        // ClassCastException.
        selectedTyps = (ArrayList<ErrorTypesInfo.DataBean>) getIntent().getSerializableExtra("data");
        subject_id= getIntent().getStringExtra("subject_id");
        singleMode=getIntent().getBooleanExtra("singleMode",singleMode);
        education_phase=getIntent().getIntExtra("education_phase",-1);
        // -1 is the default for a missing phase. The early return skips setContentView, so no
        // views are bound for this instance.
        if (subject_id == null || education_phase == -1) {
            finish();
            T.t("参数不全");
            return;
        }
        setContentView(R.layout.activity_choose_subject);
        ButterKnife.bind(this);
        initHeader();
        // Must run before getData, because the response callback writes into gradeAdapter.
        initGridView();
        getData();
    }

    private void getData() {
        loadingView.show();
        // The request object is created and registered with autoCancelHttp only once; later calls
        // reuse it and only swap the callback.
        if (httpQueryErrorTypes == null) {
            httpQueryErrorTypes = new HttpQueryErrorTypes();
            autoCancelHttp(httpQueryErrorTypes);
        }
        httpQueryErrorTypes.setHttpCallback(new SimpleHttpCallback<ErrorTypesInfo>() {
            @Override
            public void onSuccess(ErrorTypesInfo errorTypesInfo) {
                super.onSuccess(errorTypesInfo);
                loadingView.dismiss();
                if (HttpHelper.isSuccess(errorTypesInfo)) {
                    allTypes = errorTypesInfo.getData();
                    gradeAdapter.setDataWithErrorTypes(allTypes, selectedTyps);
                    gradeAdapter.notifyDataSetChanged();
                } else {
                    // A response that arrives but is not a success closes the screen without a
                    // result.
                    T.t("获取数据失败~");
                    finish();
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
                finish();
            }
        });
        // The subject id arrives as a string extra and is converted with SimpleTools.getInt for
        // the request.
        httpQueryErrorTypes.setParams(education_phase, SimpleTools.getInt(subject_id));
        httpQueryErrorTypes.request();
    }

    private void initGridView() {
        allTypes = new ArrayList<>();
        gradeAdapter = new FilterLabelAdapter(null, this);
        gradeAdapter.setDataWithErrorTypes(allTypes, null);
        gridView.setAdapter(gradeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                gradeAdapter.changeSelectedLabel(i, singleMode);
            }
        });
    }

    private void initHeader() {
        headerTitleLayout.setTitle("选择题型");
        headerTitleLayout.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headerTitleLayout.onClickRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> selectedIds = gradeAdapter.getSelectedIds();
                ArrayList<ErrorTypesInfo.DataBean> selectedTypes=new ArrayList<>();
                if (allTypes!=null){
                    // Matching uses the question type as text, so a type whose getQuestion_type()
                    // is 3 is kept when the ids contain "3". Results follow the fetched order, and
                    // no selection yields an empty list.
                    for (ErrorTypesInfo.DataBean type:allTypes) {
                        if (selectedIds != null && selectedIds.contains(type.getQuestion_type()+""))
                            selectedTypes.add(type);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("data",selectedTypes);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
