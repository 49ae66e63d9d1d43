/*
 * Hosts two tabs, a chat list and a contacts list, in one container. It switches between them by
 * hiding one fragment and showing the other. initView wires the title bar and the two tab labels,
 * then initFragment builds both fragments, adds only the chat one and commits. A click sets
 * fragmentNum and recolours the two underline views. seleteFragmentShow then compares fragmentNum
 * with preFragmentNum to decide whether a transaction is needed. Each fragment is added the first
 * time its tab is chosen and then kept, so a tab's state survives switching.
 */
package com.lw.a59wrong_t.ui.find;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.widget.ToastCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动部分
 */

public class FindInteracyionActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_chat;//聊天
    private TextView tv_chat_;//下环
    private TextView tv_maillist;//人脉
    private TextView tv_maillist_;//下环
    /**
     * Index into fragList of the tab to show: 0 for chat, 1 for contacts.
     */
    private int fragmentNum;//fragmnet顺序记录
    public ToastCommon toastCommon;//提示
    /**
     * Index of the tab on screen; it starts at 0, matching the chat fragment added in
     * initFragment.
     */
    private int preFragmentNum;//之前的fragment
    /**
     * Order matters: position 0 must be the chat fragment and position 1 the contacts fragment,
     * because the click indexes and preFragmentNum refer to these positions.
     */
    private List<Fragment> fragList = new ArrayList<Fragment>();//碎片
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private TextView title_ll;//title
    private ImageView title_back;//back键
    private FindChatFragment findChatFragment;
    private FindMailListFragment findMailListFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_interaction);
        initView();
    }

    /**
     * 加载组件内容
     */

    public void initView() {
        //标题栏
        title_ll= (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("互动");
        title_back= (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        /**
         * 聊天界面
         */
        tv_chat = (TextView) findViewById(R.id.find_interaction_chat);
        tv_chat_ = (TextView) findViewById(R.id.find_interaction_chat_);
        tv_chat.setOnClickListener(this);
        /**
         * 人脉界面
         */
        tv_maillist = (TextView) findViewById(R.id.find_interaction_maillist);
        tv_maillist_ = (TextView) findViewById(R.id.find_interaction_maillist_);
        tv_maillist.setOnClickListener(this);
       initFragment();
    }

    private void initFragment(){
        findChatFragment = new FindChatFragment();
        fragList.add(findChatFragment);
        findMailListFragment = new FindMailListFragment();
        fragList.add(findMailListFragment);
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Only the first fragment is added here; the second is added on its first selection in
        // seleteFragmentShow.
        fragmentTransaction.add(R.id.find_interaction_fragment, fragList.get(0)).show(fragList.get(0)).commit();//初始化
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_interaction_chat://聊天
                fragmentNum = 0;
                tv_chat_.setBackgroundColor(getResources().getColor(R.color.white));
                tv_maillist_.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));
                break;
            case R.id.find_interaction_maillist://人脉
                tv_chat_.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));
                tv_maillist_.setBackgroundColor(getResources().getColor(R.color.white));
                fragmentNum = 1;
                break;
            // After finish, control still reaches seleteFragmentShow with fragmentNum unchanged;
            // it equals preFragmentNum there, so no transaction runs.
            case R.id.title_left_img_back:
                this.finish();
                break;

        }
        seleteFragmentShow(fragmentNum);
    }

    /**
     * 选择fragment并显示
     * @param fragmentNum
     */
    private void seleteFragmentShow(int fragmentNum){

        // On the chat tab (pre 0), tapping contacts gives 1: chat is hidden, contacts is added if
        // new and then shown. Tapping contacts again gives 1 == 1, and nothing is committed.
        if (preFragmentNum != fragmentNum) {
            fragmentManager = getFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            switch (fragmentNum) {

                default:
                    fragmentTransaction.hide(fragList.get(preFragmentNum));
                    // The isAdded check keeps a fragment from being added a second time, which
                    // FragmentTransaction rejects with an exception.
                    if (!fragList.get(fragmentNum).isAdded()) {
                        fragmentTransaction.add(R.id.find_interaction_fragment, fragList.get(fragmentNum));
                    }
                    fragmentTransaction.show(fragList.get(fragmentNum)).commit();
                    break;
            }

        } else {
            switch (fragmentNum) {

            }
        }
        // Recorded after the commit so the next switch hides the tab just shown.
        preFragmentNum = fragmentNum;
    }
}
