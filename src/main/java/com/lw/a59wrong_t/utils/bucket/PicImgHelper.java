package com.lw.a59wrong_t.utils.bucket;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.dialog.TakePicActionSheetDialog;
import com.lw.a59wrong_t.utils.file.FileUtils;
import com.lw.a59wrong_t.utils.image.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 拍照/从图库选图，并把图片交给 CropActivity 编辑。
 * The host (Activity or support Fragment) must forward its onActivityResult here: the camera,
 * AllPhoneImgActivity and CropActivity are all started by this helper, with its own request codes.
 */
public class PicImgHelper {

    /**
     * Longest side, in pixels, of a picture loaded into memory for display or joining.
     */
    public static int maxPicSize = 1280;
    /**
     * Longest side, in pixels, of a picture compressed for upload.
     */
    public static int maxSavePicSize = 1600;

    /**
     * Second argument of onGetPics: where the pictures came from.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PHOTO = 2;

    private static final int REQUEST_CODE_TAKE_PHOTO = 0x7a01;
    private static final int REQUEST_CODE_PICK_PHOTO = 0x7a02;
    private static final int REQUEST_CODE_CROP = 0x7a03;

    private Activity activity;
    private Fragment fragment;
    private int maxPicCount = 1;
    private OnGetPics onGetPics;
    /**
     * The MediaStore entry the camera writes into while a photo is being taken.
     */
    private Uri cameraUri;

    public PicImgHelper(Activity activity) {
        this.activity = activity;
    }

    public PicImgHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public interface OnGetPics {
        /**
         * @param paths picked or taken picture files
         * @param type  TYPE_CAMERA or TYPE_PHOTO
         */
        void onGetPics(ArrayList<String> paths, int type);

        /**
         * @param paths       the paths sent to the editor (null when it was given EditImgInfos)
         * @param editImgInfos the edited pictures, getNewPath() being the saved file
         * @param results     one flag per picture, true when it was saved
         * @param allSuccess  true when there is at least one picture and every one was saved
         */
        void onCropPics(ArrayList<String> paths, ArrayList<EditImgInfo> editImgInfos, ArrayList<Boolean> results, boolean allSuccess);
    }

    private Activity getActivity() {
        return activity != null ? activity : fragment.getActivity();
    }

    private void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void setMaxPicCount(int maxPicCount) {
        this.maxPicCount = maxPicCount;
    }

    public void setOnGetPics(OnGetPics onGetPics) {
        this.onGetPics = onGetPics;
    }

    /**
     * 从图库选择，最多 maxPicCount 张
     */
    public void getPic() {
        if (fragment != null) {
            AllPhoneImgActivity.startSelf(fragment, REQUEST_CODE_PICK_PHOTO, maxPicCount);
        } else {
            AllPhoneImgActivity.startSelf(activity, REQUEST_CODE_PICK_PHOTO, maxPicCount);
        }
    }

    /**
     * 弹出“拍照/从相册选择”
     */
    public void getPicFromTakeAndPhoto() {
        TakePicActionSheetDialog takePicActionSheetDialog = new TakePicActionSheetDialog(getActivity());
        takePicActionSheetDialog.setOnClickTakePicActionSheetDialog(new TakePicActionSheetDialog.OnClickTakePicActionSheetDialog() {
            @Override
            public void onClickView(View view, int index) {
                if (index == 0) {
                    takePhoto();
                } else if (index == 1) {
                    getPic();
                }
            }
        });
        takePicActionSheetDialog.show();
    }

    /**
     * 拍照。The camera writes into a new MediaStore entry; the picture is copied to a temp file
     * when it comes back.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            cameraUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            cameraUri = null;
        }
        // Without an entry the camera only returns a small bitmap in the "data" extra.
        if (cameraUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            onTakePhotoResult(Activity.RESULT_CANCELED, null);
            T.t("没有可用的相机~");
        }
    }

    public void cropImg(ArrayList<String> imgPaths) {
        cropImg(imgPaths, null, imgPaths == null ? 1 : Math.max(1, imgPaths.size()));
    }

    public void cropImg(ArrayList<String> imgPaths, int maxCropCount) {
        cropImg(imgPaths, null, maxCropCount);
    }

    /**
     * 编辑图片
     *
     * @param completeDialogPolicy may be null: then tapping complete saves at once
     * @param maxCropCount         how many pictures the editor may hold (copies included)
     */
    public void cropImg(ArrayList<String> imgPaths, CropActivity.CompleteDialogPolicy completeDialogPolicy, int maxCropCount) {
        if (imgPaths == null || imgPaths.isEmpty()) {
            return;
        }
        Intent intent = new Intent(getActivity(), CropActivity.class);
        intent.putStringArrayListExtra("imgPaths", imgPaths);
        intent.putExtra("maxCropCount", maxCropCount);
        if (completeDialogPolicy != null) {
            intent.putExtra("completeDialogPolicy", completeDialogPolicy);
        }
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * 再次编辑已编辑过的图片，从 defaultSelectedIndex 那张开始
     */
    public void cropImgByEditImgInfos(ArrayList<EditImgInfo> editImgInfos, int defaultSelectedIndex, int maxCropCount) {
        if (editImgInfos == null || editImgInfos.isEmpty()) {
            return;
        }
        Intent intent = new Intent(getActivity(), CropActivity.class);
        intent.putExtra("editImgInfos", editImgInfos);
        intent.putExtra("defaultSelectedIndex", defaultSelectedIndex);
        intent.putExtra("maxCropCount", maxCropCount);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                onTakePhotoResult(resultCode, data);
                break;
            case REQUEST_CODE_PICK_PHOTO:
                if (resultCode == AllPhoneImgActivity.RESULTCODE_GET_IMG && data != null) {
                    ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("data");
                    if (paths != null && !paths.isEmpty() && onGetPics != null) {
                        onGetPics.onGetPics(paths, TYPE_PHOTO);
                    }
                }
                break;
            case REQUEST_CODE_CROP:
                if (resultCode == CropActivity.CROP_RESULT_OK && data != null) {
                    ArrayList<EditImgInfo> editImgInfos = (ArrayList<EditImgInfo>) data.getSerializableExtra("editImgInfos");
                    ArrayList<String> paths = data.getStringArrayListExtra("imgPaths");
                    ArrayList<Boolean> results = (ArrayList<Boolean>) data.getSerializableExtra("results");
                    if (editImgInfos == null) editImgInfos = new ArrayList<>();
                    if (results == null) results = new ArrayList<>();
                    boolean allSuccess = !editImgInfos.isEmpty() && results.size() == editImgInfos.size() && !results.contains(false);
                    if (onGetPics != null) {
                        onGetPics.onCropPics(paths, editImgInfos, results, allSuccess);
                    }
                }
                break;
        }
    }

    private void onTakePhotoResult(int resultCode, Intent data) {
        Uri uri = cameraUri;
        cameraUri = null;
        if (resultCode != Activity.RESULT_OK) {
            // The empty entry made for the camera is removed again.
            if (uri != null) {
                try {
                    getActivity().getContentResolver().delete(uri, null, null);
                } catch (Exception ignored) {
                }
            }
            return;
        }
        File file = FileUtils.getTempRandomFile("jpg");
        boolean saved = false;
        if (uri != null) {
            saved = copyUriToFile(uri, file);
        } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            saved = BitmapUtils.saveBitmapToFile((Bitmap) data.getExtras().get("data"), file);
        }
        if (!saved) {
            T.t("获取照片失败~");
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        if (onGetPics != null) {
            onGetPics.onGetPics(paths, TYPE_CAMERA);
        }
    }

    private boolean copyUriToFile(Uri uri, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getActivity().getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            FileUtils.createFile(file, false);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            long total = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                total += len;
            }
            return total > 0;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
