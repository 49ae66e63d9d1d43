/*
 * Shows a recording animation with an elapsed-seconds counter and reports once, on dismiss,
 * whether the recording ended in success. show starts the frame animation and a one-second Handler
 * loop that counts up and dismisses automatically at maxSeconds. OK also counts as success;
 * Cancel, a back press or any other dismissal counts as failure. The dismiss listener set in
 * onCreate stops the animation, drops pending ticks and calls OnCompleteListener with failed set
 * to !success.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;

public class RecordAnimDialog extends Dialog {
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvOK)
    TextView tvOK;
    @BindView(R.id.tvTimeLeft)
    TextView tvTimeLeft;
    @BindView(R.id.imgRecordAnim)
    ImageView imgRecordAnim;

    private Handler handler;

    /**
     * The limit is read on every tick, so a change takes effect at the next second.
     */
    private int maxSeconds = 180;
    private int currSeconds = 0;

    private boolean success = false;

    private OnCompleteListener onCompleteListener;

    public void setMaxSeconds(int maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public interface OnCompleteListener {
        /**
         * failed is false only when OK was tapped or the time limit was reached.
         */
        void onComplete(boolean failed);
    }

    public RecordAnimDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public RecordAnimDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelable is left unchanged, so a back press still dismisses the dialog, and because
        // success is still false that ends as a failure.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_record_anim);
        ButterKnife.bind(this);
        handler = new Handler();
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                success = true;
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                success = false;
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Drawable drawable = imgRecordAnim.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
                // A null token removes every pending tick, so a dismissed dialog neither keeps
                // counting nor dismisses itself again.
                handler.removeCallbacksAndMessages(null);
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete(!success);
                }
            }
        });
    }

    @Override
    public void show() {
        // super.show comes first because on the first show it runs onCreate, which binds
        // imgRecordAnim and tvTimeLeft and creates handler; using them earlier would hit null
        // fields.
        super.show();
        // Reset on each show so a reused dialog does not carry over an earlier success.
        success = false;
        Drawable drawable = imgRecordAnim.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        currSeconds = 0;
        tvTimeLeft.setText(currSeconds + "s");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currSeconds++;
                // With maxSeconds 3 the label reads 0s, 1s, then 2s. The third tick raises the
                // count to 3, which is not below 3, so the dialog dismisses as a success. With
                // maxSeconds 1 or less, the first tick ends it.
                if (currSeconds < maxSeconds) {
                    tvTimeLeft.setText(currSeconds + "s");
                    handler.postDelayed(this, 1000);
                } else {
                    success = true;
                    dismiss();
                }
            }
        }, 1000);
    }
}
