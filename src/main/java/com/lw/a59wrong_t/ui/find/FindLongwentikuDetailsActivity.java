/*
 * Shows a screen whose title bar has a fixed title and a back arrow; the arrow, routed through
 * onClick, finishes the activity. onCreate sets the layout before setData and initView, because
 * initView looks up views in that layout.
 */
package com.lw.a59wrong_t.ui.find;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.Questions_Info;
import com.lw.a59wrong_t.widget.ToastCommon;

import java.util.ArrayList;
import java.util.List;

public class FindLongwentikuDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    public ToastCommon toastCommon;
    private TextView title_ll;
    private ImageView title_back;
    private List<Questions_Info> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView's findViewById calls need this layout set first, or the lookups return null.
        setContentView(R.layout.find_longwentiku_details);
        // Fills mList with two sample Questions_Info entries carrying the same values as the list
        // screen.
        setData();
        initView();

    }

    /**
     * 初始化视图
     */
    private void initView() {
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("错题详情");
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
    }

    /**
     * 设置数据
     */
    private void setData() {
        Questions_Info questions_info = new Questions_Info();
        questions_info.setWrongid("10086666666");
        questions_info.setTime("2012");
        questions_info.setSubject("数学");
        questions_info.setType("选择题");
        questions_info.setKnowledge("三角函数");
        mList.add(questions_info);
        Questions_Info questions_info1 = new Questions_Info();
        questions_info1.setWrongid("1111000");
        questions_info1.setTime("2012");
        questions_info1.setSubject("化学");
        questions_info1.setType("选择题");
        questions_info1.setKnowledge("元素周期表");
        mList.add(questions_info1);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow gets this listener in this class, so it is the one id handled.
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
        }

    }
}
