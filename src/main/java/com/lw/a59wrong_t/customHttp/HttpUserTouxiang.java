/*
 * Uploads a picture for a user by posting user_id and a File to user/updateUserImg.action, with
 * the reply parsed as UserInfo.
 */
package com.lw.a59wrong_t.customHttp;

import android.util.Log;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.model.UserInfo;
import com.lw.a59wrong_t.utils.http.UrlCongfig;

import java.io.File;

public class HttpUserTouxiang extends BaseHttp<UserInfo> {

    public HttpUserTouxiang() {
        setUrl(UrlCongfig.url+"user/updateUserImg.action");
        setHttpMethod(HTTPMETHOD_POST);
    }

    /**
     * The File goes through the addParams overload that takes a File, not a string, and user_id is
     * also written to the info log under the tag CCCXXX.
     */
    public void setParams( String user_id,File userpic) {
        clearParams();
        Log.i("CCCXXX",user_id);
        addParams("user_id",user_id);
        addParams("file", userpic);
    }
}
