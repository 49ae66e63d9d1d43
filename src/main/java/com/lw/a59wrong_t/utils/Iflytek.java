/*
 * Runs cloud speech dictation through the iFlytek recognizer dialog and passes the recognized text
 * to a listener. startTalking clears earlier results, sets the recognizer parameters and shows the
 * dialog. Each result the dialog delivers is parsed, stored under its sn value and joined with the
 * earlier results, and the joined text goes to the listener. Destory cancels and releases the
 * recognizer.
 */
package com.lw.a59wrong_t.utils;

import android.content.Context;
import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.jsonUtils.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科大讯飞 语音转文字 接口
 */
public class Iflytek {
    public static Iflytek instance;
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    // 语音听写对象
    private SpeechRecognizer mIat;
    // 语音听写UI
    private RecognizerDialog mIatDialog;
    // 引擎类型
    private String mEngineType = "cloud";
    private OnClickVoiceToTxtListener onClickVoiceToTxtListener;

    /**
     * mInitListener is set by a field initializer, so it already exists when this constructor body
     * runs, and both objects report their init result to it.
     */
    public Iflytek(Context context) {
        //1.创建SpeechRecognizer对象，第二个参数：本地听写时传InitListener
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
        //2.创建RecognizerDialog对象
        mIatDialog = new RecognizerDialog(context, mInitListener);
    }

    /*吐丝提示框*/
    private void showTip(final String str) {
        T.t(str);
    }

    public void setOnClickVoiceToTxtListener(OnClickVoiceToTxtListener onClickVoiceToTxtListener) {
        this.onClickVoiceToTxtListener = onClickVoiceToTxtListener;
    }

    /*语音转文字*/
    public void startTalking() {
        mIatResults.clear();
        // 设置参数
        setParam();
        //显示听写对话框
        mIatDialog.setListener(recognizerDialogListener);
        mIatDialog.show();
        showTip("请开始说话");
    }

    /*初始化监听*/
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.e(MyConfigs.KET_LOG_PARAMS, "SpeechRecognizer init() code = " + code);
            // Only a non-success code is shown to the user; success is just logged.
            if (code != ErrorCode.SUCCESS) {
                showTip("初始化失败，错误码：" + code);
            }
        }
    };

    /*听写UI监听器*/
    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
        // This runs for every result, not only when isLast is true, so the listener receives the
        // growing text several times in one session.
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.e(MyConfigs.KET_LOG_PARAMS, "recognizerResult= " + results);
            printResult(results);
        }

        /**
         * 识别回调错误
         */
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }
    };

    /*拼接语音转化之后的结果并回调*/
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        Log.e(MyConfigs.KET_LOG_PARAMS, "text= " + text);
        // If the JSON cannot be parsed, sn stays null and all such results share the null key; a
        // missing sn field gives "" instead.
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // LinkedHashMap keeps insertion order, so the pieces are joined in the order they arrived;
        // a repeated sn replaces its earlier text in place instead of adding a new piece.
        mIatResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        Log.e(MyConfigs.KET_LOG_PARAMS, "resultBuffer= " + resultBuffer.toString());
        if (onClickVoiceToTxtListener != null) {
            onClickVoiceToTxtListener.onClickGetVoiceInfo(resultBuffer.toString());
        }

    }

    /*参数设置*/
    public void setParam() {
        // 设置听写领域
        mIat.setParameter(SpeechConstant.DOMAIN, "iat");
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
    }

    // 在程序销毁时中调用
    public void Destory() {
        // 取消
        mIat.cancel();
        // 销毁
        mIat.destroy();
    }

    //对外提供语音转化之后的接口
    public interface OnClickVoiceToTxtListener {
        void onClickGetVoiceInfo(String info);
    }

}
