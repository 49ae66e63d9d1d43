/*
 * Shows a guidance detail screen: a title bar with a back button over a list of guidance records.
 * onCreate sets the layout, fills mList with two fixed Guidance_Info entries that carry only a
 * time label, then builds the views and hands the list to FindZhiDaoDetailsAda. The back button
 * finishes the activity, and tapping a list item does nothing.
 */
package com.lw.a59wrong_t.ui.find;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.Guidance_Info;
import com.lw.a59wrong_t.utils.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * @use    发现 指导   详情界面:
 */

public class FindZhiDaoDetailsActivity extends AppCompatActivity implements View.OnClickListener {


    private TextView title_ll;

    private ImageView title_back;

    private ListViewForScrollView mListView;

    private FindZhiDaoDetailsAda findZhiDaoAda;

    private List<Guidance_Info> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_zhidao);
        // setData must come before initView, because the adapter copies mList when it is
        // constructed and would not see entries added afterwards.
        setData();
        initView();
    }

    private void initView() {
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("学习指导");
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);

        mListView = (ListViewForScrollView) findViewById(R.id.find_zhidao_lv);
        findZhiDaoAda = new FindZhiDaoDetailsAda(this, mList);
        mListView.setAdapter(findZhiDaoAda);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void setData() {
        Guidance_Info gi = new Guidance_Info();
        gi.setGuidance_time("1-11日指导记录");
        mList.add(gi);
        Guidance_Info gi2 = new Guidance_Info();
        gi2.setGuidance_time("2-2日指导记录");
        mList.add(gi2);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
            default:
                break;
        }


    }
}
