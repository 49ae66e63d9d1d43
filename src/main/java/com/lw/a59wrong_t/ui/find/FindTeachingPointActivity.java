/*
 * Reuses the my_opinion layout only to set up a title bar headed 查找教学点, with a back arrow that
 * finishes the activity.
 */
package com.lw.a59wrong_t.ui.find;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.ToastCommon;

public class FindTeachingPointActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView title_ll;
    private ImageView title_back;
    public ToastCommon toastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_opinion);
        initView();

    }

    /*初始化布局*/
    private void initView() {
        //标题
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("查找教学点");
        //返回键
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Only the back arrow is handled, and clicks from any other view fall through the switch.
        switch (view.getId()) {
            case R.id.title_left_img_back:
                //返回键
                finish();
                break;
        }
    }
}
