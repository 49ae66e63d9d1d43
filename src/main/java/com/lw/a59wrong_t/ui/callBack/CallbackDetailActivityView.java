/*
 * Builds the callback detail screen for a student and manages the photos attached to a callback.
 * The constructor inflates the layout, binds its widgets with ButterKnife, and sets up the header,
 * the photo grid and the buttons. `setInfoToView` fills in the student header. Photos appear as
 * tiles in a `DragGridView`, each mapped to its `EditImgInfo` in `cachedViewAndImgs`, followed by
 * an "add" tile that `checkImgAddVisible` shows only while `currentEditImgInfoCount` is below
 * `maxCropCount`. Taps and confirmations go to the single listener set by `setOnClickGoOnPic`, and
 * the host reports results back through `setImgsData`, `deleteByClickedView` and
 * `notifyItemViewDataChanged`.
 */
package com.lw.a59wrong_t.ui.callBack;

import android.app.Activity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.prepareErrors.CallBackStudentInfo;
import com.lw.a59wrong_t.utils.bucket.EditImgInfo;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.dialog.ConfirmDialog;
import com.lw.a59wrong_t.utils.file.FileUtils;
import com.lw.a59wrong_t.utils.image.ImageLoader;
import com.lw.a59wrong_t.utils.log.L;
import com.lw.a59wrong_t.widget.DragGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CallbackDetailActivityView implements View.OnClickListener {
    /**
     * Only tested for being above zero when the add tile is tapped; the real photo limit is
     * `maxCropCount` minus `currentEditImgInfoCount`.
     */
    private int                maxPicCount      = 4;
    private int                maxCropCount     = 4;
    private Activity           activity;
    /**
     * Keys are the tile views inflated in `addImg`, so `imgAdd` is never a key. HashMap order is
     * arbitrary, so any ordered result is read from `dragGridView.getFinalViewList()`.
     */
    private HashMap<View, EditImgInfo> cachedViewAndImgs = new HashMap<>();
    /**
     * Grows by the list size in `setImgsData`, drops by one per `deleteByClickedView`, and returns
     * to zero in `clearOldViews`.
     */
    private int currentEditImgInfoCount = 0;
    private ImageLoader        imageLoader;

    private View rootView;

    @BindView(R.id.title_center_text)
    TextView title_center_tv;

    @BindView(R.id.title_right_text)
    TextView title_right_tv;

    @BindView(R.id.title_left_img_back)
    ImageView title_left_iv;

    @BindView(R.id.callback_detail_sdv)
    ImageView photoImgIv;

    @BindView(R.id.callback_detail_name)
    TextView stuNameTv;

    @BindView(R.id.callback_detail_sex)
    ImageView stuSexIv;
    @BindView(R.id.callback_detail_grade)
    TextView gradeTv;

    @BindView(R.id.callback_detail_subject)
    TextView subjectTv;

    @BindView(R.id.callback_detail_time)
    TextView timeTv;
    @BindView(R.id.callback_detail_studylocation)
    TextView schoolTv;


    @BindView(R.id.et_txt_callback)
    EditText callbackTxtEt;


    @BindView(R.id.callback_dragGridView)
    DragGridView dragGridView;
    @BindView(R.id.callback_imgAdd)
    ImageView    imgAdd;

    @BindView(R.id.voiceImg)
    ImageView voiceImg;

    @BindView(R.id.callbackConfirmBtn)
    Button callbackConfirmBtn;

    private OnClickSaveErrorPhotoActivityViewListener onClickSaveErrorPhotoActivityViewListener;

    public CallbackDetailActivityView(Activity activity) {
        this.activity = activity;
        imageLoader = new ImageLoader();
        this.rootView = activity.getLayoutInflater().inflate(R.layout. activity_callback_detail, null);
        // Binding must come before the init calls below, because they use the bound fields.
        ButterKnife.bind(this, rootView);
        initHeader();
        initDragView();
        initCallBackRecordView();
    }

    private void initCallBackRecordView() {
        callbackConfirmBtn.setOnClickListener(this);
        voiceImg.setOnClickListener(this);
    }

    public void setInfoToView(CallBackStudentInfo.DataBean info) {
        if (info != null) {
            ImageLoader.displayPhotoImage(photoImgIv, info.getPic_path());

            stuNameTv.setText(info.getStudent_name());
            gradeTv.setText(info.getGrade_name());
            subjectTv.setText(info.getSubject_name());

            schoolTv.setText(info.getSchool_name());
            timeTv.setText(info.getVisit_describe());

            // A null sex is read as "0" and falls to `default`, leaving the icon as it is. A value
            // of 1 shows the male icon and 2 the female icon. A non-numeric string makes
            // `parseInt` throw `NumberFormatException`.
            switch (Integer.parseInt(info.getSex() != null ? info.getSex() : "0")) {
                case 1:
                    stuSexIv.setBackgroundResource(R.mipmap.male);
                    break;
                case 2:
                    stuSexIv.setBackgroundResource(R.mipmap.female);
                    break;
                default:
                    break;
            }
        }
    }

    public void setMaxPicCount(int maxPicCount) {
        this.maxPicCount = maxPicCount;
    }

    public void setMaxCropCount(int maxCropCount) {
        this.maxCropCount = maxCropCount;
    }

    private void initDragView() {
        resetImgLayoutSize(imgAdd);
        // The end-fixed count is kept at 1 while `imgAdd` is in the grid and set to 0 when it is
        // removed (see `checkImgAddVisible`).
        dragGridView.setEndFixedNum(1);
        dragGridView.setOnClickByIndex(new DragGridView.OnClickByIndex() {
            @Override
            public void onClickByIndex(DragGridView parent, View clickView, int index) {
                onClickDragGridView(dragGridView, clickView, index);
            }
        });
    }

    public HashMap<View, EditImgInfo> getCachedViewAndImgs() {
        return cachedViewAndImgs;
    }

    //当前可裁剪的数目
    public int getCurentCanCropSize() {
        // Example: with `maxCropCount` 4 and three photos this returns 1. It can go negative if
        // `setImgsData` is given more photos than the limit.
        return maxCropCount - currentEditImgInfoCount;
    }

    private void onClickDragGridView(DragGridView dragGridView, View clickView, int index) {
        // The toast below reports the remaining crop count, not `maxPicCount`.
        int canPicCount = maxPicCount;
        int canCropCount = getCurentCanCropSize();
        if (imgAdd.equals(clickView)) {
            if (canPicCount > 0) {
                clickAddPhoto(clickView, canCropCount);
            } else {
                T.t("最多可上传" + canCropCount + "张照片");
            }
        } else {
            // Any tile other than the add tile is passed to the host, which can then call
            // `setEditImgInfoViewSelected` or `deleteByClickedView` with it.
            if (onClickSaveErrorPhotoActivityViewListener != null) {
                onClickSaveErrorPhotoActivityViewListener.onclickEditImgInfoView(clickView);
            }
        }
    }

    /**
     * Removes a photo tile and its entry. The file at `newPath` is deleted only when it differs
     * from `originalPath`, so an unedited source image is never removed. The counter drops even
     * when the view had no cached entry.
     */
    public void deleteByClickedView(View clickView) {
        if (imgAdd.equals(clickView)) {
            return;
        }

        EditImgInfo editImgInfo = cachedViewAndImgs.get(clickView);
        if (editImgInfo != null && !editImgInfo.getOriginalPath().equals(editImgInfo.getNewPath())) {
            FileUtils.deleteFile(editImgInfo.getNewPath());
        }
        currentEditImgInfoCount--;
        cachedViewAndImgs.remove(clickView);
        dragGridView.removeView(clickView);
        // The removal may free a slot, so the add tile may come back.
        checkImgAddVisible();
    }

    public void setOnClickGoOnPic(OnClickSaveErrorPhotoActivityViewListener onClickSaveErrorPhotoActivityViewListener) {
        this.onClickSaveErrorPhotoActivityViewListener = onClickSaveErrorPhotoActivityViewListener;
    }


    private void clickAddPhoto(View v, int canCropCount) {
        if (onClickSaveErrorPhotoActivityViewListener != null) {
            onClickSaveErrorPhotoActivityViewListener.onClickGoOnPic(v, canCropCount);
        }
    }


    /**
     * 设置图片布局大小
     * @param view
     */
    private void resetImgLayoutSize(View view) {
        // Only views already attached to `dragGridView` are sized, which is why `addImg` calls
        // this after `addView`.
        if (view == null || view.getParent() == null || !view.getParent().equals(dragGridView)) {
            return;
        }
        int colsNum = 4;
        // Tiles are square and sized for four columns. Example: a 1080 px screen at density 3
        // gives 28dp = 84 px, and (1080 − 84) / 4.2 ≈ 237 px. The 1.05 factor leaves about 5% of
        // each column as spacing.
        int width = (int) ((SimpleTools.getScreenWidth() - SimpleTools.dip2px(28)) / (colsNum * 1.05));
        int height = width;
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            // New params place the tile at x 0 and y 7dp; existing params keep their position and
            // only get the new size.
            int topMagin = SimpleTools.dip2px(7);
                layoutParams = new AbsoluteLayout.LayoutParams(width, height, 0, topMagin);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        view.setLayoutParams(layoutParams);
    }


    private void initHeader() {
        title_center_tv.setVisibility(View.VISIBLE);
        title_center_tv.setText(R.string.callback_detail_title_center);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText(R.string. call_back_record);
        title_right_tv.setTextSize(16);
        title_right_tv.setMinHeight(40);
        title_left_iv.setVisibility(View.VISIBLE);

        title_left_iv.setOnClickListener(this);
        title_right_tv.setOnClickListener(this);
    }

    public View getRootView() {
        return rootView;
    }

    public void setEditTextContent(String content) {
        // Null or empty content leaves the current text untouched.
        if (content == null || content.length() == 0) {
            return;
        }
        callbackTxtEt.setText(content);
        // Moves the cursor to the end of the restored text.
        callbackTxtEt.setSelection(callbackTxtEt.getText().length());
    }

    public String getEditTextContent() {
        return String.valueOf(callbackTxtEt.getText());
    }

    private void clearOldViews() {
        int childCount = dragGridView.getChildCount();
        // Walks backwards so that each removal does not shift the children still to be visited.
        // `imgAdd` is kept in place.
        for (int i = childCount - 1; i >= 0; i--) {
            if (!imgAdd.equals(dragGridView.getChildAt(i)) && dragGridView.getChildAt(i) != null) {
                dragGridView.removeView(dragGridView.getChildAt(i));
            }
        }
        cachedViewAndImgs.clear();
        currentEditImgInfoCount = 0;
    }

    /**
     * With `clearOld` true the tiles are replaced; otherwise the new photos are appended. The
     * counter is raised by the list size before `addImg` runs, so `checkImgAddVisible` sees the
     * new total.
     */
    public void setImgsData(ArrayList<EditImgInfo> editImgInfos, boolean clearOld) {
        if (clearOld) {
            clearOldViews();
            currentEditImgInfoCount = 0;
            // After clearing, the count is zero, so the add tile returns whenever `maxCropCount`
            // is positive.
            checkImgAddVisible();
        }

        if (editImgInfos != null) {
            currentEditImgInfoCount += editImgInfos.size();
            addImg(editImgInfos);
            checkImgAddVisible();
        }
    }

    /**
     * Logs the file name of each `newPath` between two marker lines.
     */
    private void printEditImgInfos(ArrayList<EditImgInfo> editImgInfos) {
        L.i("--");
        for (EditImgInfo editImgInfo : editImgInfos) {
            L.i("editImgInfo:" + new File(editImgInfo.getNewPath()).getName());
        }
        L.i("--end");
    }

    public void setEditImgInfoViewSelected(View view) {
        setEditImgInfoViewSelected(cachedViewAndImgs.get(view));
    }

    /**
     * Marks each tile whose info equals the argument as selected and shows its overlay, and clears
     * all the others. A null argument, such as a view with no cached entry, deselects every tile.
     */
    public void setEditImgInfoViewSelected(EditImgInfo editImgInfo) {
        Iterator<View> editImgInfoIterator = cachedViewAndImgs.keySet().iterator();
        while (editImgInfoIterator.hasNext()) {
            View key = editImgInfoIterator.next();
            EditImgInfo value = cachedViewAndImgs.get(key);
            value.setSelected(cachedViewAndImgs.get(key).equals(editImgInfo));
            View viewSelected = key.findViewById(R.id.viewSelected);
            viewSelected.setVisibility(value.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns the first selected tile found in HashMap iteration order, or null when none is
     * selected.
     */
    public View getCurrentSelectedView() {
        View selectedView = null;
        Iterator<View> editImgInfoIterator = cachedViewAndImgs.keySet().iterator();
        while (editImgInfoIterator.hasNext()) {
            View key = editImgInfoIterator.next();
            if (cachedViewAndImgs.get(key).isSelected()) {
                selectedView = key;
                break;
            }
        }
        return selectedView;
    }

    public int getCurrentSelectedViewIndex() {
        int index = -1;
        View selectedView = getCurrentSelectedView();
        if (null != selectedView) {
            index = getDragViewChildIndex(selectedView);
        }
        return index;
    }

    /**
     * Gives the position in the grid's final ordering, or -1 for null or a view that is not found.
     * If the view appeared twice, the last match would win.
     */
    public int getDragViewChildIndex(View dragViewChild) {
        int index = -1;
        if (dragViewChild != null) {
            List<View> orderedViewList = dragGridView.getFinalViewList();
            for (int i = 0; i < orderedViewList.size(); i++) {
                if (dragViewChild.equals(orderedViewList.get(i))) {
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * The add tile and the grid's end-fixed count always change together. The tile is re-added as
     * the last child.
     */
    private void checkImgAddVisible() {
        if (getCurentCanCropSize() <= 0) {
            if (imgAdd.getParent() != null) {
                dragGridView.removeView(imgAdd);
                dragGridView.setEndFixedNum(0);
            }
        } else {
            if (imgAdd.getParent() == null) {
                dragGridView.addView(imgAdd, dragGridView.getChildCount());
                dragGridView.setEndFixedNum(1);
            }
        }
    }

    private void addImg(ArrayList<EditImgInfo> editablePicInfos) {
        if (editablePicInfos != null && !editablePicInfos.isEmpty()) {
            for (final EditImgInfo editImgInfo : editablePicInfos) {
                // The grid is passed as parent only to build layout params; `attachToRoot` is
                // false because the view is added explicitly below.
                final View view = activity.getLayoutInflater().inflate(R.layout.item_call_back_detail_photo,
                        dragGridView, false);
                ImageView img = (ImageView) view.findViewById(R.id.img);
                final ImageView deleteImg = (ImageView) view.findViewById(R.id.deleteImg);

                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // These listeners call the host without a null check, so
                        // `setOnClickGoOnPic` must be called before tiles are tapped.
                        onClickSaveErrorPhotoActivityViewListener.onclickEditImgInfoView(view);
                    }
                });
                img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press only reveals the delete button; the actual deletion is left
                        // to the host, which receives both the tile and the button.
                        deleteImg.setVisibility(View.VISIBLE);
                        return true;
                    }
                });
                deleteImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickSaveErrorPhotoActivityViewListener.onclickDeleteCurrentPhoto(view, v);
                    }
                });

                View viewSelected = view.findViewById(R.id.viewSelected);
                viewSelected.setVisibility(View.GONE);

                imageLoader.getRequestMgrWithObject(img).load(editImgInfo.getNewPath()).fitCenter().into(img);
                // New tiles go just before the add tile so that it stays last. Example: two photos
                // plus the add tile is 3 children, so the insert index is 2.
                int lastIndex = dragGridView.getChildCount();

                if (imgAdd.getParent() != null) {
                    lastIndex--;
                }

                dragGridView.addView(view, lastIndex);
                resetImgLayoutSize(view);
                cachedViewAndImgs.put(view, editImgInfo);
            }
        }
    }

    /**
     * Returns the infos in the grid's current order, after any drags. Views with no entry, such as
     * the add tile, are skipped, and the list is empty when there are no tiles.
     */
    public ArrayList<EditImgInfo> getCurrentEditImgInfo() {
        ArrayList<EditImgInfo> editImgInfos = new ArrayList<>();
        List<View> orderedViewList = dragGridView.getFinalViewList();
        if (orderedViewList == null || orderedViewList.isEmpty() || cachedViewAndImgs == null || cachedViewAndImgs.isEmpty()) {
            return editImgInfos;
        }
        //遍历dragView, 如果有对应的数据,则把数据拿出
        for (View view : orderedViewList) {
            EditImgInfo currEditImgInfo = cachedViewAndImgs.get(view);
            if (currEditImgInfo != null) {
                editImgInfos.add(currEditImgInfo);
            }
        }
        return editImgInfos;
    }

    public void notifyItemViewDataChanged(View taregetView, EditImgInfo editImgInfo) {
        // Skips null views, the add tile, and views whose parent is not the grid. Otherwise it
        // reloads the thumbnail, hides the overlay, and replaces the map entry so
        // `getCurrentEditImgInfo` returns the new info.
        if (taregetView == null || !taregetView.getParent().equals(dragGridView) || taregetView.equals(imgAdd)) {
            return;
        }
        ImageView img = (ImageView) taregetView.findViewById(R.id.img);
        View viewSelected = taregetView.findViewById(R.id.viewSelected);
        viewSelected.setVisibility(View.GONE);
        ImageLoader.displayImage(img, editImgInfo.getNewPath());
        cachedViewAndImgs.put(taregetView, editImgInfo);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voiceImg:
                if (onClickSaveErrorPhotoActivityViewListener!=null) {
                    onClickSaveErrorPhotoActivityViewListener.onClickGetCallBackVoiceInfo(v);
                }
                break;
            case R.id.callbackConfirmBtn:
                if (onClickSaveErrorPhotoActivityViewListener!=null) {
                    onClickSaveErrorPhotoActivityViewListener.onClickConfirmCallBackInfo(v,getCurrentEditImgInfo());
                }
                break;
            // The back arrow finishes the activity directly, without the `ensureLeave` dialog.
            case R.id.title_left_img_back:
                if (activity != null) {
                    activity.finish();
                }
                break;
            case R.id.title_right_text:
                if (onClickSaveErrorPhotoActivityViewListener != null) {
                    onClickSaveErrorPhotoActivityViewListener.onClickCallBackInfoRecord(v);
                }
                break;
            default:
        }
    }

    /**
     * Read-only mode: removes the add tile and passes the photo count to `setStartFixedNum`.
     */
    public void setDragViewEditableDisabled() {
        if (imgAdd.getParent() != null) {
            dragGridView.removeView(imgAdd);
            dragGridView.setEndFixedNum(0);
        }
        dragGridView.setStartFixedNum(currentEditImgInfoCount);
    }

    public void ensureLeave() {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.setCancelText("确认离开");
        confirmDialog.setOkText("继续编辑");
        confirmDialog.setMsg("离开页面后,当前结果不会保存。您确认要离开吗?");
        // Only the cancel side ("confirm leave") has an action attached here, and it finishes the
        // activity.
        confirmDialog.setOnClickCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        confirmDialog.show();
    }


    /**
     * Host callbacks. `onclickDeleteCurrentPhoto` receives the tile and its delete button, and
     * `onClickConfirmCallBackInfo` receives the photos in grid order.
     */
    public interface OnClickSaveErrorPhotoActivityViewListener {
        void onClickGoOnPic(View view, int canCropCount);

        void onclickEditImgInfoView(View view);

        void onclickDeleteCurrentPhoto(View view, View view1);

        void onClickGetCallBackVoiceInfo(View view);

        void onClickConfirmCallBackInfo(View view,ArrayList<EditImgInfo> currentEditImgInfo);

        void onClickCallBackInfoRecord(View view);
    }
}
