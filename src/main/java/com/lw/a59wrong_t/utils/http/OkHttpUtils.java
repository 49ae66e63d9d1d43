/*
 * A lazily created singleton that sends GET requests or form POSTs through the shared client from
 * OKHttpFactory. Both methods build a Request and pass it to enqueue, which runs the call
 * asynchronously. Non-2xx codes and IO errors become failures, a successful body is read as a
 * string, and the response is closed on every path. Results are posted to the main thread through
 * one Handler, so ResultCallback methods run on the UI thread, and a null callback is allowed.
 */
package com.lw.a59wrong_t.utils.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lw.a59wrong_t.customHttp.base.OKHttpFactory;
import com.lw.a59wrong_t.utils.log.L;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 单例的简单网络请求，结果（响应文本）在主线程中交给 ResultCallback
 */
public class OkHttpUtils {

    private static OkHttpUtils mInstance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
    }

    /**
     * synchronized so that two threads cannot each create an instance.
     */
    public static synchronized OkHttpUtils getmInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    public void getRequest(String url, Context context, ResultCallback resultCallback) {
        Request request = new Request.Builder().url(url).get().build();
        enqueue(request, resultCallback);
    }

    /**
     * 以表单提交参数，value 为 null 的参数不发送
     */
    public void postRequest(String url, List<Param> params, Context context, ResultCallback resultCallback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Param param : params) {
                // Params with a null key or value are skipped, e.g. [a=1, b=null] sends only a=1.
                if (param.key != null && param.value != null) {
                    builder.add(param.key, param.value);
                }
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        enqueue(request, resultCallback);
    }

    private void enqueue(Request request, final ResultCallback resultCallback) {
        OKHttpFactory.getDefaultHttpClicent().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are logged with the URL before being passed on.
                L.e(call.request().url() + " " + e);
                sendFailure(resultCallback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // HTTP errors such as 404 become an IOException, so they reach onFailure
                        // just like network errors.
                        throw new IOException("Unexpected code " + response.code());
                    }
                    // string() reads the whole body on the network thread, and only the finished
                    // text is handed to the main thread.
                    sendSuccess(resultCallback, response.body().string());
                } catch (IOException e) {
                    sendFailure(resultCallback, e);
                } finally {
                    // finally closes the response after success or failure, releasing the
                    // connection.
                    response.close();
                }
            }
        });
    }

    private void sendSuccess(final ResultCallback resultCallback, final String response) {
        // Posting to the main looper lets callbacks touch views directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The null check happens here, on the main thread, so a request may be sent
                // without a callback.
                if (resultCallback != null) {
                    resultCallback.onSuccess(response);
                }
            }
        });
    }

    private void sendFailure(final ResultCallback resultCallback, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    resultCallback.onFailure(e);
                }
            }
        });
    }

    /**
     * 请求结果回调（主线程）
     */
    public static abstract class ResultCallback {
        public abstract void onSuccess(String response);

        public abstract void onFailure(Exception e);
    }

    /**
     * 表单参数
     */
    public static class Param {
        public String key;
        public String value;

        public Param() {
        }

        @Override
        public String toString() {
            // Renders as key=value, e.g. "id=5", and a null part shows as "null".
            return key + "=" + value;
        }
    }
}
