/*
 * Drives the picture editor for CropActivity. A horizontal strip of thumbnails picks which
 * EditImgInfo is shown in CropView, and the rotate, copy and delete controls act on the selected
 * entry. Each entry keeps its own frame and rotation. The frame is copied from CropView back to
 * the entry only when another picture is selected or a save starts. savePic reloads each original
 * at the larger save size, turns it, cuts out the frame and writes it to a new temp file on a
 * background task. It then reports the files and whether each save succeeded.
 */
package com.lw.a59wrong_t.utils.bucket;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.dialog.ConfirmDialog;
import com.lw.a59wrong_t.utils.file.FileUtils;
import com.lw.a59wrong_t.utils.image.BitmapUtils;
import com.lw.a59wrong_t.utils.image.ImageLoader;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;
import com.seu.magicfilter.widget.MagicImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片编辑页面的视图：底部缩略图切换图片，裁剪框、向右旋转、复制、删除；“完成”时按裁剪框和角度
 * 把每张图存成新文件。The filter controls stay hidden: the filter renderer is not available.
 */
public class CropActivityView {

    /**
     * The three lists are parallel: index i of files and results belongs to entry i. Entries that
     * saved successfully also carry the file's path as their newPath.
     */
    public interface OnSavePicsComplete {
        void OnSavePicsComplete(ArrayList<EditImgInfo> editImgInfos, ArrayList<File> files, ArrayList<Boolean> results);
    }

    @BindView(R.id.recyclerViewEditPics)
    RecyclerView recyclerViewEditPics;
    @BindView(R.id.magicImageView)
    MagicImageView magicImageView;
    @BindView(R.id.cropView)
    CropView cropView;
    @BindView(R.id.imgRotateRight)
    ImageView imgRotateRight;
    @BindView(R.id.layoutFilter)
    RecyclerView layoutFilter;
    @BindView(R.id.imgFilter)
    ImageView imgFilter;
    @BindView(R.id.tvCopy)
    TextView tvCopy;
    @BindView(R.id.tvDelete)
    TextView tvDelete;

    private CropActivity activity;
    private View rootView;
    private HeaderTitleLayout headerTitleLayout;
    /**
     * Upper limit on how many entries copy may create. The default of 1 refuses any copy until a
     * larger limit is set.
     */
    private int maxCropCount = 1;
    /**
     * Held by reference from setEditImgInfos, so copy, delete and the saved newPath all change the
     * caller's list.
     */
    private ArrayList<EditImgInfo> editImgInfos = new ArrayList<>();
    /**
     * -1 means no picture is shown. select returns early when the index equals this value, so it
     * is set to -1 to force a reload.
     */
    private int selectedIndex = 0;
    private RecyclerView.Adapter<SimpleRecyclerViewHolder> editPicsAdapter;
    private OnSavePicsComplete onSavePicsComplete;
    /**
     * True while the save task runs, so another tap on the 完成 button does not start a second task.
     */
    private boolean saving;

    public CropActivityView(CropActivity activity) {
        this.activity = activity;
        rootView = activity.getLayoutInflater().inflate(R.layout.activity_crop_img, null);
        // Fills the @BindView fields from rootView. This must happen before onCreate touches them.
        ButterKnife.bind(this, rootView);
        headerTitleLayout = (HeaderTitleLayout) rootView.findViewById(R.id.headerTitleLayout);
    }

    public View getRootView() {
        return rootView;
    }

    public void onCreate() {
        headerTitleLayout.setTitle("编辑图片");
        headerTitleLayout.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmFinish();
            }
        });
        magicImageView.setVisibility(View.GONE);
        layoutFilter.setVisibility(View.GONE);
        imgFilter.setVisibility(View.GONE);

        imgRotateRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateRight();
            }
        });
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyCurrent();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });

        // Horizontal strip of thumbnails, one per entry, in list order.
        recyclerViewEditPics.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        editPicsAdapter = new RecyclerView.Adapter<SimpleRecyclerViewHolder>() {
            @Override
            public SimpleRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new SimpleRecyclerViewHolder(activity.getLayoutInflater().inflate(R.layout.item_crop_edit_pic, parent, false));
            }

            @Override
            public void onBindViewHolder(SimpleRecyclerViewHolder holder, int position) {
                ImageView imgEditPic = (ImageView) holder.getView(R.id.imgEditPic);
                ImageLoader.displayImage(imgEditPic, editImgInfos.get(position).getOriginalPath());
                // The selected thumbnail is shown at full strength, the others dimmed.
                imgEditPic.setAlpha(position == selectedIndex ? 1f : 0.4f);
                // Captures the position at bind time. After copy or delete, notifyDataSetChanged
                // rebinds every row, so the positions stay current.
                final int clickedPosition = position;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(clickedPosition);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return editImgInfos.size();
            }
        };
        recyclerViewEditPics.setAdapter(editPicsAdapter);
    }

    public void setMaxCropCount(int maxCropCount) {
        this.maxCropCount = maxCropCount;
    }

    public void setEditImgInfos(ArrayList<EditImgInfo> editImgInfos, int defaultSelectedIndex) {
        this.editImgInfos = editImgInfos != null ? editImgInfos : new ArrayList<EditImgInfo>();
        // With -1, select always loads the new list's picture. storeCurrentCrop also skips, so the
        // previous picture's frame is not written into the new list.
        selectedIndex = -1;
        if (!this.editImgInfos.isEmpty()) {
            // The default index is clamped into range. Example: 3 entries with default 5 → 2;
            // default -1 → 0.
            select(Math.max(0, Math.min(defaultSelectedIndex, this.editImgInfos.size() - 1)));
        }
    }

    public int getCurrEditCount() {
        return editImgInfos.size();
    }

    public void setRightBtnListener(View.OnClickListener onClickListener) {
        headerTitleLayout.onClickRightBtn("完成", onClickListener);
    }

    public void setOnSavePicsComplete(OnSavePicsComplete onSavePicsComplete) {
        this.onSavePicsComplete = onSavePicsComplete;
    }

    /**
     * Keeps the frame of the picture being edited before another one is shown or saved.
     */
    private void storeCurrentCrop() {
        // Only writes when a picture is shown. After a failed load CropView holds no bitmap, and
        // the entry's frame is left as it was.
        if (selectedIndex >= 0 && selectedIndex < editImgInfos.size() && cropView.getBitmap() != null) {
            editImgInfos.get(selectedIndex).setCropRect(cropView.getCropRect());
        }
    }

    private void select(int index) {
        // Selecting the picture already shown does nothing, so it is not decoded again and its
        // frame is not reset.
        if (index == selectedIndex) {
            return;
        }
        // The frame must be stored before selectedIndex changes, or it would land on the new
        // entry.
        storeCurrentCrop();
        selectedIndex = index;
        showCurrent();
        if (editPicsAdapter != null) {
            editPicsAdapter.notifyDataSetChanged();
        }
    }

    private void showCurrent() {
        EditImgInfo editImgInfo = editImgInfos.get(selectedIndex);
        // The old bitmap is freed only after the new one is handed to CropView, so the view never
        // holds a freed bitmap.
        Bitmap old = cropView.getBitmap();
        // Decoded at the smaller display size. saveEdited decodes again at maxSavePicSize.
        Bitmap bitmap = loadRotated(editImgInfo, PicImgHelper.maxPicSize);
        cropView.setBitmap(bitmap, editImgInfo.getCropRect());
        if (old != null && old != bitmap) {
            BitmapUtils.free(old);
        }
        if (bitmap == null) {
            T.t("图片加载失败~");
        }
    }

    /**
     * The original picture within maxSize, upright as the camera recorded it and then turned by
     * the entry's rotation.
     */
    private static Bitmap loadRotated(EditImgInfo editImgInfo, int maxSize) {
        Bitmap bitmap = BitmapUtils.loadFileImgWithMaxSize(new File(editImgInfo.getOriginalPath()), maxSize, maxSize, Bitmap.Config.ARGB_8888);
        // Example: EXIF 90 plus two right turns (180) gives 270. Four turns plus EXIF 0 give 360 %
        // 360 = 0, so the bitmap is returned unturned. The modulo also handles rotation growing
        // past 360.
        int degree = (exifDegree(editImgInfo.getOriginalPath()) + editImgInfo.getRotation()) % 360;
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // filter = true smooths the turned pixels. createBitmap may return its source, which is
        // why the source is freed only when it differs.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            BitmapUtils.free(bitmap);
        }
        return rotated;
    }

    private static int exifDegree(String path) {
        try {
            // Only the three plain rotations are mapped; every other orientation value gives 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            // No readable EXIF: the picture is taken as it is stored.
        }
        return 0;
    }

    /**
     * Turns the picture 90° clockwise; the frame turns with it.
     */
    private void rotateRight() {
        if (selectedIndex < 0 || selectedIndex >= editImgInfos.size()) {
            return;
        }
        EditImgInfo editImgInfo = editImgInfos.get(selectedIndex);
        // Reads the frame from the view because the user may have dragged it since it was last
        // stored.
        float[] c = cropView.getCropRect();
        // A point (x, y) of the picture goes to (1 - y, x) after a clockwise quarter turn.
        editImgInfo.setCropRect(new float[]{1 - c[3], c[0], 1 - c[1], c[2]});
        // The new frame and angle are stored before showCurrent because it reloads both from the
        // entry.
        editImgInfo.setRotation(editImgInfo.getRotation() + 90);
        showCurrent();
    }

    private void copyCurrent() {
        if (selectedIndex < 0 || selectedIndex >= editImgInfos.size()) {
            return;
        }
        // The count includes the existing entries. Example: a limit of 3 with 3 entries refuses
        // the copy.
        if (editImgInfos.size() >= maxCropCount) {
            T.t("最多只能编辑" + maxCropCount + "张~");
            return;
        }
        // Stored first so that the copy starts with the frame currently on screen.
        storeCurrentCrop();
        editImgInfos.add(selectedIndex + 1, editImgInfos.get(selectedIndex).copy());
        // The new index always differs from the current one, so select loads the copy and
        // refreshes the strip.
        select(selectedIndex + 1);
    }

    private void deleteCurrent() {
        // At least one entry is always left to show.
        if (editImgInfos.size() <= 1) {
            T.t("至少保留一张图片~");
            return;
        }
        editImgInfos.remove(selectedIndex);
        // Example: with 3 entries, deleting index 2 leaves 2 entries and shows index 1; deleting
        // index 0 shows the new index 0.
        int next = Math.min(selectedIndex, editImgInfos.size() - 1);
        // The reset makes select load the picture even when next equals the removed index. It also
        // keeps storeCurrentCrop from writing the deleted picture's frame onto its neighbour.
        selectedIndex = -1;
        select(next);
    }

    /**
     * Saves every picture, cropped and turned, into a new temp file and reports the result
     * through OnSavePicsComplete. Runs off the main thread.
     */
    public void savePic() {
        if (saving || editImgInfos.isEmpty()) {
            return;
        }
        saving = true;
        // The shown frame is copied into its entry on the main thread, before the background task
        // reads the entries.
        storeCurrentCrop();
        if (activity.loadingView != null) {
            activity.loadingView.show();
        }
        new AsyncTask<Void, Void, ArrayList<Boolean>>() {
            // Owned by this task: filled in doInBackground and read in onPostExecute.
            private ArrayList<File> files = new ArrayList<>();

            @Override
            protected ArrayList<Boolean> doInBackground(Void... params) {
                ArrayList<Boolean> results = new ArrayList<>();
                for (EditImgInfo editImgInfo : editImgInfos) {
                    // A file is added for every entry, even when saving it fails, so files and
                    // results stay index-aligned with editImgInfos.
                    File file = FileUtils.getTempRandomFile("jpg");
                    boolean success = saveEdited(editImgInfo, file);
                    if (success) {
                        editImgInfo.setNewPath(file.getAbsolutePath());
                    }
                    files.add(file);
                    results.add(success);
                }
                return results;
            }

            @Override
            protected void onPostExecute(ArrayList<Boolean> results) {
                // onPostExecute runs on the main thread, so the flag and the loading view are
                // reset there.
                saving = false;
                if (activity.loadingView != null) {
                    activity.loadingView.dismiss();
                }
                if (onSavePicsComplete != null) {
                    onSavePicsComplete.OnSavePicsComplete(editImgInfos, files, results);
                }
            }
        }.execute();
    }

    private static boolean saveEdited(EditImgInfo editImgInfo, File file) {
        Bitmap bitmap = loadRotated(editImgInfo, PicImgHelper.maxSavePicSize);
        if (bitmap == null) {
            return false;
        }
        float[] c = editImgInfo.getCropRect();
        Bitmap result = bitmap;
        if (c != null) {
            // Fractions become pixels, with the sizes clamped so the region stays inside the
            // bitmap and is at least 1 pixel. Example: a 1000×800 bitmap with frame {0.1, 0.2,
            // 0.6, 0.7} gives left 100, top 160, width 500, height 400.
            int left = Math.round(c[0] * bitmap.getWidth());
            int top = Math.round(c[1] * bitmap.getHeight());
            int width = Math.max(1, Math.min(Math.round((c[2] - c[0]) * bitmap.getWidth()), bitmap.getWidth() - left));
            int height = Math.max(1, Math.min(Math.round((c[3] - c[1]) * bitmap.getHeight()), bitmap.getHeight() - top));
            result = Bitmap.createBitmap(bitmap, left, top, width, height);
        }
        boolean saved = BitmapUtils.saveBitmapToFile(result, file);
        // The crop is freed only when it is a separate bitmap, so the source is never freed twice.
        if (result != bitmap) {
            BitmapUtils.free(result);
        }
        BitmapUtils.free(bitmap);
        // Success needs both the write to report true and the file to exist afterwards.
        return saved && file.exists();
    }

    /**
     * Asks before leaving the editor; leaving drops the edits.
     */
    public void confirmFinish() {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.setMsg("确定放弃编辑吗?");
        confirmDialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        confirmDialog.show();
    }

    public void release() {
        // The view is detached from the bitmap before it is freed, so the view no longer refers to
        // it.
        Bitmap bitmap = cropView.getBitmap();
        cropView.setBitmap(null, null);
        BitmapUtils.free(bitmap);
    }
}
