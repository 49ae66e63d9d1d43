/*
 * Sends blocking form POSTs through OkHttp to paths under UrlCongfig.url for login, registration
 * and requesting a mobile identifying code, and parses each JSON reply into a LoginBean. All three
 * methods follow the same path: build the form, build the request, execute it synchronously, parse
 * the body, then check the status. They return null on an IOException, a JSON syntax error or a
 * non-2xx status. Because execute blocks, callers must run these methods off the Android main
 * thread. Each call replaces the shared client and gson fields with new instances.
 */
package com.lw.a59wrong_t.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.utils.http.UrlCongfig;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class Http {

    private Gson gson;
    /**
     * This field is public and is reassigned by every request method, so it always holds the
     * client created by the most recent call.
     */
    public OkHttpClient client;

    public LoginBean login(String userName, String userPwd, int login_type, int origin_terminal,
                      String device_code, String client_id) {

        // login_type and origin_terminal are sent as decimal text, so 2 becomes "2".
        RequestBody formBody = new FormEncodingBuilder()
                .add("userName", userName)
                .add("userPwd", userPwd)
                .add("login_type", login_type + "")
                .add("origin_terminal", origin_terminal + "")
                .add("device_code", device_code)
                .add("client_id", client_id)
                .build();
        Log.i("CCCXXX", "Url：" + UrlCongfig.url + "login/userLogin.action");
        Request request = new Request.Builder()
                .url(UrlCongfig.url + "login/userLogin.action")
                .post(formBody)
                .build();
        // Null is returned when the request fails, the status is not 2xx or the body is not valid
        // JSON; otherwise the parsed bean is returned, which is null for an empty body.
        LoginBean login = new LoginBean();
        client = new OkHttpClient();
        try {
            // This blocks until a response arrives or an IOException is thrown, for example when
            // the host cannot be reached, and that exception goes to the first catch.
            Response response = client.newCall(request).execute();
            gson = new Gson();
            // A body that is not valid JSON throws JsonSyntaxException, which is handled below.
            LoginBean jsonBean = gson.fromJson(response.body().string(), LoginBean.class);
            login = jsonBean;
            Log.i("WY", response + "");
            Log.i("WY", jsonBean + "");
            // The status check runs after parsing; the thrown IOException makes the call return
            // null.
            if (!response.isSuccessful()) {
                Log.i("WY", "响应的数据：" + response);
                throw new IOException("Unexpected code " + response);
            }
        } catch (IOException e) {
            Log.i("WY", "IOException：" + e);
            e.printStackTrace();
            // The caller sees only null, whatever the cause; the exception detail is only logged.
            login = null;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            login = null;
        }
        return login;
    }

    /**
     * Same result handling as login: null is returned on failure or a non-2xx status.
     */
    public LoginBean register(String mobile, String password, int user_type) {

        RequestBody formBody = new FormEncodingBuilder()
                .add("mobile", mobile)
                .add("password", password)
                .add("user_type", user_type + "")
                .build();
        Log.i("WY", "Url：" + UrlCongfig.url + "user/userRegist.action");
        Request request = new Request.Builder()
                .url(UrlCongfig.url + "user/userRegist.action")
                .post(formBody)
                .build();
        // Whenever the method returns, this placeholder has been replaced, either by the parsed
        // bean or by null.
        LoginBean login = new LoginBean();
        client = new OkHttpClient();

        try {
            Response response = client.newCall(request).execute();
            gson = new Gson();
            LoginBean jsonBean = gson.fromJson(response.body().string(), LoginBean.class);
            login = jsonBean;
            Log.i("WY", response + "");
            Log.i("WY", jsonBean + "");
            if (!response.isSuccessful()) {
                Log.i("WY", "响应的数据：" + response);
                throw new IOException("Unexpected code " + response);
            }

        } catch (IOException e) {
            e.printStackTrace();
            login = null;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            login = null;
        }
        return login;
    }

    /**
     * Posts only the mobile number to the identifying-code action and handles the result the same
     * way as login and register.
     */
    public LoginBean getMobileIdentifyingCode(String mobile) {

        RequestBody formBody = new FormEncodingBuilder()
                .add("mobile", mobile)
                .build();
        Log.i("WY", "Url：" + UrlCongfig.url + "user/getMobileIdentifyingCode.action");
        Request request = new Request.Builder()
                .url(UrlCongfig.url + "user/getMobileIdentifyingCode.action")
                .post(formBody)
                .build();
        LoginBean login = new LoginBean();
        client = new OkHttpClient();
        try {
            Response response = client.newCall(request).execute();
            gson = new Gson();
            // Unlike the other two methods, the body is parsed from its character stream instead
            // of being read into a String first; either way the body can be read only once.
            LoginBean jsonBean = gson.fromJson(response.body().charStream(), LoginBean.class);
            login = jsonBean;
            Log.i("WY", response + "");
            Log.i("WY", jsonBean + "");
            if (!response.isSuccessful()) {
                Log.i("WY", "响应的数据：" + response);
                throw new IOException("Unexpected code " + response);
            }

        } catch (IOException e) {
            e.printStackTrace();
            login = null;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            login = null;
        }
        return login;
    }

}
