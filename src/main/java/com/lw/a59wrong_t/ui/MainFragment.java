/*
 * Inflates the fragment_main layout and binds its three count panels, their number labels, the
 * next-class time label and four shortcut entries. The fragment itself is registered as click
 * listener for the panels and shortcuts.
 */
package com.lw.a59wrong_t.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;

public class MainFragment extends Fragment implements View.OnClickListener {


    /**
     * Root of the inflated layout; initView looks up every child through it, so it must be set
     * before initView runs.
     */
    private View view;

    //今日课时总览
    private RelativeLayout keshi_rl;
    private LinearLayout jiaoan_ll, cuoti_ll;
    private TextView next_class_time_tv;
    private TextView nums_ks_tv, nums_ja_tv, nums_ct_tv;

    //重点学生，上课教案等
    private LinearLayout beicuoti_ll, jiaoanku_ll, shangke_ll, huifang_ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_main, container, false);
        initView();

        return view;
    }

    private void initView() {
        keshi_rl = (RelativeLayout) view.findViewById(R.id.main_nums_keshi_rl);
        jiaoan_ll = (LinearLayout) view.findViewById(R.id.main_nums_jiaoan_ll);
        cuoti_ll = (LinearLayout) view.findViewById(R.id.main_nums_cuoti_ll);
        keshi_rl.setOnClickListener(this);
        jiaoan_ll.setOnClickListener(this);
        cuoti_ll.setOnClickListener(this);
        nums_ks_tv = (TextView) view.findViewById(R.id.main_nums_keshi_tv);
        nums_ja_tv = (TextView) view.findViewById(R.id.main_nums_jiaoan_tv);
        nums_ct_tv = (TextView) view.findViewById(R.id.main_nums_cuoti_tv);

        // The same four ids appear as cases in MainActivity.onClick, where each one starts another
        // screen.
        beicuoti_ll = (LinearLayout) view.findViewById(R.id.main_beicuoti_ll);
        shangke_ll = (LinearLayout) view.findViewById(R.id.main_shangke_ll);
        jiaoanku_ll = (LinearLayout) view.findViewById(R.id.main_jiaoanku_ll);
        huifang_ll = (LinearLayout) view.findViewById(R.id.main_huifang_ll);
        beicuoti_ll.setOnClickListener(this);
        jiaoanku_ll.setOnClickListener(this);
        shangke_ll.setOnClickListener(this);
        huifang_ll.setOnClickListener(this);

        next_class_time_tv = (TextView) view.findViewById(R.id.main_nextclass_time_tv);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
    }
}
