/*
 * Shows the details of one schedule entry passed in the launching Intent and lets the user dictate
 * text into an input box by speech. onCreate looks up the views, asks for the audio recording
 * permission, fills the views from the schedule, and creates the recognizer and its dialog, which
 * share one init listener. Tapping the recording icon clears earlier fragments, sets recognition
 * parameters on mIat and opens the dialog. Each dialog result is stored by its sn value, and the
 * whole box is rewritten from all stored fragments in arrival order. onDestroy cancels and
 * releases the recognizer.
 */
package com.lw.a59wrong_t.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.Schedule_Info;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.BasePermissonActivity;
import com.lw.a59wrong_t.ui.teachPlan.CoursewareDetailedActivity;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.jsonUtils.JsonParser;
import com.lw.a59wrong_t.utils.log.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleDetailedActivity extends BaseActivity implements View.OnClickListener
{
    private static String TAG = ScheduleDetailedActivity.class.getSimpleName();
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    private TextView titleTextView, textView, schedule_courseware_text, titleRightTextView;
    private ImageView title_left_img_back, schedule_detailed_recording, schedule_courseware_ico;
    private EditText add_content;

    private SpeechRecognizer mIat;                    // 语音听写对象
    private RecognizerDialog mIatDialog;            // 语音听写UI
    // 引擎类型
    private String mEngineType = SpeechConstant.TYPE_CLOUD;

    int ret = 0;

    private LinearLayout schedule_courseware_ll, schedule_courseware_teacher_appraise, schedule_courseware__null_ll, schedule_teacher_appraise_ll, schedule_student_appraise_ll;


    private Button schedule_courseware_bottom_bt;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduledetailed);

        initView();
        // A denial only shows a notice; the rest of onCreate still runs, so the recognizer and
        // dialog are created either way.
        checkPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, new BasePermissonActivity.OnGetRequestPermissionsResult()
        {
            @Override
            public void onGetRequestPermissionsResult(boolean allGranted, @NonNull String[] permissions, @NonNull int[] grantResults, ArrayList<String> userDefaultDenied)
            {
                if (!allGranted)
                {
                    T.tOnTop("权限不足,请开启录音权限");
                }
            }
        });
        // Must run after initView, because it writes into the views that initView looked up.
        getParameterData(getIntent());
        // Both the recognizer and the dialog report start-up through mInitListener; mIat is the
        // object configured in setParam and released in onDestroy.
        mIat = SpeechRecognizer.createRecognizer(ScheduleDetailedActivity.this, mInitListener);
        mIatDialog = new RecognizerDialog(ScheduleDetailedActivity.this, mInitListener);
    }

    //语音听写UI
    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener()
    {
        // Every result, the last one included, goes through printResult, which redraws the whole
        // box from all fragments so far.
        public void onResult(RecognizerResult results, boolean isLast)
        {
            L.e("==============3");
            printResult(results);
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error)
        {
            L.e("==============4");
            L.e("==============" + "Error:" + error);
            // Only the readable description reaches the user; the full error is written to the log
            // above.
            showTip(error.getPlainDescription(true));
        }

    };

    private void initView()
    {
        textView = (TextView) findViewById(R.id.detailed_info_name);
        title_left_img_back = (ImageView) findViewById(R.id.title_left_img_back);
        titleTextView = (TextView) findViewById(R.id.title_center_text);
        titleRightTextView = (TextView) findViewById(R.id.title_right_text);
        schedule_courseware_text = (TextView) findViewById(R.id.schedule_courseware_text);
        schedule_courseware_ll = (LinearLayout) findViewById(R.id.schedule_courseware_ll);
        schedule_detailed_recording = (ImageView) findViewById(R.id.schedule_detailed_recording);
        schedule_courseware_ico = (ImageView) findViewById(R.id.schedule_courseware_ico);
        add_content = (EditText) findViewById(R.id.add_content);
        schedule_courseware_teacher_appraise = (LinearLayout) findViewById(R.id.schedule_courseware_teacher_appraise);
        schedule_courseware__null_ll = (LinearLayout) findViewById(R.id.schedule_courseware__null_ll);
        schedule_courseware_bottom_bt = (Button) findViewById(R.id.schedule_courseware_bottom_bt);
        schedule_teacher_appraise_ll = (LinearLayout) findViewById(R.id.schedule_teacher_appraise_ll);
        schedule_student_appraise_ll = (LinearLayout) findViewById(R.id.schedule_student_appraise_ll);

        schedule_courseware_ll.setOnClickListener(this);
        schedule_detailed_recording.setOnClickListener(this);

        titleTextView.setText("课程详情");
        title_left_img_back.setVisibility(View.VISIBLE);
        title_left_img_back.setOnClickListener(this);
        titleRightTextView.setVisibility(View.VISIBLE);
        titleRightTextView.setText("分享");
    }

    /**
     * Expects a Schedule_Info under "extra_schedule_info". When getIsteachingPlan() is 1, the
     * courseware row shows the placeholder text and is disabled, and the share action, appraisal
     * block and icon are hidden. Otherwise the row is enabled and the empty-state layout is
     * hidden. Both flags at 0 show the teacher and student appraisal rows; any other pair, such as
     * isdiscuss 0 and isFinish 1, shows the appraisal block and the bottom button.
     */
    private void getParameterData(Intent intent)
    {
        Schedule_Info info = (Schedule_Info) intent.getSerializableExtra("extra_schedule_info");
        Log.e("=================", "info=" + info.getStudent_name());
        textView.setText(info.getStudent_name());
        if (info.getIsteachingPlan() == 1)
        {
            schedule_courseware_text.setText("暂无教案.");
            schedule_courseware_ll.setEnabled(false);
            titleRightTextView.setVisibility(View.GONE);
            schedule_courseware_teacher_appraise.setVisibility(View.GONE);
            schedule_courseware_ico.setVisibility(View.GONE);
        } else
        {
            if (info.getIsdiscuss() == 0 && info.getIsFinish() == 0)
            {
                schedule_teacher_appraise_ll.setVisibility(View.VISIBLE);
                schedule_student_appraise_ll.setVisibility(View.VISIBLE);
            } else
            {
                schedule_courseware_teacher_appraise.setVisibility(View.VISIBLE);
                schedule_courseware_bottom_bt.setVisibility(View.VISIBLE);
            }
            schedule_courseware_ll.setEnabled(true);
            schedule_courseware__null_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.schedule_courseware_ll:
                // The name sent on is whatever the courseware label currently shows.
                String CoursewareName = schedule_courseware_text.getText().toString();
                Intent intent = new Intent(ScheduleDetailedActivity.this, CoursewareDetailedActivity.class);
                L.e("=============CoursewareName=" + CoursewareName);
                intent.putExtra("CoursewareName", CoursewareName);
                startActivity(intent);
                break;

            case R.id.schedule_detailed_recording:      //录音功能
                // Starts a new session with no stored fragments. The first result then replaces
                // the box content, including anything typed earlier.
                mIatResults.clear();
                // Parameters are applied on every tap, before the dialog is shown.
                setParam();
                L.e("==============2");
                mIatDialog.setListener(recognizerDialogListener);
                mIatDialog.show();
                showTip("请开始说话");
                break;

            case R.id.title_left_img_back:
                finish();
                break;
        }
    }

    /**
     * The display text comes from JsonParser, and the sn key is read by a separate parse of the
     * same string. If that parse throws, sn stays null and the fragment is stored under the null
     * key. Example: sn "1" gives "hello" and sn "2" gives " world", so the box shows "hello
     * world".
     */
    private void printResult(RecognizerResult results)
    {
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try
        {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet())
        {
            resultBuffer.append(mIatResults.get(key));
        }

        add_content.setText(resultBuffer.toString());
        // Moves the cursor to the end, so further typing continues after the dictated text.
        add_content.setSelection(add_content.length());
    }

    private void showTip(final String str)
    {
        T.t(str);
    }

    /**
     * Sets the dictation domain, the engine type from mEngineType, Chinese as the language and the
     * mandarin accent.
     */
    public void setParam()
    {
        L.e("==============1");
        mIat.setParameter(SpeechConstant.DOMAIN, "iat");
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener()
    {

        @Override
        public void onInit(int code)
        {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // Success is only logged; any other code is shown to the user along with its number.
            if (code != ErrorCode.SUCCESS)
            {
                showTip("初始化失败，错误码：" + code);
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancel stops any session still running before destroy releases the recognizer.
        mIat.cancel();
        mIat.destroy();
    }

}
