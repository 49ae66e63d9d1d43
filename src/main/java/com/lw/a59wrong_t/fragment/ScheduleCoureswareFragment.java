/*
 * Lets the user fill in two course-material slots, each holding one cropped photo, one voice
 * recording of up to 40 seconds and a summary text, plus a sheet of extra photo sources. Photos
 * come through one shared PicImgHelper, whose results arrive through onActivityResult and its
 * callbacks; ImgbindView then decodes each photo into its slot's image and hides the add button.
 * MediaRecorder writes recordings under the external cache directory and RecorderCountDownTimer
 * times them. They play back through one shared MPlayer and MyCountDownTimer, so starting one
 * slot's playback first stops the other's. Paths and lengths live in fields, which lets
 * onCreateView rebuild a recreated view, and long-press dialogs clear them.
 */
package com.lw.a59wrong_t.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.prepareErrors.ErrorsListActivity;
import com.lw.a59wrong_t.utils.bucket.EditImgInfo;
import com.lw.a59wrong_t.utils.bucket.PicImgHelper;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.dialog.AddPhotoDialog;
import com.lw.a59wrong_t.utils.dialog.PhotoLongClickDialog;
import com.lw.a59wrong_t.utils.log.L;
import com.lw.a59wrong_t.utils.media.MPlayer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 日程录入-主要内容fragment
 */
public class ScheduleCoureswareFragment extends Fragment implements View.OnClickListener,View.OnLongClickListener {

    /**
     * Inflated anew in each onCreateView; initView looks up every widget field below from it.
     */
    private View view; //根view
    /**
     * Add buttons for photo 1, the similar-photo sheet, recording 1, photo 2 and recording 2; each
     * add button is hidden once its slot holds content and shown again after a delete.
     */
    private LinearLayout speak_out_error_add_photo,speak_out_similar_add_photo,speak_out_error_sound_recording,
            speak_out_error_add_photo2,speak_out_error_sound_recording1; //添加图片、添加类似、添加录音
    /**
     * Image views for the two photos and the two play buttons; long-pressing any of them opens a
     * delete dialog.
     */
    private ImageView couresware_center_answer1,couresware_center_answer2,couresware_sound_recording1,
            couresware_sound_recording2;
    /**
     * After Enter or loss of focus, non-empty text moves from the editor into the matching
     * TextView and the editor is hidden; tapping the TextView moves the text back.
     */
    private EditText add_content,add_content2; //总结
    private TextView add_content_text1,add_content_text2;
    // 录音、时间显示、播放按钮显示与隐藏
    private RelativeLayout couresware_sound_recording1_rl,couresware_sound_recording2_rl;
    /**
     * Show a recording's length, and count down while it plays.
     */
    private TextView couresware_sound_recording1_time,couresware_sound_recording2_time;

    // 添加类似图片弹出层的按钮、录音对话框的录音图片
    private LinearLayout popwindow_addphoto_cencel,popwindow_addphoto_photo_album,popwindow_addphoto_question_bank,popwindow_addphoto_question_collection,popwindow_addphoto_question_take_photo,popwindow_addphoto_StuErr;
    /**
     * Microphone image in the recording popup; its background AnimationDrawable runs while
     * recording.
     */
    private ImageView soundRecordPopwindowIv;

    /**
     * Shows the time left out of the 40-second recording limit.
     */
    private TextView soundRecordPopwindowTv;
    /**
     * Play-button images whose background AnimationDrawable runs while recording 1 or recording 2
     * plays.
     */
    private ImageView play_record_animation_image,play_record_animation_image1; //动画

    /**
     * Each long press replaces this with a new dialog instance.
     */
    private PhotoLongClickDialog photoLongClickDialog; //自定义消息对话框
    private MediaRecorder mediaRecorder;
    /**
     * File being recorded, named from the current time in milliseconds.
     */
    private File audioFile;
    private PicImgHelper picImgHelper;

    private String imgPath = null;
    /**
     * Path of the photo bound into slot 1. ImgbindView sets it and the delete dialog clears it,
     * and onCreateView uses it to restore the photo.
     */
    private String speak_out_error_add_photo_path = null;
    private String speak_out_error_add_photo2_path = null;

    /**
     * Set when recording starts, before the file is complete; a non-null value makes onCreateView
     * show the play row.
     */
    private String couresware_sound_recording1_path = null; //录音文件路径
    private String couresware_sound_recording2_path = null; //录音文件路径

    /**
     * Recorded length in milliseconds, written by RecorderCountDownTimer.onFinish and used as the
     * playback countdown length; 0 means no recording.
     */
    private long couresware_recording1_time = 0; //录音文件时间
    private long couresware_recording2_time = 0; //录音文件时间

    /**
     * True while recording 1 is playing, and in the next field while recording 2 is playing; the
     * click handlers pass it as the current state to toggle playback.
     */
    private boolean isPalyRecorder = false;
    private boolean isPalyRecorder1 = false;


    /**
     * Holds whichever popup was shown last, the similar-photo sheet or the recording popup;
     * onDestroyView dismisses it.
     */
    private PopupWindow popupWindow; //弹出层
    private int width,height;
    /**
     * Formats lengths under a minute as whole seconds, e.g. 5000 ms gives 5″.
     */
    private static final SimpleDateFormat autionTimeFormat = new SimpleDateFormat("s″",Locale.getDefault());
    /**
     * Formats a minute or more as minutes and two-digit seconds, e.g. 75000 ms gives 1′15″.
     */
    private static final SimpleDateFormat soundTimeWithMinute = new SimpleDateFormat("m′ss″",Locale.getDefault());
    private AnimationDrawable soundPalyAnim;
    private AnimationDrawable soundPalyAnim1;
    /**
     * One player shared by both slots and replaced on each playback start, so the other slot must
     * be stopped before it is replaced.
     */
    private MPlayer mPlayer;
    /**
     * Playback countdown, shared by both slots like the player.
     */
    MyCountDownTimer timer;
    /**
     * Absolute path of the file most recently started by onSoundRecordClick.
     */
    private String RecorderFileName;
    private AnimationDrawable recordAnima;
    /**
     * Clickable area of the recording popup; clicking it stops recording, so onDestroyView clicks
     * it to end a recording in progress.
     */
    private View soundRecordStopView;

    private int couresware_center_answer1_state = 0;
    private int couresware_sound_recording1_rl_state = 0;
    private int add_content_state1 = 0;

    private int couresware_center_answer2_state = 0;
    private int couresware_sound_recording2_rl_state = 0;
    private int add_content_state2 = 0;

    public static final int REQUEST_CODE_CAPTURE_CAMEIA = 8;
    /**
     * Request code passed when the sheet's student-errors option starts ErrorsListActivity for a
     * result.
     */
    public static final int REQUEST_CODE_CAPTURE_StuErr = 11;
    public static final int REQUEST_CODE_PICK_IMAGE = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.e("===============" +view);
        L.e("==============Imgpath=" +imgPath);
        // A new view is inflated on every call while the fragment's fields keep the paths and
        // lengths, so the steps after initView rebuild the slots from them.
        view = inflater.inflate(R.layout.coureswaredetailed_fragment, container, false);
        initView();
        // Re-decodes a stored photo; ImgbindView also hides the add button.
        if (speak_out_error_add_photo_path != null){
            ImgbindView(speak_out_error_add_photo_path,speak_out_error_add_photo,couresware_center_answer1);
        }
        if (speak_out_error_add_photo2_path != null) {
            ImgbindView(speak_out_error_add_photo2_path, speak_out_error_add_photo2, couresware_center_answer2);
        }
        // initView hides both play rows, so a stored recording path turns its row back on and
        // hides its record button.
        if (couresware_sound_recording1_path != null) {
            speak_out_error_sound_recording.setVisibility(View.GONE);
            couresware_sound_recording1_rl.setVisibility(RelativeLayout.VISIBLE);
        }
        if (couresware_sound_recording2_path != null) {
            speak_out_error_sound_recording1.setVisibility(View.GONE);
            couresware_sound_recording2_rl.setVisibility(RelativeLayout.VISIBLE);
        }
        // A zero length leaves the label unchanged.
        if (couresware_recording1_time != 0){
            couresware_sound_recording1_time.setText(showSoundTimeStr(couresware_recording1_time));
        }
        if (couresware_recording2_time != 0){
            couresware_sound_recording2_time.setText(showSoundTimeStr(couresware_recording2_time));
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the default display's size in pixels.
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    //实例化控件，设置点击、监听器
    private void initView() {
        speak_out_error_add_photo = (LinearLayout)view.findViewById(R.id.speak_out_error_add_photo);
        speak_out_similar_add_photo = (LinearLayout)view.findViewById(R.id.speak_out_similar_add_photo);
        speak_out_error_add_photo2 = (LinearLayout)view.findViewById(R.id.speak_out_error_add_photo2);
        couresware_center_answer1 = (ImageView)view.findViewById(R.id.couresware_center_answer1);
        couresware_center_answer2 = (ImageView)view.findViewById(R.id.couresware_center_answer2);
        couresware_sound_recording1 = (ImageView)view.findViewById(R.id.couresware_sound_recording1);
        couresware_sound_recording2 = (ImageView)view.findViewById(R.id.couresware_sound_recording2);
        speak_out_error_sound_recording = (LinearLayout)view.findViewById(R.id.speak_out_error_sound_recording);
        speak_out_error_sound_recording1 = (LinearLayout)view.findViewById(R.id.speak_out_error_sound_recording1);
        couresware_sound_recording1_rl = (RelativeLayout)view.findViewById(R.id.couresware_sound_recording1_rl);
        couresware_sound_recording2_rl = (RelativeLayout)view.findViewById(R.id.couresware_sound_recording2_rl);
        couresware_sound_recording1_time = (TextView)view.findViewById(R.id.couresware_sound_recording1_time);
        couresware_sound_recording2_time = (TextView)view.findViewById(R.id.couresware_sound_recording2_time);
        play_record_animation_image = (ImageView)view.findViewById(R.id.play_record_animation_image);
        play_record_animation_image1 = (ImageView)view.findViewById(R.id.play_record_animation_image1);
        add_content = (EditText)view.findViewById(R.id.add_content);
        add_content2 = (EditText)view.findViewById(R.id.add_content2);
        add_content_text1 = (TextView)view.findViewById(R.id.add_content_text1);
        add_content_text2 = (TextView)view.findViewById(R.id.add_content_text2);

        // Play rows start hidden; onCreateView or a finished recording shows them.
        couresware_sound_recording1_rl.setVisibility(View.GONE);
        couresware_sound_recording2_rl.setVisibility(View.GONE);

        speak_out_error_add_photo.setOnClickListener(this); //添加照片控件--一次只提交一张照片
        speak_out_similar_add_photo.setOnClickListener(this); //添加照片控件--一次只提交一张照片
        speak_out_error_add_photo2.setOnClickListener(this);
        speak_out_error_sound_recording.setOnClickListener(this); //录音
        speak_out_error_sound_recording1.setOnClickListener(this); //录音
        couresware_sound_recording1.setOnClickListener(this); //播放录音1
        couresware_sound_recording2.setOnClickListener(this); //播放录音2
        add_content.setOnClickListener(this);
        add_content2.setOnClickListener(this);
        add_content_text1.setOnClickListener(this);
        add_content_text2.setOnClickListener(this);

        // Long presses on photos, play buttons and play rows open delete dialogs.
        couresware_center_answer1.setOnLongClickListener(this);
        couresware_center_answer2.setOnLongClickListener(this);

        couresware_sound_recording1.setOnLongClickListener(this);
        couresware_sound_recording2.setOnLongClickListener(this);
        couresware_sound_recording1_rl.setOnLongClickListener(this);
        couresware_sound_recording2_rl.setOnLongClickListener(this);

        // Enter and loss of focus both turn the entered summary into read-only text.
        add_content.setOnKeyListener(onKeyListener); //可编辑状态监听器
        add_content2.setOnKeyListener(onKeyListener); //可编辑状态监听器
        add_content.setOnFocusChangeListener(onFocusChangeListener); //失去焦点监听器
        add_content2.setOnFocusChangeListener(onFocusChangeListener); //失去焦点监听器

    }

    /**
     * Creates the picker helper once, bound to this fragment, and reuses it for both photo slots,
     * so the listener set by the slot tapped last receives the result.
     */
    private PicImgHelper getPicImgHelper(){
        if (picImgHelper == null){
            picImgHelper = new PicImgHelper(this);
        }
        return picImgHelper;
    }

    //监听是否点击了回车键
    View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter key events reaching this listener are consumed by returning true, whether key
            // down or key up, so the editor does not handle them.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The view id selects which editor and label pair to swap.
                switch (v.getId()) {
                    case R.id.add_content:
                        EditConvertText(add_content, add_content_text1);
                        break;
                    case R.id.add_content2:
                        EditConvertText(add_content2, add_content_text2);
                        break;
                }

                if (imm.isActive()) {
                    //强制隐藏键盘
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                return true;
            }
            return false;
        }
    };

    //可编辑监听器，是否获取焦点
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()){
                case R.id.add_content:
                    // Only the loss of focus swaps the views; gaining focus does nothing here.
                    if (hasFocus == false) {
                        EditConvertText(add_content, add_content_text1);
                    }
                    break;
                case R.id.add_content2:
                    if (hasFocus == false) {
                        EditConvertText(add_content2, add_content_text2);
                    }
                    break;
            }
        }
    };

    //可修改编辑框 转换为文本框
    private void EditConvertText(EditText editText, TextView textView) {
        String str = editText.getText().toString();
        // Empty text leaves both views unchanged, so the editor stays open.
        if (str != null && !str.equals("")) {
            editText.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(str);
        }
    }

    //可修改文本框 转换为编辑框
    private void TextConvertEdit(EditText editText, TextView textView) {
        // Empty label text leaves both views unchanged; otherwise the text is copied back into the
        // editor so it can be changed.
        String str = textView.getText().toString();
        if (str != null && !str.equals("")) {
            textView.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            editText.setText(str);
        }
    }

    /** Stops recording 1's playback if it is playing. */
    private void stopRecording1Play() {
        if (isPalyRecorder) {
            // Passing true makes showPalyRecord take its stop branch.
            showPalyRecord(true,play_record_animation_image,couresware_sound_recording1_time);
        }
    }

    /** Stops recording 2's playback if it is playing. */
    private void stopRecording2Play() {
        if (isPalyRecorder1) {
            showPalyRecord1(true,play_record_animation_image1,couresware_sound_recording2_time);
        }
    }

    /**
     * Toggles playback of recording 1: isPaly is the current playing state, so false starts and
     * true stops. The background of the Anim image must be an AnimationDrawable.
     */
    private void showPalyRecord(boolean isPaly,ImageView Anim,TextView time) {
        // Read on each call because the stop branch replaces the background with a fresh drawable.
        soundPalyAnim = (AnimationDrawable) Anim.getBackground();
            if (!isPaly){
                isPalyRecorder = true;
                soundPalyAnim.start();
                // Stops recording 2 while mPlayer and timer still refer to its playback, before
                // they are replaced below.
                stopRecording2Play();
                mPlayer = new MPlayer();
                mPlayer.setPath(couresware_sound_recording1_path);
                mPlayer.start();
                // Counts down from the recorded length in one-second steps, e.g. a 12000 ms
                // recording shows 12″, then 11″ and so on, on the time label.
                timer = new MyCountDownTimer(couresware_recording1_time,1000,couresware_sound_recording1_time);
                timer.start();
            }
            else {
                // This branch runs only when isPalyRecorder is true, which is set only by a start
                // that also created mPlayer and timer.
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                    }
                    soundPalyAnim.stop();
                    // Calling onFinish by hand restores the full length on the label, resets the
                    // play image and clears the flag; cancel then drops the pending ticks so the
                    // timer's own finish does not run later.
                    timer.onFinish();
                    timer.cancel();
                    // A fresh drawable puts the animation back on its first frame for the next
                    // start.
                    Anim.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_record_animation));
                    isPalyRecorder = false;
                }
    }
    /**
     * Mirror of showPalyRecord for recording 2, using isPalyRecorder1, soundPalyAnim1 and
     * recording 2's path and length, and stopping recording 1 first.
     */
    private void showPalyRecord1(boolean isPaly,ImageView Anim,TextView time) {
        soundPalyAnim1 = (AnimationDrawable) Anim.getBackground();
        if (!isPaly){
            isPalyRecorder1 = true;
            soundPalyAnim1.start();
            stopRecording1Play();
            mPlayer = new MPlayer();
            mPlayer.setPath(couresware_sound_recording2_path);
            mPlayer.start();
            timer = new MyCountDownTimer(couresware_recording2_time,1000,couresware_sound_recording2_time);
            timer.start();
        }
        else {
            L.e("===========mPlayer="+mPlayer);
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            soundPalyAnim1.stop();
            timer.onFinish();
            timer.cancel();
            Anim.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_record_animation));
            isPalyRecorder1 = false;
        }
    }

    /**
     * Resets a play image to a fresh animation drawable, as when playback ends.
     */
    private void UpRecordView(ImageView view) {
        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_record_animation));
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps from the views registered in initView; taps on the editors themselves
        // only log.
        switch (v.getId()) {
            case R.id.add_content:
                L.e("=============add_content");
                break;
            case R.id.add_content_text1:
                TextConvertEdit(add_content,add_content_text1);
                break;
            case R.id.couresware_sound_recording1:
                // Passes the current state, so one tap starts playback and the next stops it.
                showPalyRecord(isPalyRecorder,play_record_animation_image,couresware_sound_recording1_time);
                break;
            case R.id.speak_out_error_add_photo: //添加照片图标1
                // The listener is set on the shared helper on each tap, so results go to whichever
                // photo slot was tapped last.
                final PicImgHelper picImgHelper = getPicImgHelper();
                picImgHelper.setMaxPicCount(1); //设置一次最多获取几张图片
                picImgHelper.setOnGetPics(new PicImgHelper.OnGetPics() {
                    @Override
                    public void onGetPics(ArrayList<String> pics, int type) {
                        T.t("get pic！！" + pics);
                        for (String s : pics){
                            L.e("==========" +s.toString());
                        }
                        // Each picked image goes on to cropping; the crop callback below does the
                        // binding.
                        getPicImgHelper().cropImg(pics);
                    }
                    @Override
                    public void onCropPics(ArrayList<String> pics, ArrayList<EditImgInfo> editImgInfos, ArrayList<Boolean> results, boolean allSuccess) {
                        T.t("corp over!");
                        // Only the first crop result is bound, in line with the one-picture limit.
                        ImgbindView(editImgInfos.get(0).getNewPath(),speak_out_error_add_photo,couresware_center_answer1);
                    }
                });
                // Opens the helper's picker; the result comes back through onActivityResult, which
                // forwards it to this helper.
                picImgHelper.getPic();
                break;
            case R.id.speak_out_error_sound_recording: //开始录音
                // Starts recording at once and shows the popup; the record button and the
                // recording-1 row swap when recording stops.
                showRecordPopWindow(speak_out_error_sound_recording,couresware_sound_recording1_rl,couresware_sound_recording1_time);
                break;
            case R.id.add_content2:
                L.e("=============add_content2");
                break;
            case R.id.add_content_text2:
                TextConvertEdit(add_content2,add_content_text2);
                break;
            case R.id.couresware_sound_recording2:
                showPalyRecord1(isPalyRecorder1,play_record_animation_image1,couresware_sound_recording2_time);
                break;
            case R.id.speak_out_error_add_photo2:
                final PicImgHelper picImgHelper2 = getPicImgHelper();
                picImgHelper2.setMaxPicCount(1); //设置一次最多获取几张图片
                picImgHelper2.setOnGetPics(new PicImgHelper.OnGetPics() {
                    @Override
                    public void onGetPics(ArrayList<String> pics, int type) {
                        T.t("get pic！！" + pics);
                        for (String s : pics){
                            L.e("==========" +s.toString());
                        }
                        getPicImgHelper().cropImg(pics);
                    }
                    @Override
                    public void onCropPics(ArrayList<String> pics, ArrayList<EditImgInfo> editImgInfos, ArrayList<Boolean> results, boolean allSuccess) {
                        T.t("corp over!");
                        // Same flow as photo 1, binding into slot 2.
                        ImgbindView(editImgInfos.get(0).getNewPath(),speak_out_error_add_photo2,couresware_center_answer2);
                    }
                });
                picImgHelper2.getPic();
                break;
            case R.id.speak_out_error_sound_recording1:
                showRecordPopWindow(speak_out_error_sound_recording1,couresware_sound_recording2_rl,couresware_sound_recording2_time);
                break;
            case R.id.speak_out_similar_add_photo:
                ShowAddSimilarPhotoPopWindow();
                break;
            default:
                break;
        }
    }

    //添加照片对话框
    private void ShowAddPhotoPopWindow() {
        // Builds an action-sheet dialog whose option index 0 dismisses it; indexes 1 and 2 only
        // call T.t and leave it open.
        final AddPhotoDialog addPhotoDialog = new AddPhotoDialog(getActivity());
        addPhotoDialog.setOnClickTakePicActionSheetDialog(new AddPhotoDialog.OnClickTakePicActionSheetDialog() {
            @Override
            public void onClickView(View view, int index) {
                switch (index){
                    case 0:
                        T.t("000");
                        addPhotoDialog.dismiss();
                        break;
                    case 1:
                        T.t("111");
                        break;
                    case 2:
                        T.t("222");
                        break;
                }
            }
        });
        addPhotoDialog.show();
    }

    //添加图片拍照弹出框，选择加载方式
    private void ShowAddSimilarPhotoPopWindow() {
            // Builds a new full-width popup each time and stores it in the shared popupWindow
            // field, replacing any earlier reference.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_addsimilarphotos_layout,null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Semi-transparent black background for the sheet.
            ColorDrawable dw = new ColorDrawable(0xB0000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setAnimationStyle(R.style.popwindow_addphoto_anim_style);
            // Anchored to its own content view at the bottom of the screen.
            popupWindow.showAtLocation(view, Gravity.BOTTOM,0,0);

            popwindow_addphoto_StuErr = (LinearLayout)view.findViewById(R.id.popwindow_addphoto_StuErr);
            popwindow_addphoto_question_bank = (LinearLayout)view.findViewById(R.id.popwindow_addphoto_question_bank);
            popwindow_addphoto_question_collection = (LinearLayout)view.findViewById(R.id.popwindow_addphoto_question_collection);
            popwindow_addphoto_question_take_photo = (LinearLayout)view.findViewById(R.id.popwindow_addphoto_question_take_photo);
            popwindow_addphoto_photo_album = (LinearLayout)view.findViewById(R.id.popwindow_addphoto_photo_album);
            popwindow_addphoto_cencel = (LinearLayout)view.findViewById(R.id.popwindow_addphoto_cencel);

            // All six options share one listener that switches on the view id.
            popwindow_addphoto_StuErr.setOnClickListener(onClickListener);
            popwindow_addphoto_question_bank.setOnClickListener(onClickListener);
            popwindow_addphoto_question_collection.setOnClickListener(onClickListener);
            popwindow_addphoto_question_take_photo.setOnClickListener(onClickListener);
            popwindow_addphoto_photo_album.setOnClickListener(onClickListener);
            popwindow_addphoto_cencel.setOnClickListener(onClickListener);
        }

    //弹出层内部监听器
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Reused across clicks; only the student-errors option fills it.
        Intent intent = null;
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.popwindow_addphoto_cencel:
                    popupWindow.dismiss(); //取消
                    break;
                // Launches the error list for a result without closing the sheet; the result
                // reaches onActivityResult, which hands it to the PicImgHelper.
                case R.id.popwindow_addphoto_StuErr: //学生错误
                    intent = new Intent(getActivity(), ErrorsListActivity.class);
                    ScheduleCoureswareFragment.this.startActivityForResult(intent, REQUEST_CODE_CAPTURE_StuErr);
                    break;
                // Each of these options just closes the sheet.
                case R.id.popwindow_addphoto_question_bank:
                    popupWindow.dismiss();
                    break;
                case R.id.popwindow_addphoto_question_collection:
                    popupWindow.dismiss();
                    break;
                case R.id.popwindow_addphoto_question_take_photo:
                    popupWindow.dismiss();
                    break;
                case R.id.popwindow_addphoto_photo_album:
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    //长按弹出层，监听器
    @Override
    public boolean onLongClick(View view) {
        // Each case builds a fresh dialog whose first button deletes the pressed slot's content
        // and whose second only dismisses. Returning true at the end consumes the long press, so
        // no click follows it.
        switch (view.getId()){
            case R.id.couresware_center_answer1:
                L.e("=====couresware_center_answer1");
                photoLongClickDialog = new PhotoLongClickDialog(getActivity());
                photoLongClickDialog.setButtonClick(new PhotoLongClickDialog.OnClickTakeDialog() {
                    @Override
                    public void onclick(View view){
                        switch (view.getId()){
                            case R.id.photot_longclick_btn1: //删除此照片
                                // The path is cleared so onCreateView does not bind the photo
                                // again.
                                couresware_center_answer1.setVisibility(View.GONE);
                                speak_out_error_add_photo_path = null;
                                speak_out_error_add_photo.setVisibility(View.VISIBLE);
                                photoLongClickDialog.dismiss();
                                break;
                            case R.id.photot_longclick_btn2: //取消
                                photoLongClickDialog.dismiss();
                                break;
                        }
                    }
                }); //调用接口
                photoLongClickDialog.show();
                break;
            // Long-pressing the row of recording 1 deletes the recording just as long-pressing its
            // play button does.
            case R.id.couresware_sound_recording1_rl:
                L.e("=====couresware_sound_recording1_rl");
                photoLongClickDialog = new PhotoLongClickDialog(getActivity());
                photoLongClickDialog.setButtonClick(new PhotoLongClickDialog.OnClickTakeDialog() {
                    @Override
                    public void onclick(View view){
                        switch (view.getId()){
                            case R.id.photot_longclick_btn1: //删除此录音1
                                // Playback is stopped before the path and length are cleared, so
                                // the shared player and timer end up reset.
                                stopRecording1Play();
                                couresware_sound_recording1_path = null;
                                // Clearing the path and length keeps onCreateView from restoring
                                // the row.
                                couresware_recording1_time = 0;
                                couresware_sound_recording1_rl.setVisibility(View.GONE);
                                speak_out_error_sound_recording.setVisibility(View.VISIBLE);
                                photoLongClickDialog.dismiss();
                                break;
                            case R.id.photot_longclick_btn2: //取消
                                photoLongClickDialog.dismiss();
                                break;
                        }
                    }
                }); //调用接口
                photoLongClickDialog.show();
                break;
            case R.id.couresware_sound_recording1:
                L.e("=============couresware_sound_recording1==");
                photoLongClickDialog = new PhotoLongClickDialog(getActivity());
                photoLongClickDialog.setButtonClick(new PhotoLongClickDialog.OnClickTakeDialog() {
                    @Override
                    public void onclick(View view){
                        switch (view.getId()){
                            case R.id.photot_longclick_btn1: //删除此录音
                                stopRecording1Play();
                                couresware_sound_recording1_path = null;
                                couresware_recording1_time = 0;
                                couresware_sound_recording1_rl.setVisibility(View.GONE);
                                speak_out_error_sound_recording.setVisibility(View.VISIBLE);
                                // The animation may still be running, so it is stopped here too;
                                // the null check covers a recording that was never played.
                                if (soundPalyAnim != null){
                                    soundPalyAnim.stop();
                                }
                                photoLongClickDialog.dismiss();
                                break;
                            case R.id.photot_longclick_btn2: //取消
                                photoLongClickDialog.dismiss();
                                break;
                        }
                    }
                }); //调用接口
                photoLongClickDialog.show();

                break;
            case R.id.couresware_center_answer2:
                photoLongClickDialog = new PhotoLongClickDialog(getActivity());
                photoLongClickDialog.setButtonClick(new PhotoLongClickDialog.OnClickTakeDialog() {
                    @Override
                    public void onclick(View view){
                        switch (view.getId()){
                            case R.id.photot_longclick_btn1: //删除此照片
                                couresware_center_answer2.setVisibility(View.GONE);
                                speak_out_error_add_photo2_path = null;
                                speak_out_error_add_photo2.setVisibility(View.VISIBLE);
                                photoLongClickDialog.dismiss();
                                break;
                            case R.id.photot_longclick_btn2: //取消
                                photoLongClickDialog.dismiss();
                                break;
                        }
                    }
                }); //调用接口
                photoLongClickDialog.show();
                break;
            case R.id.couresware_sound_recording2_rl:
                photoLongClickDialog = new PhotoLongClickDialog(getActivity());
                photoLongClickDialog.setButtonClick(new PhotoLongClickDialog.OnClickTakeDialog() {
                    @Override
                    public void onclick(View view){
                        switch (view.getId()){
                            case R.id.photot_longclick_btn1: //删除此录音
                                // Resets the row's background before hiding it.
                                couresware_sound_recording2_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_record_animation));
                                stopRecording2Play();
                                couresware_sound_recording2_path = null;
                                couresware_recording2_time = 0;
                                couresware_sound_recording2_rl.setVisibility(View.GONE);
                                speak_out_error_sound_recording1.setVisibility(View.VISIBLE);
                                photoLongClickDialog.dismiss();
                                break;
                            case R.id.photot_longclick_btn2: //取消
                                photoLongClickDialog.dismiss();
                                break;
                        }
                    }
                }); //调用接口
                photoLongClickDialog.show();
                break;
            case R.id.couresware_sound_recording2:
                L.e("=============couresware_sound_recording2==");
                photoLongClickDialog = new PhotoLongClickDialog(getActivity());
                photoLongClickDialog.setButtonClick(new PhotoLongClickDialog.OnClickTakeDialog() {
                    @Override
                    public void onclick(View view){
                        switch (view.getId()){
                            case R.id.photot_longclick_btn1: //删除此录音
                                stopRecording2Play();
                                couresware_sound_recording2_path = null;
                                couresware_recording2_time = 0;
                                couresware_sound_recording2_rl.setVisibility(View.GONE);
                                speak_out_error_sound_recording1.setVisibility(View.VISIBLE);
                                if (soundPalyAnim1 != null){
                                    soundPalyAnim1.stop();
                                }
                                photoLongClickDialog.dismiss();
                                break;
                            case R.id.photot_longclick_btn2: //取消
                                photoLongClickDialog.dismiss();
                                break;
                        }
                    }
                }); //调用接口
                photoLongClickDialog.show();
                break;
        }
        return true;
    }


    //设置录音弹出层--录音布局
    private void showRecordPopWindow(final View button, final View record, final TextView bindTime){
        // Recording starts before the popup appears; if onSoundRecordClick failed and left
        // mediaRecorder null, nothing is shown and no path is stored.
        onSoundRecordClick();
        if (mediaRecorder == null) {
            return;
        }
        // The tapped record button picks which slot gets the new file's path.
        switch (button.getId()) {
            case R.id.speak_out_error_sound_recording: //录音1路径
                couresware_sound_recording1_path = RecorderFileName;
                break;
            case R.id.speak_out_error_sound_recording1: //录音2路径
                couresware_sound_recording2_path = RecorderFileName;
                break;
            default:
                break;
        }

        View popWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.sound_record_popwindow,null);
        popupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        final LinearLayout sound_record_popwindow_ll = (LinearLayout)popWindowView.findViewById(R.id.sound_record_popwindow_ll);
        // Kept so onDestroyView can stop an active recording by clicking it.
        soundRecordStopView = sound_record_popwindow_ll;
        soundRecordPopwindowIv = (ImageView)popWindowView.findViewById(R.id.sound_record_popwindow_iv);
        // The microphone animation runs for as long as the popup is open.
        recordAnima = (AnimationDrawable)soundRecordPopwindowIv.getBackground();
        recordAnima.start();
        soundRecordPopwindowTv = (TextView)popWindowView.findViewById(R.id.sound_record_popwindow_tv);
        // Captured in a final local because the shared popupWindow field may later point to
        // another popup.
        final PopupWindow recordPopupWindow = popupWindow;
        // Caps recording at 40000 ms with one-second ticks; the popup label shows the time left
        // and bindTime gets the final length.
        final RecorderCountDownTimer recorderCountDownTimer = new RecorderCountDownTimer(40000,1000,soundRecordPopwindowTv,bindTime){
            // Runs both when the 40 seconds run out and when the stop click calls it; the
            // isShowing test tells the two apart, because the click dismisses the popup before
            // calling onFinish.
            @Override
            public void onFinish() {
                // 倒计时走完时与点击相同：停止录音并关闭弹出层，时长记为上限
                if (recordPopupWindow.isShowing()) {
                    time = 0;
                    // Trace: performClick dismisses the popup and then calls this onFinish again,
                    // which now takes the else branch and computes 40000 - 0 = 40000 ms, shown as
                    // 40″.
                    sound_record_popwindow_ll.performClick();
                } else {
                    // After a stop by the user, e.g. with 28000 ms left at the last tick, the
                    // length is 40000 - 28000 = 12000 ms.
                    super.onFinish();
                }
            }
        };
        recorderCountDownTimer.start();
        sound_record_popwindow_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters below: dismissing before onFinish sends onFinish to its else
                // branch instead of clicking again.
                mediaRecorder.stop(); //停止录音
                mediaRecorder.release();
                // Nulling marks that no recording is active, which onDestroyView and
                // showRecordPopWindow test.
                mediaRecorder = null;
                recordAnima.stop();
                recordPopupWindow.dismiss(); //取消
                recorderCountDownTimer.onFinish();
                // Cancel stops further ticks and the timer's own finish after a stop by the user.
                recorderCountDownTimer.cancel();
                // Swaps the record button for the play row.
                button.setVisibility(View.GONE);
                record.setVisibility(View.VISIBLE);
            }
        });
        popupWindow.showAtLocation((View) popWindowView.findViewById(R.id.sound_record_popwindow_ll), Gravity.CENTER,0,0);
    }

    //录音倒计时器
    class RecorderCountDownTimer extends CountDownTimer{
        long mMillisInFuture = 0;
        /**
         * Time left at the last tick; stays 0 if no tick has run.
         */
        long time = 0; //当前剩余时间
        long Count = 0;//实际计数
        TextView mview;
        TextView mview1;
        String showTime = "";
        public RecorderCountDownTimer(long millisInFuture, long countDownInterval,TextView textView,TextView textView1) {
            super(millisInFuture, countDownInterval);
            mMillisInFuture = millisInFuture;
            mview = textView;
            mview1 = textView1;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            L.e("===========onTick="+millisUntilFinished);
            time = (millisUntilFinished);//当前剩余时间
            showTime = showSoundTimeStr(millisUntilFinished);
            mview.setText(showTime);
        }

        //录音结束
        @Override
        public void onFinish() {
            // The elapsed length is the limit minus the time left at the last tick, so it moves in
            // tick steps, e.g. 40000 - 28000 = 12000 ms.
            Count = mMillisInFuture - time;
            // The target label's id picks whether slot 1 or slot 2 stores the length; any other id
            // stores nothing but still sets the text.
            switch (mview1.getId()){
                case R.id.couresware_sound_recording1_time:
                    couresware_recording1_time = Count;
                    break;
                case R.id.couresware_sound_recording2_time:
                    couresware_recording2_time = Count;
                    break;
            }
            mview1.setText(showSoundTimeStr(Count).toString());
        }
    }


    /**
     * Uses the seconds-only format below one minute (60000 ms) and the minutes format from there
     * on; the value is formatted as a Date built from those milliseconds.
     */
    public static String showSoundTimeStr(long soundTime){
        return soundTime < 60*1000 ? autionTimeFormat.format(new Date(soundTime)) : soundTimeWithMinute.format(new Date(soundTime));
    }

    //倒计时器
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * Full length, shown again when playback finishes or is stopped.
         */
        long mMillisInFuture = 0;
        TextView mview;
        /**
         * Counts down a recording's length on its time label during playback.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval,TextView textView) {
            super(millisInFuture, countDownInterval);
            mview = textView;
            mMillisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the time left, e.g. 7000 ms left shows 7″.
            String time = showSoundTimeStr(millisUntilFinished);
            L.e("=======time="+time);
            mview.setText(time);
        }

        @Override
        public void onFinish() {
            // Restores the full length, then uses the label's id to reset the matching slot's play
            // image, stop its animation and clear its playing flag; showPalyRecord also calls this
            // directly when the user stops playback.
            String time = showSoundTimeStr(mMillisInFuture);
            mview.setText(time);
            switch(mview.getId()) {
                case R.id.couresware_sound_recording1_time:
                    UpRecordView(play_record_animation_image);
                    soundPalyAnim.stop();
                    isPalyRecorder = false;
                    break;
                case R.id.couresware_sound_recording2_time:
                    UpRecordView(play_record_animation_image1);
                    soundPalyAnim1.stop();
                    isPalyRecorder1 = false;
                    break;
            }
        }
    }

    /**
     * 开始录音
     */
    private void onSoundRecordClick(){
        try {
            // MediaRecorder needs this order of setup: source, then output format, then encoder
            // and output file, then prepare and start.
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            // Files go in the app's external cache directory, named by the current time in
            // milliseconds with an .amr extension.
            String record_Path = getActivity().getExternalCacheDir().getAbsolutePath();
            String FileName = "/" + String.valueOf(System.currentTimeMillis())+ ".amr";
            audioFile = new File(record_Path,FileName);
            // Stored so showRecordPopWindow can assign it to the tapped slot.
            RecorderFileName = audioFile.getAbsolutePath();

            L.e("=============record_Path=" + RecorderFileName.toString());
            mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }


    /**
     * 按钮绑定view
     */
    private void ImgbindView(String path,View botton,ImageView imgView) {

        // Decodes at a reduced size (inSampleSize 3) and a 16-bit pixel format to keep the preview
        // small in memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 3;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        Bitmap bmp = BitmapFactory.decodeFile(path,options);

        // The target view's id picks which slot field keeps the path, for restoring in
        // onCreateView and clearing on delete.
        switch (imgView.getId()){
            case R.id.couresware_center_answer1:
                speak_out_error_add_photo_path = path; //save path in custom
                break;
            case R.id.couresware_center_answer2:
                speak_out_error_add_photo2_path = path;
                break;
        }
        // If decoding returned null, the image view is still shown but holds no bitmap.
        imgView.setVisibility(View.VISIBLE);
        imgView.setImageBitmap(bmp); //set image to view

        // The add button is hidden once its slot has a photo.
        botton.setVisibility(View.GONE);

    }

    /**
     * Scales a bitmap into a box derived from w and h, ignoring the original aspect ratio.
     * Landscape images become w wide by h/5 high and all others w/3 by h/2; a null bitmap gives
     * null.
     */
    public Bitmap resizeBitmap(Bitmap bitmap, int w, int h){
        Bitmap res = null;
        if (bitmap != null){
            //get origin wight and high
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width > height) //图片宽大于高
            {
                int newWidth = w;
                int newHeight = h / 5;
                // Example: w 1080, h 1920 and a 4000x3000 photo give 1080x384, with scales 0.27
                // and 0.128.
                float scaleWight = ((float) newWidth) / width;
                float scaleHeight = ((float) newHeight) / height;

                //create matrix for operate
                Matrix matrix = new Matrix();
                //resize img use matrix
                matrix.postScale(scaleWight,scaleHeight);
                res = Bitmap.createBitmap(bitmap,0,0,width,height,matrix,true);
            } else{
                // Example: w 1080, h 1920 and a 3000x4000 photo give 360x960, with scales 0.12 and
                // 0.24.
                int newWidth = w / 3;
                int newHeight = h / 2;
                float scaleWight = ((float) newWidth) / width;
                float scaleHeight = ((float) newHeight) / height;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWight,scaleHeight);
                res = Bitmap.createBitmap(bitmap,0,0,width,height,matrix,true);
            }

        }   return res ;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        L.e("==============onSaveInstanceState");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        L.e("==============onViewStateRestored");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Playback of both slots is stopped before the view goes away, which resets the shared
        // player and timer.
        stopRecording1Play();
        stopRecording2Play();
        // A recording still in progress is ended through the popup's stop click, which also stores
        // its length.
        if (mediaRecorder != null) {
            soundRecordStopView.performClick();
        }
        // Dismisses whichever popup was shown last.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        L.e("==============onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the picker helper, which is how picked photos reach the
        // OnGetPics callbacks set in onClick.
        getPicImgHelper().onActivityResult(requestCode,
                resultCode, data);

    }


}
