/*
 * Posts one user id to API.url_register_hx and reads back a Status; setParams sends that id under
 * the key user_id.
 */
package com.lw.a59wrong_t.customHttp;

import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.customHttp.base.Status;

/**
 * 注册环信
 */

public class HttpRegistHx extends BaseHttp<Status> {

    public HttpRegistHx() {
        setUrl(API.url_register_hx);
        setHttpMethod(HTTPMETHOD_POST);
    }

    public void setParams(String userid) {
        clearParams();
        addParams("user_id", userid);
    }

}
