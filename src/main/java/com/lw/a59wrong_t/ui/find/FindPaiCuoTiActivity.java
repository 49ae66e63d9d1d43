/*
 * Shows a student list titled "拍错题-学生列表", backed by FindPaicuotiAda over two locally built
 * Interaction_Info entries. setData must run before initView, because the adapter copies the
 * list's contents when it is constructed. Entries added to mList after that would not appear
 * unless a new adapter were built. The back button in the title bar finishes the activity.
 */
package com.lw.a59wrong_t.ui.find;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.Interaction_Info;

import java.util.ArrayList;
import java.util.List;

public class FindPaiCuoTiActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView title_ll;
    private ImageView title_back;
    private PullToRefreshAdapterViewBase<?> mListView;
    private FindPaicuotiAda paicuotiadapter;
    private List<Interaction_Info> mList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_ziliao);
        setData();
        initView();
    }

    private void initView() {
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("拍错题-学生列表");
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);

        // The layout's list view must be a PullToRefreshAdapterViewBase subclass, or this cast
        // throws a ClassCastException at startup.
        mListView = (PullToRefreshAdapterViewBase<?>) findViewById(R.id.find_ziliao_lv);
        paicuotiadapter=new FindPaicuotiAda(this,mList);
        mListView.setAdapter(paicuotiadapter);

    }

    private void setData(){
        // Sex code 1 shows the male icon in the adapter, and any other value shows the female
        // icon, so the second entry gets the female icon.
        Interaction_Info c1=new Interaction_Info();
        c1.setStudent_grade("初一");
        c1.setStudent_subject("语文");
        c1.setStudent_school("XXXXXX");
        c1.setStudent_name("唐禹哲");
        c1.setStudent_sex(1);
        mList.add(c1);
        Interaction_Info c2=new Interaction_Info();
        c2.setStudent_grade("初一");
        c2.setStudent_subject("语文");
        c2.setStudent_school("XXXXXX");
        c2.setStudent_name("李嘿嘿嘿");
        c2.setStudent_sex(2);
        mList.add(c2);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so the default case is reached
        // only by ids that are never wired.
        switch (v.getId()){
            case R.id.title_left_img_back:
                finish();
                break;
            default:break;

        }
    }
}
