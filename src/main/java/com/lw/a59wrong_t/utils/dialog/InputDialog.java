package com.lw.a59wrong_t.utils.dialog;

import android.content.Context;

import com.lw.a59wrong_t.utils.SimpleCallback;
import com.lw.a59wrong_t.utils.SpeechRecognizerHelper;
import com.lw.a59wrong_t.utils.file.FileUtils;

/**
 * 文字输入框（可语音输入）：与SpeechRecognizerInputDialog是同一个框，这里自带语音识别helper，
 * 回调里给出的是InputDialog本身
 * <p>
 * It wraps the SpeechRecognizerInputDialog rather than extending it, because its
 * setOnClickOk(SimpleCallback&lt;InputDialog&gt;) could not sit beside the inherited
 * setOnClickOk(SimpleCallback&lt;SpeechRecognizerInputDialog&gt;) (same erasure).
 */
public class InputDialog {
    private final SpeechRecognizerInputDialog dialog;

    public InputDialog(Context context) {
        dialog = new SpeechRecognizerInputDialog(context,
                new SpeechRecognizerHelper(context, FileUtils.getTempFileDir().getAbsolutePath()));
    }

    public void setMsg(String msg) {
        dialog.setMsg(msg);
    }

    public void setMsgHint(String msgHint) {
        dialog.setMsgHint(msgHint);
    }

    /**
     * Valid once shown (the callback runs before the dialog closes).
     */
    public String getInputMsg() {
        return dialog.getInputMsg();
    }

    public InputDialog setOnClickOk(final SimpleCallback<InputDialog> onClickOk) {
        dialog.setOnClickOk(onClickOk == null ? null : new SimpleCallback<SpeechRecognizerInputDialog>() {
            @Override
            public void onCallback(SpeechRecognizerInputDialog obj) {
                onClickOk.onCallback(InputDialog.this);
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
