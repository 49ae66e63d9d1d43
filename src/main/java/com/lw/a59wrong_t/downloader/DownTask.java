/*
 * Downloads urls over HTTP and keeps each running download as a TaskInfo in a list. Progress and
 * failure are reported to one listener. When a request succeeds, a new thread writes the response
 * to a random temporary file through saveFile, which reports progress through the same internal
 * callback. Progress reaching 100 removes the task from the list, and so does a failure. Each HTTP
 * callback finds its TaskInfo by comparing itself with the iHttpCallback stored there.
 */
package com.lw.a59wrong_t.downloader;

import android.text.TextUtils;

import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.customHttp.base.IHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.utils.file.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 描述：通过不同的request和callback来达到下载的目的。将进度返回给外部。
 * callback中的url为下载的url，response为内容，progress为0~100。成功不单独回调，
 * 文件保存完成时进度达到100即表示下载完成。
 */

public class DownTask {
    /**
     * The step passed to saveFile for progress reports while the file is written. It defaults to
     * 5.
     */
    private float progressStep = 5;
    private OnDownLoaderListener onDownLoaderListener;
    private BaseHttp downHttp = new BaseHttp();
    private ArrayList<TaskInfo> taskInfos = new ArrayList<>();
    public DownTask() {

    }

    public float getProgressStep() {
        return progressStep;
    }

    public void setProgressStep(float progressStep) {
        this.progressStep = progressStep;
    }

    public OnDownLoaderListener getOnDownLoaderListener() {
        return onDownLoaderListener;
    }

    public void setOnDownLoaderListener(OnDownLoaderListener onDownLoaderListener) {
        this.onDownLoaderListener = onDownLoaderListener;
    }

    /**
     * 开启下载
     * @param url 下载的url
     * @param customSuffix 自定义后缀，最好不要带‘.’或者空格
     * @return 返回下载相关的信息
     */
    public TaskInfo startDownLoad(String url, String customSuffix){
        // A null or empty url starts nothing and returns null, so every stored task has a
        // non-empty url.
        if(TextUtils.isEmpty(url)){
            return null;
        }
        String fileSuffix = computeSuffix(url, customSuffix);
        downHttp.setUrl(url);
        downHttp.setHttpMethod(BaseHttp.HTTPMETHOD_GET);
        // Each callback passes itself to getTaskInfo to find its task. Callbacks that find no task
        // in the list are ignored by the handlers below.
        downHttp.setHttpCallback(new IHttpCallback() {
            @Override
            public void onSuccess(Object response) {
                DownTask.this.onSuccess(getTaskInfo(this));
            }

            @Override
            public void onFailure(Status errorStatus) {
                DownTask.this.onFailure(errorStatus,getTaskInfo(this));
            }

            @Override
            public void onProgress(float progress, long current, int type) {
                DownTask.this.onProgress(progress,current,type,getTaskInfo(this));
            }
        });
        // request() returns the internal callback, which holds the response and can cancel the
        // request. Its wrapped iHttpCallback is stored as the key that getTaskInfo matches
        // against.
        BaseHttp.BaseHttpInternalCallback internalCallback = downHttp.request();
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.url = url;
        taskInfo.suffix = fileSuffix;
        taskInfo.callback = internalCallback;
        taskInfo.iHttpCallback = internalCallback.getiHttpCallback();
        taskInfos.add(taskInfo);
        return taskInfo;
    }

    /**
     * 结束任务
     * @param taskInfo
     */
    public void cancel(TaskInfo taskInfo){
        if(taskInfo != null) {
            // This only cancels the request. The entry stays in taskInfos, so isDownLoadingUrl
            // still reports the url until the list drops it.
            taskInfo.callback.cancel();
        }
    }

    /**
     * 退出所有任务
     */
    public void cancelAllRequestAndCallback(){
        for(TaskInfo taskInfo : taskInfos){
            cancel(taskInfo);
        }
        taskInfos.clear();
    }

    /**
     * 检测任务
     * @param url url
     * @return 返回是否正在下载
     */
    public boolean isDownLoadingUrl(String url){
        boolean success = false;
        for(TaskInfo info : taskInfos){
            // Matches the exact url string. For example, the same file under a different query
            // string counts as another download.
            if(info.url.equals(url)){
                success = true;
                break;
            }
        }
        return success;
    }

    /**
     * 根据回调找到相应的对象
     * @param internalCallback
     * @return
     */
    private synchronized TaskInfo getTaskInfo(IHttpCallback internalCallback) {
        // Synchronized with onTaskOver, so a lookup does not run while an entry is being removed.
        TaskInfo result = null;
        for(TaskInfo info : taskInfos){
            if(info.iHttpCallback.equals(internalCallback)){
                result = info;
                break;
            }
        }
        return result;
    }

    private void onSuccess(final TaskInfo taskInfo) {
        if(taskInfo != null){
            // The file is written on a new thread rather than the callback's thread. filepath is
            // set before saveFile starts, so it is ready when progress reaches 100.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File tempFile = FileUtils.getTempRandomFile(taskInfo.suffix);
                    taskInfo.filepath = tempFile.getAbsolutePath();
                    downHttp.saveFile(tempFile.getAbsolutePath(), taskInfo.callback.getResponse(), taskInfo.callback, progressStep);
                }
            }).start();
        }
    }
    private void onFailure(Status errorStatus,final TaskInfo taskInfo) {
        if(taskInfo != null){
            if(onDownLoaderListener != null){
                onDownLoaderListener.onFailure(errorStatus,taskInfo);
            }
            onTaskOver(taskInfo);
        }
    }
    private void onProgress(float progress, long current, int type,final TaskInfo taskInfo) {
        if(taskInfo != null){
            if(onDownLoaderListener != null){
                onDownLoaderListener.onProgress(progress, current,taskInfo);
            }
            // The listener receives the report before the task is removed. A listener checking
            // isDownLoadingUrl during that report still sees the url.
            if(progress >= 100){
                onTaskOver(taskInfo);
            }
        }
    }
    private synchronized void onTaskOver(TaskInfo taskInfo) {
        taskInfos.remove(taskInfo);
    }
    private String computeSuffix(String url, String customSuffix) {
        String fileSuffix = null;
        if(TextUtils.isEmpty(customSuffix)) {
            int indexPoint = url.lastIndexOf(".");
            if(indexPoint > -1 && indexPoint+1 < url.length()){
                fileSuffix = url.substring(url.lastIndexOf(".")+1);
            }
        }else {
            fileSuffix = customSuffix;
        }
        // Never returns null: a missing suffix becomes the empty string.
        if(TextUtils.isEmpty(fileSuffix)){
            fileSuffix = "";
        }
        return fileSuffix;
    }

    public interface OnDownLoaderListener{
        void onProgress(float progress, long current, TaskInfo taskInfo);
        void onFailure(Status errorStatus, TaskInfo taskInfo);
    }

    /**
     * One record per download. filepath stays null until the success thread picks a temporary
     * file.
     */
    public static class TaskInfo{
        public String url;
        public String suffix;
        public String filepath;
        public BaseHttp.BaseHttpInternalCallback callback;
        public IHttpCallback iHttpCallback;

        @Override
        public String toString() {
            return "TaskInfo{" +
                    "url='" + url + '\'' +
                    ", suffix='" + suffix + '\'' +
                    ", callback=" + callback +
                    ", iHttpCallback=" + iHttpCallback +
                    '}';
        }
    }
}
