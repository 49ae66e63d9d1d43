/*
 * Activity that shows a student's cropped photos so the user can reorder, re-crop, extend, preview
 * and delete them, then compresses them and uploads them for that student. It is opened through
 * getStartIntent; onCreate reads the extras and builds the view, and onCreateAfterVisible fills
 * the view with the images and makes this class its click listener. Picking and cropping go
 * through one lazily created PicImgHelper whose OnGetPics callback is replaced by each action just
 * before it starts. Saving runs a background compression pass, then an HTTP upload, then opens a
 * result screen whose result code decides whether this screen closes.
 */
package com.lw.a59wrong_t.ui.find.uploadErrorPhoto;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.lw.a59wrong_t.customHttp.HttpInsertErrorPic;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.bucket.EditImgInfo;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;
import com.lw.a59wrong_t.utils.bucket.PicImgHelper;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.dialog.ConfirmDialog;
import com.lw.a59wrong_t.utils.dialog.UpLoadErrorPhotoEditMenuDialog;
import com.lw.a59wrong_t.utils.eventbus.EventBusHelper;
import com.lw.a59wrong_t.utils.eventbus.events.ErrorsChangeEvent;
import com.lw.a59wrong_t.utils.file.FileUtils;
import com.lw.a59wrong_t.utils.image.BitmapUtils;
import com.lw.a59wrong_t.widget.loading.LoadingView;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the view's click listener, so taps on the add button, on an image and on save in
 * SaveErrorPhotoActivityView all arrive at the methods below.
 */
public class SaveErrorPhotoActivity extends BaseActivity implements SaveErrorPhotoActivityView.OnClickSaveErrorPhotoActivityViewListener {

    private SaveErrorPhotoActivityView saveErrorPhotoActivityView;
    /**
     * Image list received from the launching screen; it is loaded into the view once, in
     * onCreateAfterVisible.
     */
    private ArrayList<EditImgInfo> editImgInfos;
    private StudentInfo studentInfo;
    /**
     * maxPicCount caps how many pictures one pick may return, and maxCropCount caps how many
     * images a re-edit crop handles.
     */
    private int maxPicCount, maxCropCount;
    /**
     * Shared by every pick or crop action, and each action installs its own OnGetPics before
     * starting, so results always reach the callback installed last.
     */
    private PicImgHelper picImgHelper;
    /**
     * When true, tapping an image only marks it selected and opens no edit menu; it is set only in
     * changeToFindExistsPhotosPage.
     */
    private boolean uploadOver = false;
    private PhotoViewHelper photoViewHelper;
    private LoadingView loadingView;
    private HttpInsertErrorPic httpInsertErrorPic;
    /**
     * Request codes that onActivityResult uses to tell apart the two screens this activity starts
     * for a result.
     */
    private int REQUEST_CODE_FIND_EXISTS_ERROR_PHOTO = 122;
    private int REQUEST_CODE_DISPLAY_UPLOAD_RESULT = 123;


    private boolean canFindExistErrorPhotos = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If a required extra is missing, only a toast is shown: no content view is set and
        // saveErrorPhotoActivityView stays null.
        if (!getIntentParams())
            T.t("请检查参数");
        else {
            saveErrorPhotoActivityView = new SaveErrorPhotoActivityView(SaveErrorPhotoActivity.this);
            saveErrorPhotoActivityView.setMaxPicCount(maxPicCount);
            saveErrorPhotoActivityView.setMaxCropCount(maxCropCount);
            // The on-screen back image goes through the same leave confirmation as the hardware
            // back key.
            saveErrorPhotoActivityView.onClickImageBack(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ensureLeave();
                }
            });
            setContentView(saveErrorPhotoActivityView.getRootView());
        }
    }

    /**
     * Only the dialog's cancel button, labelled as confirming the leave, gets a handler here, and
     * it finishes the activity; the ok button, labelled to keep editing, gets no handler from this
     * code.
     */
    private void ensureLeave() {
        ConfirmDialog confirmDialog = new ConfirmDialog(SaveErrorPhotoActivity.this);
        confirmDialog.setCancelText("确认离开");
        confirmDialog.setOkText("继续编辑");
        confirmDialog.setMsg("离开页面后,当前结果不会保存。您确认要离开吗?");
        confirmDialog.setOnClickCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmDialog.show();
    }


    /**
     * Returns true only when both the image list and the student are present; the two counts have
     * defaults and never fail the check. For example, with no maxPicCount extra it becomes 1, and
     * with no maxCropCount extra it takes that same value.
     */
    private boolean getIntentParams() {
        editImgInfos = (ArrayList<EditImgInfo>) getIntent().getSerializableExtra("editImgInfos");
        studentInfo = getIntent().getParcelableExtra("studentInfo");
        maxPicCount = getIntent().getIntExtra("maxPicCount", 1);
        maxCropCount = getIntent().getIntExtra("maxCropCount", maxPicCount);
        return editImgInfos != null && studentInfo != null;
    }

    /**
     * Uses the same extra keys that getIntentParams reads. The cast makes putExtra choose the
     * Parcelable overload, which matches the getParcelableExtra read on the other side.
     */
    public static Intent getStartIntent(Context context, ArrayList<EditImgInfo> editImgInfos, StudentInfo studentInfo, int maxPicCount, int maxCropCount) {
        Intent intent = new Intent(context, SaveErrorPhotoActivity.class);
        intent.putExtra("editImgInfos", editImgInfos);
        intent.putExtra("studentInfo", (Parcelable) studentInfo);
        intent.putExtra("maxPicCount", maxPicCount);
        intent.putExtra("maxCropCount", maxCropCount);
        return intent;
    }


    /**
     * Runs once the screen is visible. It creates the full-screen photo viewer, loads the launch
     * images with the flag true, hides the subject selector and registers this activity for the
     * add-more clicks.
     */
    @Override
    protected void onCreateAfterVisible(@Nullable Bundle savedInstanceState) {
        super.onCreateAfterVisible(savedInstanceState);
        photoViewHelper = new PhotoViewHelper(this);
        saveErrorPhotoActivityView.setImgsData(editImgInfos, true);
        saveErrorPhotoActivityView.setSubjectVisible(View.GONE);
        saveErrorPhotoActivityView.setOnClickGoOnPic(this);
    }

    /**
     * Created on first use, so a screen that never picks or crops never builds the helper.
     */
    private PicImgHelper getPicImgHelper() {
        if (picImgHelper == null) {
            picImgHelper = new PicImgHelper(SaveErrorPhotoActivity.this);
        }
        return picImgHelper;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to PicImgHelper first so its own camera, gallery and crop
        // requests can complete; only then are this class's request codes checked.
        getPicImgHelper().onActivityResult(requestCode, resultCode, data);
        // Result code 130 from the find-existing-photo screen closes this screen as well.
        if (requestCode == REQUEST_CODE_FIND_EXISTS_ERROR_PHOTO && 130 == resultCode)
            SaveErrorPhotoActivity.this.finish();
        // From the upload result screen, 131 just finishes, while 132 is also passed back to this
        // activity's caller through setResult before finishing; any other code keeps the screen
        // open.
        if (requestCode == REQUEST_CODE_DISPLAY_UPLOAD_RESULT)
            switch (resultCode) {
                case 131:
                    finish();
                    break;
                case 132:
                    setResult(132);
                    finish();
                    break;
                default:
                    break;
            }
    }


    /**
     * The back key goes to photoViewHelper first, so an open preview can consume it. Only when it
     * is not consumed does the leave dialog appear. Back always returns true, so the system never
     * finishes the activity by itself; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!(photoViewHelper != null && photoViewHelper.onKeyDown(keyCode, event)))
                ensureLeave();
        } else
            returnValue = super.onKeyDown(keyCode, event);
        return returnValue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears temporary files through FileUtils.clearTempFile when the activity is destroyed;
        // the joined images and the compressed upload copies are created through FileUtils
        // temp-file calls.
        FileUtils.clearTempFile();
    }

    @Override
    protected void onDestroyAfterVisible() {
        super.onDestroyAfterVisible();
    }

    /**
     * currentCanPicSize is the number of slots the view still has free. The pick limit is the
     * smaller of that and maxPicCount: with maxPicCount 9 and 3 free slots, at most 3 pictures are
     * picked.
     */
    @Override
    public void onClickGoOnPic(View goOnPicViewClickedView, int currentCanPicSize) {
        if (currentCanPicSize <= 0)
            T.t("不能选择更多图片了~");
        else {
            // The callback must be installed before getPicFromTakeAndPhoto, because the picked
            // paths are delivered to whatever callback is current when they arrive.
            getPicImgHelper().setOnGetPics(new PicImgHelper.OnGetPics() {
                @Override
                public void onGetPics(ArrayList<String> picPaths, int cameraOrPhoto) {
                    // The crop limit is read from the view when the pictures come back, not when
                    // the pick started.
                    getPicImgHelper().cropImg(picPaths, saveErrorPhotoActivityView.getCurentCanCropSize());
                }

                @Override
                public void onCropPics(ArrayList<String> origins, ArrayList<EditImgInfo> editImgInfos, ArrayList<Boolean> isSucccess, boolean allSuccess) {
                    // The new images reach the view, with the flag false, only if every crop
                    // succeeded; otherwise nothing is added and a toast asks the user to retry.
                    if (allSuccess) {
                        saveErrorPhotoActivityView.setImgsData(editImgInfos, false);
                    } else
                        T.t("裁剪出错，请重试~");
                }
            });
            getPicImgHelper().setMaxPicCount(Math.min(maxPicCount, currentCanPicSize));
            getPicImgHelper().getPicFromTakeAndPhoto();
        }


    }

    @Override
    public void onclickEditImgInfoView(final View clickedView) {
        // The tapped image is marked selected while the menu is open, and the dismiss listener
        // clears the selection however the menu closes.
        saveErrorPhotoActivityView.setEditImgInfoViewSelected(clickedView);
        if (!uploadOver) {
            UpLoadErrorPhotoEditMenuDialog upLoadErrorPhotoEditMenuDialog = new UpLoadErrorPhotoEditMenuDialog(SaveErrorPhotoActivity.this);
            upLoadErrorPhotoEditMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    saveErrorPhotoActivityView.setEditImgInfoViewSelected((EditImgInfo) null);
                }
            });

            upLoadErrorPhotoEditMenuDialog.setOnClickUpLoadErrorPhotoEditMenu(new UpLoadErrorPhotoEditMenuDialog.OnClickUpLoadErrorPhotoEditMenu() {
                @Override
                public void onClickEditAgain(View v) {
                    // A re-edit crops images that already exist, so onGetPics has nothing to do.
                    // onCropPics reloads the view with the flag true whatever allSuccess says.
                    getPicImgHelper().setOnGetPics(new PicImgHelper.OnGetPics() {
                        @Override
                        public void onGetPics(ArrayList<String> picPaths, int cameraOrPhoto) {

                        }

                        @Override
                        public void onCropPics(ArrayList<String> origins, ArrayList<EditImgInfo> editImgInfos, ArrayList<Boolean> isSucccess, boolean allSuccess) {
                            saveErrorPhotoActivityView.setImgsData(editImgInfos, true);
                        }
                    });

                    // Finds where the tapped image sits in the current list by equals, so cropping
                    // starts there. If the tapped image is third, the crop starts at index 2; if
                    // it is not found, it starts at 0.
                    EditImgInfo currentClickedEditInfo = saveErrorPhotoActivityView.getCachedViewAndImgs().get(clickedView);
                    ArrayList<EditImgInfo> currentEditImgInfos = saveErrorPhotoActivityView.getCurrentEditImgInfo();
                    int currentPos = 0;
                    for (int i = 0; i < currentEditImgInfos.size(); i++) {
                        if (currentEditImgInfos.get(i).equals(currentClickedEditInfo)) {
                            currentPos = i;
                            break;
                        }
                    }
                    getPicImgHelper().cropImgByEditImgInfos(currentEditImgInfos, currentPos, maxCropCount);
                }

                @Override
                public void onClickCurrentGoOn(View v) {
                    // Continued shooting picks exactly one picture, crops it with a limit of 1,
                    // and then joins it onto the tapped image in place of that image.
                    getPicImgHelper().setOnGetPics(new PicImgHelper.OnGetPics() {
                        @Override
                        public void onGetPics(ArrayList<String> picPaths, int cameraOrPhoto) {
                            getPicImgHelper().cropImg(picPaths, 1);
                        }

                        @Override
                        public void onCropPics(final ArrayList<String> origins, final ArrayList<EditImgInfo> editImgInfos, final ArrayList<Boolean> isSucccess, boolean allSuccess) {
                            if (allSuccess) {
                                // The tapped view is looked up again after the crop, and the join
                                // is skipped when the view no longer maps to an image.
                                final EditImgInfo oldEdtiImgInfo = saveErrorPhotoActivityView.getCachedViewAndImgs().get(clickedView);
                                if (oldEdtiImgInfo == null)
                                    return;
                                final String oldPicPath = oldEdtiImgInfo.getNewPath();
                                // Join the newly taken picture onto the clicked one off the main thread
                                new AsyncTask<Void, Void, EditImgInfo>() {
                                    @Override
                                    protected EditImgInfo doInBackground(Void... params) {

                                        String newPicPath = editImgInfos.get(0).getNewPath();
                                        // Both images are decoded within maxPicSize using RGB_565
                                        // to limit memory. The two sources are freed right after
                                        // joining, and the joined bitmap is freed once it has been
                                        // written to file.
                                        Bitmap oldBitmap = BitmapUtils.loadFileImgWithMaxSize(new File(oldPicPath), PicImgHelper.maxPicSize, PicImgHelper.maxPicSize, Bitmap.Config.RGB_565);
                                        Bitmap newBitmap = BitmapUtils.loadFileImgWithMaxSize(new File(newPicPath), PicImgHelper.maxPicSize, PicImgHelper.maxPicSize, Bitmap.Config.RGB_565);
                                        Bitmap joinedBitmap = BitmapUtils.joinBitmap(oldBitmap, newBitmap, Bitmap.Config.RGB_565);
                                        BitmapUtils.free(oldBitmap);
                                        BitmapUtils.free(newBitmap);
                                        // The file name comes from the current time in
                                        // milliseconds, so each join writes to its own temp file.
                                        File file = FileUtils.getTempFile(System.currentTimeMillis() + ".jpg", true);
                                        BitmapUtils.saveBitmapToFile(joinedBitmap, file);
                                        BitmapUtils.free(joinedBitmap);
                                        EditImgInfo joinedEditImgInfo = new EditImgInfo(file.getAbsolutePath());
                                        joinedEditImgInfo.setJoinedImg(true);
                                        return joinedEditImgInfo;
                                    }

                                    @Override
                                    protected void onPostExecute(EditImgInfo editImgInfo) {
                                        super.onPostExecute(editImgInfo);
                                        // onPostExecute runs on the main thread, so the tapped
                                        // item's view can be updated with the joined image there.
                                        saveErrorPhotoActivityView.notifyItemViewDataChanged(clickedView, editImgInfo);
                                    }
                                }.execute();
                            } else
                                T.t("续拍失败,请重试~");
                        }
                    });
                    getPicImgHelper().setMaxPicCount(1);
                    getPicImgHelper().getPicFromTakeAndPhoto();
                }

                @Override
                public void onClickFindExistPhoto(View v) {
                    // Passes the tapped view and its position among the draggable children to the
                    // activity's own handler.
                    SaveErrorPhotoActivity.this.onClickFindExistPhoto(clickedView, saveErrorPhotoActivityView.getDragViewChildIndex(clickedView));
                }

                @Override
                public void onClickDelete(View v) {
                    saveErrorPhotoActivityView.deleteByClickedView(clickedView);
                }

                @Override
                public void onClickReView(View v) {
                    // Clears the selection before the preview opens. The paths are built in
                    // display order, so pos points at the tapped image inside the preview list.
                    saveErrorPhotoActivityView.setEditImgInfoViewSelected((EditImgInfo) null);
                    int pos = saveErrorPhotoActivityView.getDragViewChildIndex(clickedView);
                    ArrayList<EditImgInfo> editImgInfos = saveErrorPhotoActivityView.getCurrentEditImgInfo();
                    ArrayList<String> paths = new ArrayList<>();
                    for (EditImgInfo editImgInfo : editImgInfos)
                        paths.add(editImgInfo.getNewPath());
                    photoViewHelper.show(paths, pos, clickedView);
                }
            });
            upLoadErrorPhotoEditMenuDialog.show();
        }
    }

    /**
     * Created on first use and then reused by both the save step and the upload callbacks.
     */
    private LoadingView getLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(SaveErrorPhotoActivity.this, null);
        }
        return loadingView;
    }

    @Override
    public void onClickSave(View clickedView, final ArrayList<EditImgInfo> finalEditImgInfos) {
        // A null or empty list only shows a toast on top; nothing is compressed or uploaded.
        if (finalEditImgInfos == null || finalEditImgInfos.isEmpty())
            T.tOnTop("请选择照片~");
        else {
            getLoadingView().show("正在上传...");
            // Compression runs off the main thread. Each image goes to a fresh random temp jpg
            // within maxSavePicSize and a size limit of 150 * 1000, and only files that exist
            // afterwards are kept.
            new AsyncTask<ArrayList<EditImgInfo>, Void, ArrayList<File>>() {

                @Override
                protected ArrayList<File> doInBackground(ArrayList<EditImgInfo>... params) {
                    ArrayList<EditImgInfo> editImgInfoArrayList = params[0];
                    ArrayList<File> files = new ArrayList<>();
                    for (EditImgInfo editImgInfo : editImgInfoArrayList) {
                        File file = FileUtils.getTempRandomFile("jpg");
                        BitmapUtils.compress(new File(editImgInfo.getNewPath()), file, PicImgHelper.maxSavePicSize, PicImgHelper.maxSavePicSize, 150 * 1000);
                        if (file.exists())
                            files.add(file);
                    }
                    return files;
                }

                @Override
                protected void onPostExecute(ArrayList<File> files) {
                    super.onPostExecute(files);
                    // Fewer files than images means at least one compression produced nothing, and
                    // then the whole upload is dropped. For example, 4 images and 3 files show the
                    // error toast and nothing is sent.
                    if (files.size() != finalEditImgInfos.size()) {
                        getLoadingView().dismiss();
                        T.t("压缩失败~请检查权限和SD存储卡后重试");
                    } else
                        uploadErrorPhotos(files);
                }
            }.execute(finalEditImgInfos);
        }
    }

    @Override
    public void onClickFindExistPhoto(View clickedView, int currentViewIndex) {
        final EditImgInfo editImgInfo = saveErrorPhotoActivityView.getCachedViewAndImgs().get(clickedView);
        if (uploadOver) {
        } else {
        }
        startActivityForResult(new Intent(SaveErrorPhotoActivity.this, FindExistErrorPhotoActivity.class), REQUEST_CODE_FIND_EXISTS_ERROR_PHOTO);
    }


    private void uploadErrorPhotos(ArrayList<File> files) {
        // The request and its callback are created once and reused by later saves, and only the
        // parameters change between calls. autoCancelHttp registers the request with the base
        // activity.
        if (httpInsertErrorPic == null) {
            httpInsertErrorPic = new HttpInsertErrorPic();
            autoCancelHttp(httpInsertErrorPic);
            httpInsertErrorPic.setHttpCallback(new SimpleHttpCallback<Status>() {

                @Override
                public void onSuccess(Status status) {
                    super.onSuccess(status);
                    getLoadingView().dismiss();
                    // A delivered response can still carry a status that HttpHelper.isSuccess
                    // rejects; then the status is toasted and the screen stays open. The loading
                    // view is dismissed in both cases.
                    if (HttpHelper.isSuccess(status)) {
                        onUploadErrorPhotosOver();
                    } else
                        HttpHelper.toast(status);
                }

                @Override
                public void onFailure(Status status) {
                    // A failure only dismisses the loading view, so the user stays on this screen
                    // and can press save again.
                    super.onFailure(status);
                    getLoadingView().dismiss();
                }
            });
        }
        // The numeric ids are turned into strings by concatenation with an empty string before
        // being sent with the compressed files.
        httpInsertErrorPic.setParams(studentInfo.getStudent_id() + "", studentInfo.getGrade_id() + "", studentInfo.getSubject_id() + "", studentInfo.getEducation_phase() + "", files);
        httpInsertErrorPic.request();
    }

    /**
     * Switches the screen to its after-upload state: it sets uploadOver, retitles the page,
     * disables drag editing, selects the first image and swaps the bottom layout. Selecting index
     * 0 requires at least one image in the view.
     */
    private void changeToFindExistsPhotosPage() {
        uploadOver = true;
        saveErrorPhotoActivityView.setTtile("上传成功");
        saveErrorPhotoActivityView.setDragViewEditableDisabled();
        saveErrorPhotoActivityView.setEditImgInfoViewSelected(saveErrorPhotoActivityView.getCurrentEditImgInfo().get(0));
        saveErrorPhotoActivityView.changBottomLayout();
    }

    /**
     * Posts an ErrorsChangeEvent with 1 so EventBus subscribers can refresh, then opens the upload
     * result screen; its result code is handled by the REQUEST_CODE_DISPLAY_UPLOAD_RESULT branch
     * of onActivityResult.
     */
    private void onUploadErrorPhotosOver() {
        getLoadingView().dismiss();
        EventBusHelper.post(new ErrorsChangeEvent(1));
        Intent intent = new Intent(SaveErrorPhotoActivity.this, ErrorUploadOverActivity.class);
        startActivityForResult(intent, REQUEST_CODE_DISPLAY_UPLOAD_RESULT);
    }


}
