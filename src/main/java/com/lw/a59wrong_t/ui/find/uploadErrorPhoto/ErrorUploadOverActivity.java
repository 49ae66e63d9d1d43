/*
 * Shows the upload-success screen, reports the user's choice to the starting activity as a result
 * code, then closes. The "继续拍错题" button gives RESULT_CODE_GO_ON. The "完成" button, the header back
 * arrow and the hardware back key all give RESULT_CODE_FINISH, so every exit path sets a result
 * before finishing.
 */
package com.lw.a59wrong_t.ui.find.uploadErrorPhoto;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

/**
 * 错题上传成功页：“完成”返回 {@link #RESULT_CODE_FINISH}，“继续拍错题”返回 {@link #RESULT_CODE_GO_ON}，
 * 拍错题保存页据此关闭自己（继续拍错题时再把结果交给它的调用方）。
 */
public class ErrorUploadOverActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The caller's onActivityResult reads these codes. They differ from each other and from
     * FindExistErrorPhotoActivity.RESULT_CODE_FOUND, so one caller can tell all three apart.
     */
    public static final int RESULT_CODE_FINISH = 131;
    public static final int RESULT_CODE_GO_ON = 132;

    private HeaderTitleLayout headerTitleLayout;
    private Button btnFinish, btnGoOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_upload_over);
        headerTitleLayout = (HeaderTitleLayout) findViewById(R.id.headerTitleLayout);
        headerTitleLayout.setTitle("上传成功");
        headerTitleLayout.setRightBtnVisible(false);
        // The back arrow uses this activity as its listener. Its id is not btnGoOn, so onClick
        // sends it to the else branch and it reports FINISH.
        headerTitleLayout.onClickImgBack(this);
        btnFinish = (Button) findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(this);
        btnGoOn = (Button) findViewById(R.id.btnGoOn);
        btnGoOn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGoOn) {
            setResult(RESULT_CODE_GO_ON);
        } else {
            // 返回键与“完成”相同：照片已经上传，不再回到保存页
            setResult(RESULT_CODE_FINISH);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here because the default handling would close the screen without setting
        // this result code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CODE_FINISH);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
