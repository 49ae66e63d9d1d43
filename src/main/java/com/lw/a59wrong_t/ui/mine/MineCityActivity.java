/*
 * Displays a fixed list of four place names in a ListView through a MineCityAda adapter, with a
 * back arrow that closes the screen. onCreate inflates the layout, wires the views, fills mList
 * and then attaches the adapter. Nothing here reacts to taps on list items.
 */
package com.lw.a59wrong_t.ui.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.ToastCommon;

import java.util.ArrayList;
import java.util.List;

public class MineCityActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView title_ll;
    private ImageView title_back;
    private ListView mListView;

    public ToastCommon toastCommon;
    /**
     * Backing data for the adapter, filled only in onCreate.
     */
    private List<String> mList = new ArrayList<String>();
    public MineCityAda mineCityAda;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_city);
        // initView has to run before the adapter is set, because it assigns mListView.
        initView();
        mList.add("北京");
        mList.add("南京");
        mList.add("西京");
        mList.add("东京");
        // The adapter is given mList after the four entries are added, so they are already in the
        // list when it is attached.
        mineCityAda = new MineCityAda(this, mList);
        mListView.setAdapter(mineCityAda);
    }

    private void initView() {

        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("我的学校");
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.find_my_city_lv);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
        }
    }
}
