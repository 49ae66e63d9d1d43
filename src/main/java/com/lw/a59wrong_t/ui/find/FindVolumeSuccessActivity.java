/*
 * Confirmation screen for a created paper, showing the paper name and student name taken from the
 * intent together with the paper id. The edit icon opens EditCustomDialog; confirming a non-empty
 * name sends a rename request and, on success, shows the new name. The send button posts the paper
 * id to mark it sent and closes the screen on success. Both requests route success and failure
 * into one handler each, passing null on failure so HttpHelper.isSuccess decides and
 * HttpHelper.toast reports the problem.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.customHttp.HttpUpdatePaperName;
import com.lw.a59wrong_t.customHttp.HttpUpdatePaperStuIsSend;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.model.Info;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.dialog.EditCustomDialog;

public class FindVolumeSuccessActivity extends BaseActivity implements View.OnClickListener, EditCustomDialog.OnDialogCancleOrRightClickListener {

    private TextView title_ll;
    private ImageView title_back;
    private TextView tv_wrongid;
    private ImageView iv_updatewrongid;
    private Button bt_send;
    private Button bt_cancel;
    private TextView tv_name;
    private Button button;
    private Intent intent;
    private String studentname;
    private String paper_id;
    private String paper_name;
    private EditCustomDialog editCustomDialog;
    /**
     * Last text confirmed in the dialog; onUpdatePaperName displays this field, so it must be set
     * before updatePaperName runs, as onClickView does.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_chujuan_success);
        intent = getIntent();
        studentname = intent.getStringExtra("name");
        // May be null when the caller sent no "paperid"; the rename path checks for that before
        // sending.
        paper_id = intent.getStringExtra("paperid");
        paper_name = intent.getStringExtra("paper_name");
        initView();

    }

    private void initView() {
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("试题库");
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        tv_wrongid = (TextView) findViewById(R.id.find_chujuan_success_wrongid);
        tv_wrongid.setOnClickListener(this);
        tv_wrongid.setText(paper_name);
        tv_name = (TextView) findViewById(R.id.find_chujuan_success_name);
        tv_name.setVisibility(View.VISIBLE);
        tv_name.setText(studentname);
        iv_updatewrongid = (ImageView) findViewById(R.id.find_chujuan_success_updatewrongid);
        iv_updatewrongid.setOnClickListener(this);
        bt_send = (Button) findViewById(R.id.find_chujuan_success_button_send);
        bt_send.setOnClickListener(this);
        bt_cancel = (Button) findViewById(R.id.find_chujuan_success_button_cancel);
        bt_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_chujuan_success_updatewrongid://修改试卷名称
                editClassNoteNameDialog();
                break;
            case R.id.find_chujuan_success_button_cancel:
                finish();
                break;
            case R.id.find_chujuan_success_button_send:
                addPaperAnswerContext();
                break;
            case R.id.title_left_img_back:
                finish();
                break;
        }

    }

    /**
     * 修改试卷名称
     */
    private void updatePaperName(String name) {
        loadingView.show();
        HttpUpdatePaperName httpUpdatePaperName = new HttpUpdatePaperName();
        httpUpdatePaperName.setParams(paper_id, name);
        httpUpdatePaperName.setHttpCallback(new SimpleHttpCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data) {
                super.onSuccess(data);
                // Failure hands null to the same handler, so one place closes the loading view and
                // dialog for both outcomes.
                onUpdatePaperName(data);
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                onUpdatePaperName(null);
            }
        });
        httpUpdatePaperName.request();
    }

    private void onUpdatePaperName(LoginBean status) {
        loadingView.dismiss();
        // The dialog stays open while the request runs and closes here whatever the outcome.
        editCustomDialog.dismiss();
        if (!HttpHelper.isSuccess(status)) {
            HttpHelper.toast(status);
        } else {
            // Shows the locally entered name rather than anything returned by the server.
            tv_wrongid.setText(name);
            T.tOnCenter("修改成功");
        }
    }


    /**
     * 编辑试卷名称dialog
     */
    private void editClassNoteNameDialog() {
        // A new dialog is built on every tap and replaces the reference that onClickView and
        // onUpdatePaperName use.
        editCustomDialog = new EditCustomDialog(FindVolumeSuccessActivity.this, "请输入试卷名");
        editCustomDialog.setOnDialogCancleOrRightClickListener(this);
        editCustomDialog.show();
    }

    @Override
    public void onClickView(View view, int type) {
        // 1 is the dialog's confirm button and 2 its cancel button.
        switch (type) {
            case 1://确定

                name = editCustomDialog.getEditTextContent();
                // An empty name shows a toast and returns with the dialog still open so the user
                // can retype.
                if (name == null || name.length() == 0) {
                    toastCommon.ToastShowSHORT(this, "教案名不能为空哦！");
                    return;
                }
                if (paper_id != null) {
                    updatePaperName(name);
                } else {
                    // Without a paper id no request is sent and the dialog stays open.
                    toastCommon.ToastShowSHORT(this, "教案名修改失败，请稍后再试！");
                }
                break;
            case 2://取消

                editCustomDialog.dismiss();

                break;

        }

    }

    /**
     * 将试卷发送给学生
     */
    public void addPaperAnswerContext() {
        loadingView.show("正在发送");
        HttpUpdatePaperStuIsSend httpUpdatePaperStuIsSend = new HttpUpdatePaperStuIsSend();
        httpUpdatePaperStuIsSend.setHttpCallback(new SimpleHttpCallback<Info>() {
            @Override
            public void onSuccess(Info data) {
                super.onSuccess(data);
                onAddPaperAnswerContext(data);
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                onAddPaperAnswerContext(null);
            }
        });
        // Params are set after the callback; both only need to be in place before request is
        // called.
        httpUpdatePaperStuIsSend.setParams(paper_id);
        httpUpdatePaperStuIsSend.request();
    }

    private void onAddPaperAnswerContext(Info status) {
        loadingView.dismiss();
        if (!HttpHelper.isSuccess(status)) {
            HttpHelper.toast(status);
        } else {
            T.tOnCenter("发送成功");
            // The screen closes only after a successful send; on failure it stays so the user can
            // try again.
            finish();
        }
    }
}
