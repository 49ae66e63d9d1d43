/*
 * Shows one student's follow-up record and submits a new follow-up entry with text, up to four
 * photos, or both. The record arrives as the "callbackInfo" parcelable and its fields are copied
 * out once, then shown through CallbackDetailActivityView, which reports clicks back to this
 * activity. Photos come from PicImgHelper (pick, then crop, then append), text can be dictated
 * through Iflytek, and the submit path either compresses the photos on a background task before a
 * multipart upload or sends text alone. After the server accepts the entry, a share dialog is
 * offered.
 */
package com.lw.a59wrong_t.ui.callBack;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.system.text.ShortMessage;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpUploadCallBackPic;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.prepareErrors.CallBackInfoList;
import com.lw.a59wrong_t.model.prepareErrors.CallBackStudentInfo;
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
 * Implements both the view's click interface and the Iflytek result interface, so every user
 * action and every speech result arrives through a method of this class.
 */
public class CallbackDetailActivity extends BaseActivity implements CallbackDetailActivityView.OnClickSaveErrorPhotoActivityViewListener, Iflytek.OnClickVoiceToTxtListener {
    private CallbackDetailActivityView callbackDetailActivityView;
    private Intent intent;//用做传递数据
    private PhotoViewHelper photoViewHelper;
    private PicImgHelper picImgHelper;
    private ArrayList<EditImgInfo> editImgInfos;//多张图片
    private HttpUploadCallBackPic httpUploadCallBackPic;
    /**
     * Upper bound for one pick; the real limit is the smaller of this and the count the view still
     * has room for.
     */
    private int maxPicCount = 4;//设置照片添加的最大数量
    private int maxCropCount = 4;//设置照片裁剪的最大数量
    private String studentName;//学生姓名
    private long cardId;//ID
    private long slot_id;//预留id
    private long user_id;//当前用户id
    private int subject_id;//科目id
    private int grade;//年级
    private Confirm2Dialog confirm2Dialog;//删除图片弹出框
    /**
     * The share fields below are passed unchanged to ShowShareDialog2 after a successful submit;
     * dialogContent is rebuilt there from the typed text.
     */
    private String dialogTitle = "59错题";//分享标题
    private String dialogContent = "";//分享内容
    private String shareLogo = "";//分享图标
    private String comment = "";//评论
    private String url = API.host_lwSystem;//分享链接
    private ShowShareDialog2 showShareDialog;//分享dialog
    /**
     * Rebuilt from the edit box on each accepted speech result, so it never holds text the user
     * has since deleted.
     */
    private StringBuilder sbVoiceStr = new StringBuilder();//sb语音视图字符串
    private Iflytek iflytek;//语音转文字
    private CallBackStudentInfo.DataBean callBackInfo;//回访数据
    private long student_id;
    /**
     * Set when dictation starts and cleared by the first speech result, so any further results for
     * the same start are ignored.
     */
    private boolean isFirsted = false;//解决多次回调出现数据重复追加等问题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        callbackDetailActivityView = new CallbackDetailActivityView(this);
        setContentView(callbackDetailActivityView.getRootView());

        iflytek = new Iflytek(this);

        // Read once here and sent with every upload from this screen.
        user_id = UserDao.getCurrentUser().getUser_id();

        // Draws the launcher icon on a white background into a random temporary jpg, because the
        // share dialog takes the logo as a file path.
        File fileImg = FileUtils.getTempRandomFile("jpg");
        BitmapUtils.saveBitmapToFile(BitmapUtils.getResourceBitmapWithBg(this, R.mipmap.ic_launcher, Color.WHITE), fileImg);
        shareLogo = fileImg.getAbsolutePath();
        Log.e("params", String.valueOf(shareLogo));

        // Runs last in onCreate; callBackInfo, which it fills, is only read later in
        // onCreateAfterVisible.
        getIntentParams();
    }

    private void getIntentParams() {
        intent = getIntent();
        // The starting intent must carry this extra; each getter below is called on it with no
        // null check.
        callBackInfo = intent.getParcelableExtra("callbackInfo");
        studentName = callBackInfo.getStudent_name();
        student_id = callBackInfo.getStudent_id();
        subject_id = callBackInfo.getSubject_id();
        grade = callBackInfo.getGrade();
        cardId = callBackInfo.getPrimary_card();
        slot_id = callBackInfo.getSlot_id();
    }

    @Override
    protected void onCreateAfterVisible(@Nullable Bundle savedInstanceState) {
        super.onCreateAfterVisible(savedInstanceState);

        photoViewHelper = new PhotoViewHelper(this);
        callbackDetailActivityView.setImgsData(editImgInfos, true);
        callbackDetailActivityView.setOnClickGoOnPic(this);
        callbackDetailActivityView.setInfoToView(callBackInfo);

        iflytek.setOnClickVoiceToTxtListener(this);
    }

    /**
     * Created lazily and kept, so the instance that started a pick or crop is the same one that
     * later gets the activity result.
     */
    private PicImgHelper getPicImgHelper() {
        if (picImgHelper == null)
            picImgHelper = new PicImgHelper(this);
        return picImgHelper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on with its request code, so pick and crop results reach
        // PicImgHelper without filtering here.
        getPicImgHelper().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroyAfterVisible() {
        super.onDestroyAfterVisible();
    }

    // ==============================接口回调
    @Override
    public void onClickGoOnPic(View clickedView, int maxCount) {
        if (maxCount <= 0) {
            T.t("不能选择更多图片了~");//超出限制数量
        } else {
            // The listener is replaced on every click, so only the latest pick's callbacks are in
            // effect.
            getPicImgHelper().setOnGetPics(new PicImgHelper.OnGetPics() {
                @Override
                public void onGetPics(ArrayList<String> pics, int type) {
                    // Picked paths go straight to cropping, limited to the number the view can
                    // still crop.
                    getPicImgHelper().cropImg(pics, callbackDetailActivityView.getCurentCanCropSize());
                }

                @Override
                public void onCropPics(ArrayList<String> pics, ArrayList<EditImgInfo> pathFrom, ArrayList<Boolean> isPathCameraHas, boolean result) {
                    if (result) {
                        // Cropped images are appended to the ones already shown; a failed crop
                        // adds nothing.
                        callbackDetailActivityView.setImgsData(pathFrom, false);//false 表示追加新的图片
                    } else {
                        T.t("裁剪出错，请重试~");
                    }
                }
            });

            getPicImgHelper().setMaxPicCount(Math.min(maxPicCount, maxCount));//计算出 两个数字中较小的一个数
            getPicImgHelper().getPicFromTakeAndPhoto();
        }
    }

    @Override
    public void onclickEditImgInfoView(View clickedView) {//点击图片
        callbackDetailActivityView.setEditImgInfoViewSelected((EditImgInfo) null);
        int childIndex = callbackDetailActivityView.getDragViewChildIndex(clickedView);
        final ArrayList<EditImgInfo> editImgInfos = callbackDetailActivityView.getCurrentEditImgInfo();
        ArrayList<String> pics = new ArrayList<>();
        for (EditImgInfo editImgInfo : editImgInfos) {
            pics.add(editImgInfo.getNewPath());
        }
        photoViewHelper.show(pics, childIndex, clickedView);
    }

    @Override
    public void onclickDeleteCurrentPhoto(View clickedView, View deleteView) {//删除图片
        showDeletePhotoDialog(clickedView, deleteView);//弹出删除图片警告框
    }

    @Override
    public void onClickCallBackInfoRecord(View view) {//查看历史回访记录
        intent = new Intent(this, CallBackHistoriesActivity.class);
        intent.putExtra("studentId", student_id);
        startActivity(intent);
    }

    @Override
    public void onClickConfirmCallBackInfo(View view, final ArrayList<EditImgInfo> finalEditImgInfos) {//点击提交回访资料
        //判断回访内容是否为空
        if (finalEditImgInfos != null && !finalEditImgInfos.isEmpty()) {//EditImgInfo不等于null                 如不为空
            loadingView.show("正在上传...");//上传对话框
            // Compression runs off the UI thread; the loading dialog stays up until onPostExecute
            // or the upload finishes.
            new AsyncTask<ArrayList<EditImgInfo>, Void, ArrayList<File>>() {
                @SafeVarargs
                @Override
                protected final ArrayList<File> doInBackground(ArrayList<EditImgInfo>... params) {//需要上传的图片
                    ArrayList<EditImgInfo> editImgInfoArrayList = params[0];

                    ArrayList<File> files = new ArrayList<>();

                    for (EditImgInfo editImgInfo : editImgInfoArrayList) {//图片上传的对图片品质进行处理
                        File file = FileUtils.getTempRandomFile("jpg");
                        // Each image is recompressed from its edited path into a new temp file
                        // using PicImgHelper.maxSavePicSize for both bounds and the limit 150000.
                        BitmapUtils.compress(new File(editImgInfo.getNewPath()), file, PicImgHelper.maxSavePicSize, PicImgHelper.maxSavePicSize, 150000);
                        // A file that was not written is skipped, so the result list can be
                        // shorter than the input.
                        if (file.exists()) {//是否存放成功
                            files.add(file);
                        }
                    }
                    return files;
                }

                @Override
                protected void onPostExecute(ArrayList<File> files) {
                    super.onPostExecute(files);//doInBackground方法执行后及onUpdateProgress方法调用后，将会调用onPostExecute()
                    // onDestroy nulls the view, so a task finishing after the screen closed stops
                    // here.
                    if (callbackDetailActivityView == null) {
                        return;
                    }

                    // Any missing file aborts the whole submit; for example, 3 photos with 2
                    // compressed gives 2 != 3, and nothing is uploaded.
                    if (files.size() != finalEditImgInfos.size()) {//则表示压缩失败
                        loadingView.dismiss();
                        T.t("压缩失败~请检查权限和SD存储卡后重试");
                    } else {
                        uploadCallBackInfoWithPhotos(files);//压缩成功 上传回访
                    }
                }

            }.execute(finalEditImgInfos);
        } else if (callbackDetailActivityView.getEditTextContent() == null || callbackDetailActivityView.getEditTextContent().length() == 0) {   //如果editText为空.
            T.t("回访资料不可为空哦，请您重新设置...");
        } else {   //editText 不为空
            loadingView.show("正在上传...");
            uploadCallBackInfoNoPic();   //开始上传
        }
    }

    //上传回访信息  有图片
    private void uploadCallBackInfoWithPhotos(ArrayList<File> files) {
        // The constructor argument is 1 here and 2 in the text-only path, each paired with its own
        // setParams overload.
        httpUploadCallBackPic = new HttpUploadCallBackPic(1);
        // Registered with the base activity's autoCancelHttp so the request is tied to this
        // screen.
        autoCancelHttp(httpUploadCallBackPic);//设置自动取消
        httpUploadCallBackPic.setHttpCallback(new SimpleHttpCallback<CallBackInfoList>() {
            //接口返回数据为 code msg data
            @Override
            public void onSuccess(CallBackInfoList callBackInfoList) {//请求成功返回状态
                super.onSuccess(callBackInfoList);

                loadingView.dismiss();

                if (callBackInfoList != null) {
                    // Only the exact code string "+1000" counts as success; any other code shows
                    // the server's msg instead.
                    if (callBackInfoList.getCode().equals("+1000")) {   //如果 状态码==1000代表成功
                        T.t("提交成功！");

                        // The share text quotes the typed content when there is any, otherwise a
                        // generic sentence naming the student.
                        if (callbackDetailActivityView.getEditTextContent() != null) {
                            dialogContent = "我对" + studentName + "同学的最新回访内容：" + callbackDetailActivityView.getEditTextContent();
                        } else {
                            dialogContent = "我提交了有关" + studentName + "同学的最新回访内容";
                        }

                        showShareDialog.show(CallbackDetailActivity.this, dialogTitle, dialogContent, shareLogo, comment, url, new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                // Share results for ShortMessage raise no toast; every other
                                // platform reports success, error or cancel.
                                if (!(platform instanceof ShortMessage)) {
                                    T.t("分享成功！");
                                }
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                if (!(platform instanceof ShortMessage)) {
                                    T.t("分享失败！");
                                }
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                if (!(platform instanceof ShortMessage)) {
                                    T.t("分享已取消！");
                                }
                            }
                        });
                    } else {
                        T.t(callBackInfoList.getMsg());
                    }
                } else {
                    // A null body is treated as failure even though the HTTP call succeeded.
                    T.t("提交失败，请稍后再试！");
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                // The loading dialog is closed on failure as well, so the screen never stays
                // blocked.
                loadingView.dismiss();
            }
        });

        // The text is read at request time, so edits made during compression are included; it may
        // be empty when photos exist.
        httpUploadCallBackPic.setParams(user_id, student_id, cardId, slot_id, subject_id, grade, callbackDetailActivityView.getEditTextContent(), files);
        httpUploadCallBackPic.request();
    }

    //无图片
    private void uploadCallBackInfoNoPic() {
        // Text-only upload, reached only after the caller checked the text is non-empty.
        httpUploadCallBackPic = new HttpUploadCallBackPic(2);
        autoCancelHttp(httpUploadCallBackPic);
        httpUploadCallBackPic.setHttpCallback(new SimpleHttpCallback<CallBackInfoList>() {
            @Override
            public void onSuccess(CallBackInfoList callBackInfoList) {
                super.onSuccess(callBackInfoList);

                loadingView.dismiss();

                if (callBackInfoList != null) {
                    if (callBackInfoList.getCode().equals("+1000")) {
                        T.t("提交成功！");

                        // No fallback sentence here; if the text were null, dialogContent would
                        // keep its previous value.
                        if (callbackDetailActivityView.getEditTextContent() != null) {
                            dialogContent = "我对" + studentName + "同学的最新回访内容：" + callbackDetailActivityView.getEditTextContent();
                        }

                        showShareDialog.show(CallbackDetailActivity.this, dialogTitle, dialogContent, shareLogo, comment, url, new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                if (!(platform instanceof ShortMessage)) {
                                    T.t("分享成功！");
                                }
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                if (!(platform instanceof ShortMessage)) {
                                    T.t("分享失败！");
                                }
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                if (!(platform instanceof ShortMessage)) {
                                    T.t("分享已取消！");
                                }
                            }
                        });
                    } else {
                        T.t(callBackInfoList.getMsg());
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

        httpUploadCallBackPic.setParams(user_id, student_id, cardId, slot_id, subject_id, grade, callbackDetailActivityView.getEditTextContent());
        // Sends the same identifiers as the photo path, without the file list.
        httpUploadCallBackPic.request();
    }

    //获取回访语音信息
    @Override
    public void onClickGetCallBackVoiceInfo(View view) {
        // Dictation starts right after this call without waiting for the result; a denial only
        // shows the toast.
        checkPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}//查询麦克风权限
                , new BasePermissonActivity.OnGetRequestPermissionsResult() {
                    @Override
                    public void onGetRequestPermissionsResult(boolean fulfil, @NonNull String permissions[], @NonNull int[] grantResults, ArrayList<String> userDefaultDenied) {
                        if (!fulfil) {
                            T.tOnTop("权限不足,请开启录音权限");
                        }
                    }
                });

        // Skips starting the recogniser once the activity is finishing; isFirsted arms the next
        // speech result.
        if (!isFinishing()) {
            iflytek.startTalking();
            isFirsted = true;
        }
    }

    @Override
    public void onClickGetVoiceInfo(String str) {
        // Only the first result after a start is used; the flag is cleared before the text
        // changes.
        if (isFirsted) {
            isFirsted = false;

            if (callbackDetailActivityView.getEditTextContent() != null && !callbackDetailActivityView.getEditTextContent().isEmpty()) {
                // Dictated text is appended to what is already typed; for example, "abc" plus
                // result "def" sets the box to "abcdef".
                sbVoiceStr = new StringBuilder(callbackDetailActivityView.getEditTextContent());
            } else {
                sbVoiceStr = new StringBuilder();
            }

            sbVoiceStr.append(str);

            callbackDetailActivityView.setEditTextContent(String.valueOf(sbVoiceStr));
        }
    }

    //===============================other
    private void showDeletePhotoDialog(final View clickedView, final View deleteView) {
        // A new dialog is built for each request, bound to the tapped image and its delete button.
        confirm2Dialog = new Confirm2Dialog(this);
        confirm2Dialog.setOkText("确认删除");
        confirm2Dialog.setMsg("是否确认删除这张图片？");
        confirm2Dialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackDetailActivityView.deleteByClickedView(clickedView);
                // Both OK and cancel hide the delete button; only OK removes the image from the
                // view.
                deleteView.setVisibility(View.GONE);
            }
        });
        confirm2Dialog.setOnClickCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteView.setVisibility(View.GONE);
            }
        });
        confirm2Dialog.show();
    }


    //=============================重写
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the photo viewer first when it consumes the key; otherwise normal back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {   //如果图片框架在显示则隐藏
            if (photoViewHelper != null && photoViewHelper.onKeyDown(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {//销毁
        super.onDestroy();

        // Runs when the screen goes away, because the share logo and the compressed upload copies
        // were all made with FileUtils.getTempRandomFile.
        FileUtils.clearTempFile();

        // Releases the speech recogniser created in onCreate.
        iflytek.Destory();

        // Nulling the view is what makes a still-running compression task return early in
        // onPostExecute.
        callbackDetailActivityView = null;
        photoViewHelper = null;
        picImgHelper = null;
        intent = null;
        callBackInfo = null;
    }
}
