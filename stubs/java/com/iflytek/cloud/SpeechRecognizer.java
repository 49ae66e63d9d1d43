// Stand-in for the iFlytek speech (MSC) SDK, which can't be had here (its recognizer needs the
// device's microphone and iFlytek's cloud service): a recognizer that hears nothing. Each
// listening session ends, on the main thread, with onError(10118 "no speech") unless it is
// cancelled first; parameters are kept so they can be read back.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    static final String NO_SPEECH = "您好像没有说话哦.";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private boolean listening;
    /** The running session's ending, dropped by cancel. */
    private Runnable pendingEnd;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    /** "params" with a null value clears every parameter. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startListening(final RecognizerListener listener) {
        cancel();
        listening = true;
        pendingEnd = new Runnable() {
            @Override
            public void run() {
                pendingEnd = null;
                listening = false;
                if (listener != null) {
                    listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, NO_SPEECH));
                }
            }
        };
        handler.post(pendingEnd);
        return ErrorCode.SUCCESS;
    }

    /** Audio handed in while listening (audio_source -1); there is nothing here to recognize it. */
    public int writeAudio(byte[] buffer, int offset, int length) {
        return listening ? ErrorCode.SUCCESS : ErrorCode.MSP_ERROR_NO_DATA;
    }

    /** Stops taking audio; the session still reports its ending. */
    public void stopListening() {
        listening = false;
    }

    /** Ends the session without any report. */
    public void cancel() {
        listening = false;
        if (pendingEnd != null) {
            handler.removeCallbacks(pendingEnd);
            pendingEnd = null;
        }
    }

    public boolean isListening() {
        return listening;
    }

    public boolean destroy() {
        cancel();
        params.clear();
        return true;
    }
}
