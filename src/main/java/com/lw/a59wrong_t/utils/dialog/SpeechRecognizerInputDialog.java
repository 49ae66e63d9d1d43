/*
 * Shows a text-input dialog whose text can be typed or dictated: a round button toggles a
 * SpeechRecognizerHelper, and each recognized fragment is inserted at the cursor of the edit box.
 * The button texts, hint, initial message and callbacks are plain fields that onCreate reads when
 * it builds the views, so they must be set before the dialog is first shown. OK and cancel both
 * close the keyboard, run their optional callback with the dialog itself and then dismiss. The
 * dismiss listener stops the animation and cancels any recognition still in progress.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.utils.SimpleCallback;
import com.lw.a59wrong_t.utils.SpeechRecognizerHelper;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.common.T;

public class SpeechRecognizerInputDialog extends Dialog {
    private EditText tvMsg;
    private TextView tvOK, tvCancel;
    private SimpleCallback<SpeechRecognizerInputDialog> onClickOk;
    private String okText = "确定";
    private String cancelText = "取消";
    private CharSequence msg;
    private SimpleCallback<SpeechRecognizerInputDialog> onClickCancel;
    private String msgHint = "添加文字~";


    private TextView tvSpeechRecognizerInfo;
    private ImageView imgSpeechRecognizerBtn;
    private SpeechRecognizerHelper speechRecognizerHelper;

    /**
     * The helper is used without a check in onCreate and in every listener, so it must not be
     * null.
     */
    public SpeechRecognizerInputDialog(Context context, int themeResId, SpeechRecognizerHelper speechRecognizerHelper) {
        super(context, themeResId);
        this.speechRecognizerHelper = speechRecognizerHelper;
    }

    public SpeechRecognizerInputDialog(Context context, SpeechRecognizerHelper speechRecognizerHelper) {
        this(context, R.style.CustomDialog, speechRecognizerHelper);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_speechrecognizer_input);
        // Neither the back key nor a touch outside closes the dialog, which leaves the two buttons
        // as the user's way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window takes 80% of the screen width; for example, 1080 px gives (int) 864.0 = 864
        // px.
        layoutParams.width = (int) (SimpleTools.getScreenWidth() * 0.8);
        getWindow().setAttributes(layoutParams);
        tvMsg = (EditText) findViewById(R.id.tvMsg);
        tvOK = (TextView) findViewById(R.id.tvOK);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvOK.setText(okText);
        tvCancel.setText(cancelText);
        tvMsg.setHint(msgHint);
        // A null message becomes empty text, and the selection then puts the cursor at the end so
        // that dictated text follows the existing message.
        tvMsg.setText(msg == null ? "" : msg);
        tvMsg.setSelection(tvMsg.getText().length());


        tvSpeechRecognizerInfo = (TextView) findViewById(R.id.tvSpeechRecognizerInfo);
        imgSpeechRecognizerBtn = (ImageView) findViewById(R.id.imgSpeechRecognizerBtn);

        /***
         * 关闭后，没有按钮语音输入，关闭语音输入
         */
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                stopAnimDrawable(imgSpeechRecognizerBtn);
                if (speechRecognizerHelper.isListener()) {
                    speechRecognizerHelper.cancel();
                }
            }
        });

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleTools.closeKeyboard(tvMsg);
                if (onClickOk != null) {
                    onClickOk.onCallback(SpeechRecognizerInputDialog.this);
                }
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleTools.closeKeyboard(tvMsg);
                if (onClickCancel != null) {
                    onClickCancel.onCallback(SpeechRecognizerInputDialog.this);
                }
                dismiss();
            }
        });

        imgSpeechRecognizerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button works as a toggle: the helper's listening state decides whether this
                // click stops recognition or starts it, and the icon animation and hint text
                // follow that state.
                if (speechRecognizerHelper.isListener()) {
                    T.tOnTop("语音输入已关闭");
                    speechRecognizerHelper.stop();
                    stopAnimDrawable(imgSpeechRecognizerBtn);
                    tvSpeechRecognizerInfo.setText("点击开启语音输入");
                } else {
                    T.tOnTop("请开始说话~");
                    speechRecognizerHelper.startRecognize(false);
                    startAnimDrawable(imgSpeechRecognizerBtn);
                    tvSpeechRecognizerInfo.setText("点击关闭语音输入");
                }
            }
        });

        // 设置回调接口
        speechRecognizerHelper.setLatListener(new SpeechRecognizerHelper.SimpleLatListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                stopAnimDrawable(imgSpeechRecognizerBtn);
                tvSpeechRecognizerInfo.setText("点击开启语音输入");
                T.tOnTop(errorMsg);
            }

            @Override
            public void onGetResult(String allString, String currentString, boolean isLastOne) {
                // Only currentString is inserted, at the current cursor position, so fragments
                // build up wherever the user places the cursor.
                tvMsg.getText().insert(tvMsg.getSelectionStart(), currentString);
                if (isLastOne) {
                    stopAnimDrawable(imgSpeechRecognizerBtn);
                    tvSpeechRecognizerInfo.setText("点击开启语音输入");
                    T.tOnTop("语音输入已关闭");
                }
            }
        });
    }

    public void setMsgHint(String msgHint) {
        this.msgHint = msgHint;
    }

    public void setMsg(CharSequence msg) {
        this.msg = msg;
    }

    /**
     * Returns the message passed to setMsg, not the edited text; use getInputMsg for what the user
     * typed or dictated.
     */
    public CharSequence getMsg() {
        return msg;
    }

    /**
     * Reads the live edit box, so it works only after onCreate has created the views.
     */
    public String getInputMsg() {
        return tvMsg.getText().toString();
    }

    public SpeechRecognizerInputDialog setOnClickOk(SimpleCallback<SpeechRecognizerInputDialog> onClickOk) {
        this.onClickOk = onClickOk;
        return this;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public SpeechRecognizerInputDialog setOnClickCancel(SimpleCallback<SpeechRecognizerInputDialog> onClickCancel) {
        this.onClickCancel = onClickCancel;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }


    /**
     * 开始动画
     */
    private void startAnimDrawable(ImageView viewWithAnimationDrawable) {
        // The green background marks listening, and the foreground drawable animates only when it
        // is an AnimationDrawable.
        viewWithAnimationDrawable.setBackgroundResource(R.drawable.shape_circle_green_noborder);
        Drawable drawable = viewWithAnimationDrawable.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * 停止动画
     */
    private void stopAnimDrawable(ImageView viewWithAnimationDrawable) {
        // Restores the red idle background and stops the animation if there is one; calling it
        // when nothing is animating just resets the background.
        Drawable drawable = viewWithAnimationDrawable.getDrawable();
        viewWithAnimationDrawable.setBackgroundResource(R.drawable.shape_circle_red_noborder);
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }
}
