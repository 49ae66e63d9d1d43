/*
 * Loading overlay: on the first show it builds a transparent full-size FrameLayout with a rounded
 * dark box holding a spinner and a message, then attaches it to the target container and brings it
 * to the front. The overlay is clickable, so touches stop at it while visible. dismiss only hides
 * it, and later shows reuse the same views with a new message.
 */
package com.lw.a59wrong_t.widget.loading;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中遮罩：盖在指定容器上（容器为null时盖在整个Activity内容上），显示时拦截下面的点击
 */
public class LoadingView {
    private static final String DEFAULT_MSG = "加载中...";

    private final Activity activity;
    private final ViewGroup parent;
    private FrameLayout layoutRoot;
    private TextView tvMsg;

    /**
     * @param parent the container to cover, or null for the whole activity content
     */
    public LoadingView(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public void show() {
        show(DEFAULT_MSG);
    }

    public void show(String msg) {
        ViewGroup container = getContainer();
        // No container yet, such as before the activity's content exists, means nothing is shown.
        if (container == null) return;
        if (layoutRoot == null) {
            createView();
        }
        // Attached only when not already in the container; a view with another parent is removed
        // first, since a view can have only one parent.
        if (layoutRoot.getParent() != container) {
            if (layoutRoot.getParent() != null) {
                ((ViewGroup) layoutRoot.getParent()).removeView(layoutRoot);
            }
            container.addView(layoutRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Null or empty messages show the default text.
        tvMsg.setText(TextUtils.isEmpty(msg) ? DEFAULT_MSG : msg);
        layoutRoot.setVisibility(View.VISIBLE);
        layoutRoot.bringToFront();
    }

    public void dismiss() {
        if (layoutRoot != null) {
            layoutRoot.setVisibility(View.GONE);
        }
    }

    private ViewGroup getContainer() {
        if (parent != null) return parent;
        // Looked up at show time: BaseActivity creates this before setContentView.
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    private void createView() {
        float density = activity.getResources().getDisplayMetrics().density;
        layoutRoot = new FrameLayout(activity);
        layoutRoot.setClickable(true);//拦截下层点击
        layoutRoot.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        box.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable bg = new GradientDrawable();
        // Black with alpha 0xB0, about 69% opaque.
        bg.setColor(0xB0000000);
        bg.setCornerRadius(8 * density);
        box.setBackgroundDrawable(bg);

        ProgressBar progressBar = new ProgressBar(activity);
        // Spinner fixed at 40 dp square.
        box.addView(progressBar, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

        tvMsg = new TextView(activity);
        tvMsg.setTextColor(Color.WHITE);
        tvMsg.setTextSize(14);
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        msgParams.topMargin = (int) (8 * density);
        box.addView(tvMsg, msgParams);

        layoutRoot.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
