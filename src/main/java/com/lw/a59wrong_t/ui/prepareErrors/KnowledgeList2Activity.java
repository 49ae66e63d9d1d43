/*
 * Hosts the knowledge-point picker. initView sets up the title bar and attaches a KnowsFragment
 * built from the launching intent's extras. onClick either closes without a result or returns the
 * fragment's current selections. The fragment owns all selection state, and this activity only
 * reads it when OK is pressed.
 */
package com.lw.a59wrong_t.ui.prepareErrors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 选择知识点：列表在 KnowsFragment 中，确定后返回已选知识点的 id（"numList"）和名称（"nameList"）。
 * <p>
 * 传入 "education_phase"、"subject_id"（int），已选的 "knowNumList"、"knowNameList"（ArrayList&lt;String&gt;）。
 */
public class KnowledgeList2Activity extends BaseActivity implements View.OnClickListener {

    private TextView title_center_tv, title_right_tv;
    private ImageView title_left_iv;
    private KnowsFragment knowsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_list2);
        initView();
    }

    private void initView() {
        title_center_tv = (TextView) findViewById(R.id.title_center_text);
        title_center_tv.setVisibility(View.VISIBLE);
        title_center_tv.setText(R.string.selet_knowledge);
        title_left_iv = (ImageView) findViewById(R.id.title_left_img_back);
        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);
        title_right_tv = (TextView) findViewById(R.id.title_right_text);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText(R.string.ok_text);
        title_right_tv.setOnClickListener(this);

        // After recreation the FragmentManager already holds the fragment in knowledges_fl, so it
        // is looked up first and a new one is added only when none is found.
        knowsFragment = (KnowsFragment) getSupportFragmentManager().findFragmentById(R.id.knowledges_fl);
        if (knowsFragment == null) {
            Intent intent = getIntent();
            // Missing extras arrive as 0 for the ints and null for the lists. KnowsFragment then
            // falls back to the current teacher's phase and subject and starts with nothing
            // checked.
            knowsFragment = KnowsFragment.newInstance(intent.getIntExtra("education_phase", 0),
                    intent.getIntExtra("subject_id", 0),
                    intent.getStringArrayListExtra("knowNumList"),
                    intent.getStringArrayListExtra("knowNameList"));
            getSupportFragmentManager().beginTransaction().add(R.id.knowledges_fl, knowsFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.title_right_text:
                Intent intent = new Intent();
                // The live lists are copied into new ArrayLists for the result. The two lists stay
                // index-aligned, so numList.get(i) and nameList.get(i) describe the same knowledge
                // point.
                intent.putStringArrayListExtra("numList", new ArrayList<>(knowsFragment.getCheckedNumList()));
                intent.putStringArrayListExtra("nameList", new ArrayList<>(knowsFragment.getCheckedNameList()));
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            default:
                break;
        }
    }
}
