// Stand-in for the Hyphenate (EaseMob) chat SDK, which can't be had here (the served AAR ships
// native libraries and lacks members the app calls): result of a chat operation.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
