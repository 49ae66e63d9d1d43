/*
 * Holds the views of the save screen for wrong-question photos: a DragGridView of photo items, an
 * add button kept as its last fixed child, and two bottom bars. setImgsData adds photos: it
 * inflates one item per EditImgInfo and records it in cachedViewAndImgs and
 * currentEditImgInfoCount. Deleting, selecting and reading the dragged order all go through that
 * map. checkImgAddVisible removes or restores the add button from the capacity left, maxCropCount
 * minus the count. Clicks go to one listener, and changBottomLayout and
 * setDragViewEditableDisabled switch the bottom bar and lock the grid.
 */
package com.lw.a59wrong_t.ui.find.uploadErrorPhoto;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.utils.bucket.EditImgInfo;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.file.FileUtils;
import com.lw.a59wrong_t.utils.image.ImageLoader;
import com.lw.a59wrong_t.widget.DragGridView;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 拍错题 保存页-view类：可拖动排序的错题照片、添加照片、保存；上传完成后底部换成“查找原题”
 */
public class SaveErrorPhotoActivityView implements View.OnClickListener {
    /***==============header==============*/
    HeaderTitleLayout headerTitleLayout;
    /***==============学科==============*/
    LinearLayout layoutSubject;
    //拖拽多图控件容器
    DragGridView dragGridView;
    //添加图片view
    ImageView imgAdd;
    /***==============底部按钮==============*/
    LinearLayout layoutBottomSave;
    Button btnSave;
    LinearLayout layoutBottomOver;
    Button btnFindExist;

    //最大上传照片数量
    private int maxPicCount = 9;
    //最大上传裁剪后图片数
    private int maxCropCount = 9;
    /**
     * Keys are the inflated item views. imgAdd is never put in this map.
     */
    private HashMap<View, EditImgInfo> cachedViewAndImgs = new HashMap<>();
    /**
     * Used only for its layout inflater.
     */
    private SaveErrorPhotoActivity activity;
    /**
     * This instance loads images into newly added items; notifyItemViewDataChanged uses the static
     * ImageLoader.displayImage instead.
     */
    private ImageLoader imageLoader;
    private View rootView;
    // 当前容器已经包含的 EditImgInfo的数量
    private int currentEditImgInfoCount = 0;

    private OnClickSaveErrorPhotoActivityViewListener onClickSaveErrorPhotoActivityViewListener;

    /**
     * All four callbacks are optional; each call site checks the listener for null first.
     */
    public interface OnClickSaveErrorPhotoActivityViewListener {
        //点击添加照片，canCropCount 为还可以添加的数量
        void onClickGoOnPic(View clickedView, int canCropCount);

        //点击照片
        void onclickEditImgInfoView(View clickedView);

        //查找原题，currentViewIndex 为当前选中照片的位置（没有选中时为 -1）
        void onClickFindExistPhoto(View clickedView, int currentViewIndex);

        //保存（上传）当前顺序的照片
        void onClickSave(View clickedView, ArrayList<EditImgInfo> currentEditImgInfos);
    }

    public SaveErrorPhotoActivityView(SaveErrorPhotoActivity activity) {
        this.activity = activity;
        this.imageLoader = new ImageLoader();
        this.rootView = activity.getLayoutInflater().inflate(R.layout.activity_save_error_photo, null);
        headerTitleLayout = (HeaderTitleLayout) rootView.findViewById(R.id.headerTitleLayout);
        layoutSubject = (LinearLayout) rootView.findViewById(R.id.layoutSubject);
        dragGridView = (DragGridView) rootView.findViewById(R.id.dragGridView);
        imgAdd = (ImageView) rootView.findViewById(R.id.imgAdd);
        layoutBottomSave = (LinearLayout) rootView.findViewById(R.id.layoutBottomSave);
        btnSave = (Button) rootView.findViewById(R.id.btnSave);
        layoutBottomOver = (LinearLayout) rootView.findViewById(R.id.layoutBottomOver);
        btnFindExist = (Button) rootView.findViewById(R.id.btnFindExist);
        // Both init calls use views found above: initDragView sizes imgAdd and sets up
        // dragGridView.
        initHeader();
        initDragView();
        btnSave.setOnClickListener(this);
        btnFindExist.setOnClickListener(this);
    }

    private void initHeader() {
        headerTitleLayout.setTitle("拍错题");
        headerTitleLayout.setRightBtnVisible(false);
    }

    public View getRootView() {
        return rootView;
    }

    public void setTtile(String title) {
        headerTitleLayout.setTitle(title);
    }

    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setSubjectVisible(int visible) {
        layoutSubject.setVisibility(visible);
    }

    public void onClickImageBack(View.OnClickListener onClickListener) {
        headerTitleLayout.onClickImgBack(onClickListener);
    }

    /**
     * 设置上传照片的最大数量
     */
    public void setMaxPicCount(int maxPicCount) {
        // This class only tests whether the value is above 0, when the add button is clicked.
        this.maxPicCount = maxPicCount;
    }

    /**
     * 设置最多可裁剪数
     */
    public void setMaxCropCount(int maxCropCount) {
        // A new limit does not re-check the add button at once; the next setImgsData or deletion
        // does.
        this.maxCropCount = maxCropCount;
    }

    /**
     * Despite the name, this listener receives all four callbacks, not only the add click.
     */
    public void setOnClickGoOnPic(OnClickSaveErrorPhotoActivityViewListener onClickSaveErrorPhotoActivityViewListener) {
        this.onClickSaveErrorPhotoActivityViewListener = onClickSaveErrorPhotoActivityViewListener;
    }

    private void initDragView() {
        // Gives the add button the same square size as a photo item. resetImgLayoutSize does
        // nothing unless imgAdd's parent is dragGridView.
        resetImgLayoutSize(imgAdd);
        // One fixed child at the end, the add button.
        dragGridView.setEndFixedNum(1);
        // Taps on any grid child arrive here, the add button included, and are sorted out in
        // onClickDragGridView.
        dragGridView.setOnClickByIndex(new DragGridView.OnClickByIndex() {
            @Override
            public void onClickByIndex(DragGridView parent, View clickView, int index) {
                onClickDragGridView(clickView);
            }
        });
    }

    /**
     * Returns the live map, not a copy, so a caller's changes affect deletion and selection here.
     */
    public HashMap<View, EditImgInfo> getCachedViewAndImgs() {
        return cachedViewAndImgs;
    }

    /**
     * For example, maxCropCount 9 with 7 photos gives 2.
     */
    public int getCurentCanCropSize() {
        // Zero or negative once the count reaches maxCropCount. Callers treat <= 0 as full.
        return maxCropCount - currentEditImgInfoCount;
    }

    private void onClickDragGridView(View clickView) {
        if (imgAdd.equals(clickView)) {
            if (maxPicCount > 0) {
                if (onClickSaveErrorPhotoActivityViewListener != null) {
                    // Passes how many more photos fit, for example 2 when 7 of 9 are used.
                    onClickSaveErrorPhotoActivityViewListener.onClickGoOnPic(clickView, getCurentCanCropSize());
                }
            } else {
                T.t("最多可上传" + getCurentCanCropSize() + "张照片");
            }
        } else {
            if (onClickSaveErrorPhotoActivityViewListener != null) {
                onClickSaveErrorPhotoActivityViewListener.onclickEditImgInfoView(clickView);
            }
        }
    }

    /**
     * 根据当前ImgView删除相应的照片
     */
    public void deleteByClickedView(View clickView) {
        // Null, the add button and views not in the map are ignored, so a second call on the same
        // view does nothing.
        if (clickView != null && !imgAdd.equals(clickView) && cachedViewAndImgs.containsKey(clickView)) {
            EditImgInfo editImgInfo = cachedViewAndImgs.get(clickView);
            // 裁剪文件删除，新文件即为之前裁剪过的临时文件
            if (editImgInfo != null && !editImgInfo.getOriginalPath().equals(editImgInfo.getNewPath())) {
                FileUtils.deleteFile(editImgInfo.getNewPath());
            }
            // Count, map and grid change together so the capacity stays right. For example,
            // deleting one of 9 photos leaves capacity 1, and checkImgAddVisible brings the add
            // button back.
            currentEditImgInfoCount--;
            cachedViewAndImgs.remove(clickView);
            dragGridView.removeView(clickView);
            checkImgAddVisible();
        }
    }

    /**
     * Sizes a grid child as a square for four columns.
     */
    private void resetImgLayoutSize(View view) {
        if (view != null && view.getParent() != null && view.getParent().equals(dragGridView)) {
            AbsoluteLayout.LayoutParams params;
            int colsNum = 4;
            // For example, a 1080 px screen with 28 dp at 84 px gives (1080 - 84) / 4.2 = 237 px
            // per side. Dividing by 4.2 instead of 4 leaves spare width across the row.
            int width = (int) ((SimpleTools.getScreenWidth() - SimpleTools.dip2px(28)) / (colsNum * 1.05));
            int height = width;
            params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
            if (params == null) {
                // New params place the view at x 0 and y 7 dp. Existing params keep their position
                // and only change size.
                params = new AbsoluteLayout.LayoutParams(width, height, 0, SimpleTools.dip2px(7));
            } else {
                params.width = width;
                params.height = height;
            }
            view.setLayoutParams(params);
        }
    }

    /**
     * 清空拖动DragViews
     */
    private void clearOldViews() {
        int childCount = dragGridView.getChildCount();
        // The loop runs backwards so a removal does not shift the indexes still to visit; imgAdd
        // is skipped and stays.
        for (int i = childCount - 1; i >= 0; i--) {
            if (!imgAdd.equals(dragGridView.getChildAt(i)) && dragGridView.getChildAt(i) != null) {
                dragGridView.removeView(dragGridView.getChildAt(i));
            }
        }
        // Map and count are reset with the views, so the capacity starts again from maxCropCount.
        cachedViewAndImgs.clear();
        currentEditImgInfoCount = 0;
    }

    /**
     * With clearOld set, every photo item is dropped first; otherwise the photos are appended.
     */
    public void setImgsData(ArrayList<EditImgInfo> editImgInfos, boolean clearOld) {
        if (clearOld) {
            clearOldViews();
        }
        if (editImgInfos != null) {
            // The count rises before addImg, but addImg finds the add button's slot from its
            // parent, not from the count. Nothing caps the list here: more photos than the
            // capacity are all added and the capacity goes negative. checkImgAddVisible then
            // removes the button.
            currentEditImgInfoCount += editImgInfos.size();
            addImg(editImgInfos);
        }
        checkImgAddVisible();
    }

    public void setEditImgInfoViewSelected(View view) {
        // A view not in the map gives null, which clears every selection.
        setEditImgInfoViewSelected(cachedViewAndImgs.get(view));
    }

    /**
     * Exactly the items equal to the argument become selected. Passing null clears every selection.
     */
    public void setEditImgInfoViewSelected(EditImgInfo editImgInfo) {
        Iterator<View> iterator = cachedViewAndImgs.keySet().iterator();
        while (iterator.hasNext()) {
            View key = iterator.next();
            EditImgInfo val = cachedViewAndImgs.get(key);
            val.setSelected(val.equals(editImgInfo));
            // Every map key is an inflated photo item, so each has a viewSelected child, and the
            // marker follows the flag.
            View viewSelected = key.findViewById(R.id.viewSelected);
            viewSelected.setVisibility(val.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns the first selected view found. HashMap order is not grid order, so with several
     * selected the choice is arbitrary.
     */
    public View getCurrentSelectedView() {
        for (View key : cachedViewAndImgs.keySet()) {
            if (cachedViewAndImgs.get(key).isSelected()) {
                return key;
            }
        }
        return null;
    }

    // 如果当前没有已经选择的view 返回 -1
    public int getCurrentSelectedViewIndex() {
        // The index is in dragged order. The add button, when present, is last, so it does not
        // shift photo indexes.
        View selectedView = getCurrentSelectedView();
        return selectedView == null ? -1 : getDragViewChildIndex(selectedView);
    }

    // 如果child 不在容器中或无效 则返回 -1
    public int getDragViewChildIndex(View dragViewChild) {
        int index = -1;
        if (dragViewChild != null) {
            // getFinalViewList gives the children in their current dragged order; the loop keeps
            // the last match.
            List<View> orderedViewList = dragGridView.getFinalViewList();
            for (int i = 0; i < orderedViewList.size(); i++) {
                if (dragViewChild.equals(orderedViewList.get(i))) {
                    index = i;
                }
            }
        }
        return index;
    }

    private void checkImgAddVisible() {
        // For example, with maxCropCount 9 and 9 photos the result is 0: the button is removed and
        // the end-fixed count becomes 0, so the last photo can be dragged. After a deletion it
        // comes back at the end with the count at 1. The getParent checks stop it from being
        // removed or added twice.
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

    private void addImg(ArrayList<EditImgInfo> editImgInfos) {
        for (EditImgInfo editImgInfo : editImgInfos) {
            // Inflated against dragGridView without attaching, so its layout params come from the
            // grid. It is attached below at a chosen index.
            final View view = activity.getLayoutInflater().inflate(R.layout.item_call_back_detail_photo, dragGridView, false);
            final ImageView img = (ImageView) view.findViewById(R.id.img);
            // 删除从照片菜单中进行
            view.findViewById(R.id.deleteImg).setVisibility(View.GONE);
            // The selection marker starts hidden; setEditImgInfoViewSelected shows it later.
            view.findViewById(R.id.viewSelected).setVisibility(View.GONE);
            // The listener sits on the inner image but reports the item view, because the item
            // view is the map key.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickSaveErrorPhotoActivityViewListener != null) {
                        onClickSaveErrorPhotoActivityViewListener.onclickEditImgInfoView(view);
                    }
                }
            });
            // Loads getNewPath, the path deleteByClickedView deletes when it differs from the
            // original.
            imageLoader.getRequestMgrWithObject(img).load(editImgInfo.getNewPath()).fitCenter().into(img);
            // Items go before the add button when it is present, so the button stays last.
            int i = dragGridView.getChildCount();
            if (imgAdd.getParent() != null) {
                i--;
            }
            dragGridView.addView(view, i);
            // Runs after addView so the parent check in resetImgLayoutSize passes.
            resetImgLayoutSize(view);
            // The key is the item view, which clicks, selection and deletion use to find this
            // photo.
            cachedViewAndImgs.put(view, editImgInfo);
        }
    }

    /**
     * 当前拖动后的顺序的照片
     */
    public ArrayList<EditImgInfo> getCurrentEditImgInfo() {
        ArrayList<EditImgInfo> editImgInfos = new ArrayList<>();
        // Views with no map entry, such as the add button, are skipped, so the result holds only
        // photos, in dragged order.
        List<View> orderedViewList = dragGridView.getFinalViewList();
        if (orderedViewList != null) {
            for (View view : orderedViewList) {
                EditImgInfo currEditImgInfo = cachedViewAndImgs.get(view);
                if (currEditImgInfo != null) {
                    editImgInfos.add(currEditImgInfo);
                }
            }
        }
        return editImgInfos;
    }

    /**
     * 更新view上面的照片（续拍拼接后）
     */
    public void notifyItemViewDataChanged(View taregetView, EditImgInfo editImgInfo) {
        // Acts only on a photo item now in the grid. It hides the item's marker and replaces its
        // map entry, so later saves and selection see the new photo; the count stays the same.
        if (taregetView != null && editImgInfo != null && dragGridView.equals(taregetView.getParent()) && !taregetView.equals(imgAdd)) {
            ImageView img = (ImageView) taregetView.findViewById(R.id.img);
            taregetView.findViewById(R.id.viewSelected).setVisibility(View.GONE);
            ImageLoader.displayImage(img, editImgInfo.getNewPath());
            cachedViewAndImgs.put(taregetView, editImgInfo);
        }
    }

    /**
     * 上传完成后：底部换成“查找原题”
     */
    public void changBottomLayout() {
        layoutBottomSave.setVisibility(View.GONE);
        layoutBottomOver.setVisibility(View.VISIBLE);
    }

    /**
     * 设置禁用编辑状态：不能添加、移动、删除
     */
    public void setDragViewEditableDisabled() {
        // Removing the button and its fixed end slot stops photos from being added.
        if (imgAdd.getParent() != null) {
            dragGridView.removeView(imgAdd);
            dragGridView.setEndFixedNum(0);
        }
        // The first currentEditImgInfoCount children, all the photos once the button is gone, are
        // set as fixed at the start so none can be moved.
        dragGridView.setStartFixedNum(currentEditImgInfoCount);
    }

    @Override
    public void onClick(View v) {
        // Both bottom buttons share this listener and are told apart by id.
        switch (v.getId()) {
            case R.id.btnSave:
                if (onClickSaveErrorPhotoActivityViewListener != null) {
                    // Sends a new list in the current dragged order, built at click time.
                    onClickSaveErrorPhotoActivityViewListener.onClickSave(v, getCurrentEditImgInfo());
                }
                break;
            case R.id.btnFindExist:
                if (onClickSaveErrorPhotoActivityViewListener != null) {
                    // The index is -1 when no photo is selected.
                    onClickSaveErrorPhotoActivityViewListener.onClickFindExistPhoto(v, getCurrentSelectedViewIndex());
                }
                break;
            default:
                break;
        }
    }
}
