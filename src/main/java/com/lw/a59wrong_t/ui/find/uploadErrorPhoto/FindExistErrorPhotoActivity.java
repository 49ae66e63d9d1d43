/*
 * Loads the original-question photo of one wrong-question record, then lets the user confirm it
 * was found or go back home. onCreate reads "errorId" and "findType" from the intent and builds
 * the view helper. It requests the record's detail only when findType is 0 and errorId is
 * non-empty; otherwise the view keeps its empty "not found" state. A successful reply gives the
 * pager at most one photo URL. Both "找到了" and go-home set RESULT_CODE_FOUND before finishing,
 * while the header back arrow finishes with no result set.
 */
package com.lw.a59wrong_t.ui.find.uploadErrorPhoto;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpUpdateErrorDetail;
import com.lw.a59wrong_t.model.prepareErrors.WrongDetailInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;
import com.lw.a59wrong_t.utils.common.SimpleTools;

import java.util.ArrayList;

/**
 * 查找原题：按 "errorId"（错题 id，"findType" 0）取出该错题的原题照片显示，确认“找到了”或回首页。
 * <p>
 * 以 startActivityForResult 启动时（拍错题保存页），找到了或回首页都返回 {@link #RESULT_CODE_FOUND}，
 * 调用方收到后关闭自己。
 */
public class FindExistErrorPhotoActivity extends BaseActivity implements FindExistErrorPhotoActivityView.OnClickFindExistErrorPhotoListener {

    /**
     * Both the found path and the go-home path send this code to a startActivityForResult caller.
     */
    public static final int RESULT_CODE_FOUND = 130;

    private FindExistErrorPhotoActivityView findExistErrorPhotoActivityView;
    private PhotoViewHelper photoViewHelper;
    private HttpUpdateErrorDetail httpUpdateErrorDetail;
    private String errorId;
    private int findType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorId = getIntent().getStringExtra("errorId");
        // A missing extra defaults to 0, the only type that triggers a load.
        findType = getIntent().getIntExtra("findType", 0);
        findExistErrorPhotoActivityView = new FindExistErrorPhotoActivityView(this);
        findExistErrorPhotoActivityView.setOnClickFindExistErrorPhotoListener(this);
        setContentView(findExistErrorPhotoActivityView.getRootView());
        // Created in onCreate, before any request, so onClickPhoto and onKeyDown can use it.
        photoViewHelper = new PhotoViewHelper(this);
        if (findType == 0 && !TextUtils.isEmpty(errorId)) {
            loadErrorPhoto();
        }
    }

    /**
     * 取错题详情，显示它的原题照片
     */
    private void loadErrorPhoto() {
        // The request object is created once and registered with autoCancelHttp, so a pending
        // request ends with the activity. Later calls reuse it and only replace the params and the
        // callback.
        if (httpUpdateErrorDetail == null) {
            httpUpdateErrorDetail = new HttpUpdateErrorDetail();
            autoCancelHttp(httpUpdateErrorDetail);
        }
        loadingView.show("正在查找原题...");
        // errorId arrives as a string extra and is turned into a long here by SimpleTools.getLong.
        httpUpdateErrorDetail.setParams(SimpleTools.getLong(errorId));
        httpUpdateErrorDetail.setHttpCallback(new SimpleHttpCallback<WrongDetailInfo>() {
            @Override
            public void onSuccess(WrongDetailInfo wrongDetailInfo) {
                super.onSuccess(wrongDetailInfo);
                loadingView.dismiss();
                if (HttpHelper.isSuccess(wrongDetailInfo)) {
                    // If the record has no data or no pic_path, the list stays empty and setPhotos
                    // switches the screen to its not-found state instead of showing a blank page.
                    ArrayList<String> photos = new ArrayList<>();
                    if (wrongDetailInfo.getData() != null && !TextUtils.isEmpty(wrongDetailInfo.getData().getPic_path())) {
                        photos.add(wrongDetailInfo.getData().getPic_path());
                    }
                    findExistErrorPhotoActivityView.setPhotos(photos);
                } else {
                    // A reply that arrives but is not a success shows its message through
                    // HttpHelper.toast and leaves the photos unchanged.
                    HttpHelper.toast(wrongDetailInfo);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                // On failure only the loading dialog closes, so the view keeps the empty state its
                // constructor set.
                loadingView.dismiss();
            }
        });
        httpUpdateErrorDetail.request();
    }

    @Override
    public void onClickBack(View clickedView) {
        // setResult is not called here, so the caller gets the default canceled result instead of
        // RESULT_CODE_FOUND.
        finish();
    }

    @Override
    public void onClickGoHome(View clickedView) {
        // The result is set before finish() so it reaches the caller. CLEAR_TOP with SINGLE_TOP
        // brings an existing MainActivity forward and removes the activities above it, instead of
        // stacking a new copy.
        setResult(RESULT_CODE_FOUND);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClickFound(View clickedView, int index) {
        setResult(RESULT_CODE_FOUND);
        finish();
    }

    @Override
    public void onClickPhoto(View clickedView, ArrayList<String> photoUrls, int index) {
        // The viewer gets a copy because the view clears and refills its own photo list in
        // setPhotos.
        photoViewHelper.show(new ArrayList<>(photoUrls), index, clickedView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The photo viewer gets the back key first. Only when it returns false does the normal
        // back handling finish this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && photoViewHelper != null && photoViewHelper.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
