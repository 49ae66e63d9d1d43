/*
 * Rotates an image by the angle it was viewed at and uploads the result to replace the stored
 * copy. uploadImg checks its input on the caller thread, shows the BaseActivity loading view, and
 * then starts a worker thread. The worker downloads the image through Glide, decodes it within
 * maxPicSize, rotates it and saves a temporary JPEG. Back on the main looper, it either reports
 * the rotation failure or starts the HTTP upload. The upload callbacks dismiss the loading view,
 * delete the temporary file and report through complete().
 */
package com.lw.a59wrong_t.utils.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.model.httpModel.HttpWithObjectResult;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.bucket.PicImgHelper;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.file.FileUtils;

import java.io.File;

/**
 * 描述:把服务器上的图片按查看时旋转的角度转好,再上传保存到服务器(替换原图)
 */
public class SaveRotateImgHelper {

    /**
     * 描述:旋转并上传图片
     * @param type 图片种类(1错题原图 2讲透错题图 3讲透考点图 4学生作答图 5相似题图 6讲透相似题图)
     * @param imgID 图片所属记录的ID
     * @param imgUrl 图片地址(网络地址或本地路径)
     * @param degree 顺时针旋转角度
     * @param onComplete 在主线程回调;成功时newImgPath为服务器上的新图片地址
     */
    public static void uploadImg(final int type, final Activity activity, final String imgID, final String imgUrl, final float degree, final OnComplete onComplete) {
        // An empty address fails at once on the caller thread, before any loading view is shown.
        if (TextUtils.isEmpty(imgUrl)) {
            complete(onComplete, false, null, "图片地址为空", null);
            return;
        }
        // Example: 0, 360 and -720 report success with the original address and upload nothing,
        // while 90, -270 and 450 (450 % 360 = 90) go on to rotate.
        if (degree % 360 == 0) {
            // 没有旋转,原图即结果
            complete(onComplete, true, imgUrl, null, null);
            return;
        }
        // The loading view is shown before the worker starts, and each later path dismisses it.
        showLoading(activity);
        // Created before the thread starts, so the result is handled on the main thread whichever
        // thread called uploadImg.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download and decode block, so they must stay off the main thread; Glide's
                // blocking get() is not allowed there.
                final File rotatedFile = rotateToTempFile(activity, imgUrl, degree);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rotatedFile == null) {
                            dismissLoading(activity);
                            // A toast is shown as well as the failed callback.
                            T.t("图片旋转失败~");
                            complete(onComplete, false, null, "图片旋转失败", null);
                        } else {
                            upload(type, activity, imgID, rotatedFile, onComplete);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 描述:下载(或读取)图片,旋转后存到临时文件;失败返回null
     */
    private static File rotateToTempFile(Activity activity, String imgUrl, float degree) {
        Bitmap source = null;
        Bitmap rotated = null;
        try {
            // The application context keeps the download independent of the activity's lifecycle.
            // downloadOnly at SIZE_ORIGINAL yields the unresized file, and a failed download
            // throws from get(), which ends in the catch below.
            File srcFile = Glide.with(activity.getApplicationContext()).load(imgUrl)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            // The image is decoded within PicImgHelper.maxPicSize on each side in RGB_565, so the
            // uploaded image can be smaller than the original.
            source = BitmapUtils.loadFileImgWithMaxSize(srcFile, PicImgHelper.maxPicSize, PicImgHelper.maxPicSize, Bitmap.Config.RGB_565);
            if (source == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            // On screen coordinates, a positive angle turns clockwise: 90 on an 800x600 bitmap
            // gives 600x800. Angles that are not multiples of 90 give a larger bounding box.
            matrix.postRotate(degree);
            rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            // saveBitmapToFile writes JPEG for any name that does not end in .png.
            File file = FileUtils.getTempRandomFile("jpg");
            if (BitmapUtils.saveBitmapToFile(rotated, file)) {
                return file;
            }
            // Removes whatever a failed save left in the temporary file.
            FileUtils.deleteFile(file);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // createBitmap can return the source object itself; in that case the bitmap is freed
            // only once, through the source call.
            if (rotated != source) {
                BitmapUtils.free(rotated);
            }
            BitmapUtils.free(source);
        }
    }

    /**
     * 描述:上传旋转后的图片 POST coursewareEdit/uploadPicEdit.action (type, id, file)
     */
    private static void upload(int type, final Activity activity, String imgID, final File file, final OnComplete onComplete) {
        // The empty braces create an anonymous subclass, which records the full generic result
        // type in its superclass signature.
        BaseHttp<HttpWithObjectResult<NewRotateModel>> httpSaveRotatePic = new BaseHttp<HttpWithObjectResult<NewRotateModel>>() {
        };
        httpSaveRotatePic.setUrl(API.url_save_rotate_pic);
        httpSaveRotatePic.setHttpMethod(BaseHttp.HTTPMETHOD_POST);
        // Parameters are cleared before type, id and the rotated file are added.
        httpSaveRotatePic.clearParams();
        httpSaveRotatePic.addParams("type", String.valueOf(type));
        httpSaveRotatePic.addParams("id", imgID);
        httpSaveRotatePic.addParams("file", file);
        httpSaveRotatePic.setHttpCallback(new SimpleHttpCallback<HttpWithObjectResult<NewRotateModel>>() {
            @Override
            public void onSuccess(HttpWithObjectResult<NewRotateModel> result) {
                super.onSuccess(result);
                dismissLoading(activity);
                // The temporary file is deleted once the server answers, on success and on failure
                // alike.
                FileUtils.deleteFile(file);
                NewRotateModel model = result == null ? null : result.getData();
                String msg = result == null ? null : result.getMsg();
                // Success needs the server's success flag, a data object and a non-empty pic_path.
                // Otherwise the server message is shown, and the model, which may be null, is
                // still passed on.
                if (HttpHelper.isSuccess(result) && model != null && !TextUtils.isEmpty(model.getPic_path())) {
                    T.t("图片已保存~");
                    complete(onComplete, true, model.getPic_path(), msg, model);
                } else {
                    HttpHelper.toast(result);
                    complete(onComplete, false, null, msg, model);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                dismissLoading(activity);
                FileUtils.deleteFile(file);
                // A null status gives a null message.
                complete(onComplete, false, null, status == null ? null : status.getMsg(), null);
            }
        });
        // Only a BaseActivity gets the request through autoCancelHttp, and that happens before the
        // request is sent.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).autoCancelHttp(httpSaveRotatePic);
        }
        httpSaveRotatePic.request();
    }

    /**
     * A null activity, a non-BaseActivity or a missing loadingView makes this a no-op;
     * dismissLoading follows the same rule.
     */
    private static void showLoading(Activity activity) {
        if (activity instanceof BaseActivity && ((BaseActivity) activity).loadingView != null) {
            ((BaseActivity) activity).loadingView.show("正在保存...");
        }
    }

    private static void dismissLoading(Activity activity) {
        if (activity instanceof BaseActivity && ((BaseActivity) activity).loadingView != null) {
            ((BaseActivity) activity).loadingView.dismiss();
        }
    }

    /**
     * A null listener is allowed; the result is then dropped.
     */
    private static void complete(OnComplete onComplete, boolean success, String newImgPath, String msg, NewRotateModel newRotateModel) {
        if (onComplete != null) {
            onComplete.onComplete(success, newImgPath, msg, newRotateModel);
        }
    }

    /**
     * newImgPath is set only on success: it is the input address when nothing was rotated, and the
     * server's pic_path after an upload.
     */
    public interface OnComplete {
        void onComplete(boolean success, String newImgPath, String msg, NewRotateModel newRotateModel);
    }

    /**
     * 描述:保存旋转图片接口返回的数据
     */
    public static class NewRotateModel {
        private String pic_path;//新图片地址

        public String getPic_path() {
            return pic_path;
        }

        public void setPic_path(String pic_path) {
            this.pic_path = pic_path;
        }
    }
}
