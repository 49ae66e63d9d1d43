/*
 * Offers three fixed difficulty labels, with ids "1" to "3", and returns the chosen ones without
 * any network call. The caller's earlier choice from the "data" extra is reduced to a set of ids
 * that decides which labels start selected. Taps go to the adapter in the mode set by the
 * singleMode extra, and confirm returns the adapter's selected models under "data" with RESULT_OK.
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
import com.lw.a59wrong_t.model.FilterLabelModel;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 选择难度
 */
public class ChooseHardLevelActivity extends BaseActivity {

    @BindView(R.id.headerTitleLayout)
    HeaderTitleLayout headerTitleLayout;
    @BindView(R.id.gridView)
    GridView gridView;
    private FilterLabelAdapter hardLevelAdapter;
    private ArrayList<FilterLabelModel> selectedLevels;
    private List<FilterLabelModel> allLevels;
    /**
     * True unless the caller passes singleMode=false.
     */
    private boolean singleMode=true;//单次模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedLevels = (ArrayList<FilterLabelModel>) getIntent().getSerializableExtra("data");
        singleMode=getIntent().getBooleanExtra("singleMode",singleMode);
        setContentView(R.layout.activity_choose_subject);
        ButterKnife.bind(this);
        initHeader();
        initGridView();
    }

    private void initGridView() {
        allLevels = new ArrayList<>();
        // Ids of the previously chosen levels. The set stays empty when the extra is missing, so
        // all three labels start unselected; a previous choice with id "3" pre-selects only the
        // third label.
        HashSet<String> slectedIds=new HashSet<>();
        if (selectedLevels!=null){
            for (FilterLabelModel m:selectedLevels){
                slectedIds.add(m.getId());
            }
        }
        allLevels.add(new FilterLabelModel("1", "易",slectedIds.contains("1")));
        allLevels.add(new FilterLabelModel("2", "中",slectedIds.contains("2")));
        allLevels.add(new FilterLabelModel("3", "难",slectedIds.contains("3")));
        // The list is complete before the adapter is built, so no refresh call is needed.
        hardLevelAdapter = new FilterLabelAdapter(allLevels, this);
        gridView.setAdapter(hardLevelAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hardLevelAdapter.changeSelectedLabel(i, singleMode);
            }
        });
    }

    private void initHeader() {
        headerTitleLayout.setTitle("选择难度");
        headerTitleLayout.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headerTitleLayout.onClickRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The confirm handler does no validation and sends the adapter's selection
                // straight back.
                intent.putExtra("data", hardLevelAdapter.getSelectedModel());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }
}
