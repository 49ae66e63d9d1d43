// Stand-in for the iFlytek speech (MSC) SDK, which can't be had here: one recognition result, as
// the JSON text the service returns.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
