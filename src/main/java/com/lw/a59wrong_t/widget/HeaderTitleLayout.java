/*
 * Title bar view that inflates its own layout into itself and binds the back image, title text and
 * right-hand button. The public methods only forward to those bound views, so they rely on init
 * having run in the constructor first.
 */
package com.lw.a59wrong_t.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;

public class HeaderTitleLayout extends RelativeLayout {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnRight)
    TextView btnRight;

    public HeaderTitleLayout(Context context) {
        super(context);
        init(context, null);
    }

    public HeaderTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HeaderTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_header_title, this);
        // Binds the annotated fields from the views just inflated into this layout; until then the
        // fields are null.
        ButterKnife.bind(this,this);
    }
    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setImgBackVisible(int visible){
        imgBack.setVisibility(visible);
    }
    public void onClickImgBack(View.OnClickListener onClickListener){
        imgBack.setOnClickListener(onClickListener);
    }
    public void setTitle(String title){
        tvTitle.setText(title);
    }

    /**
     * 设置右侧按钮文字及点击监听
     *
     * @param text
     * @param onClickListener
     */
    public void onClickRightBtn(String text, View.OnClickListener onClickListener) {
        btnRight.setText(text);
        btnRight.setOnClickListener(onClickListener);
    }
    public void setRightBtnVisible(boolean visible){
        // Hiding uses INVISIBLE, so the button keeps its space in the bar and the title does not
        // shift.
        btnRight.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
