/*
 * Wraps one okhttp endpoint. A caller sets url, method, parameters and an IHttpCallback, then
 * calls request, which logs the request, builds a GET query or a form or multipart POST body, and
 * enqueues it on the shared client. Each request gets its own BaseHttpInternalCallback, kept in
 * runningCallbacks until it finishes or is cancelled. okhttp's result flows into onResponse,
 * onBody parses the body and checks its JSON code, and the deliver methods post the outcome to the
 * main thread. The type parsed into is read by reflection from the subclass's generic argument
 * when the object is built.
 */
package com.lw.a59wrong_t.customHttp.base;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lw.a59wrong_t.utils.log.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求基类，T 为返回数据的类型（由子类的泛型得到，用 Gson 解析服务器返回的 json）。
 * <p>
 * 服务器返回的 json 格式（UTF-8）：
 * <pre>
 * {"code":"+1000", "msg":"提示信息", "data": ...}
 * </pre>
 * <ul>
 * <li>code 为字符串，"+1000"（{@link Status#CODE_SUCCESS}）表示成功，其他值表示失败；
 * 没有 code 字段时看 errorCode 字段（同样 "+1000" 为成功）；两个都没有时按成功处理。</li>
 * <li>msg 为提示信息，失败时作为 {@link Status#getMsg()} 交给 onFailure。</li>
 * <li>data 为具体数据：对象（HttpWithObjectResult、LoginBean 等）或数组（HttpWithArrayResult），
 * 字段名与各个 model 的字段名相同。返回 CommonHttpResult 的接口（HttpUpdateErrorType、HttpUpdateErrorIsPoint）
 * 另外要带 "status":"success" 和 "errorCode":"+1000"（调用者直接比较这两个字段）。
 * 只返回状态的接口（BaseHttp&lt;Status&gt;）只需要 code 和 msg。</li>
 * </ul>
 * 成功（HTTP 2xx、能解析、返回码为成功）时回调 onSuccess(T)；HTTP 错误、连不上服务器、无法解析、
 * 返回码为失败时回调 onFailure(Status)，Status 的 code/msg 为服务器返回的 code/msg（网络等错误时为
 * {@link Status#CODE_UNKONWN_ERROR} 和错误描述）。回调都在主线程中执行。
 * <p>
 * GET 的参数放在 url 的查询串中；POST 没有文件时为表单（application/x-www-form-urlencoded），
 * 有文件时为 multipart/form-data（文件列表的每个文件都用同一个参数名）。值为 null 的参数不发送。
 * <p>
 * 没有泛型（new BaseHttp()）时不解析返回内容，onSuccess 得到 okhttp3.Response，用 saveFile 保存（下载）。
 */
public class BaseHttp<T> {

    public static final int HTTPMETHOD_GET = 0;
    public static final int HTTPMETHOD_POST = 1;

    private static final int PROGRESS_TYPE_DOWNLOAD = 1;

    /**
     * Created lazily on first use and shared by all instances, so every callback runs on the main
     * looper.
     */
    private static Handler mainHandler;

    private String url;
    private int httpMethod = HTTPMETHOD_GET;
    /**
     * Insertion order is kept, so parameters go out in the order they were added; adding a key
     * again replaces its value in place.
     */
    private LinkedHashMap<String, Object> params = new LinkedHashMap<>();
    private IHttpCallback<T> httpCallback;
    private String testResultString;
    /**
     * Guarded by its own monitor, because it is touched from the caller's thread in request and
     * cancel and from the main thread in finish.
     */
    private final ArrayList<BaseHttpInternalCallback> runningCallbacks = new ArrayList<>();
    private final Type responseType;

    public BaseHttp() {
        responseType = findResponseType();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHttpMethod(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void clearParams() {
        params.clear();
    }

    /**
     * Every addParams overload writes to the same map, so a key holds one value at a time,
     * whatever its kind.
     */
    public void addParams(String key, String value) {
        params.put(key, value);
    }

    public void addParams(String key, File file) {
        params.put(key, file);
    }

    public void addParams(String key, ArrayList<File> files) {
        params.put(key, files);
    }

    public void setHttpCallback(IHttpCallback<T> httpCallback) {
        this.httpCallback = httpCallback;
    }

    /**
     * 设置后 request() 不再访问网络，直接把这段 json 当作服务器的返回
     */
    public void setTestResultString(String testResultString) {
        this.testResultString = testResultString;
    }

    /**
     * 请求的描述：方法、url 和参数
     */
    public Object getRequestInfo() {
        return (httpMethod == HTTPMETHOD_POST ? "POST " : "GET ") + url + " " + params;
    }

    /**
     * 发起异步请求，返回值可以取消本次请求
     */
    public BaseHttpInternalCallback request() {
        // The callback captured here serves this request even if setHttpCallback is later called
        // with another one.
        BaseHttpInternalCallback internalCallback = new BaseHttpInternalCallback(httpCallback);
        synchronized (runningCallbacks) {
            runningCallbacks.add(internalCallback);
        }
        L.i(getRequestInfo());
        if (testResultString != null) {
            // Copied into finals for the anonymous thread. onBody runs off the main thread, as it
            // would from okhttp, and reports HTTP 200.
            final String json = testResultString;
            final BaseHttpInternalCallback callback = internalCallback;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.onBody(200, json);
                }
            }).start();
            return internalCallback;
        }
        try {
            Call call = OKHttpFactory.getDefaultHttpClicent().newCall(buildRequest());
            // Stored before enqueue, so a cancel that comes right after request returns can still
            // reach the call.
            internalCallback.call = call;
            call.enqueue(internalCallback);
        } catch (RuntimeException e) {
            // url 为空或不合法
            internalCallback.deliverFailure(new Status("请求地址错误:" + url, Status.CODE_UNKONWN_ERROR));
        }
        return internalCallback;
    }

    /**
     * 取消本对象发出的所有请求，之后不会再有回调
     */
    public void cancelAllRequest() {
        ArrayList<BaseHttpInternalCallback> callbacks;
        synchronized (runningCallbacks) {
            // Copies and clears under the lock, then cancels outside it, because cancel takes the
            // same lock to remove each entry.
            callbacks = new ArrayList<>(runningCallbacks);
            runningCallbacks.clear();
        }
        for (BaseHttpInternalCallback callback : callbacks) {
            callback.cancel();
        }
    }

    /**
     * 把下载到的内容写入文件（在调用者的线程中执行），通过 callback 回调进度（主线程），
     * 每前进 progressStep 回调一次，写完时进度为 100；出错时回调 onFailure
     */
    public void saveFile(String path, Response response, BaseHttpInternalCallback callback, float progressStep) {
        if (response == null || response.body() == null) {
            callback.deliverFailure(new Status("没有下载内容", Status.CODE_UNKONWN_ERROR));
            return;
        }
        ResponseBody body = response.body();
        // contentLength is -1 when the size is unknown. In that case the total > 0 check skips all
        // intermediate progress, and only the 0 and 100 reports are sent.
        long total = body.contentLength();
        long current = 0;
        float lastProgress = 0;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = body.byteStream();
            out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            int len;
            callback.deliverProgress(0, 0, PROGRESS_TYPE_DOWNLOAD);
            while ((len = in.read(buffer)) != -1) {
                if (callback.isCanceled()) {
                    break;
                }
                out.write(buffer, 0, len);
                current += len;
                if (total > 0) {
                    float progress = current * 100f / total;
                    // Reports only when progress has moved at least progressStep since the last
                    // report and is still below 100, which is kept for the end. For example, with
                    // a total of 1,000,000 bytes, a step of 10 and reads that fill the 8192-byte
                    // buffer, the first report comes after 13 reads at about 10.6%, and the next
                    // after 26 reads at about 21.3%.
                    if (progress < 100 && progress - lastProgress >= progressStep) {
                        lastProgress = progress;
                        callback.deliverProgress(progress, current, PROGRESS_TYPE_DOWNLOAD);
                    }
                }
            }
            out.flush();
            // A cancelled save leaves the loop early, keeps the partial file and sends no 100
            // report.
            if (!callback.isCanceled()) {
                callback.deliverProgress(100, current, PROGRESS_TYPE_DOWNLOAD);
            }
        } catch (IOException e) {
            L.e(e);
            // The partial file is deleted before the failure is posted, and the finally block
            // still closes both streams.
            new File(path).delete();
            callback.deliverFailure(new Status("文件保存失败", Status.CODE_UNKONWN_ERROR));
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            // Closing the body releases the connection even when reading stopped early.
            body.close();
        }
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        if (httpMethod == HTTPMETHOD_POST) {
            builder.url(url).post(buildPostBody());
        } else {
            // HttpUrl.get throws on a malformed url, which request turns into a failure status.
            // Only String values are added to the query, so File and list parameters are not sent
            // with GET.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof String) {
                    urlBuilder.addQueryParameter(entry.getKey(), (String) entry.getValue());
                }
            }
            builder.url(urlBuilder.build()).get();
        }
        return builder.build();
    }

    private RequestBody buildPostBody() {
        boolean hasFile = false;
        for (Object value : params.values()) {
            // Any File or ArrayList value switches the whole body to multipart, even when the list
            // holds no files.
            if (value instanceof File || value instanceof ArrayList) {
                hasFile = true;
                break;
            }
        }
        if (!hasFile) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Without files, every non-null value is a String, since addParams stores only
                // Strings, Files and ArrayLists.
                if (entry.getValue() != null) {
                    formBuilder.add(entry.getKey(), (String) entry.getValue());
                }
            }
            return formBuilder.build();
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                multipartBuilder.addFormDataPart(entry.getKey(), (String) value);
            } else if (value instanceof File) {
                addFilePart(multipartBuilder, entry.getKey(), (File) value);
            } else if (value instanceof ArrayList) {
                // Each file in the list becomes its own part under the same key; non-File items
                // are skipped.
                for (Object file : (ArrayList) value) {
                    if (file instanceof File) {
                        addFilePart(multipartBuilder, entry.getKey(), (File) file);
                    }
                }
            }
        }
        return multipartBuilder.build();
    }

    private void addFilePart(MultipartBody.Builder builder, String key, File file) {
        // The MIME type is guessed from the file name, for example photo.jpg gives image/jpeg; an
        // unknown extension falls back to application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        builder.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse(contentType), file));
    }

    /**
     * 从子类声明的泛型中取得返回数据的类型；没有泛型时为 null（不解析，用于下载）
     */
    private Type findResponseType() {
        Class<?> clazz = getClass();
        // Walks up to the class whose direct superclass is BaseHttp, because only that declaration
        // carries the type argument. For a plain new BaseHttp(), the walk goes from BaseHttp to
        // Object and then to null.
        while (clazz != null && clazz.getSuperclass() != BaseHttp.class) {
            clazz = clazz.getSuperclass();
        }
        if (clazz == null) {
            return null;
        }
        Type superType = clazz.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type type = ((ParameterizedType) superType).getActualTypeArguments()[0];
            // A subclass that is itself generic, as in class X<R> extends BaseHttp<R>, yields a
            // TypeVariable, which names no concrete type, so it counts as having no type.
            if (!(type instanceof TypeVariable)) {
                return type;
            }
        }
        return null;
    }

    /**
     * 返回内容中的返回码为失败时返回对应的 Status，否则返回 null
     */
    private static Status getFailStatus(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        String code = getString(object, "code");
        // errorCode is read only when code is missing or not a primitive; when neither is present,
        // the body counts as a success.
        if (code == null) {
            code = getString(object, "errorCode");
        }
        if (code == null || Status.CODE_SUCCESS.equals(code)) {
            return null;
        }
        String msg = getString(object, "msg");
        return new Status(msg == null ? "请求失败" : msg, code);
    }

    private static String getString(JsonObject object, String key) {
        JsonElement value = object.get(key);
        // Objects, arrays and JSON null all give null, which callers treat as the field being
        // absent.
        if (value == null || !value.isJsonPrimitive()) {
            return null;
        }
        return value.getAsString();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Synchronized so that two threads delivering at once still create a single handler.
     */
    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 一次请求：接收 okhttp 的结果，解析后在主线程回调 request() 时设置的 IHttpCallback
     */
    public class BaseHttpInternalCallback implements Callback {
        private final IHttpCallback<T> iHttpCallback;
        private volatile Call call;
        private volatile Response response;
        /**
         * Volatile because cancel may run on one thread while okhttp's thread or the main thread
         * reads these fields.
         */
        private volatile boolean canceled;

        BaseHttpInternalCallback(IHttpCallback<T> iHttpCallback) {
            this.iHttpCallback = iHttpCallback;
        }

        public IHttpCallback getiHttpCallback() {
            return iHttpCallback;
        }

        /**
         * 服务器的原始返回（下载时用）
         */
        public Response getResponse() {
            return response;
        }

        /**
         * Sets the flag first, so a delivery already posted to the main thread sees it in finish
         * and skips the callback. The failure that okhttp reports after call.cancel is dropped the
         * same way.
         */
        public void cancel() {
            canceled = true;
            if (call != null) {
                call.cancel();
            }
            synchronized (runningCallbacks) {
                runningCallbacks.remove(this);
            }
        }

        boolean isCanceled() {
            return canceled;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            L.e(url + " " + e);
            deliverFailure(new Status("网络连接失败，请检查网络", Status.CODE_UNKONWN_ERROR));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            this.response = response;
            // A non-2xx answer never reaches JSON parsing; the status carries the HTTP code, so a
            // 404 gives a server error message containing 404.
            if (!response.isSuccessful()) {
                response.close();
                deliverFailure(new Status("服务器错误(" + response.code() + ")", Status.CODE_UNKONWN_ERROR));
                return;
            }
            if (responseType == null) {
                // 不解析，交给 saveFile 读取
                deliverSuccess(response);
                return;
            }
            String body;
            try {
                // string() reads the whole body and closes it; a read failure is reported the same
                // way as a network failure.
                body = response.body().string();
            } catch (IOException e) {
                onFailure(call, e);
                return;
            }
            onBody(response.code(), body);
        }

        void onBody(int httpCode, String body) {
            L.i(url + " " + httpCode + " " + body);
            Object result;
            try {
                // Any parse or Gson error arrives here as a RuntimeException and ends in the
                // parse-error status. A null result from Gson, as for a JSON null body, ends there
                // too.
                JsonElement element = new JsonParser().parse(body);
                // The code check runs before conversion, so a failing response is reported with
                // the server's message even if its data would not fit T.
                Status failStatus = getFailStatus(element);
                if (failStatus != null) {
                    deliverFailure(failStatus);
                    return;
                }
                // With no response type, this branch is reached only through the test path,
                // because onResponse hands unparsed responses straight to deliverSuccess.
                result = responseType == null ? body : new Gson().fromJson(element, responseType);
            } catch (RuntimeException e) {
                L.e(e);
                result = null;
            }
            if (result == null) {
                deliverFailure(new Status("数据解析错误", Status.CODE_UNKONWN_ERROR));
            } else {
                deliverSuccess(result);
            }
        }

        void deliverSuccess(final Object result) {
            getMainHandler().post(new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    // finish decides delivery on the main thread, so a cancel made before this
                    // runnable runs suppresses the callback; a raw Response that is not delivered
                    // is closed to free its connection.
                    if (finish() && iHttpCallback != null) {
                        iHttpCallback.onSuccess((T) result);
                    } else if (result instanceof Response) {
                        ((Response) result).close();
                    }
                }
            });
        }

        void deliverFailure(final Status status) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (finish() && iHttpCallback != null) {
                        iHttpCallback.onFailure(status);
                    }
                }
            });
        }

        void deliverProgress(final float progress, final long current, final int type) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Progress does not call finish, so the request stays listed as running until
                    // a success or a failure is delivered.
                    if (!canceled && iHttpCallback != null) {
                        iHttpCallback.onProgress(progress, current, type);
                    }
                }
            });
        }

        /**
         * 请求结束，不再属于正在进行的请求；已经取消时返回 false
         */
        private boolean finish() {
            // Removing an entry twice is harmless, so finish after a cancel or a second delivery
            // leaves the list consistent.
            synchronized (runningCallbacks) {
                runningCallbacks.remove(this);
            }
            return !canceled;
        }
    }
}
