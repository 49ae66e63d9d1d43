/*
 * Shows a lesson plan passed in the intent and lets the user rename it on the server, go back to
 * the main screen, or open the plan's detail screen. onCreate takes the course id and name from
 * the parcelable ClassNoteInfo before initView, so the name label can be filled at once. Tapping
 * the name row opens an edit dialog. The dialog reports back through onClickView, which validates
 * the text and calls updateClassNoteName. A successful rename updates the label and the shared
 * classNoteInfo, so the detail screen opened afterwards gets the new name.
 */
package com.lw.a59wrong_t.ui.prepareErrors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpUpdateErrorIsPoint;
import com.lw.a59wrong_t.model.ClassNoteInfo;
import com.lw.a59wrong_t.model.httpModel.CommonHttpResult;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.ui.teachPlan.CoursewareDetailedActivity;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.dialog.EditCustomDialog;

import java.io.Serializable;

public class CreateClassNote extends BaseActivity implements View.OnClickListener, EditCustomDialog.OnDialogCancleOrRightClickListener {
    private TextView title_center_tv;
    private ImageView title_left_iv;
    private LinearLayout edit_classnote_ll, binding_ll;
    public TextView classnote_name, back_main, check_classnote;
    private Intent intent;
    private EditCustomDialog editCustomDialog;
    private ClassNoteInfo classNoteInfo;
    private HttpUpdateErrorIsPoint httpUpdateErrorIsPoint;
    private String classnoteName;
    /**
     * Stays 0 when no ClassNoteInfo was passed, and onClickView refuses to rename in that case.
     */
    private long courseId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_note_class);
        intent = getIntent();
        classNoteInfo = intent.getParcelableExtra("classNoteInfo");
        if (classNoteInfo != null) {
            courseId = classNoteInfo.getCourse_id();
            classnoteName = classNoteInfo.getCourse_name();
        }
        initView();
    }

    private void initView() {
        title_center_tv = (TextView) findViewById(R.id.title_center_text);
        title_center_tv.setVisibility(View.VISIBLE);
        title_center_tv.setText(R.string.create_classnote_title_center);
        title_left_iv = (ImageView) findViewById(R.id.title_left_img_back);
        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);
        edit_classnote_ll = (LinearLayout) findViewById(R.id.create_class_note_edit_name_ll);
        edit_classnote_ll.setOnClickListener(this);
        binding_ll = (LinearLayout) findViewById(R.id.create_class_note_binding_stu_ll);
        binding_ll.setOnClickListener(this);
        classnote_name = (TextView) findViewById(R.id.create_class_note_name_tv);
        if (classnoteName != null) {
            classnote_name.setText(classnoteName);
        }
        back_main = (TextView) findViewById(R.id.create_class_note_back_main);
        back_main.setOnClickListener(this);
        check_classnote = (TextView) findViewById(R.id.create_class_note_chakan);
        check_classnote.setOnClickListener(this);
    }


    /**
     * 请求更新教案名
     *
     * @param id
     * @param course_name
     */
    private void updateClassNoteName(long id, final String course_name) {
        loadingView.show();
        // The constructor argument 2 selects the request variant used for renaming; its meaning is
        // not explained here.
        httpUpdateErrorIsPoint = new HttpUpdateErrorIsPoint(2);
        httpUpdateErrorIsPoint.setParams(id, course_name);
        httpUpdateErrorIsPoint.setHttpCallback(new SimpleHttpCallback<CommonHttpResult>() {
            @Override
            public void onSuccess(CommonHttpResult data) {
                super.onSuccess(data);
                loadingView.dismiss();
                // Only the code "+1000" counts as success. On any other code, the dialog stays
                // open and a toast is shown.
                if (data != null && data.getCode().equals("+1000")) {
                    editCustomDialog.dismiss();
                    classnote_name.setText(course_name);
                    // The in-memory classNoteInfo is updated as well, so a later tap on
                    // check_classnote passes the new name.
                    classNoteInfo.setCourse_name(course_name);
                } else {
                    T.t(R.string.query_failed);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                // On failure only the loading view is hidden; the dialog and label keep their
                // previous state.
                loadingView.dismiss();
            }
        });
        httpUpdateErrorIsPoint.request();
    }

    private void editClassNoteNameDialog() {
        // A new dialog is created on each tap, and editCustomDialog always refers to the latest
        // one, which is the one a later success dismisses.
        editCustomDialog = new EditCustomDialog(this, "请输入教案名");
        editCustomDialog.setOnDialogCancleOrRightClickListener(this);
        editCustomDialog.show();
    }

    @Override
    public void onClickView(View v, int flag) {
        switch (flag) {
            case 1: {
                // Flag 1 path: classnoteName takes the typed text before the request runs, whether
                // or not the rename later succeeds.
                classnoteName = editCustomDialog.getEditTextContent();
                if (classnoteName != null && classnoteName.length() != 0) {
                    // A courseId of 0 means no ClassNoteInfo arrived, so no request is sent.
                    if (courseId != 0) {
                        updateClassNoteName(courseId, classnoteName);
                    } else {
                        toastCommon.ToastShowSHORT(this, "教案名修改失败，请稍后再试！");
                    }
                } else {
                    toastCommon.ToastShowSHORT(this, "教案名不能为空哦！");
                }
            }
            break;
            case 2:
                editCustomDialog.dismiss();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
            case R.id.create_class_note_edit_name_ll:
                editClassNoteNameDialog();
                break;
            case R.id.create_class_note_back_main:
                intent = new Intent(this, MainActivity.class);
                // Starts MainActivity without finishing this screen.
                startActivity(intent);
                break;
            case R.id.create_class_note_chakan:
                intent = new Intent(this, CoursewareDetailedActivity.class);
                // The cast picks the Serializable overload of putExtra. It succeeds only if
                // ClassNoteInfo implements Serializable, even though onCreate reads it as a
                // Parcelable.
                intent.putExtra("classNoteInfo", (Serializable) classNoteInfo);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        intent = null;
    }
}
