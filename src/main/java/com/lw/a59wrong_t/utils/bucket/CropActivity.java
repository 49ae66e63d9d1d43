/*
 * Hosts the image editor: it takes image paths or previously saved EditImgInfo records from the
 * starting Intent, lets CropActivityView edit them, and returns the edited records with
 * CROP_RESULT_OK. onCreate validates the extras and builds the view. onCreateAfterVisible gives
 * the view the count limit, the records and the start index, and wires the right button. Pressing
 * that button first consults an optional CompleteDialogPolicy, which may show a dialog; saving
 * goes through cropActivityView.savePic, whose completion callback sets the result and finishes.
 * The back key is routed to the view's own confirmation instead of closing directly.
 */
package com.lw.a59wrong_t.utils.bucket;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.dialog.ConfirmDialog;
import com.lw.a59wrong_t.utils.dialog.OKDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片编辑功能
 */
public class CropActivity extends BaseActivity {

    /**
     * Only the initial value of maxCropCount; getIntentParams overwrites it with the extra, whose
     * own default is 1.
     */
    private final static int DEFAULT_MAX_CROP_COUNT = 12;//最大可编辑的张数
    private CropActivityView cropActivityView;
    /**
     * Kept as received so it can be echoed back in the result Intent.
     */
    private ArrayList<String> imgPaths; //进入编辑器前的图片数据源


    private int defaultSelectedIndex = 0;//默认编辑项
    private ArrayList<EditImgInfo> editImgInfos;
    private int maxCropCount = DEFAULT_MAX_CROP_COUNT;
    private CompleteDialogPolicy completeDialogPolicy;

    public final static int CROP_RESULT_OK = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without any records to edit the screen closes before the view exists, which is why
        // onKeyDown and onDestroy check cropActivityView for null.
        if (!getIntentParams()) {
            T.t("参数错误");
            finish();
            return;
        }

        cropActivityView = new CropActivityView(this);
        setContentView(cropActivityView.getRootView());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press so the activity does not finish on its own; the
        // view decides whether to close.
        if (keyCode == KeyEvent.KEYCODE_BACK && cropActivityView != null) {
            cropActivityView.confirmFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取跳转过来的参数
     */
    @SuppressWarnings("unchecked")
    private boolean getIntentParams() {

        completeDialogPolicy = (CompleteDialogPolicy) getIntent().getSerializableExtra("completeDialogPolicy");

        imgPaths = getIntent().getStringArrayListExtra("imgPaths");

        //正在编辑中的列表数据
        editImgInfos = (ArrayList<EditImgInfo>) getIntent().getSerializableExtra("editImgInfos");

        //默认编辑第一项
        maxCropCount = getIntent().getIntExtra("maxCropCount", 1);
        int requestSelectedIndex = getIntent().getIntExtra("defaultSelectedIndex", -1);
        // A missing or negative index keeps 0; an extra of -1 gives 0 and an extra of 3 gives 3.
        // The index is not checked against the list size here.
        defaultSelectedIndex = requestSelectedIndex >= 0 ? requestSelectedIndex : defaultSelectedIndex;

        //如果没有已经编辑的信息，则使用默认的
        if ((editImgInfos == null || editImgInfos.isEmpty()) && (imgPaths != null && !imgPaths.isEmpty())) {
            editImgInfos = new ArrayList<>();
            for (String path : imgPaths) {
                editImgInfos.add(new EditImgInfo(path));
            }
        }


        return editImgInfos != null && !editImgInfos.isEmpty();
    }

    @Override
    protected void onCreateAfterVisible(@Nullable Bundle savedInstanceState) {
        super.onCreateAfterVisible(savedInstanceState);

        cropActivityView.onCreate();
        cropActivityView.setMaxCropCount(maxCropCount);
        cropActivityView.setEditImgInfos(editImgInfos, defaultSelectedIndex);
        cropActivityView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkCompleteDialogPolicy returns true when a dialog took over, so saving then
                // waits for the dialog's button.
                if (!checkCompleteDialogPolicy(completeDialogPolicy, cropActivityView.getCurrEditCount())) {
                    cropActivityView.savePic();
                }
            }
        });

        // The result is sent only when the view reports that saving finished, not when the button
        // is pressed.
        cropActivityView.setOnSavePicsComplete(new CropActivityView.OnSavePicsComplete() {
            @Override
            public void OnSavePicsComplete(ArrayList<EditImgInfo> editImgInfos, ArrayList<File> files, ArrayList<Boolean> results) {
                setResultAndFinish(editImgInfos, results);
            }
        });
    }

    private void setResultAndFinish(ArrayList<EditImgInfo> editImgInfos, ArrayList<Boolean> results) {
        Intent intent = new Intent();
        intent.putExtra("editImgInfos", editImgInfos);
        intent.putExtra("imgPaths", imgPaths);
        intent.putExtra("results", results);
        setResult(CROP_RESULT_OK, intent);
        finish();
    }

    /**
     * Serializable so it can travel as an Intent extra. The base policy never shows a dialog;
     * overriding methods decide, per current edit count, whether to show one, which kind, with
     * what message, and whether OK or Cancel closes the editor without saving.
     */
    public static class CompleteDialogPolicy implements Serializable{
        public static final int DIALOG_TYPE_CONFIRM = 1;
        public static final int DIALOG_TYPE_OK = 2;
        private String defaultMsg = "";

        public String getDefaultMsg() {
            return defaultMsg;
        }

        public CompleteDialogPolicy setDefaultMsg(String defaultMsg) {
            this.defaultMsg = defaultMsg;
            return this;
        }

        public boolean shouldShowDialog(int currentEditCount) {
            return false;
        }

        public int getDialogType() {
            return DIALOG_TYPE_CONFIRM;
        }

        public String getDialogMsg(int currentEditCount) {
            return defaultMsg;
        }

        public boolean shouldFinishOnOK(int currentEditCount) {
            return false;
        }

        public boolean shouldFinishOnCancel(int currentEditCount) {
            return false;
        }
    }

    /**
     * Returns false without showing anything when the policy is null or declines; otherwise it
     * shows the policy's dialog and returns true. OK either finishes without a result or saves.
     * Cancel on the confirm dialog only finishes if the policy says so; otherwise the dialog
     * closes and the editor stays.
     */
    private boolean checkCompleteDialogPolicy(final CompleteDialogPolicy completeDialogPolicy, final int currentEditCount) {
        if (completeDialogPolicy != null && completeDialogPolicy.shouldShowDialog(currentEditCount)) {
            switch (completeDialogPolicy.getDialogType()) {
                case CompleteDialogPolicy.DIALOG_TYPE_CONFIRM:
                    ConfirmDialog confirmDialog = new ConfirmDialog(this);
                    confirmDialog.setMsg(completeDialogPolicy.getDialogMsg(currentEditCount));
                    confirmDialog.setOnClickOk(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (completeDialogPolicy.shouldFinishOnOK(currentEditCount)) {
                                finish();
                            } else {
                                cropActivityView.savePic();
                            }
                        }
                    });
                    confirmDialog.setOnClickCancel(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (completeDialogPolicy.shouldFinishOnCancel(currentEditCount)) {
                                finish();
                            }
                        }
                    });
                    confirmDialog.show();
                    break;
                case CompleteDialogPolicy.DIALOG_TYPE_OK:
                    OKDialog okDialog = new OKDialog(this);
                    okDialog.setMsg(completeDialogPolicy.getDialogMsg(currentEditCount));
                    okDialog.setOnClickOk(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (completeDialogPolicy.shouldFinishOnOK(currentEditCount)) {
                                finish();
                            } else {
                                cropActivityView.savePic();
                            }
                        }
                    });
                    okDialog.show();
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null when onCreate finished early because of bad extras.
        if (cropActivityView != null) {
            cropActivityView.release();
        }
    }
}
