/*
 * Drives a flow from picking a student, to taking or choosing photos, to cropping them and opening
 * the save screen. It works from either a Fragment or an Activity, and uses whichever it was given
 * to start screens so results return there. The host must forward its onActivityResult calls here,
 * because both the student choice and the image helper's results arrive that way. picStudent
 * starts the chain.
 */
package com.lw.a59wrong_t.ui.find.uploadErrorPhoto;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.ui.prepareErrors.SelectStudentActivity;
import com.lw.a59wrong_t.utils.bucket.EditImgInfo;
import com.lw.a59wrong_t.utils.bucket.PicImgHelper;

import java.util.ArrayList;

/**
 * Desc:选择学生->拍照或从手机选取照片->裁剪->保存错题  逻辑操作帮助类
 */
public class PicStudentHelper {
    /**
     * This code is matched in onActivityResult to carry on to photo taking.
     */
    private final int requestCode = 156;////选择学生
    private final int REQUESTCODE_SAVE_ERROR_PHOTOS = 157;////保存错题
    private int maxPicCountOnceTime = 9;////最多一次同时拍照
    private int maxCropImgCount = 9;//最多只能同时裁剪9张图片

    private Activity activity;
    private Fragment fragment;
    private PicImgHelper picImgHelper;

    /**
     * Any object that is not a Fragment is cast to Activity, so another type throws
     * ClassCastException. For a Fragment, the activity is read once here, so it can be null if the
     * fragment is not yet attached.
     */
    public PicStudentHelper(Object currentPage) {
        if (currentPage instanceof Fragment) {
            fragment = (Fragment) currentPage;
            activity = fragment.getActivity();
        } else {
            activity = (Activity) currentPage;
        }
    }

    public void picStudent() {
        if (fragment != null) {
            SelectStudentActivity.startSelf(fragment, 1, requestCode);
        } else {
            SelectStudentActivity.startSelf(activity, 1, requestCode);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once the image helper exists, every result goes to it first, so replies to requests it
        // started reach it whatever their code.
        if (picImgHelper != null)
            picImgHelper.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // Only a successful result with this helper's code gets here. The chosen student is
            // captured for the later save step.
            StudentInfo studentInfo = data.getParcelableExtra("studentInfo");
            picErrorPhoto(studentInfo);
        }
    }

    /**
     * 拍图片
     */
    private void picErrorPhoto(final StudentInfo studentInfo) {
        // The image helper is created once and reused. Its callback is replaced on each call, so
        // the latest student is the one saved.
        if (picImgHelper == null) {
            if (fragment == null) {
                picImgHelper = new PicImgHelper(activity);
            } else {
                picImgHelper = new PicImgHelper(fragment);
            }
        }
        picImgHelper.setMaxPicCount(maxPicCountOnceTime);
        picImgHelper.setOnGetPics(new PicImgHelper.OnGetPics() {
            @Override
            public void onGetPics(ArrayList<String> picPaths, int type) {
                // A null or empty selection ends the flow without cropping.
                if (picPaths != null && !picPaths.isEmpty()) {
                    //裁剪图片
                    picImgHelper.cropImg(picPaths, maxCropImgCount);
                }
            }

            @Override
            public void onCropPics(ArrayList<String> cropPicPaths, ArrayList<EditImgInfo> editImgInfos, ArrayList<Boolean> tailors, boolean selectedAll) {
                // Only a non-empty list of edit infos opens the save screen. The same photo and
                // crop limits are passed along with the student.
                if (editImgInfos != null && !editImgInfos.isEmpty()) {
                    if (fragment == null) {
                        activity.startActivityForResult(SaveErrorPhotoActivity.getStartIntent(activity, editImgInfos, studentInfo, maxPicCountOnceTime, maxCropImgCount), REQUESTCODE_SAVE_ERROR_PHOTOS);
                    } else {
                        // Starting from the fragment sends the result to the fragment's
                        // onActivityResult rather than the activity's.
                        fragment.startActivityForResult(SaveErrorPhotoActivity.getStartIntent(activity, editImgInfos, studentInfo, maxPicCountOnceTime, maxCropImgCount), REQUESTCODE_SAVE_ERROR_PHOTOS);
                    }
                }

            }
        });
        // Opens the camera or gallery choice. The chosen pictures come back through onGetPics
        // above.
        picImgHelper.getPicFromTakeAndPhoto();
    }
}
