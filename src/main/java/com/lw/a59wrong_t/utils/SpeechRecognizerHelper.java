/*
 * Wraps a SpeechRecognizer and its RecognizerDialog so callers can transcribe speech from the
 * microphone (with or without the dialog), from an in-memory byte array, or from an audio file,
 * and get the callbacks through one LatListener. Every start path first clears stored partial
 * results and calls setParam to reset and reapply the engine parameters, then starts listening.
 * Results from both the engine listener and the dialog listener go to onGetNewResult, which merges
 * the pieces in arrival order. All errors, including init failures, pass through the private
 * onError. destroy releases the engine and dialog and must be the last call.
 */
package com.lw.a59wrong_t.utils;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lw.a59wrong_t.utils.jsonUtils.JsonParser;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 语音听写类
 * 封装了讯飞初始化、资源释放；对监听回调进行封装去除了不用成分
 * 
 * 备注：当 startRecognize需要 缓存听写音频时，立即调用getLastAsrAudioPath 获取缓存路径，如果
 * 在onBeginOfSpeech调用那么有可能就获取的是上一次的路径了
 * 
 * */
public class SpeechRecognizerHelper {
	
	private Context context;
	
	public SpeechRecognizerHelper( Context context , String baseCacheFileDir) {
		super();
		this.context = context;
		this.baseCacheFileDir = baseCacheFileDir;
		// Field initializers, including mInitListener, run before this constructor body, so the
		// listener passed here is already set.
		mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
		mIatDialog = new RecognizerDialog(context, mInitListener);
	}
	
	/**
	 * Holds the code from the latest startListening; 0 means listening started, and any other
	 * value is reported through onError.
	 */
	int ret = 0; // 函数调用返回值
	private LatListener latListener;
	 
	public void setLatListener(LatListener latListener) {
		this.latListener = latListener;
	}

	// 识别引擎类型（cloud：在线识别；local：离线识别）
	private String mEngineType = "cloud";

	// 语音听写对象
	private SpeechRecognizer mIat;
	
	// 语音听写UI
	private RecognizerDialog mIatDialog;

	private String baseCacheFileDir = null;//音频缓存目录
	
	/**
	 * Both delays are in milliseconds and are read only by setParam, so a change takes effect at
	 * the next startRecognize call.
	 */
	private int autoStopDelayTimeAfterLast = 1000;//最后一个音频结束，自动停止的时长
	private int autoStopDelayTimeWhenStart = 4000;//启动时自动停止的时长

	
	public void setAutoStopDelayTimeWhenStart(int autoStopDelayTimeWhenStart) {
		this.autoStopDelayTimeWhenStart = autoStopDelayTimeWhenStart;
	}

	public void setAutoStopDelayTimeAfterLast(int autoStopDelayTimeAfterLast) {
		this.autoStopDelayTimeAfterLast = autoStopDelayTimeAfterLast;
	}
	
	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();


	/**开始听写，可选择是否显示听写对话框；听写音频会缓存到 baseCacheFileDir*/
	public void startRecognize(boolean isShowDialog){
		// Drops the previous session's pieces so onGetNewResult joins only this session's results.
		mIatResults.clear();
		// true makes setParam point asr_audio_path at a new timestamped .wav file under
		// baseCacheFileDir; read that path with getLastAsrAudioPath right after this call.
		setParam(true);
		if( isShowDialog ){
			mIatDialog.setListener(mRecognizerDialogListener);
			mIatDialog.show();
		}else{
			// Without the dialog the engine records by itself and reports through
			// mRecognizerListener; a non-zero return means listening never started.
			ret = mIat.startListening(mRecognizerListener);
			if (ret != 0) {
				onError( ret , "听写失败");
			} 
		}
	}
	
	/**开始识别
	 * audioData为录音数据
	 * 如果audioData为null 则取消本次识别
	 **/
	public void startRecognize(byte[] audioData){
		mIatResults.clear();
		setParam(false);
		
		// Must come after setParam, which clears all parameters; -1 selects stream input, so the
		// audio is fed with writeAudio.
		mIat.setParameter("audio_source","-1");
		ret = mIat.startListening(mRecognizerListener);
		if (ret != 0) {
			onError( ret , "识别失败~");
		} else {
			if( audioData != null ){
				// All bytes are written in one call, and stopListening then ends the stream so the
				// engine can produce the final result; null cancels the session just after it
				// started.
				mIat.writeAudio(audioData, 0, audioData.length);
				mIat.stopListening();
			}else{
				mIat.cancel();
			}
		}
	}
	
	/**源音频文件
	 * @param localAudioPath 传入源音频文件
	 * */
	public void startRecognize(String localAudioPath){
		mIatResults.clear();
		setParam(false);
		
		mIat.setParameter("audio_source","-2");//-1：表示: 音频流数据 （startListening调用后开始监听使用，但自己去调用writeAudio函数送入音频流）  -2: 表示音频源文件数据，（先设置参数ASR_SOURCE_PATH为源音频文件，再调用startListening开始识别，无需调用writeAudio）
		mIat.setParameter("asr_source_path", localAudioPath );
		ret = mIat.startListening(mRecognizerListener);
		if (ret != 0) {
			onError( ret , "识别失败~");
		} 
	}
	
	/**获得最后一次语音听写生成的音频文件
	 * 备注：当 startRecognize需要 缓存听写音频时，立即调用getLastAsrAudioPath 获取缓存路径，如果
	 * 在onBeginOfSpeech调用那么有可能就获取的是上一次的路径了
	 * */
	public String getLastAsrAudioPath(){
		// Returns the path setParam stored for the current session, so it names a cached file only
		// after startRecognize(boolean).
		return mIat.getParameter("asr_audio_path");
	}
	
	public void stop(){
		mIat.stopListening();
	}
	
	public void cancel(){
		mIat.cancel();
	}
	
	public void destroy(){
		mIat.cancel();//取消录音
		mIat.destroy();
		// After this mIat and mIatDialog are null, so only isListener, which then returns false,
		// may still be called.
		mIat = null;
		if(mIatDialog.isShowing() )
			mIatDialog.dismiss(); 
		mIatDialog = null;
	}
	
	
	/**是否在监听*/
	public boolean isListener() {
		// True while the engine records or the dialog is showing; the null checks make it false
		// after destroy.
		return mIat != null && mIatDialog != null && ( mIat.isListening() || mIatDialog.isShowing() );
	}
	
	/**
	 * 初始化监听。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			if ( code != 0) {
				// Init failures reach the caller the same way as recognition errors, through
				// LatListener.onError.
				onError( code, "初始化失败");
			}
		}
	};

	/**
	 * 听写监听器。
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			if( latListener != null )
				latListener.onBeginOfSpeech();
		}

		@Override
		public void onError(SpeechError error) {
			// Passes the plain description text on; the private onError may replace it before it
			// reaches latListener.
			SpeechRecognizerHelper.this.onError( error.getErrorCode(), error.getPlainDescription(true));
		}

		@Override
		public void onEndOfSpeech() {
			if( latListener != null )
				latListener.onEndOfSpeech();
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			onGetNewResult( results, isLast );
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			if( latListener != null )
				latListener.onVolumeChanged(volume, data);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
		public void onResult(RecognizerResult results, boolean isLast) {
			// The dialog path feeds the same merge as the no-dialog path, so callers see one
			// result format.
			onGetNewResult( results, isLast );
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			SpeechRecognizerHelper.this.onError( error.getErrorCode(), error.getPlainDescription(true));
		}

	};

	/**
	 * Resets every engine parameter with params set to null, then applies the cloud engine, JSON
	 * results, language, the two silence timeouts, punctuation and wav format; it runs at the
	 * start of every session, so a parameter set before it is lost.
	 */
	private void setParam( boolean needLocalCacheFile ) {
		// 清空参数
		mIat.setParameter("params", null);

		// 设置听写引擎
		mIat.setParameter("engine_type", mEngineType);
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");

		// With lag set to mandarin, the else branch applies zh_cn with the mandarin accent.
		String lag = "mandarin";
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter("language", "en_us");
		} else {
			// 设置语言
			mIat.setParameter("language", "zh_cn");
			// 设置语言区域
			mIat.setParameter("accent", lag);
		}
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", autoStopDelayTimeWhenStart+"");

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter("vad_eos", autoStopDelayTimeAfterLast+"");
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", "1" );
		
		mIat.setParameter("audio_format","wav");
		// false stores an empty path for the byte-array and file sessions, so only dialog or
		// microphone sessions get a cache file.
		mIat.setParameter("asr_audio_path", needLocalCacheFile ? 
						getRandomFile( baseCacheFileDir ).getAbsolutePath() : "");
		
	}
	
	/***获取随机文件路径*/
	private File getRandomFile( String baseCacheFileDir ){
		File file = new File( baseCacheFileDir );
		// The name is the current time in milliseconds, for example 1500000000000.wav; the
		// directory is not created here.
		String randomName = System.currentTimeMillis() + ".wav";
		File randomFile = new File( file, randomName );
		return randomFile;
	}
	
	private void onGetNewResult( RecognizerResult results, boolean isLast  ){
		// parseIatResult extracts this piece's text; the raw JSON is parsed again only to read its
		// sn field.
		String text = JsonParser.parseIatResult(results.getResultString());
		
		String sn = null;
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The LinkedHashMap keeps pieces in arrival order, and a repeated sn replaces its earlier
		// text in place; if parsing failed the key is null. Example: sn 1 brings "ab" and sn 2
		// brings "cd", so resultText is "abcd" and currentText is "cd".
		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		if( latListener != null )
			latListener.onGetResult( resultBuffer.toString(), text, isLast );
	}

	private void onError( int code, String msg ){
		// Any message that contains 10118 is replaced with a fixed no-speech prompt before it
		// reaches the listener.
		if (msg != null && msg.contains("10118")) {
			msg = "您好像没有说话~";
		}
		if( latListener != null )
			latListener.onError( code, msg );
	}
	
	/****
	 * 对监听回调进行封装去除了不用成分
	 * */
	public interface LatListener {
		
		public void onBeginOfSpeech() ;

		public void onError( int errorCode, String errorMsg ) ;

		public void onEndOfSpeech();

		/**
		 * resultText is every piece of the session joined in order, currentText is only the newest
		 * piece, and isLast marks the final piece.
		 */
		public void onGetResult( String resultText, String currentText, boolean isLast ) ;

		public void onVolumeChanged( int v, byte[] data );
	}
	
	/**
	 * Makes onBeginOfSpeech, onEndOfSpeech and onVolumeChanged no-ops, so a subclass implements
	 * only onError and onGetResult.
	 */
	public abstract static class SimpleLatListener implements LatListener {

		@Override
		public void onBeginOfSpeech() {
		}

		@Override
		public abstract void onError(int errorCode, String errorMsg);

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public abstract void onGetResult(String resultText, String currentText, boolean isLast);

		@Override
		public void onVolumeChanged(int v,  byte[] data) {
		}
		
	}

}
