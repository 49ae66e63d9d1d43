// Stand-in for the iFlytek speech (MSC) SDK, which can't be had here: told how setting up a
// recognizer went (ErrorCode.SUCCESS or an error code).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
