/*
 * Screen for a single wrong-answer record, which is passed in as a Parcelable extra named
 * "error_info" and shown with the activity_errors_detailed layout. updateErrorType sends the
 * record's id and a new type to the server through HttpUpdateErrorType. When the server confirms,
 * the local record's title type is updated and errorListActivityResult puts the record into the
 * result intent under "wrongsInfo" with RESULT_OK. The loading view is shown while a request runs
 * and is dismissed in both callbacks.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.HttpUpdateErrorType;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.model.WrongsInfo;
import com.lw.a59wrong_t.model.httpModel.CommonHttpResult;
import com.lw.a59wrong_t.ui.BaseActivity;

public class FindWrongDetailedActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_pic, iv_add, iv_detail;
    private TextView tv_score;
    private Intent intent;
    private WrongsInfo wrongsInfo;
    private HttpUpdateErrorType httpUpdateErrorType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errors_detailed);
        // The loading indicator wraps the read of the extra; wrongsInfo is null when the extra is
        // absent.
        loadingView.show();
        intent = getIntent();
        wrongsInfo = intent.getParcelableExtra("error_info");
        loadingView.dismiss();

    }

    private void init() {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Does nothing when no WrongsInfo was passed in. The request object is built on the first
     * call and reused after that; its params and callback are set on every call.
     */
    private void updateErrorType(final int wrong_type) {
        if (wrongsInfo != null) {
            loadingView.show();
            if (httpUpdateErrorType == null) {
                httpUpdateErrorType = new HttpUpdateErrorType();
            }
                // Params and callback are replaced on each call, so the callback captures the
                // wrong_type of the current request.
                httpUpdateErrorType.setParams(wrongsInfo.getId(), wrong_type);

                httpUpdateErrorType.setHttpCallback(new SimpleHttpCallback<CommonHttpResult>() {
                    @Override
                    public void onSuccess(CommonHttpResult commonHttpResult) {
                        super.onSuccess(commonHttpResult);
                        loadingView.dismiss();
                        // Success needs both status "success" and error code "+1000"; any other
                        // result, including a null one, shows a generic failure toast.
                        if (commonHttpResult != null && commonHttpResult.getStatus().equals("success")
                                && commonHttpResult.getErrorCode().equals("+1000")) {
                            // The new type is written to the local record only after the server
                            // accepts it, so the record handed back matches the server.
                            wrongsInfo.setTitletype(wrong_type);
                            errorListActivityResult();
                        } else {
                            toastCommon.ToastShowSHORT(FindWrongDetailedActivity.this, "请求失败，请稍后再试！");
                        }
                    }

                    @Override
                    public void onFailure(Status status) {
                        super.onFailure(status);
                        loadingView.dismiss();
                        // Transport failures show the message carried by the Status.
                        toastCommon.ToastShowSHORT(FindWrongDetailedActivity.this, status.getMsg());
                    }
                });
            httpUpdateErrorType.request();
        }
    }

    /**
     * 数据传回错题列表页
     */
    private void errorListActivityResult() {
        // Replaces the stored launch intent with a fresh result intent; the activity is not
        // finished here, so the caller receives this result when the activity later closes.
        intent = new Intent();
        intent.putExtra("wrongsInfo", (Parcelable) wrongsInfo);
        setResult(RESULT_OK, intent);
    }
}
