/*
 * Shows a detail screen titled "错题详情", whose title bar has a back button that closes the activity.
 * onCreate builds two local Questions_Info entries into mList and then sets up the title views. It
 * is opened by a row tap in FindMytikuActivity, which passes no extras, so nothing here depends on
 * incoming intent data.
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

public class FindMytikuDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView title_ll;
    private ImageView title_back;
    private List<Questions_Info> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_longwentiku_details);
        // Fills mList with the same two local entries that the list screen uses.
        setData();
        initView();
    }

    private void initView() {
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("错题详情");
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        // Back taps come to this activity's onClick, where the title-bar back id finishes the
        // screen.
        title_back.setOnClickListener(this);
    }

    private void setData() {
        Questions_Info c1 = new Questions_Info();
        c1.setWrongid("10086666666");
        c1.setTime("2012");
        c1.setSubject("数学");
        c1.setType("选择题");
        c1.setKnowledge("三角函数");
        mList.add(c1);
        Questions_Info c2 = new Questions_Info();
        c2.setWrongid("1111000");
        c2.setTime("2012");
        c2.setSubject("化学");
        c2.setType("选择题");
        c2.setKnowledge("元素周期表");
        mList.add(c2);
    }


    public ToastCommon toastCommon;

    @Override
    public void onClick(View v) {
        // Only the back button's id is handled; any other view id falls through to the default
        // case and does nothing.
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
            default:
                break;
        }
    }
}
