/*
 * Shows a titled list of StudentInfo items in a full-width, centred dialog with a cancel row, and
 * reports every tap through one callback. The constructors only store the context, title, list and
 * type. onCreate then inflates dialog_error_type_list, wires the views in initView, widens the
 * window in resetParams and builds a DialogListAdapterGrade in loadData. Cancel taps and row taps
 * both reach OnDialogCancleOrRightClickListener.onClickView, told apart by the which argument. The
 * listener is read at click time, so it may be set before or after show.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.DialogListAdapterGrade;
import com.lw.a59wrong_t.model.StudentInfo;

import java.util.List;

/**
 * 这个类是对话框2的自定义dialog类，适用于：标题图片/标题文字/item列表/“取消”按钮
 */
public class ListViewCustomDialogGrade extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;

    private ListView lv;    //列表

    /**
     * void onClickView(View v  , int which)
     * <p>
     * v--点击者
     * which--100:则是点击了“取消”；否则:item的position
     */
    private OnDialogCancleOrRightClickListener clickListener;

    private LinearLayout cancle_ll;   //取消的按钮!

    private TextView title_tv;  //标题的文字

    private ImageView title_iv; //标题的图片

    private String titleStr;    //标题文字

    private List<StudentInfo> wrongTypeList;   //列表数据

    private DialogListAdapterGrade adapter;      //适配器类

    /**
     * Passed unchanged to DialogListAdapterGrade when the adapter is built; this class does not
     * read it otherwise.
     */
    private int type;


    /**
     * Uses R.style.CustomDialog as the theme. The title, list and type are only stored here and
     * are first read in onCreate.
     */
    public ListViewCustomDialogGrade(Context context, String titleStr, List<StudentInfo> wrongTypeList,int type) {

        this(context, R.style.CustomDialog,titleStr,wrongTypeList,type);

    }

    public ListViewCustomDialogGrade(Context context, int themeResId,String titleStr,List<StudentInfo> wrongTypeList,int type) {
        super(context, themeResId);

        this.context = context;
        this.titleStr = titleStr;
        this.wrongTypeList = wrongTypeList;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_error_type_list);

        initView();  //加载布局+初始化控件的操作

        resetParams();  //重设宽高的dialog属性！！！这个地方很重要！！！！

        loadData();

    }

    /**
     *  加载数据
     */
    private void loadData() {
        // With a null or empty list no adapter is set, so the dialog shows only the title and the
        // cancel row. The adapter is built once, with the stored type, and reused if loadData runs
        // again.
        if (wrongTypeList != null && wrongTypeList.size() != 0) {
            if (adapter == null) {
                adapter = new DialogListAdapterGrade(wrongTypeList, context,type);
            }
            lv.setAdapter(adapter);
        }
    }


    /**
     * 更改dialog框框本身体现我们设置的layout
     */
    private void resetParams() {
        //由于dialog自己没有，所以需要我们开辟dialog的属性
        WindowManager.LayoutParams params = this.getWindow().getAttributes();

        // The window's own attributes are edited and written back with setAttributes, so the
        // dialog window itself spans the screen width and sits in the centre.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        params.gravity = Gravity.CENTER; //居中

        this.getWindow().setAttributes(params);
    }

    /**
     * 加载布局初始化控件（关键步骤，就和activity一样都需要initView!!!）
     */
    private void initView() {

        title_iv = (ImageView) findViewById(R.id.custom_dialog_title_iv);

        title_tv = (TextView) findViewById(R.id.custom_dialog_title_tv);

        // A null title keeps whatever text the layout defines.
        if (titleStr != null) {
            title_tv.setText(titleStr);
        }

        cancle_ll = (LinearLayout) findViewById(R.id.dialog_buttom_cancle_ll);

        cancle_ll.setOnClickListener(this);

        lv = (ListView) findViewById(R.id.dialog_listview);

        lv.setOnItemClickListener(this);
    }

    /**
     * 点击事件触发的方法（这里有相应了取消按钮的所有点击事件）
     */
    @Override
    public void onClick(View v) {

        // The cancel row is the only view registered with this listener, so other ids do nothing.
        // This class never dismisses the dialog, so closing it on cancel is up to the listener.
        switch (v.getId()) {

            case R.id.dialog_buttom_cancle_ll:  //点击取消
                if (clickListener != null) {
                    //回调的方法参看OnDialogCancleOrRightClickListener（监听接口）
                    clickListener.onClickView(v, 100);
                }
                break;
        }
    }


    /**
     * 给接口赋值
     */
    public void setOnDialogCancleOrRightClickListener(OnDialogCancleOrRightClickListener OnRegisterClickListener) {

        this.clickListener = OnRegisterClickListener;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Forwards the zero-based row position as which; for example, tapping the first row gives
        // 0. The dialog stays open unless the listener dismisses it.
        if (clickListener != null) {
            //回调的方法参看OnDialogCancleOrRightClickListener
            clickListener.onClickView(view, position);
        }

    }

    /**
     * 点击回调的类
     */
    public interface OnDialogCancleOrRightClickListener {
        void onClickView(View v, int which);
    }

}
