/*
 * Screen where the current user writes study guidance for one student, attaches cropped photos or
 * dictates text by voice, and submits it to the server. onCreate reads the student from the
 * launching Intent, and onCreateAfterVisible wires the view, photo viewer and voice listener, so
 * view callbacks depend on both having run. Photo picks go through PicImgHelper in two steps: it
 * first returns picked paths, then returns cropped EditImgInfo results that are appended to the
 * view. On submit, text alone is uploaded directly, while photos are compressed on a background
 * thread and sent only if every image produced a file; a successful upload opens a share dialog.
 */
package com.lw.a59wrong_t.ui.find.studyGuide;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.system.text.ShortMessage;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpUploadStudyGuidePic;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.prepareErrors.StudyGuideInfoList;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.BasePermissonActivity;
import com.lw.a59wrong_t.utils.Iflytek;
import com.lw.a59wrong_t.utils.bucket.EditImgInfo;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;
import com.lw.a59wrong_t.utils.bucket.PicImgHelper;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.dialog.Confirm2Dialog;
import com.lw.a59wrong_t.utils.dialog.ShowShareDialog2;
import com.lw.a59wrong_t.utils.file.FileUtils;
import com.lw.a59wrong_t.utils.image.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 学习指导资料详细信息
 */
public class StudyGuideDetailActivity extends BaseActivity implements StudyGuideDetailActivityView.OnClickSaveErrorPhotoActivityViewListener, Iflytek.OnClickVoiceToTxtListener {
    /**
     * Built in onCreate and set to null in onDestroy; the compression callback checks for null to
     * detect a destroyed screen.
     */
    private StudyGuideDetailActivityView studyGuideDetailActivityView;
    private PhotoViewHelper photoViewHelper;
    private PicImgHelper picImgHelper;
    private HttpUploadStudyGuidePic httpUploadStudyGuidePic;
    /**
     * Upper bound on pictures per pick; onClickGoOnPic lowers it further to the slots still free.
     */
    private int maxPicCount = 4;
    private int maxCropCount = 4;
    private ArrayList<EditImgInfo> editImgInfos;
    private Intent intent;
    private String studentName;
    private long student_id;
    private StudentInfo studentInfo;
    private long user_id, slot_id, cardId;
    private int subject_id;//科目
    private int grade;//年级
    private Confirm2Dialog confirm2Dialog;
    private Iflytek iflytek;
    private ShowShareDialog2 showShareDialog;
    /**
     * Share dialog inputs. dialogContent is rebuilt after each successful upload, and shareLogo is
     * set in onCreate to a temp image path.
     */
    private String dialogTitle = "59错题", dialogContent = "", shareLogo = "", comment = "",
            url = API.host_lwSystem;
    /**
     * Rebuilt from the current edit text each time a voice result is accepted.
     */
    private StringBuilder sbVoiceStr = new StringBuilder();
    /**
     * Set when talking starts and cleared by the first voice result, so only one result per start
     * is written into the text.
     */
    private boolean isFirsted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studyGuideDetailActivityView = new StudyGuideDetailActivityView(this);
        setContentView(studyGuideDetailActivityView.getRootView());
        iflytek = new Iflytek(this);
        // Assumes a logged-in user, because the result of getCurrentUser is used directly.
        user_id = UserDao.getCurrentUser().getUser_id();
        //把分享logo存到临时文件
        File fileImg = FileUtils.getTempRandomFile("jpg");
        // Draws the launcher icon with background argument -1 into a JPEG temp file, so the share
        // dialog gets a file path rather than a resource id.
        BitmapUtils.saveBitmapToFile(BitmapUtils.getResourceBitmapWithBg(this, R.mipmap.ic_launcher, -1), fileImg);
        shareLogo = fileImg.getAbsolutePath();
        getIntentParams();
    }

    private void getIntentParams() {
        intent = getIntent();
        // The "studentInfo" extra must be present; without it the next line throws
        // NullPointerException.
        studentInfo = intent.getParcelableExtra("studentInfo");
        studentName = studentInfo.getStudent_name();
        student_id = studentInfo.getStudent_id();
        subject_id = studentInfo.getSubject_id();
        grade = studentInfo.getGrade_id();
    }

    @Override
    protected void onCreateAfterVisible(@Nullable Bundle savedInstanceState) {
        super.onCreateAfterVisible(savedInstanceState);
        photoViewHelper = new PhotoViewHelper(this);
        studyGuideDetailActivityView.setImgsData(editImgInfos, true);
        studyGuideDetailActivityView.setOnClickGoOnPic(this);
        studyGuideDetailActivityView.setInfoToView(studentInfo);
        iflytek.setOnClickVoiceToTxtListener(this);

    }

    /**
     * Created on first use so the pick flow and onActivityResult share one instance holding the
     * listener and max count.
     */
    private PicImgHelper getPicImgHelper() {
        if (picImgHelper == null) {
            picImgHelper = new PicImgHelper(this);
        }
        return picImgHelper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded so the helper can finish the camera, gallery or crop flow it
        // started.
        getPicImgHelper().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroyAfterVisible() {
        super.onDestroyAfterVisible();

    }

    @Override
    public void onClickGoOnPic(View clickedView, int onClickGoOnPic) {
        // The argument is the number of free picture slots reported by the view; zero or less
        // means the grid is full.
        if (onClickGoOnPic <= 0) {
            T.t("不能选择更多图片了~");
            return;
        }

        getPicImgHelper().setOnGetPics(new PicImgHelper.OnGetPics() {
            @Override
            public void onGetPics(ArrayList<String> pics, int type) {
                // The crop step is limited to how many images the view can still accept.
                getPicImgHelper().cropImg(pics, studyGuideDetailActivityView.getCurentCanCropSize());
            }

            @Override
            public void onCropPics(ArrayList<String> pics, ArrayList<EditImgInfo> editImgInfos, ArrayList<Boolean> results, boolean allSuccess) {
                // Results are applied all or nothing: if any crop fails, none of the images are
                // added.
                if (allSuccess) {
                    studyGuideDetailActivityView.setImgsData(editImgInfos, false);
                } else {
                    T.t("裁剪出错，请重试~");
                }
            }
        });

        // Example: with maxPicCount 4 and one free slot, the helper allows only one picture.
        getPicImgHelper().setMaxPicCount(Math.min(maxPicCount, onClickGoOnPic));
        getPicImgHelper().getPicFromTakeAndPhoto();
    }


    @Override
    public void onclickEditImgInfoView(final View clickedView) {
        // 点击打开大图
        studyGuideDetailActivityView.setEditImgInfoViewSelected((EditImgInfo) null);
        // The index of the tapped image is the viewer's start page; picList is built in the same
        // order as getCurrentEditImgInfo, so the indices line up.
        int selectedIndex = studyGuideDetailActivityView.getDragViewChildIndex(clickedView);
        ArrayList<EditImgInfo> editImgInfos = studyGuideDetailActivityView.getCurrentEditImgInfo();
        ArrayList<String> picList = new ArrayList<>();
        for (EditImgInfo info : editImgInfos) {
            picList.add(info.getNewPath());
        }
        photoViewHelper.show(picList, selectedIndex, clickedView);
    }

    @Override
    public void onclickDeleteCurrentPhoto(final View clickedView, View deleteView) {
        showDeletePhotoDialog(clickedView, deleteView);

    }

    @Override
    public void onClickCallBackInfoRecord(View view) {
        //跳转到学习指导历史记录页
        intent = new Intent(this, StudyGuideHistoriesActivity.class);
        // Only the student id is passed to the history screen, under the key "studentId".
        intent.putExtra("studentId", student_id);
        startActivity(intent);
    }

    @Override
    public void onClickConfirmCallBackInfo(View view, final ArrayList<EditImgInfo> finalEditImgInfos) {
        // Without photos, the guide is sent only when the edit text is non-empty; with no text
        // either, only a toast is shown.
        if (finalEditImgInfos == null || finalEditImgInfos.isEmpty()) {
            if (studyGuideDetailActivityView.getEditTextContent() != null &&
                    studyGuideDetailActivityView.getEditTextContent().length() != 0) {
                loadingView.show("正在上传...");
                uploadCallBackInfoNoPic();
            } else {
                T.t("学习指导资料不可为空哦，请您重新设置...");
            }
            return;
        }
        loadingView.show("正在上传...");
        // 压缩图片后再上传
        final AsyncTask<ArrayList<EditImgInfo>, Void, ArrayList<File>> asyncTask = new AsyncTask<ArrayList<EditImgInfo>, Void, ArrayList<File>>() {
            @Override
            protected ArrayList<File> doInBackground(ArrayList<EditImgInfo>... imgs) {
                ArrayList<EditImgInfo> editImgInfoArrayList = imgs[0];
                ArrayList<File> files = new ArrayList<>();
                for (EditImgInfo editImgInfo : editImgInfoArrayList) {
                    File file = FileUtils.getTempRandomFile("jpg");
                    // Each image is compressed to at most maxSavePicSize on both sides, with 150 *
                    // 1000 passed as the size limit, into its own temp JPEG.
                    BitmapUtils.compress(new File(editImgInfo.getNewPath()), file, PicImgHelper.maxSavePicSize, PicImgHelper.maxSavePicSize, 150 * 1000);
                    // A failed compression is skipped, so the list can come out shorter than the
                    // input.
                    if (file.exists()) {
                        files.add(file);
                    }
                }
                return files;
            }

            @Override
            protected void onPostExecute(ArrayList<File> files) {
                super.onPostExecute(files);
                // The view is null once onDestroy has run, so a late result after destruction does
                // nothing.
                if (studyGuideDetailActivityView == null) {
                    return;
                }
                // Example: three images but only two files means nothing is uploaded and the user
                // is asked to check permissions and storage.
                if (files.size() != finalEditImgInfos.size()) {
                    loadingView.dismiss();
                    T.t("压缩失败~请检查权限和SD存储卡后重试");
                } else {
                    uploadCallBackInfoWithPhotos(files);
                }
            }
        };
        asyncTask.execute(finalEditImgInfos);
    }


    private void uploadCallBackInfoWithPhotos(ArrayList<File> files) {
        // The photo path constructs the request with 1 and uses the setParams overload that takes
        // files; the text-only path uses 2.
        httpUploadStudyGuidePic = new HttpUploadStudyGuidePic(1);
        // Registers the request with the base activity's autoCancelHttp, which is given every
        // upload request here.
        autoCancelHttp(httpUploadStudyGuidePic);
        httpUploadStudyGuidePic.setHttpCallback(new SimpleHttpCallback<StudyGuideInfoList>() {
            @Override
            public void onSuccess(StudyGuideInfoList resultInfo) {
                super.onSuccess(resultInfo);
                loadingView.dismiss();
                if (resultInfo != null) {
                    // Only the code string "+1000" counts as success; any other code shows the
                    // server's message instead.
                    if (resultInfo.getCode().equals("+1000")) {
                        T.t("提交成功！");
                        if (studyGuideDetailActivityView.getEditTextContent() != null) {
                            // The share text quotes the entered content when there is any;
                            // otherwise a generic sentence naming the student is used.
                            dialogContent = "我对" + studentName + "同学的最新回访内容：" +  studyGuideDetailActivityView.getEditTextContent();
                        } else {
                            dialogContent = "我提交了有关" + studentName + "同学的最新回访内容";
                        }
                        showShareDialog.show(StudyGuideDetailActivity.this, dialogTitle, dialogContent,
                                shareLogo, comment, url,
                                new PlatformActionListener() {

                                    @Override
                                    public void onCancel(Platform platform, int arg1) {
                                        // Results from the ShortMessage platform produce no toast;
                                        // all other platforms report cancel, success and failure.
                                        if (!(platform instanceof ShortMessage)) {
                                            T.t("分享已取消！");
                                        }
                                    }

                                    @Override
                                    public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
                                        if (!(platform instanceof ShortMessage)) {
                                            T.t("分享成功！");
                                        }
                                    }

                                    @Override
                                    public void onError(Platform platform, int arg1, Throwable arg2) {
                                        if (!(platform instanceof ShortMessage)) {
                                            T.t("分享失败！");
                                        }
                                    }
                                });

                    } else {
                        T.t(resultInfo.getMsg());
                    }
                } else {
                    T.t("提交失败，请稍后再试！");
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                // On failure this callback only dismisses the loading view.
                loadingView.dismiss();
            }
        });
        httpUploadStudyGuidePic.setParams(user_id,student_id,subject_id, grade, studyGuideDetailActivityView.getEditTextContent(),files);
        httpUploadStudyGuidePic.request();
    }

    private void uploadCallBackInfoNoPic() {

        httpUploadStudyGuidePic = new HttpUploadStudyGuidePic(2);
        autoCancelHttp(httpUploadStudyGuidePic);
        httpUploadStudyGuidePic.setHttpCallback(new SimpleHttpCallback<StudyGuideInfoList>() {
            @Override
            public void onSuccess(StudyGuideInfoList resultInfo) {
                super.onSuccess(resultInfo);
                loadingView.dismiss();
                if (resultInfo != null) {
                    if (resultInfo.getCode().equals("+1000")) {
                        T.t("提交成功！");
                        // If the text is null, dialogContent keeps its previous value, which
                        // starts as an empty string.
                        if (studyGuideDetailActivityView.getEditTextContent() != null) {
                            dialogContent = "我对" + studentName + "同学的最新学习指导：" +  studyGuideDetailActivityView.getEditTextContent();
                        }
                        showShareDialog.show(StudyGuideDetailActivity.this, dialogTitle, dialogContent,
                                shareLogo, comment, url,
                                new PlatformActionListener() {

                                    @Override
                                    public void onCancel(Platform platform, int arg1) {
                                    }

                                    @Override
                                    public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
                                        if (!(platform instanceof ShortMessage)) {
                                            T.t("分享成功！");
                                        }
                                    }

                                    @Override
                                    public void onError(Platform platform, int arg1, Throwable arg2) {
                                        if (!(platform instanceof ShortMessage)) {
                                            T.t("分享失败！");
                                        }
                                    }
                                });
                    } else {
                        T.t(resultInfo.getMsg());
                    }
                } else {
                    T.t("提交失败，请稍后再试！");
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
            }
        });
        httpUploadStudyGuidePic.setParams(user_id,student_id,subject_id, grade, studyGuideDetailActivityView.getEditTextContent());
        httpUploadStudyGuidePic.request();
    }

    @Override
    public void onClickGetCallBackVoiceInfo(View view) {
        // The permission callback only warns on denial; startTalking below is called right after
        // checkPermissions returns, not from that callback.
        checkPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, new BasePermissonActivity.OnGetRequestPermissionsResult() {
            @Override
            public void onGetRequestPermissionsResult(boolean allGranted, @NonNull String[] grantedPermission, @NonNull int[] grantResults, ArrayList<String> notAskAgainList) {
                if (!allGranted) {
                    T.tOnTop("权限不足,请开启录音权限");
                }
            }
        });
        if (!isFinishing()) {
            iflytek.startTalking();
            // Arms onClickGetVoiceInfo to accept the next voice result.
            isFirsted = true;
        }
    }

    @Override
    public void onClickGetVoiceInfo(String voiceStr) {
        if (isFirsted) {
            isFirsted = false;
            // Voice text is appended to the existing content. Example: the text "abc" and the
            // voice result "def" become "abcdef"; if the text is empty, the field becomes just
            // "def".
            if (studyGuideDetailActivityView.getEditTextContent() != null && !studyGuideDetailActivityView.getEditTextContent().isEmpty()) {
                sbVoiceStr = new StringBuilder(studyGuideDetailActivityView.getEditTextContent());
            } else {
                sbVoiceStr = new StringBuilder();
            }
            sbVoiceStr.append(voiceStr);
            studyGuideDetailActivityView.setEditTextContent(String.valueOf(sbVoiceStr));
        }
    }

    /**
     * 显示删除图片的dialog
     */
    private void showDeletePhotoDialog(final View clickedView, final View deleteView) {
        // A new dialog is built for each request, so its listeners capture the specific clicked
        // image and delete control.
        confirm2Dialog = new Confirm2Dialog(this);
        confirm2Dialog.setOkText("确认删除");
        confirm2Dialog.setMsg("是否确认删除这张图片？");
        confirm2Dialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                studyGuideDetailActivityView.deleteByClickedView(clickedView);
                // The delete control is hidden whether the user confirms or cancels.
                deleteView.setVisibility(View.GONE);
            }
        });
        confirm2Dialog.setOnClickCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteView.setVisibility(View.GONE);
            }
        });
        confirm2Dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the full-size photo viewer if it consumes the key; otherwise the
            // default handling runs.
            if (photoViewHelper != null && photoViewHelper.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears temp files, which include the share logo and the compressed upload copies.
        com.lw.a59wrong_t.utils.file.FileUtils.clearTempFile();
        iflytek.Destory();
        // Setting the view to null lets a pending compression callback see that the screen is
        // gone.
        studyGuideDetailActivityView = null;
        photoViewHelper = null;
        picImgHelper = null;
        intent = null;
        studentInfo = null;
    }


}
