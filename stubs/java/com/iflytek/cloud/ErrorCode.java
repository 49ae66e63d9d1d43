// Stand-in for the iFlytek speech (MSC) SDK, which can't be had here: result codes.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** Nothing was heard before the recognizer gave up listening. */
    public static final int MSP_ERROR_NO_DATA = 10118;
}
