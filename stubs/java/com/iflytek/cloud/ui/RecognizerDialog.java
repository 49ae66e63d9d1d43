// Stand-in for the iFlytek speech (MSC) SDK, which can't be had here (its dialog records from the
// microphone and sends the audio to iFlytek's cloud service): a recognition "dialog" with no
// window that hears nothing. show() starts a session that closes, on the main thread, with
// onError(10118 "no speech") unless dismissed first.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener listener;
    private boolean showing;
    private Runnable pendingEnd;

    public RecognizerDialog(Context context, final InitListener initListener) {
        if (initListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        dismiss();
        showing = true;
        final RecognizerDialogListener current = listener;
        pendingEnd = new Runnable() {
            @Override
            public void run() {
                pendingEnd = null;
                showing = false;
                if (current != null) {
                    current.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦."));
                }
            }
        };
        handler.post(pendingEnd);
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        showing = false;
        if (pendingEnd != null) {
            handler.removeCallbacks(pendingEnd);
            pendingEnd = null;
        }
    }
}
