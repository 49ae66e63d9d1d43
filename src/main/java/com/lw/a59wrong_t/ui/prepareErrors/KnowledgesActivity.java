/*
 * Hosts a single KnowsFragment inside a FrameLayout under a title bar whose back button closes the
 * screen.
 */
package com.lw.a59wrong_t.ui.prepareErrors;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.BaseActivity;

public class KnowledgesActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_tv;
    private ImageView title_left_iv;

    private FrameLayout know_fl;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledges);
        initView();
    }

    private void initView(){
        title_center_tv= (TextView) findViewById(R.id.title_center_text);
        title_center_tv.setVisibility(View.VISIBLE);
        title_center_tv.setText(R.string.selet_knowledge);

        title_left_iv= (ImageView) findViewById(R.id.title_left_img_back);
        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);

        know_fl= (FrameLayout) findViewById(R.id.knowledges_fl);


        KnowsFragment knowsFragment = new KnowsFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // After recreation, such as a rotation, the fragment manager has already restored the
        // fragment into this container. Adding only when the container is empty avoids stacking a
        // second copy.
        if (fragmentManager.findFragmentById(R.id.knowledges_fl) == null) {
            fragmentTransaction.add(R.id.knowledges_fl, knowsFragment).show(knowsFragment).commit();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_img_back:
                finish();
                // Called right after finish() so the slide transition replaces the default exit
                // animation.
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
