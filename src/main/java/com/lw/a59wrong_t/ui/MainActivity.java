/*
 * Hosts the four bottom tabs (home, schedule, find, mine) and switches between them in one
 * container, after first sending a user who is not logged in to the login screen. A click on a tab
 * bar sets the icons and picks an index from 0 to 3. setFramentSelected turns that index into a
 * label-colour change and a fragment hide/show transaction. tvList and fragList share that index
 * order, and preFragmentNum remembers the previous tab so its label can be greyed. The same click
 * listener opens other screens by view id, share callbacks reach handleMessage through UIHandler,
 * and the back key needs two presses within two seconds to exit.
 */
package com.lw.a59wrong_t.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.fragment.ScheduleFragment;
import com.lw.a59wrong_t.ui.activity.LoginActivity;
import com.lw.a59wrong_t.ui.application.MyApplication;
import com.lw.a59wrong_t.ui.callBack.CallBackListActivity;
import com.lw.a59wrong_t.ui.find.FindFragment;
import com.lw.a59wrong_t.ui.home.HomeFragment;
import com.lw.a59wrong_t.ui.mine.MineFragment;
import com.lw.a59wrong_t.ui.mine.MineMessageActivity;
import com.lw.a59wrong_t.ui.mine.MinePersonalActivity;
import com.lw.a59wrong_t.ui.prepareErrors.ClassNoteListActivity;
import com.lw.a59wrong_t.ui.prepareErrors.SelectStudentActivity;
import com.lw.a59wrong_t.utils.common.T;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener, share listener and handler callback, so all three routes end in
 * methods of this one instance.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

    private LinearLayout shouye_ll, kebiao_ll, find_ll, mine_ll;
    private ImageView shouye_iv, kebiao_iv, find_iv, mine_iv;
    private TextView shouye_tv, kebiao_tv, find_tv, mine_tv;

    private HomeFragment homeFragment;
    private FindFragment findFragment;
    private ScheduleFragment scheduleFragment;
    private MineFragment mineFragment;

    /**
     * Holds the four tab fragments in tab order: 0 home, 1 schedule, 2 find, 3 mine. The numbers
     * in onClick, tvList and changeTvColor all rely on this order.
     */
    private List<Fragment> fragList = new ArrayList<Fragment>();
    /**
     * Tab label views in the same order as fragList, so one index selects both a label and its
     * fragment.
     */
    private List<TextView> tvList = new ArrayList<TextView>();

    private FrameLayout main_fl;
    /**
     * Index of the tab last shown. It starts at 0, which matches the tab opened in onCreate, so
     * the first changeTvColor call greys nothing.
     */
    private int preFragmentNum;
    /**
     * Reused for every screen this activity starts, so it only holds the most recent intent.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //没有登录，结束主页，进入登录页面
        if (!UserDao.isLogined()) {
            // Without a login, no layout or fragment is set up, and the activity finishes right
            // after starting the login screen.
            intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            //进入正常程序，以下为正常写法
            setContentView(R.layout.activity_main);
            // Views must be bound and fragList filled before tab 0 is selected, since
            // setFramentSelected indexes into both lists.
            initView();
            initFragment();
            setFramentSelected(0);
            setHasFragmentAndRecordIt(true);
        }
    }


    public void initView() {
        shouye_ll = (LinearLayout) findViewById(R.id.main_shouye_ll);
        kebiao_ll = (LinearLayout) findViewById(R.id.main_kebiao_ll);
        find_ll = (LinearLayout) findViewById(R.id.main_faxian_ll);
        mine_ll = (LinearLayout) findViewById(R.id.main_wo_ll);
        shouye_ll.setOnClickListener(this);
        kebiao_ll.setOnClickListener(this);
        find_ll.setOnClickListener(this);
        mine_ll.setOnClickListener(this);


        shouye_iv = (ImageView) findViewById(R.id.main_shouye_iv);
        shouye_tv = (TextView) findViewById(R.id.main_shouye_tv);
        kebiao_iv = (ImageView) findViewById(R.id.main_kebiao_iv);
        kebiao_tv = (TextView) findViewById(R.id.main_kebiao_tv);
        find_iv = (ImageView) findViewById(R.id.main_faxian_iv);
        find_tv = (TextView) findViewById(R.id.main_faxian_tv);
        mine_iv = (ImageView) findViewById(R.id.main_wo_iv);
        mine_tv = (TextView) findViewById(R.id.main_wo_tv);

        tvList.add(shouye_tv);
        tvList.add(kebiao_tv);
        tvList.add(find_tv);
        tvList.add(mine_tv);

        main_fl = (FrameLayout) findViewById(R.id.main_fl);

    }

    private void initFragment() {
        homeFragment = new HomeFragment();
        fragList.add(homeFragment);
        scheduleFragment = new ScheduleFragment();
        fragList.add(scheduleFragment);
        findFragment = new FindFragment();
        fragList.add(findFragment);
        mineFragment = new MineFragment();
        fragList.add(mineFragment);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        // Cancel posts what 0, and handleMessage reacts only to what 1, so a cancelled share shows
        // nothing.
        msg.what = 0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        // what stays at its default 0, so a completed share also shows no toast; arg2 and obj
        // carry the action and the platform.
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Message msg = new Message();
        // This is the only message that handleMessage turns into the share-failure toast.
        msg.what = 1;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            Toast.makeText(MainActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }
        // Returning false reports the message as not fully handled.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Stays -1 for the ids that open another screen, so the tab switch at the end runs only
        // for the four tab bars.
        int fragmentNum = -1;

        switch (v.getId()) {
            case R.id.main_shouye_ll:
                fragmentNum = 0;

                // Each tab case sets all four icons, the chosen one to its red variant, so no
                // earlier highlight survives.
                shouye_iv.setBackgroundResource(R.mipmap.home_red);
                kebiao_iv.setBackgroundResource(R.mipmap.kebiao);
                find_iv.setBackgroundResource(R.mipmap.faxian);
                mine_iv.setBackgroundResource(R.mipmap.mine);
                break;
            case R.id.main_kebiao_ll:
                fragmentNum = 1;

                shouye_iv.setBackgroundResource(R.mipmap.home);
                kebiao_iv.setBackgroundResource(R.mipmap.kebiao_red);
                find_iv.setBackgroundResource(R.mipmap.faxian);
                mine_iv.setBackgroundResource(R.mipmap.mine);
                break;
            case R.id.main_faxian_ll:
                fragmentNum = 2;

                shouye_iv.setBackgroundResource(R.mipmap.home);
                kebiao_iv.setBackgroundResource(R.mipmap.kebiao);
                find_iv.setBackgroundResource(R.mipmap.faxian_red);
                mine_iv.setBackgroundResource(R.mipmap.mine);
                break;
            case R.id.main_wo_ll:
                fragmentNum = 3;

                shouye_iv.setBackgroundResource(R.mipmap.home);
                kebiao_iv.setBackgroundResource(R.mipmap.kebiao);
                find_iv.setBackgroundResource(R.mipmap.faxian);
                mine_iv.setBackgroundResource(R.mipmap.mine_red);
                break;
            case R.id.main_beicuoti_ll:
                intent = new Intent(this, SelectStudentActivity.class);
                startActivity(intent);
                break;
            case R.id.main_shangke_ll:
                intent = new Intent(this, ClassNoteListActivity.class);
                // intentType 1 opens ClassNoteListActivity for class; the next case passes 0 to
                // open it for lesson plans.
                intent.putExtra("intentType", 1);//上课
                startActivity(intent);
                break;
            case R.id.main_jiaoanku_ll:
                intent = new Intent(this, ClassNoteListActivity.class);//教案库
                intent.putExtra("intentType", 0);//教案
                startActivity(intent);
                break;
            case R.id.main_huifang_ll:
                intent = new Intent(this, CallBackListActivity.class);
                startActivity(intent);
                break;
            case R.id.title_right_img_1:
                intent = new Intent(this, MinePersonalActivity.class);
                startActivity(intent);
                break;
            case R.id.title_right_img_2:
                intent = new Intent(this, MineMessageActivity.class);
                startActivity(intent);
                break;
        }

        if (fragmentNum > -1) {
            setFramentSelected(fragmentNum);
        }

    }

    /**
     * 切换Fragment
     *
     * @param fragmentNum 需要切换到的Fragment的下标（0~3）
     */
    private void setFramentSelected(int fragmentNum) {
        //改变tv文字颜色
        changeTvColor(fragmentNum);

        //显示fragment
        seleteFragmentShow(fragmentNum);
    }

    /**
     * 改变tv文字颜色
     *
     * @param fragmentNum 需要切换到的Fragment的下标（0~3）
     */
    private void changeTvColor(int fragmentNum) {
        // Colours the new label red, then greys the previous one unless it is the same tab. For
        // example, going from tab 0 to tab 2 turns label 2 red and label 0 grey.
        tvList.get(fragmentNum).setTextColor(getResources().getColor(R.color.red_main));
        tvList.set(fragmentNum, tvList.get(fragmentNum));

        if (fragmentNum != preFragmentNum) {
            tvList.get(preFragmentNum).setTextColor(getResources().getColor(R.color.gray_727272));
            tvList.set(preFragmentNum, tvList.get(preFragmentNum));
        }
    }

    /**
     * 切换Fragment
     *
     * @param fragmentNum 需要切换到的Fragment的下标（0~3）
     */
    private void seleteFragmentShow(int fragmentNum) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        final Fragment tagFragment = fragList.get(fragmentNum);
        //如果该fg已经被添加并且没有被隐藏，不需要更改显示，直接return
        if (tagFragment.isAdded() && !tagFragment.isHidden()) {
            // The target is already visible, so no transaction is made and preFragmentNum keeps
            // its value.
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Walks every fragment the manager holds, not only fragList, and hides any of a tab class
        // other than the target, so only one tab is visible afterward.
        List<Fragment> listFragment = fragmentManager.getFragments();
        if (!(listFragment == null || listFragment.isEmpty())) {
            for (Fragment temFragment : listFragment) {
                //隐藏其他的首页Fragment
                if (!temFragment.equals(tagFragment) && isHomePageFragment(temFragment)) {
                    fragmentTransaction.hide(temFragment);
                }
            }
        }

        //还没有添加过
        if (!tagFragment.isAdded()) {
            //加到容器里
            fragmentTransaction.add(R.id.main_fl, tagFragment);
        }
        //显示fragment
        fragmentTransaction.show(tagFragment);
        // commit schedules the transaction rather than running it at once. preFragmentNum is
        // updated straight after, so the next switch greys this tab.
        fragmentTransaction.commit();

        preFragmentNum = fragmentNum;
    }

    /**
     * 是否是首页fg
     */
    private boolean isHomePageFragment(Fragment fg) {
        // Compares classes, not instances, so a fragment of a tab class that is not one of the
        // four objects in fragList still counts and gets hidden.
        boolean result = false;
        if (fg != null) {
            for (Fragment f : fragList) {
                if (f.getClass().equals(fg.getClass())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    //上一次按下返回键的时间
    private long lastPressBackTime = 0;


    /**
     * 添加返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the default back handling never finishes the activity;
        // other keys go to the superclass.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a first press at 10000 ms stores the time and shows the hint. A second
            // press at 11500 ms is 1500 ms later, under 2000, so the app exits. A press 2500 ms
            // later would only restart the window.
            if ((System.currentTimeMillis() - lastPressBackTime) < 2000) {
                MyApplication.exitApp();
            } else {
                lastPressBackTime = System.currentTimeMillis();
                T.t("再次点击回退可退出程序~");
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


}
