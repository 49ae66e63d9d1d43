/*
 * Error or empty-data panel over a content container: the panel is built once on first show, added
 * at full size, filled and brought to the front, while dismiss only hides it for reuse. Every show
 * overload ends in show(title, msg, listener), which hides empty texts and wires the retry. With a
 * retry listener the whole panel is the button; it hides itself before calling that listener.
 */
package com.lw.a59wrong_t.widget.loading;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.model.httpModel.IHttpResult2;

/**
 * 错误/无数据提示：盖在内容容器上，显示标题、说明，有重试监听时整块可点击重新加载
 */
public class ErrorInfoView {
    private static final String TITLE_ERROR = "加载失败";
    private static final String MSG_ERROR = "网络不给力，请稍后重试~";
    private static final String TITLE_NO_DATA = "暂无数据";
    private static final String RETRY_TEXT = "点击重新加载";

    private final Activity activity;
    private final ViewGroup container;
    private LinearLayout layoutRoot;
    private TextView tvTitle;
    private TextView tvMsg;
    private TextView tvRetry;

    public ErrorInfoView(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Shows the result's message, e.g. a failed request's Status.
     */
    public void show(IHttpResult2 result, View.OnClickListener onClickRetry) {
        // A null result or an empty message falls back to the default network error text.
        String msg = result == null ? null : result.getMsg();
        show(TITLE_ERROR, TextUtils.isEmpty(msg) ? MSG_ERROR : msg, onClickRetry);
    }

    public void show(View.OnClickListener onClickRetry) {
        show(TITLE_ERROR, MSG_ERROR, onClickRetry);
    }

    /**
     * No title and no retry hint; only the message is shown.
     */
    public void show(String msg) {
        show(null, msg, null);
    }

    public void show(String msg, View.OnClickListener onClickRetry) {
        show(null, msg, onClickRetry);
    }

    public void showNoData(View.OnClickListener onClickRetry) {
        show(TITLE_NO_DATA, null, onClickRetry);
    }

    /**
     * @param title         hidden when empty
     * @param msg           hidden when empty
     * @param onClickRetry  null shows no retry hint and makes the view not clickable
     */
    public void show(String title, String msg, final View.OnClickListener onClickRetry) {
        // Nothing is shown without a container.
        if (container == null) return;
        if (layoutRoot == null) {
            createView();
        }
        // Attached only when not already in the container; a view from another parent is removed
        // first, since a view can have only one parent.
        if (layoutRoot.getParent() != container) {
            if (layoutRoot.getParent() != null) {
                ((ViewGroup) layoutRoot.getParent()).removeView(layoutRoot);
            }
            container.addView(layoutRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setText(tvTitle, title);
        setText(tvMsg, msg);
        if (onClickRetry != null) {
            tvRetry.setVisibility(View.VISIBLE);
            // Replaced on every show, so a tap runs only the latest retry listener.
            layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hidden first, so the retry starts from a clean content area.
                    dismiss();
                    onClickRetry.onClick(v);
                }
            });
        } else {
            tvRetry.setVisibility(View.GONE);
            layoutRoot.setOnClickListener(null);
        }
        // Still takes touches without a listener, so the content below is not used by mistake.
        layoutRoot.setClickable(true);
        layoutRoot.setVisibility(View.VISIBLE);
        // Moves the panel above content added to the container after it.
        layoutRoot.bringToFront();
    }

    public void dismiss() {
        if (layoutRoot != null) {
            layoutRoot.setVisibility(View.GONE);
        }
    }

    private void setText(TextView textView, String text) {
        // Null or empty text hides the view so it takes no space.
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void createView() {
        // Sizes below are dp values converted to pixels with this density.
        float density = activity.getResources().getDisplayMetrics().density;
        layoutRoot = new LinearLayout(activity);
        layoutRoot.setOrientation(LinearLayout.VERTICAL);
        layoutRoot.setGravity(Gravity.CENTER);
        layoutRoot.setBackgroundColor(0xFFF5F5F5);
        int padding = (int) (24 * density);
        layoutRoot.setPadding(padding, padding, padding, padding);

        tvTitle = new TextView(activity);
        tvTitle.setTextColor(0xFF333333);
        // setTextSize with one argument takes sp units.
        tvTitle.setTextSize(16);
        tvTitle.setGravity(Gravity.CENTER);
        layoutRoot.addView(tvTitle, wrap(0));

        tvMsg = new TextView(activity);
        tvMsg.setTextColor(0xFF727272);
        tvMsg.setTextSize(14);
        tvMsg.setGravity(Gravity.CENTER);
        layoutRoot.addView(tvMsg, wrap((int) (8 * density)));

        tvRetry = new TextView(activity);
        tvRetry.setText(RETRY_TEXT);
        tvRetry.setTextColor(Color.WHITE);
        tvRetry.setTextSize(14);
        int h = (int) (16 * density), v = (int) (6 * density);
        tvRetry.setPadding(h, v, h, v);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFE8403D);
        bg.setCornerRadius(4 * density);
        tvRetry.setBackgroundDrawable(bg);
        layoutRoot.addView(tvRetry, wrap((int) (16 * density)));
    }

    /**
     * Wrap-content size with a top margin in pixels.
     */
    private LinearLayout.LayoutParams wrap(int topMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        return lp;
    }
}
