/*
 * Shares downloads between callers, keyed by url. Callers asking for a url that is already
 * downloading are queued under it, and all of them are notified once. The saved path of a finished
 * url is remembered, so a later request is answered at once while that file still exists. A url
 * already in DownTask's list is not requested again. All bookkeeping happens in the listener set
 * on the DownTask in the constructor.
 */
package com.lw.a59wrong_t.downloader;

import com.lw.a59wrong_t.customHttp.base.Status;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * {
 *     "url":["cacllback","cacllback"]
 * }
 */

public class RecordDownLoadTaskManager {
    /**
     * Callbacks waiting for each url. A url's entry is removed when it succeeds or fails.
     */
    private HashMap<String,ArrayList<OnDownLoadOver>> allObservals = new HashMap<>();
    /**
     * Maps each finished url to its saved file path. Entries are removed only when the file turns
     * out to be missing.
     */
    private HashMap<String,String> successedUrlAndFile = new HashMap<>();
    private DownTask downTask = new DownTask();
    public RecordDownLoadTaskManager() {
        downTask.setOnDownLoaderListener(new DownTask.OnDownLoaderListener() {
            @Override
            public void onProgress(float progress, long current, DownTask.TaskInfo taskInfo) {
                // Only the exact value 100 counts as done. Every waiting callback gets the path,
                // then the url's list is dropped and its file is remembered.
                if(progress == 100){
                    ArrayList<OnDownLoadOver> allTheUrlObservals = allObservals.get(taskInfo.url);
                    if(allTheUrlObservals != null && !allTheUrlObservals.isEmpty()){
                        for(OnDownLoadOver downLoadOver : allTheUrlObservals){
                            downLoadOver.onSuccess(taskInfo.url,taskInfo.suffix,taskInfo.filepath);
                        }
                    }
                    allObservals.remove(taskInfo.url);
                    successedUrlAndFile.put(taskInfo.url,taskInfo.filepath);
                }
            }

            @Override
            public void onFailure(Status errorStatus, DownTask.TaskInfo taskInfo) {
                ArrayList<OnDownLoadOver> allTheUrlObservals = allObservals.get(taskInfo.url);
                if(allTheUrlObservals != null && !allTheUrlObservals.isEmpty()){
                    for(OnDownLoadOver downLoadOver : allTheUrlObservals){
                        downLoadOver.onFail(taskInfo.url,taskInfo.suffix,errorStatus);
                    }
                }
                allObservals.remove(taskInfo.url);
            }
        });
    }

    public interface OnDownLoadOver{
        void onSuccess(String url,String suffix,String filepath);
        void onFail(String url,String suffix,Status errorStatus);
    }

    /**
     * 开启下载
     * @param url url
     * @param customSuffix 自定义文件后缀
     * @param onDownLoadOver 下载回调
     */
    public void startDownLoad(final String url,String customSuffix,final OnDownLoadOver onDownLoadOver){
        // The list is created before any other check, so even an answer from a cached file leaves
        // an empty list under the url.
        if(allObservals.get(url) == null){
            allObservals.put(url,new ArrayList<OnDownLoadOver>());
        }
        // A remembered file that no longer exists is forgotten, and the url is downloaded again.
        if(successedUrlAndFile.get(url) != null){
            File successedFile = new File(successedUrlAndFile.get(url));
            if(successedFile.exists()){
                if(onDownLoadOver != null){
                    // The cached answer passes the caller's customSuffix, not the suffix the file
                    // was saved with.
                    onDownLoadOver.onSuccess(url,customSuffix,successedUrlAndFile.get(url));
                }
                return;
            }else {
                successedUrlAndFile.remove(url);
            }
        }
        if(isDownLoadingUrl(url)){
            if(onDownLoadOver != null){
                allObservals.get(url).add(onDownLoadOver);
            }
        }else {
            if(onDownLoadOver != null){
                allObservals.get(url).add(onDownLoadOver);
            }
            // customSuffix is not passed on, so the saved file's suffix always comes from the url.
            downTask.startDownLoad(url,null);
        }
    }


    /**
     * 根据url来检验是否正在下载
     * @param url url
     * @return
     */
    public boolean isDownLoadingUrl(String url){
        return downTask.isDownLoadingUrl(url);
    }

    /**
     * 取消所有的url请求和回调
     */
    public void cancelAllRequestAndCallback(){
        // Cancels every request and drops all waiting callbacks. Remembered files are kept.
        downTask.cancelAllRequestAndCallback();
        allObservals.clear();
    }

    /**
     * 取消相应的下载回调
     * @param onDownLoadOver 相应回调
     */
    public void cancelCallback(OnDownLoadOver onDownLoadOver){
        // Removes the callback only from the first url list that holds it, then stops. Lists under
        // other urls keep it.
        Iterator<String> keys = allObservals.keySet().iterator();
        while (keys.hasNext()){
            ArrayList<OnDownLoadOver> onDownLoadOvers = allObservals.get(keys.next());
            if(onDownLoadOvers.contains(onDownLoadOver)){
                onDownLoadOvers.remove(onDownLoadOver);
                break;
            }
        }
    }
    /**
     * Drops every callback waiting on the url. The download itself keeps running.
     */
    public void cancelCallback(String url){
        allObservals.remove(url);
    }
    public static class RecordDownLoadTaskInfo{
        String recordID;
    }
}
