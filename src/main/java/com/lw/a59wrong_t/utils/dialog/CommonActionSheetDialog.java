/*
 * A bottom action sheet whose rows come from a list of strings plus a fixed cancel row. Call
 * setMenuItemValues before the first show, because onCreate builds the rows only once. A row tap
 * reports its 0-based index, cancel reports -1, and both dismiss the dialog.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.utils.common.SimpleTools;

import java.util.ArrayList;

public class CommonActionSheetDialog extends Dialog implements View.OnClickListener {
    /**
     * Bound by ButterKnife in initView; null until onCreate runs.
     */
    @BindView(R.id.tvCancel) TextView tvCancel;
    @BindView(R.id.layoutItems) LinearLayout layoutItems;

    private ArrayList<String> menuItemValues;
    /**
     * Optional; a row tap or cancel still dismisses when it is null.
     */
    private OnClickActionSheetDialog onClickActionSheetDialog;

    public CommonActionSheetDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public CommonActionSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_action_sheet);
        initView();
        resetParams();
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnim);
    }

    public void setOnClickActionSheetDialog(OnClickActionSheetDialog onClickActionSheetDialog) {
        this.onClickActionSheetDialog = onClickActionSheetDialog;
    }

    private void resetParams() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    private void initView() {
        // Binding must come before addItem, which adds rows to layoutItems.
        ButterKnife.bind(this);
        addItem();

        tvCancel.setOnClickListener(this);
    }

    /**
     * <br> 功能简述:按菜单数组添加条目,条目之间加分隔线
     */
    private void addItem() {
        if (menuItemValues != null) {
            // 14dp converted to pixels, applied to all four sides of every row.
            int padding = SimpleTools.dip2px(14);
            for (int i = 0; i < menuItemValues.size(); i++) {
                final int currentIndex = i;// i会在内部类中使用，所以必须声明为final类型
                // A line goes in only when layoutItems already has children, so lines fall between
                // rows; if it starts empty, three items give item, line, item, line, item, five
                // children in all.
                if (layoutItems.getChildCount() > 0) {
                    View lineView = new View(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    lineView.setLayoutParams(params);
                    lineView.setBackgroundColor(getContext().getResources().getColor(R.color
                            .line_gray_dark));
                    layoutItems.addView(lineView);
                }

                TextView textView = new TextView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                                .WRAP_CONTENT);
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(16);
                textView.setText(menuItemValues.get(i));
                textView.setTextColor(getContext().getResources().getColor(R.color.black));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickActionSheetDialog != null) {
                            // currentIndex counts only text rows, not separator lines, so it
                            // matches the position in menuItemValues.
                            onClickActionSheetDialog.onClickView(v, currentIndex);
                        }
                        CommonActionSheetDialog.this.dismiss();
                    }
                });

                layoutItems.addView(textView);

            }
        }
    }

    /**
     * <br> 功能简述:设置需要显示的数组
     * <br> 注意:在 show() 方法前调用
     */
    public void setMenuItemValues(ArrayList<String> menuItemValues) {
        // A null or empty list shows only the cancel row.
        this.menuItemValues = menuItemValues;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                if (onClickActionSheetDialog != null) {
                    onClickActionSheetDialog.onClickView(v, -1);
                }
                break;
        }
        // Dismisses after the switch for any view sent here, though only tvCancel is registered.
        this.dismiss();
    }

    public interface OnClickActionSheetDialog {
        /**
         * @param index 取消-1,菜单的顺序从0开始
         */
        void onClickView(View v, int index);
    }


}
