/*
 * Serializes a Status built from a success flag and optional message into a JSON string using
 * Gson.
 */
package com.lw.a59wrong_t.utils.json;

import com.google.gson.Gson;
import com.lw.a59wrong_t.customHttp.base.Status;

public class APIJson {
    public static String getStatus(boolean isSuccess, String msg){
        return new Gson().toJson(new Status(msg,isSuccess?Status.CODE_SUCCESS:Status.CODE_UNKONWN_ERROR));
    }

    public static String getStatus(boolean isSuccess){
        return getStatus(isSuccess,null);
    }
}
