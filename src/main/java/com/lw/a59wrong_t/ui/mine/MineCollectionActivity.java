/*
 * Hosts a two-tab collection screen whose tabs are fragments sharing one container. Only the first
 * fragment is added at creation; the second is added the first time its tab is chosen. A tab click
 * sets fragmentNum and swaps two indicator backgrounds, then seleteFragmentShow hides the shown
 * fragment and shows the chosen one in one transaction, with preFragmentNum tracking what is on
 * screen. initPopuptWindow builds a side popup whose buttons feed the same onClick.
 */
package com.lw.a59wrong_t.ui.mine;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.SelectSubAdapter;
import com.lw.a59wrong_t.adapter.SelstuPlvadapter;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpQueryStudentInfo;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏--我的收藏
 */
public class MineCollectionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index 0 holds MineCollectionShiJuanFragment and index 1 MineCollectionJiaoAnFragment;
     * fragmentNum and preFragmentNum index this list, so the order must match the tab cases in
     * onClick.
     */
    private List<Fragment> fragList = new ArrayList<Fragment>();// fragment加入此链表
    private TextView title_ll;
    private ImageView title_back;

    private TextView tv_xueshengshijuan;
    private TextView tv_xueshengshijuan_;
    private TextView tv_xueshengshijuanok;
    private TextView tv_xueshengshijuanok_;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Both fields start at 0, matching the fragment that initFragment adds and shows.
     */
    private int fragmentNum;// 当前要显示的fragment的序号
    private int preFragmentNum;// 当前正在显示的fragment的序号

    // fragment
    private MineCollectionShiJuanFragment mineCollectionshijuanFragment;
    private MineCollectionJiaoAnFragment mineCollectionJiaoAnFragment;
    private TextView title_right_text;
    private HttpQueryStudentInfo httpQueryStudentInfo;
    private long user_id;
    private GridView gv_city;
    private TextView cancla_tv;
    private TextView right_tv;
    private SelectSubAdapter selectStuAdapter;
    private SelstuPlvadapter selstuPlvadapter;
    private List<StudentInfo> plvList = new ArrayList<StudentInfo>();
    private List<StudentInfo> subjectList = new ArrayList<StudentInfo>();
    private List<StudentInfo> gradeList = new ArrayList<StudentInfo>();
    private SelectSubAdapter gradeStuAdapter;
    private PopupWindow popupWindow;
    private GridView gv_subject;
    private GridView gv_grage;
    private int subject_id;
    private int grade_id;
    private int curSubjectPosition = -1;
    private int curGradePosition = -1;
    private String student_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_shoucang);
        initView();
        // getCurrentUser() is dereferenced directly, so a logged-in user must exist when this
        // screen opens.
        user_id = UserDao.getCurrentUser().getUser_id();
    }

    private void initView() {


        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("我的收藏");

        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);


        title_right_text = (TextView)findViewById(R.id.title_right_text);
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setOnClickListener(this);

        tv_xueshengshijuan = (TextView) findViewById(R.id.find_xueshengshijuan);
        tv_xueshengshijuan_ = (TextView) findViewById(R.id.find_xueshengshijuan_);
        tv_xueshengshijuan.setOnClickListener(this);
        tv_xueshengshijuanok = (TextView) findViewById(R.id.find_xueshengshijuanok);
        tv_xueshengshijuanok_ = (TextView) findViewById(R.id.find_xueshengshijuanok_);
        tv_xueshengshijuanok.setOnClickListener(this);


        initFragment();
    }

    private void initFragment() {

        mineCollectionshijuanFragment = new MineCollectionShiJuanFragment();
        fragList.add(mineCollectionshijuanFragment);

        mineCollectionJiaoAnFragment = new MineCollectionJiaoAnFragment();
        fragList.add(mineCollectionJiaoAnFragment);

        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // Only the first fragment is attached here; seleteFragmentShow adds the second on demand
        // after checking isAdded.
        fragmentTransaction.add(R.id.find_interaction_fragment, fragList.get(0)).show(fragList.get(0)).commit();

    }

    @Override
    public void onClick(View arg0) {
        // Every click, including back, the title's right text and the popup buttons, ends in
        // seleteFragmentShow. For ids other than the two tabs, fragmentNum is unchanged and equals
        // preFragmentNum, so no transaction runs.
        switch (arg0.getId()) {

            case R.id.find_xueshengshijuan:
                fragmentNum = 0;
                // The views with a trailing underscore act as tab indicators: the chosen tab's
                // turns white and the other's takes backgroundcolor.
                tv_xueshengshijuan_.setBackgroundColor(getResources().getColor(R.color.white));
                tv_xueshengshijuanok_.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));
                break;
            case R.id.find_xueshengshijuanok:
                tv_xueshengshijuan_.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));
                tv_xueshengshijuanok_.setBackgroundColor(getResources().getColor(R.color.white));
                fragmentNum = 1;
                break;


            case R.id.title_left_img_back:
                // 返回
                finish();
                break;
            default:
                break;

        }

        seleteFragmentShow(fragmentNum);
    }

    /**
     * 作用： 筛选要显示的fragment
     *
     * @param fragmentNum fragment序号
     */
    private void seleteFragmentShow(int fragmentNum) {

        // Example: while 0 is shown, choosing tab 1 hides fragment 0, adds fragment 1 if it is not
        // yet added, shows it and commits. Choosing 0 again hides 1 and shows 0 without adding it
        // again, and choosing the tab already shown does nothing.
        if (preFragmentNum != fragmentNum) {

            fragmentManager = getFragmentManager();
            // A new transaction is started for each switch because one that has been committed
            // cannot be committed again.
            fragmentTransaction = fragmentManager.beginTransaction();
            switch (fragmentNum) {

                default:
                    fragmentTransaction.hide(fragList.get(preFragmentNum));
                    if (!fragList.get(fragmentNum).isAdded()) {

                        fragmentTransaction.add(R.id.find_interaction_fragment, fragList.get(fragmentNum));
                    }

                    fragmentTransaction.show(fragList.get(fragmentNum)).commit();
                    break;
            }
        } else {

            switch (fragmentNum) {

                case 0:
                    break;
                default:
                    break;
            }
        }
        // This is updated in both branches, so it always names the fragment now visible.
        preFragmentNum = fragmentNum;
    }

    protected void initPopuptWindow() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.fragment_select, null, false);
        // The popup is 600 pixels wide, fills the height and is focusable, set by the final true
        // argument.
        popupWindow = new PopupWindow(popupWindow_view, 600, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(popupWindow_view);
        popupWindow.setAnimationStyle(R.style.selpopwindow_anim_style);

        cancla_tv = (TextView) popupWindow_view.findViewById(R.id.sel_pop_cancle);
        // The cancel and right button ids have no case in onClick, so their clicks reach only the
        // default branch.
        cancla_tv.setOnClickListener(this);
        right_tv = (TextView) popupWindow_view.findViewById(R.id.sel_pop_right);
        right_tv.setOnClickListener(this);
    }


}
