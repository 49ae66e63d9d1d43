/*
 * Shows the class-hour layout with a title and a back arrow that closes the screen; it loads no
 * data.
 */
package com.lw.a59wrong_t.ui.mine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;

public class MineClasshourActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView title_ll;
    private ImageView title_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_classhour);
        initView();
    }

    /**
     * Runs after setContentView, so these lookups find views in the class-hour layout.
     */
    private void initView() {

        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("我的课时");
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
    }

    /**
     * Both cases only finish the screen. initView registers only the back arrow with this
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
            case R.id.find_my_banding_check_bt_banding:
                finish();
                break;
        }
    }

}
