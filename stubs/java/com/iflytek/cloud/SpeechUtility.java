// Stand-in for the iFlytek speech (MSC) SDK, which can't be had here: the SDK's one-time setup.
// It only keeps the parameters it is given ("appid=..."); no service is contacted.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
