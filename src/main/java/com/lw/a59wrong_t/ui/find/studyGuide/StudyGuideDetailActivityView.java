/*
 * Builds and runs the review detail screen. The constructor inflates the layout, binds the
 * widgets, and sets up the title bar, the draggable photo grid and the review buttons. Every click
 * goes through onClick or the grid callback to one listener that the owning activity supplies.
 * Photos arrive through setImgsData, which inflates one cell per EditImgInfo and records it in
 * cachedViewAndImgs, keyed by the cell view. currentEditImgInfoCount tracks how many photos are
 * held, so checkImgAddVisible can drop or restore the add button against maxCropCount. The grid's
 * final view order, mapped back through that map, gives the ordered list handed out on confirm.
 */
package com.lw.a59wrong_t.ui.find.studyGuide;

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
import com.lw.a59wrong_t.model.StudentInfo;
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

/**
 * 错题回顾详情页-view类
 */
public class StudyGuideDetailActivityView implements View.OnClickListener {
    /***==============header==============*/
    @BindView(R.id.title_center_text)
    TextView title_center_tv;
    @BindView(R.id.title_right_text)
    TextView title_right_tv;
    @BindView(R.id.title_left_img_back)
    ImageView title_left_iv;
    /***==============黑色信息栏==============*/
    @BindView(R.id.study_guide_detail_sdv)
    ImageView photoImgIv;
    @BindView(R.id.study_guide_detail_name)
    TextView stuNameTv;
    @BindView(R.id.study_guide_detail_sex)
    ImageView stuSexIv;
    @BindView(R.id.study_guide_detail_grade)
    TextView gradeTv;
    @BindView(R.id.study_guide_detail_subject)
    TextView subjectTv;
    @BindView(R.id.study_guide_detail_studylocation)
    TextView schoolTv;
    /***==============文本回顾==============*/
    @BindView(R.id.et_txt_callback)
    EditText callbackTxtEt;
    //拖拽多图控件容器
    @BindView(R.id.callback_dragGridView)
    DragGridView dragGridView;
    //添加图片view
    @BindView(R.id.callback_imgAdd)
    ImageView imgAdd;
    //文活回顾-->语音记录按钮
    @BindView(R.id.voiceImg)
    ImageView voiceImg;
    /***================写回顾按钮================*/
    @BindView(R.id.callbackConfirmBtn)
    Button callbackConfirmBtn;

    //最大上传照片数量
    private int maxPicCount = 4;
    //最大上传裁剪后图片数
    private int maxCropCount = 4;
    /**
     * Maps each photo cell view in the grid to the image data it shows. Only cells inflated by
     * addImg are ever keys, so a lookup with imgAdd returns null.
     */
    private HashMap<View,EditImgInfo> cachedViewAndImgs = new HashMap<>();
    private Activity activity;
    private ImageLoader imageLoader;
    /**
     * Inflated with a null parent; the caller gets it through getRootView and attaches it.
     */
    private View rootView;
    // 当前容器已经包含的 EditImgInfo的数量 --- 正常版是裁剪后的图片数
    private int currentEditImgInfoCount = 0;


    /**
     * The single receiver of user actions on this screen; it stays null until setOnClickGoOnPic is
     * called.
     */
    private OnClickSaveErrorPhotoActivityViewListener onClickSaveErrorPhotoActivityViewListener;

    /**
     * Callbacks the activity implements. This class only reports clicks and leaves picking,
     * editing, deleting and saving to the implementer.
     */
    public interface OnClickSaveErrorPhotoActivityViewListener{
        /**
         * nowMaxGoOnCropSize is getCurentCanCropSize() at the time of the click, e.g. 4 allowed
         * minus 3 held gives 1.
         */
        void onClickGoOnPic(View clickedView,int nowMaxGoOnCropSize);
        void onclickEditImgInfoView(View clickedView);
        /**
         * Receives the photo cell and the delete icon that was tapped. Taking the cell out of the
         * grid is left to the implementer, for example through deleteByClickedView.
         */
        void onclickDeleteCurrentPhoto(View deletedView,View photoImg);

        //点击 文本回顾 --> 语音回顾
        void onClickGetCallBackVoiceInfo(View clickedView);

        //点击 写回顾
        void onClickConfirmCallBackInfo(View clickedView,ArrayList<EditImgInfo> currentEditImgInfos);

        //点击 回顾详情
        void onClickCallBackInfoRecord(View clickedView);
    }

    /**
     * Binding must come before the init calls, because each of them dereferences the bound widget
     * fields.
     */
    public StudyGuideDetailActivityView(Activity activity) {
        this.activity = activity;
        this.imageLoader = new ImageLoader();
        this.rootView = activity.getLayoutInflater().inflate(R.layout.activity_study_guide_detail, null);
        ButterKnife.bind(this, rootView);
        initHeader();
        initDragView();
        initCallBackRecordView();
    }

    //初始化文本回顾view
    private void initCallBackRecordView(){
        callbackConfirmBtn.setOnClickListener(this);
        voiceImg.setOnClickListener(this);
    }

    //初始化上面的学生信息view
    public void setInfoToView(StudentInfo studentInfo){
        // A null student leaves the header exactly as it was.
        if (null!=studentInfo){
            imageLoader.displayPhotoImage(photoImgIv,studentInfo.getPic_path());
            stuNameTv.setText(studentInfo.getStudent_name());
            gradeTv.setText(studentInfo.getGrade_name());
            subjectTv.setText(studentInfo.getSubject_name());
            schoolTv.setText(studentInfo.getSchool_name());

            int sex = studentInfo.getSex();
            if (sex==0){
                sex = 0;
            }

            // Only 1 and 2 choose an icon; any other value leaves the sex image's background
            // unchanged.
            switch (sex){
                case 1://男生
                    stuSexIv.setBackgroundResource(R.mipmap.male);
                    break;
                case 2://女生
                    stuSexIv.setBackgroundResource(R.mipmap.female);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置文本回顾中，上传照片的最大数量
     * @param maxPicCount
     */
    public void setMaxPicCount(int maxPicCount) {
        this.maxPicCount = maxPicCount;
    }

    /**
     * 设置最多可裁剪数
     * @param maxCropCount
     */
    public void setMaxCropCount(int maxCropCount) {
        this.maxCropCount = maxCropCount;
    }

    private void initDragView() {
        // 调整imgAdd按钮 尺寸
        resetImgLayoutSize(imgAdd);
        // Declares one trailing fixed child, matching the add button at the end of the grid.
        // checkImgAddVisible switches this between 0 and 1 as the button leaves or returns.
        dragGridView.setEndFixedNum(1);
        dragGridView.setOnClickByIndex(new DragGridView.OnClickByIndex() {
            @Override
            public void onClickByIndex(DragGridView parent, View clickView, int index) {
                onClickDragGridView(dragGridView,clickView,index);
            }
        });
    }

    public HashMap<View,EditImgInfo> getCachedViewAndImgs(){
        return cachedViewAndImgs;
    }

    /**
     * Remaining photo slots, e.g. maxCropCount 4 with 3 held gives 1. The result can reach zero or
     * below, and checkImgAddVisible treats both as full.
     */
    public int getCurentCanCropSize(){
        return maxCropCount - currentEditImgInfoCount;
    }

    /**
     * A click on the add button asks the listener for more photos; a click on any other cell is
     * reported as an edit request. canPicCount is maxPicCount as set and is not lowered by held
     * photos, so the room passed on is the crop count.
     */
    private void onClickDragGridView(DragGridView dragGridView,View clickView,int index){
        int canPicCount = maxPicCount;
        int canCropCount = getCurentCanCropSize();
        if (imgAdd.equals(clickView)) {
            if (canPicCount > 0) {
                clickAddPhoto(clickView,canCropCount);
            } else {
                T.t("最多可上传" + canCropCount + "张照片");
            }
        } else {
            if (onClickSaveErrorPhotoActivityViewListener!=null) {
                onClickSaveErrorPhotoActivityViewListener.onclickEditImgInfoView(clickView);
            }
        }
    }

    /**
     * 根据当前ImgView删除相应的cachedEditImgs
     */
    public void deleteByClickedView(View clickView){
        // Clicks on the add button itself are ignored. For a photo cell, the cell leaves both the
        // map and the grid and the count drops by one, after which checkImgAddVisible can bring
        // the add button back.
        if (!imgAdd.equals(clickView)) {
            EditImgInfo editImgInfo = cachedViewAndImgs.get(clickView);
            if (null != editImgInfo) {
                // 裁剪文件删除，新文件即为之前裁剪过的临时文件
                if (!editImgInfo.getOriginalPath().equals(editImgInfo.getNewPath())) {
                    // The file is deleted only when newPath differs from originalPath. When both
                    // paths match, the file is the original photo and is kept.
                    FileUtils.deleteFile(editImgInfo.getNewPath());
                }
            }
            currentEditImgInfoCount--;
            cachedViewAndImgs.remove(clickView);
            dragGridView.removeView(clickView);
            checkImgAddVisible();
        }
    }

    public void setOnClickGoOnPic(OnClickSaveErrorPhotoActivityViewListener onClickSaveErrorPhotoActivityViewListener){
        this.onClickSaveErrorPhotoActivityViewListener = onClickSaveErrorPhotoActivityViewListener;
    }

    /**
     * 点击imgAdd 添加照片
     */
    private void clickAddPhoto(View clickView,int canCropCount){
        if (onClickSaveErrorPhotoActivityViewListener!=null){
            onClickSaveErrorPhotoActivityViewListener.onClickGoOnPic(clickView,canCropCount);
        }
    }

    private void resetImgLayoutSize(View view) {
        // Only sizes a view whose parent is already dragGridView. This is why addImg calls it
        // after addView.
        if (view != null && view.getParent() != null && view.getParent().equals(dragGridView)) {
            AbsoluteLayout.LayoutParams params = null;
            int colsNum = 4;
            // Four columns across the screen width minus 28dp, divided by 4 × 1.05 to leave gaps.
            // For example, a 1080px width with dip2px(28) = 84 gives (1080 - 84) / 4.2 = 237px
            // after the int cast; height equals width, so cells are square.
            int width = (int) ((SimpleTools.getScreenWidth() - SimpleTools.dip2px(28)) / (colsNum * 1.05));
            int height = width;
            params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
            // A view without params gets an absolute position of x 0 and y 7dp. Existing params
            // keep their position and only change size.
            if (params == null) {
                int topMagin = SimpleTools.dip2px(7);
                params = new AbsoluteLayout.LayoutParams(width, height,0, topMagin);
            } else {
                params.width = width;
                params.height = height;
            }
            view.setLayoutParams(params);
        }
    }

    private void initHeader() {
        // Both title controls are routed to onClick: the back image finishes the activity, and the
        // right text reports a request for the review record.
        title_center_tv.setVisibility(View.VISIBLE);
        title_center_tv.setText(R.string.study_guide_detail_title_center);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText(R.string.call_back_record);
        title_right_tv.setTextSize(16);
        title_right_tv.setMinHeight(40);
        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);
        title_right_tv.setOnClickListener(this);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 设置文本回顾内容
     * @param content
     */
    public void setEditTextContent(String content){
        // Null or empty content leaves whatever text the field already holds.
        if (content!=null&&content.length()!=0){
            callbackTxtEt.setText(content);
            //将焦点定位到最后
            callbackTxtEt.setSelection(callbackTxtEt.getText().length());
        }
    }

    /**
     * 得到文本回顾EdtitText中的内容
     * @return
     */
    public String getEditTextContent(){
        return String.valueOf(callbackTxtEt.getText());
    }

    /**
     * 清空拖动DragViews
     */
    private void clearOldViews(){
        // Walks backwards so that removing a child does not shift the indices still to visit. The
        // add button is skipped and so survives the clear.
        int childCount = dragGridView.getChildCount();
        for (int i = childCount-1; i >=0; i--) {
            if (!imgAdd.equals(dragGridView.getChildAt(i))&&dragGridView.getChildAt(i)!=null){
                dragGridView.removeView(dragGridView.getChildAt(i));
            }
        }
        cachedViewAndImgs.clear();
        currentEditImgInfoCount = 0;
    }

    public void setImgsData(ArrayList<EditImgInfo> editablePicInfos,boolean isClearOld) {
        // With isClearOld, the photo cells are removed first and the add button is restored. New
        // items are counted before they are added, so the final checkImgAddVisible sees the new
        // total: 2 held plus 2 added with a max of 4 leaves 0 slots, and the button goes.
        if (isClearOld){
            clearOldViews();
            currentEditImgInfoCount = 0;
            checkImgAddVisible();
        }

        if (editablePicInfos != null) {
            // 更新EditImgInfo 数量
            currentEditImgInfoCount += editablePicInfos.size();
            addImg(editablePicInfos);
            checkImgAddVisible();
        }
    }

    private void printEditImgInfos(ArrayList<EditImgInfo> editablePicInfos) {
        // Logs the file name of each item's newPath between two marker lines.
        L.i("--");
        for (EditImgInfo editImgInfo : editablePicInfos) {
            L.i("editImgInfo:" + new File(editImgInfo.getNewPath()).getName());
        }
        L.i("--end");
    }

    /**
     * currentSelected避免重复设置current 我们对齐进行过路，用于进行操作统一化，也达到用户先选择再操作的交互
     *
     * @param view
     */
    public void setEditImgInfoViewSelected(View view) {
        // A view that is not in the map yields null, which equals no entry, so every cell ends up
        // deselected.
        setEditImgInfoViewSelected(cachedViewAndImgs.get(view));
    }

    public void setEditImgInfoViewSelected(EditImgInfo editImgInfo) {
        // Marks every entry equal to editImgInfo as selected and shows its overlay. All other
        // entries are cleared and their overlay is hidden.
        Iterator<View> editImgInfoIterator = cachedViewAndImgs.keySet().iterator();
        while (editImgInfoIterator.hasNext()) {
            View key = editImgInfoIterator.next();
            EditImgInfo val = cachedViewAndImgs.get(key);
            val.setSelected(cachedViewAndImgs.get(key).equals(editImgInfo));
            View viewSelected = key.findViewById(R.id.viewSelected);
            viewSelected.setVisibility(val.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    public View getCurrentSelectedView() {
        View selectedView = null;
        // Returns the first selected cell in the map's iteration order, or null when none is
        // selected.
        Iterator<View> editImgInfoIterator = cachedViewAndImgs.keySet().iterator();
        while (editImgInfoIterator.hasNext()) {
            View key = editImgInfoIterator.next();
            EditImgInfo val = cachedViewAndImgs.get(key);
            if (val.isSelected()) {
                selectedView = key;
                break;
            }
        }
        return selectedView;
    }

    // 如果当前没有已经选择的view 返回 -1
    public int getCurrentSelectedViewIndex() {
        int index = -1;
        // The index is taken from the grid's dragged order, not the map's order.
        View selectedView = getCurrentSelectedView();
        if (selectedView != null) {
            index = getDragViewChildIndex(selectedView);
        }
        return index;
    }

    // 如果child 不在容器中或无效 则返回 -1
    public int getDragViewChildIndex(View dragViewChild) {
        // Scans the whole final view list, which reflects dragging, and keeps the last position
        // that matches. A child that is not found gives -1.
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

    private void checkImgAddVisible() {
        // When no slots remain, the add button is detached and the end fixed count drops to 0.
        // Once room returns, the button is appended as the last child and fixed again. The
        // getParent checks keep it from being removed or added twice.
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

    /**
     * 向文本回顾中添加照片
     * @param editablePicInfos
     */
    private void addImg(ArrayList<EditImgInfo> editablePicInfos) {
        // Each item gets its own inflated cell. A tap reports an edit, a long press reveals the
        // delete icon, and a tap on that icon reports a deletion. The listener is called here
        // without a null check, so it must be set before photos are tapped.
        if (editablePicInfos != null && !editablePicInfos.isEmpty()) {
            for (EditImgInfo editImgInfo : editablePicInfos) {
                final View view = activity.getLayoutInflater().inflate(R.layout.item_call_back_detail_photo, dragGridView, false);
                final ImageView img = (ImageView) view.findViewById(R.id.img);
                final ImageView deleteImg = (ImageView) view.findViewById(R.id.deleteImg);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickSaveErrorPhotoActivityViewListener.onclickEditImgInfoView(view);
                    }
                });
                img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        deleteImg.setVisibility(View.VISIBLE);
                        return true;
                    }
                });
                deleteImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickSaveErrorPhotoActivityViewListener.onclickDeleteCurrentPhoto(view,v);
                    }
                });
                // New cells start unselected.
                view.findViewById(R.id.viewSelected).setVisibility(View.GONE);
                imageLoader.getRequestMgrWithObject(img).load(editImgInfo.getNewPath()).fitCenter().into(img);
                // Inserts just before the add button when it is present, so the button stays last.
                // With 3 photos plus the button, 4 children give index 3.
                int i = dragGridView.getChildCount();
                if (imgAdd.getParent() != null) {
                    i--;
                }
                dragGridView.addView(view, i);
                resetImgLayoutSize(view);
                // Registered only after the cell is in the grid, so the map and the grid stay in
                // step.
                cachedViewAndImgs.put(view, editImgInfo);
            }
        }
    }

    public ArrayList<EditImgInfo> getCurrentEditImgInfo() {
        ArrayList<EditImgInfo> editImgInfos = new ArrayList<>();
        // Builds the list in current grid order and skips children without a map entry, such as
        // the add button. The result is empty when there are no photos.
        List<View> orderedViewList = dragGridView.getFinalViewList();
        if (orderedViewList != null && !orderedViewList.isEmpty() && cachedViewAndImgs != null && !cachedViewAndImgs.isEmpty()) {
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
     * 更新view上面的数据
     *
     * @param taregetView
     * @param editImgInfo
     */
    public void notifyItemViewDataChanged(View taregetView, EditImgInfo editImgInfo) {
        // taregetView must already sit in a parent. The cell is updated in place: its selection
        // overlay is hidden, its image is reloaded from the new path, and its map entry is
        // replaced.
        if (taregetView != null && taregetView.getParent().equals(dragGridView) && !taregetView.equals(imgAdd)) {
            ImageView img = (ImageView) taregetView.findViewById(R.id.img);
            View viewSelected = taregetView.findViewById(R.id.viewSelected);
            viewSelected.setVisibility(View.GONE);
            ImageLoader.displayImage(img, editImgInfo.getNewPath());
            cachedViewAndImgs.put(taregetView, editImgInfo);
        }
    }

    @Override
    public void onClick(View v) {
        // The back control finishes the activity directly. The other three cases only notify the
        // listener, and the confirm case also passes the photos in grid order.
        switch (v.getId()) {
            case R.id.voiceImg://语音回顾
                if (onClickSaveErrorPhotoActivityViewListener!=null){
                    onClickSaveErrorPhotoActivityViewListener.onClickGetCallBackVoiceInfo(v);
                }
                break;
            case R.id.callbackConfirmBtn:
                if (onClickSaveErrorPhotoActivityViewListener!=null){
                    onClickSaveErrorPhotoActivityViewListener.onClickConfirmCallBackInfo(v,getCurrentEditImgInfo());
                }
                break;
            case R.id.title_left_img_back:
                if (activity!=null){
                    activity.finish();
                }
                break;
            case R.id.title_right_text://回顾详情
                if (onClickSaveErrorPhotoActivityViewListener!=null){
                    onClickSaveErrorPhotoActivityViewListener.onClickCallBackInfoRecord(v);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 设置禁用编辑状态 也就是所有操作都不可以编辑了
     */
    public void setDragViewEditableDisabled(){
        // Removes the add button so no more photos can be picked, then passes the photo count as
        // the number of leading fixed children.
        if(imgAdd.getParent()!=null){
            dragGridView.removeView(imgAdd);
            dragGridView.setEndFixedNum(0);
        }
        // 不可移动，更不可以删除
        dragGridView.setStartFixedNum(currentEditImgInfoCount);
    }

    /**
     * 确认离开
     */
    public void ensureLeave(){
        // The cancel side is labelled as leaving and finishes the activity. The OK side, continue
        // editing, gets no handler here.
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.setCancelText("确认离开");
        confirmDialog.setOkText("继续编辑");
        confirmDialog.setMsg("离开页面后,当前结果不会保存。您确认要离开吗?");
        confirmDialog.setOnClickCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        confirmDialog.show();
    }
}
