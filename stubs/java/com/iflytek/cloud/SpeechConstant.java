// Stand-in for the iFlytek speech (MSC) SDK, which can't be had here: parameter names and values.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String APPID = "appid";
    public static final String TYPE_CLOUD = "cloud";
    public static final String DOMAIN = "domain";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
}
