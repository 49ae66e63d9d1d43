/*
 * Builds a wait box in code, with no layout file: a dark translucent rounded panel holding a
 * ProgressBar above a white label. showlog updates the label and shows the box only if it is not
 * already on screen, so repeated calls just change the text. Neither the back key nor an outside
 * touch closes it, so callers must call dismiss.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lw.a59wrong_t.R;

/**
 * 转圈等待框：showlog(提示文字)显示，dismiss()关闭；不能被返回键或点外面关闭
 */
public class CustomProgressDialog extends Dialog {
    private final TextView tvMsg;

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomDialog);
        // Sizes below are in dp and are turned into pixels with the screen density, e.g. 20 dp at
        // density 3 is 60 px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // ARGB colour: black with alpha 0xCC (204 of 255), about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(bg);
        layout.setMinimumWidth((int) (120 * density));

        layout.addView(new ProgressBar(context));
        tvMsg = new TextView(context);
        tvMsg.setTextColor(Color.WHITE);
        tvMsg.setTextSize(14);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (10 * density);
        layout.addView(tvMsg, lp);

        setContentView(layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 显示等待框
     *
     * @param msg 提示文字
     */
    public void showlog(String msg) {
        tvMsg.setText(msg);
        // Skips show() while the box is already showing, so a second call only replaces the text.
        if (!isShowing()) {
            show();
        }
    }
}
