/*
 * Lets the user edit a free-text reason, which starts from the "txt" extra, by typing, by speech
 * recognition or by tapping label chips built from the "labels" extra. Speech results go in at the
 * selection start and chip text at the selection end of the same EditText. The right header button
 * returns the whole text in a "txt" extra with RESULT_OK. The back button finishes without setting
 * a result, so the caller sees Activity's default RESULT_CANCELED. The recognizer is created in
 * onCreate and stopped in onDestroy only while it is listening.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.httpModel.ErrorsReasons;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.SpeechRecognizerHelper;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.file.FileUtils;
import com.lw.a59wrong_t.widget.FlowLayout;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

import java.util.ArrayList;

public class EditErrorsReasonActivity extends BaseActivity {


    @BindView(R.id.headerTitleLayout)
    HeaderTitleLayout headerTitleLayout;
    @BindView(R.id.tvMsg)
    EditText tvMsg;
    @BindView(R.id.imgSpeechRecognizerBtn)
    ImageView imgSpeechRecognizerBtn;
    @BindView(R.id.flowLayout)
    FlowLayout flowLayout;
    ArrayList<ErrorsReasons> errorsReasonses;
    private SpeechRecognizerHelper speechRecognizerHelper;
    String txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before the layout is set; a missing "labels" extra leaves the list
        // null, which the chip loop checks for.
        errorsReasonses = (ArrayList<ErrorsReasons>) getIntent().getSerializableExtra("labels");
        txt = getIntent().getStringExtra("txt");
        setContentView(R.layout.activity_edit_errors_reasons);
        ButterKnife.bind(this);
        // The cursor is moved to the end of the prefilled text so that spoken or tapped text is
        // appended after it rather than put at position zero.
        if (!TextUtils.isEmpty(txt)) {
            tvMsg.setText(txt);
            tvMsg.setSelection(tvMsg.getText().length());
        }

        // The recognizer is always created here, so onDestroy can call it without a null check.
        speechRecognizerHelper = new SpeechRecognizerHelper(this, FileUtils.getTempFileDir().getAbsolutePath());
        speechRecognizerHelper.setLatListener(new SpeechRecognizerHelper.SimpleLatListener() {


            @Override
            public void onError(int errorCode, String message) {
                T.tOnTop(message);
            }

            @Override
            public void onGetResult(String allResults, String endResult, boolean isLast) {

                // Only endResult is used and it is inserted, not replacing anything: with a range
                // selected, the text lands before the range.
                tvMsg.getText().insert(tvMsg.getSelectionStart(), endResult);


            }
        });
        headerTitleLayout.setTitle("编辑错题原因");
        headerTitleLayout.setRightBtnVisible(true);
        headerTitleLayout.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The keyboard is closed before finishing, and the text is returned even when it is empty.
        headerTitleLayout.onClickRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleTools.closeKeyboard(tvMsg);
                Intent data = new Intent();
                data.putExtra("txt", tvMsg.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        imgSpeechRecognizerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speechRecognizerHelper.startRecognize(true);
            }
        });
        // Chips are built only for a non-empty list; one 10dp value is used for both horizontal
        // and vertical spacing.
        if (errorsReasonses != null && !errorsReasonses.isEmpty()) {
            int margins = SimpleTools.dip2px(10);
            flowLayout.sethSpace(margins);
            flowLayout.setvSpace(margins);
            for (ErrorsReasons errorsReasons : errorsReasonses) {

                // Inflating with a null parent means the layout_ attributes of the chip's root are
                // not applied when FlowLayout adds it.
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.layout_label_red_bg_white_txt, null);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapped chip text goes in at the selection end, so a tap with a range
                        // selected appends after the range.
                        tvMsg.getText().insert(tvMsg.getSelectionEnd(), ((TextView) view).getText().toString());
                    }
                });
                textView.setText(errorsReasons.getReason_name());
                flowLayout.addView(textView);
            }


        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop is called only while the recognizer reports it is listening.
        if (speechRecognizerHelper.isListener()) {
            speechRecognizerHelper.stop();
        }
    }
}
