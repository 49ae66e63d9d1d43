/*
 * Recording overlay that shows a running seconds counter, a frame animation and a prompt about
 * cancelling. show resets the counter to zero, starts the animation when the image's drawable is
 * an AnimationDrawable and schedules computeTimeRunnable; dismiss hides the view, removes that
 * runnable and stops the animation. setStatusCancelable switches the prompt between a red and a
 * white message.
 */
package com.lw.a59wrong_t.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;

/**
 * 录制语音view
 */
public class RecordAnimView extends RelativeLayout {

    @BindView(R.id.imgRecordAnim)
    ImageView imgRecordAnim;
    @BindView(R.id.tvTimeLeft)
    TextView tvTimeLeft;
    @BindView(R.id.tvCancelRecordPrompt)
    TextView tvCancelRecordPrompt;
    private int currentSeconds;

    /**
     * Reposts itself every 1000 ms, so the counter keeps running until dismiss removes it.
     */
    private Runnable computeTimeRunnable = new Runnable() {
        @Override
        public void run() {
            currentSeconds++;
            if (tvTimeLeft != null) {
                tvTimeLeft.setText(currentSeconds + "s");
            }
            postDelayed(this, 1000);
        }
    };
    public RecordAnimView(Context context) {
        super(context);
        init(context, null);
    }

    public RecordAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecordAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_record_anim, this);
        // Fills the three annotated fields from the inflated layout; they are needed by every
        // public method.
        ButterKnife.bind(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always reports the touch as handled, so touches on the overlay do not reach views
        // beneath it.
        super.onTouchEvent(event);
        return true;
    }

    public void show() {
        setStatusCancelable(false);
        setVisibility(VISIBLE);
        currentSeconds = 0;
        tvTimeLeft.setText("0s");
        Drawable drawable = imgRecordAnim.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        // The first tick comes one second after show, so the label reads 0s until then.
        postDelayed(computeTimeRunnable, 1000);
    }

    public void setStatusCancelable(boolean currentIsCancelable) {
        if (currentIsCancelable) {
            tvCancelRecordPrompt.setTextColor(getResources().getColor(R.color.txt_red));
            tvCancelRecordPrompt.setText("松开手指,取消发送");
        } else {
            tvCancelRecordPrompt.setTextColor(getResources().getColor(R.color.white));
            tvCancelRecordPrompt.setText("手指上滑,取消发送");
        }
    }

    public void dismiss() {
        setVisibility(GONE);
        // Removing the callback is what stops the self-reposting counter.
        removeCallbacks(computeTimeRunnable);
        Drawable drawable = imgRecordAnim.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }


}
