/*
 * Records microphone audio to a time-named file in a cache directory. It plays back either a local
 * file or a remote one fetched first through RecordDownLoadTaskManager. Recording and playback
 * keep separate state: mRecorder and outputFilePath for recording, and mPlayer,
 * playingSourceFileOrUrl and currentPlayStatus for playback. Each run ends in a private stop
 * method, which releases the Android object and reports through OnRecordOrPlayListener. Download
 * start and end go to OnRecordDownLoadListener. Call release when done to stop playback and cancel
 * pending downloads.
 */
package com.lw.a59wrong_t.utils.media;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.downloader.RecordDownLoadTaskManager;
import com.lw.a59wrong_t.utils.file.FileUtils;

import java.io.File;

public class RecorderHelper {

    private String baseCacheFileDir = null;
    private String outputFilePath = null;
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer = null;
    private long startTime = 0;
    /**
     * Set whenever a recording stops and read through getCurrentTimeLen.
     */
    private int currentTimeLen = 0; //ms
    private Object tag;
    private OnRecordOrPlayListener onRecorderListener;
    private OnRecordDownLoadListener onRecordDownLoadListener;

    private String playingSourceFileOrUrl;

    /**
     * Play states: STOP means idle, and every other value counts as busy for isPlaying. INITIAL is
     * set on entry, DOWNLOADING while a URL is fetched, PREPARE while the player loads, and
     * PLAYING once prepared.
     */
    private int PLAY_STATUS_DOWNLOADING = 3;
    private int PLAY_STATUS_PREPARE = 1 ;
    private int PLAY_STATUS_PLAYING = 2;
    private int PLAY_STATUS_INITIAL = 4;
    private int PLAY_STATUS_STOP = 0;
    private int currentPlayStatus = PLAY_STATUS_STOP;

    public OnRecordDownLoadListener getOnRecordDownLoadListener() {
        return onRecordDownLoadListener;
    }

    public OnRecordOrPlayListener getOnRecorderListener() {
        return onRecorderListener;
    }

    public void setOnRecorderListener(OnRecordOrPlayListener onRecorderListener) {
        this.onRecorderListener = onRecorderListener;
    }

    public Object getTag() {
        return tag;
    }
    public void setTag(Object tag) {
        this.tag = tag;
    }

    private RecordDownLoadTaskManager recordDownLoadTaskManager;
    public RecorderHelper(String cacheFileDir){
        baseCacheFileDir = cacheFileDir;
        recordDownLoadTaskManager=new RecordDownLoadTaskManager();
    }

    /**
     * Does nothing while a recorder exists. With an empty cache directory no recorder is made, and
     * the listener is told of the failure directly, because stopRecord would return early with a
     * null recorder.
     */
    public void startRecord() {
        if(mRecorder==null){
            if(TextUtils.isEmpty(baseCacheFileDir)){
                outputFilePath = null;
                if (onRecorderListener != null) {
                    onRecorderListener.onRecordComplete(false,null,"empty cacheFileDir!");
                }
            }else{
                outputFilePath = getRandomFile(baseCacheFileDir).getAbsolutePath();
                try {
                    //初始化Record
                    mRecorder = new MediaRecorder();
                    mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

                        @Override
                        public void onError(MediaRecorder mr, int what, int extra) {
                            // An error raised during recording ends it as a failure, with the what
                            // and extra codes in the message.
                            stopRecord(false,"onError--what:"+what+",extra:"+extra);
                        }
                    });
                    // Step 2: 设置音频输入源
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    // Step 3:设置output格式
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                    //Step 4: 设置outputFile路径
                    mRecorder.setOutputFile(outputFilePath);
                    // Step 5: 设置音频编码
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

                    // Step 6: 准备&开始录音.
                    mRecorder.prepare();
                    mRecorder.start();
                    // Captured only after start succeeds; the recorded length is measured from
                    // this moment.
                    startTime = System.currentTimeMillis();
                }catch (Exception e){
                    e.printStackTrace();
                    stopRecord(false,e.getMessage());
                }
            }
        }
    }

    public void stopRecord(){
        stopRecord(true,"success");
    }

    /**
     * Acts only while a recorder exists, so repeated calls report once. An exception from stop()
     * is swallowed so that release still runs.
     */
    private void stopRecord(boolean isSuccess, String msg) {
        //Step 8: 释放资源
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            }catch (Exception e){
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;

            // A reported success is downgraded when the output file is missing or empty, so the
            // listener gets a path only for a file with content.
            if(isSuccess){
                if (TextUtils.isEmpty(outputFilePath)) {
                    isSuccess=false;
                }else{
                    File file  = new File(outputFilePath);
                    if(!file.exists()||file.length()<=0) {
                        isSuccess = false;
                    }
                }
            }

            outputFilePath = isSuccess?outputFilePath:null;
            // The length is recorded for failed stops as well as successful ones.
            currentTimeLen = (int) (System.currentTimeMillis() - startTime);

            if (onRecorderListener != null) {
                onRecorderListener.onRecordComplete(isSuccess,outputFilePath,msg);
            }
        }
    }

    public int getCurrentTimeLen() {
        return currentTimeLen;
    }
    public String getOutputFilePath(){
        return outputFilePath;
    }

    public boolean isPlaying(){
        // True in any state but STOP, including while downloading or preparing, so startPlay
        // refuses a new source until the current one ends.
        return currentPlayStatus!=PLAY_STATUS_STOP;
    }
    public String getPlayingSourceFileOrUrl(){
        return playingSourceFileOrUrl;
    }

    /**
     * Ignored while anything is busy. The state leaves STOP before the empty check so that
     * stopPlay, which acts only when busy, reports the failure. Sources starting with "http" are
     * downloaded first; anything else is treated as a local path.
     */
    public void startPlay(String sourceFileOrUrl) {
        if(!isPlaying()) {
            currentPlayStatus=PLAY_STATUS_INITIAL;
            playingSourceFileOrUrl=sourceFileOrUrl;
            if (TextUtils.isEmpty(sourceFileOrUrl)) {
                stopPlay(false, "empty sourceFileOrUrl!");
            } else {
                if(sourceFileOrUrl.startsWith("http")){
                    currentPlayStatus=PLAY_STATUS_DOWNLOADING;
                    downLoadUrl(sourceFileOrUrl);
                }else{
                    playRecordWithLocalFile(sourceFileOrUrl);
                }
            }
        }
    }

    private void downLoadUrl(String sourceFileOrUrl) {
        if(onRecordDownLoadListener!=null){
            onRecordDownLoadListener.onStart();
        }
       // While the state is DOWNLOADING, stopPlay passes this same URL to cancelCallback.
       recordDownLoadTaskManager.startDownLoad(sourceFileOrUrl, null, new RecordDownLoadTaskManager.OnDownLoadOver() {
           @Override
           public void onSuccess(String requestTag, String customSuffixTag, String filepath) {
               if(onRecordDownLoadListener!=null){
                   onRecordDownLoadListener.onComplete(true,requestTag,customSuffixTag);
               }
               // Plays the downloaded file path; playingSourceFileOrUrl still holds the URL.
               playRecordWithLocalFile(filepath);
           }

           @Override
           public void onFail(String requestTag, String customSuffixTag,Status status) {
               if(onRecordDownLoadListener!=null){
                   onRecordDownLoadListener.onComplete(false,requestTag,customSuffixTag);
               }
               // A null status falls back to a generic download-error message.
               stopPlay(false, status==null?"下载出错":status.getMsg());
           }
       });
    }

    /**
     * prepareAsync returns at once. The state becomes PLAYING only in onPrepared, and completion
     * or an error ends playback through stopPlay.
     */
    private void playRecordWithLocalFile(String localFile) {
        currentPlayStatus=PLAY_STATUS_PREPARE;
        try{
            mPlayer=new MediaPlayer();
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopPlay(false,"播放错误~");
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay(true,"播放成功");
                }
            });
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    currentPlayStatus=PLAY_STATUS_PLAYING;
                    mp.start();
                }
            });
            mPlayer.setDataSource(localFile);
            mPlayer.prepareAsync();
        }catch (Exception e){
            e.printStackTrace();
            stopPlay(false,"exception:"+e.getMessage()+"!");
        }
    }
    /**
     * Reports a successful stop with no message when something was active.
     */
    public void stopPlay(){stopPlay(true,null);}

    /**
     * Also asks the download manager to cancel all requests and their callbacks.
     */
    public void release(){
        stopPlay();
        recordDownLoadTaskManager.cancelAllRequestAndCallback();
    }

    private void stopPlay(boolean isSuccess, String msg) {
        if(isPlaying()){
            // While downloading there is no player yet, so cancelling the callback for the current
            // URL is the only thing to undo.
            if(currentPlayStatus==PLAY_STATUS_DOWNLOADING){
                recordDownLoadTaskManager.cancelCallback(playingSourceFileOrUrl);
            }
            // The state is cleared before the listener runs, so isPlaying is false inside
            // onPlayComplete and a startPlay made from there is accepted.
            currentPlayStatus=PLAY_STATUS_STOP;
            if (mPlayer != null) {
                if(mPlayer.isPlaying()){
                    mPlayer.stop();
                }
                mPlayer.release();
            }
            mPlayer=null;
            playingSourceFileOrUrl=null;
            if (onRecorderListener != null) {
                onRecorderListener.onPlayComplete(isSuccess,msg);
            }
        }
    }

    /**
     * Names the file after the current time in milliseconds, so a time of 1234 gives 1234.wav
     * inside the cache directory.
     */
    private File getRandomFile(String cacheFileDir) {
        File baseDir = new File(cacheFileDir);
        String fileName = System.currentTimeMillis() + ".wav";
        File recordFile = new File(baseDir, fileName);
        FileUtils.createFile(recordFile, false);
        return recordFile;
    }

    public void setOnRecordDownLoadListener(OnRecordDownLoadListener onRecordDownLoadListener) {
        this.onRecordDownLoadListener = onRecordDownLoadListener;
    }

    /**
     * onRecordComplete receives a path only on success. onPlayComplete fires once for each
     * playback that reaches stopPlay while busy.
     */
    public interface OnRecordOrPlayListener{
        void onPlayComplete(boolean isSuccess, String msg);
        void onRecordComplete(boolean isSuccess, String path, String msg);
    }

    public interface OnRecordDownLoadListener{
        void onStart();
        void onComplete(boolean isSuccess, String requestTag, String customSuffixTag);
    }
}
