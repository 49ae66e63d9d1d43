/*
 * Displays one editable content block: an optional image or rich HTML answer, a text line, a
 * recorded audio clip, and an operator row for adding a photo, recording or editing text. It has
 * three binding modes: text-only via bindData(String), mixed via the six-argument bindData, and
 * photo via bindDataByImg. The last bound values are cached so that the updateView methods can
 * re-run the matching bind. addEvent must run before the user taps, because the listeners it
 * installs use the helpers it stores. User edits never change the cached values directly; each
 * edit is reported with old and new values through OnBlockViewContentChanged, and the host decides
 * whether to call an updateView method.
 */
package com.lw.a59wrong_t.ui.teachPlan.widget;

import android.Manifest;
import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.BasePermissonActivity;
import com.lw.a59wrong_t.utils.SimpleCallback;
import com.lw.a59wrong_t.utils.SpeechRecognizerHelper;
import com.lw.a59wrong_t.utils.bucket.CropActivity;
import com.lw.a59wrong_t.utils.bucket.EditImgInfo;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;
import com.lw.a59wrong_t.utils.bucket.PicImgHelper;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.dialog.ConfirmDialog;
import com.lw.a59wrong_t.utils.dialog.RecordAnimDialog;
import com.lw.a59wrong_t.utils.dialog.SpeechRecognizerInputDialog;
import com.lw.a59wrong_t.utils.file.FileUtils;
import com.lw.a59wrong_t.utils.image.ImageLoader;
import com.lw.a59wrong_t.utils.media.RecorderHelper;
import com.lw.a59wrong_t.widget.webview.CustomWebView;

import java.util.ArrayList;

public class OriginalBlockView extends LinearLayout {
    @BindView(R.id.tvBlockTitle)
    TextView tvBlockTitle;

    @BindView(R.id.layoutTopTxt)
    LinearLayout layoutTopTxt;
    @BindView(R.id.tvTopTxtName)
    TextView tvTopTxtName;
    @BindView(R.id.tvTopTxtValue)
    TextView tvTopTxtValue;

    @BindView(R.id.imgTop)
    ImageView imgTop;
    @BindView(R.id.imgTopWebView)
    CustomWebView imgTopWv;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.layoutRecord)
    LinearLayout layoutRecord;
    @BindView(R.id.imgRecordPlayImg)
    ImageView imgRecordPlayImg;
    @BindView(R.id.tvPlayAudioStatus)
    TextView tvPlayAudioStatus;
    @BindView(R.id.tvRecordTime)
    TextView tvRecordTime;
    /**
     * True from the moment this block starts playback until its onPlayComplete callback runs; lets
     * a second tap stop this block's own playback instead of restarting it.
     */
    private boolean isPlayRecord = false;

    /**
     * Read at bind time and inside click listeners; changing it does not refresh the view until
     * the next bind or updateView call.
     */
    private boolean editable = true;
    /**
     * When true, the add-photo and add-record buttons stay visible even if the block already shows
     * an image or a recording.
     */
    private boolean alwaysShowOperators = true;//总是显示图像,录音等操作按钮

    @BindView(R.id.layoutOperator)
    LinearLayout layoutOperator;
    @BindView(R.id.imgAddPhoto)
    ImageView imgAddPhoto;
    @BindView(R.id.imgAddRecord)
    ImageView imgAddRecord;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;

    public OriginalBlockView(Context context) {
        super(context);
        init(context, null);
    }

    public OriginalBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OriginalBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    //是否是纯文本模式
    private boolean justEtTxt;
    /**
     * Set by bindDataByImg and changeToPhotoMode and cleared by the mixed bindData;
     * updateViewByImg uses it to choose between photo and mixed rebinding.
     */
    private boolean isPhotoMode;

    /**
     * These four fields cache the last bound content so that the updateView methods can rebuild
     * the view, and the change callbacks can report the old values.
     */
    private String imgTopUrl;

    private String etTxt;
    private String recordPath;
    private int recordTime;

    /**
     * Inflation must come before ButterKnife.bind, or the bound fields would find no views.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        // Animates children when their visibility toggles between VISIBLE and GONE during
        // rebinding.
        setLayoutTransition(new LayoutTransition());

        LayoutInflater.from(context).inflate(R.layout.layout_teach_plan_block, this);
        ButterKnife.bind(this);

        // The right margin is half of the screen width left after reserving 208 dp (four 48 dp
        // buttons plus 16 dp). If the screen is 1080 px wide and dip2px(208) returns 624, each
        // margin is 228 px.
        int dftPicMargin = (SimpleTools.getScreenWidth() - SimpleTools.dip2px(48 * 4 + 16)) / 2;
        LayoutParams lp1 = (LayoutParams) imgAddPhoto.getLayoutParams();
        lp1.rightMargin = dftPicMargin;

        LayoutParams lp2 = (LayoutParams) imgEdit.getLayoutParams();
        lp2.rightMargin = dftPicMargin;
    }

    public void setTopTxtLayoutText(String txt) {
        tvTopTxtValue.setText(txt);
    }
    public void setTopTxtLayoutVisible(boolean visible) {
        layoutTopTxt.setVisibility(visible ? VISIBLE : GONE);
    }
    public LinearLayout getTopTxtLayout(){
        return layoutTopTxt;
    }

    /**
     * Maximum number of pictures passed to both the picker and the cropper; defaults to 1.
     */
    private int picPicsCount = 1;
    public void setPicPicsCount(int maxPicsCount) {
        this.picPicsCount = maxPicsCount;
    }

    public void setTitle(String title) {
        tvBlockTitle.setText(title == null ? "" : title);
    }

    public void setHint(String hint) {
        tvContent.setHint(hint == null ? "" : hint);
    }

    /**
     * Passed unchanged to cropImg when photos are added; stays null if never set.
     */
    private CropActivity.CompleteDialogPolicy completeDialogPolicy;

    public void setCompleteDialogPolicy(CropActivity.CompleteDialogPolicy completeDialogPolicy) {
        this.completeDialogPolicy = completeDialogPolicy;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }


    /**
     * Text-only mode: sets justEtTxt so that later updateView calls rebind only text, and hides
     * the image, record and add buttons while keeping the edit button.
     */
    public void bindData(String etTxt) {
        this.etTxt = etTxt;

        justEtTxt = true;

        if (!editable) {
            layoutOperator.setVisibility(GONE);
        } else {
            layoutOperator.setVisibility(VISIBLE);
            imgEdit.setVisibility(VISIBLE);
        }
        imgTop.setVisibility(GONE);
        layoutRecord.setVisibility(GONE);

        // An empty text shows an empty string when editable and the placeholder "暂无" when
        // read-only. getEtText then returns that placeholder rather than an empty string.
        tvContent.setText(TextUtils.isEmpty(etTxt) ? (editable ? "" : "暂无") : etTxt);
        // Visibility is decided from the TextView's resulting text, so a read-only empty block
        // stays visible with its placeholder.
        tvContent.setVisibility(TextUtils.isEmpty(tvContent.getText().toString()) ? GONE : VISIBLE);
        imgAddPhoto.setVisibility(GONE);
        imgAddRecord.setVisibility(GONE);
    }

    /**
     * Swaps in the frame-animation drawable and starts it; the instanceof check skips starting if
     * the resource does not inflate to an AnimationDrawable.
     */
    public void startPlayImgRecord() {
        imgRecordPlayImg.setImageResource(R.drawable.anim_sound_record_play);
        Drawable drawable = imgRecordPlayImg.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable frameAnimation = (AnimationDrawable) drawable;
            frameAnimation.start();
        }
    }

    /**
     * 关闭放音旋转的动画
     */
    public void stopPlayImgRecord() {
        // Stops the animation and rewinds it to frame 0, then clears the image.
        Drawable drawable = imgRecordPlayImg.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable frameAnimation = (AnimationDrawable) drawable;
            frameAnimation.stop();
            frameAnimation.selectDrawable(0);
        }
        imgRecordPlayImg.setImageDrawable(null);
        // The static icon is set through the view's message queue, so it is applied after the
        // current callback returns.
        imgRecordPlayImg.post(new Runnable() {
            @Override
            public void run() {
                imgRecordPlayImg.setImageResource(R.drawable.icon_record_play_3);
            }
        });
    }

    public ImageView getImgTop() {
        return imgTop;
    }

    public ImageView getImgAddPhoto() {
        return imgAddPhoto;
    }

    public ImageView getImgAddRecord() {
        return imgAddRecord;
    }

    public LinearLayout getLayoutRecord() {
        return layoutRecord;
    }


    /**
     * 答案类型 type 1为富文本, 其他按图片/文本/录音显示
     *
     * @param imgTopUrl
     * @param etTxt
     * @param recordPath
     * @param recordTime
     */
    public void bindData(String imgTopUrl, String etTxt, String recordPath, int recordTime, int type, String answer) {
        // Mixed mode clears both mode flags. All four values are cached even when the rich-text
        // branch is taken, so a later refresh can rebuild the image/text/record layout.
        justEtTxt = false;
        isPhotoMode = false;

        this.imgTopUrl = imgTopUrl;
        this.etTxt = etTxt;
        this.recordPath = recordPath;
        this.recordTime = recordTime;
        // Only type 1 with a non-null answer uses the web view, and that path hides every other
        // child, including the operator row. The updateView methods pass type 0, so a refresh
        // always falls into the else branch.
        if(type == 1 && answer!=null){
            imgTopWv.setVisibility(VISIBLE);
            imgTop.setVisibility(GONE);
            tvContent.setVisibility(GONE);
            layoutRecord.setVisibility(GONE);

            layoutOperator.setVisibility(GONE);

            // Wraps the answer HTML in a body with a 30px base font and a max-width rule for
            // images.
            String data_txt = "<style>body { font-size: 30px; } img { max-width: 200% };</style><body>"+answer+"</body>";
            imgTopWv.loadDataWithBaseURL(null, data_txt, "text/html", "UTF-8", null);

        }else {
            imgTopWv.setVisibility(GONE);

            if (TextUtils.isEmpty(imgTopUrl)) {
                imgTop.setVisibility(GONE);
            } else {
                imgTop.setVisibility(VISIBLE);
                ImageLoader.displayImageFitCenter(imgTop, imgTopUrl);
            }

            tvContent.setText(etTxt == null ? "" : etTxt);
            tvContent.setVisibility(TextUtils.isEmpty(etTxt) ? GONE : VISIBLE);

            if (TextUtils.isEmpty(recordPath)) {
                layoutRecord.setVisibility(GONE);
            } else {
                layoutRecord.setVisibility(VISIBLE);
                // A zero or negative duration keeps the record row but hides the time label;
                // INVISIBLE keeps its space in the layout.
                if (recordTime <= 0) {
                    tvRecordTime.setVisibility(INVISIBLE);
                } else {
                    tvRecordTime.setVisibility(VISIBLE);
                    // recordTime is treated as milliseconds: 12345 becomes 12.345, formatNum
                    // formats it to one fractional digit, and a double-quote is appended as a
                    // seconds mark.
                    tvRecordTime.setText(SimpleTools.formatNum((recordTime * 1.0) / 1000, 1) + "\"");
                }
            }

            // imgEdit is not touched in this method, so it keeps whatever visibility an earlier
            // bind or changeToPhotoMode gave it.
            if (editable) {
                layoutOperator.setVisibility(VISIBLE);
                if (imgTop.getVisibility() == VISIBLE && !alwaysShowOperators) {
                    imgAddPhoto.setVisibility(GONE);
                } else {
                    imgAddPhoto.setVisibility(VISIBLE);
                }

                if (layoutRecord.getVisibility() == VISIBLE && !alwaysShowOperators) {
                    imgAddRecord.setVisibility(GONE);
                } else {
                    imgAddRecord.setVisibility(VISIBLE);
                }

            } else {
                layoutOperator.setVisibility(GONE);
                // In read-only mode a block with no image, record or text shows the "暂无"
                // placeholder instead of an empty area.
                if (TextUtils.isEmpty(imgTopUrl) && TextUtils.isEmpty(recordPath) && TextUtils.isEmpty(etTxt)) {
                    tvContent.setText("暂无");
                    tvContent.setVisibility(VISIBLE);
                }
            }
        }
    }


    /**
     * Photo mode only updates the image and the operator row; the text and record views keep their
     * earlier visibility.
     */
    public void bindDataByImg(String imgTopUrl) {
        justEtTxt = false;
        isPhotoMode = true;

        this.imgTopUrl = imgTopUrl;

        if (TextUtils.isEmpty(imgTopUrl)) {
            imgTop.setVisibility(GONE);
        } else {
            imgTop.setVisibility(VISIBLE);
            ImageLoader.displayImageFitCenter(imgTop, imgTopUrl);
        }

        // With alwaysShowOperators true, an editable block always shows the operator row;
        // otherwise the row is hidden once an image is present.
        if (editable) {
            if (alwaysShowOperators) {
                layoutOperator.setVisibility(VISIBLE);
            } else {
                if (imgTop.getVisibility() == VISIBLE) {
                    layoutOperator.setVisibility(GONE);
                } else {
                    layoutOperator.setVisibility(VISIBLE);
                }
            }

        } else {
            layoutOperator.setVisibility(GONE);
        }
    }

    /**
     * Reads the displayed text, not the cached etTxt, so it reflects the placeholder or the last
     * rebind.
     */
    public String getEtText() {
        return tvContent.getText().toString();
    }

    public String getRecordPath() {
        return recordPath;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public String getImgTopUrl() {
        return imgTopUrl;
    }

    /**
     * One helper is shared by recording and playback, and each action replaces its listener, so
     * only the most recently registered listener gets callbacks.
     */
    private RecorderHelper recorderHelper;

    private View.OnClickListener onClickAddTxtListener;

    //查看大图时是否显示保存和旋转按钮
    private boolean showSaveRotatePic = false;

    public void setShowSaveRotatePic(boolean showSaveRotatePic) {
        this.showSaveRotatePic = showSaveRotatePic;
    }

    public void setOnClickAddTxtListener(OnClickListener onClickAddTxtListener) {
        this.onClickAddTxtListener = onClickAddTxtListener;
    }

    /**
     * Stores the helpers and installs every click and long-click listener. The listeners
     * dereference these helpers without null checks, so this must run before interaction, and
     * calling it again replaces them.
     */
    public void addEvent(PhotoViewHelper photoViewHelper, PicImgHelper picImgHelper, RecorderHelper recorderHelper,
                         SpeechRecognizerHelper speechRecognizerHelper, PhotoViewHelper.OnClickSavePic onClickSavePic) {

        this.photoViewHelper = photoViewHelper;
        this.picImgHelper = picImgHelper;
        this.recorderHelper = recorderHelper;
        this.speechRecognizerHelper = speechRecognizerHelper;
        this.onClickSavePic = onClickSavePic;


        imgEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A host-supplied listener takes priority over the built-in speech and text input
                // dialog.
                if (onClickAddTxtListener != null) {
                    onClickAddTxtListener.onClick(v);
                } else {
                    SpeechRecognizerInputDialog speechRecognizerInputDialog = new SpeechRecognizerInputDialog(
                            getContext(), OriginalBlockView.this.speechRecognizerHelper);
                    speechRecognizerInputDialog.setMsg(tvContent.getText().toString());
                    speechRecognizerInputDialog.setMsgHint(tvContent.getHint().toString());
                    speechRecognizerInputDialog.setOnClickOk(new SimpleCallback<SpeechRecognizerInputDialog>() {
                        @Override
                        public void onCallback(SpeechRecognizerInputDialog dialog) {
                            // The dialog was seeded with the current text, so a change is reported
                            // only when the confirmed input differs from it. The view itself does
                            // not update tvContent here.
                            String oldString = dialog.getMsg().toString();
                            String newString = dialog.getInputMsg();
                            if (!oldString.equals(newString) && onBlockViewContentChanged != null) {
                                onBlockViewContentChanged.onBlockViewTxtChanged(OriginalBlockView.this, oldString, newString);
                            }
                        }
                    });
                    speechRecognizerInputDialog.show();
                }
            }
        });

        getImgTop().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save and rotate are offered only when the block is editable and enabled.
                // Otherwise setOnClickSavePic is not called, and the helper keeps any callback set
                // earlier.
                boolean tmp = false;
                if (editable && showSaveRotatePic) {
                    tmp = true;
                    OriginalBlockView.this.photoViewHelper.setOnClickSavePic(OriginalBlockView.this.onClickSavePic);
                }

                // imgTopUrl is read at click time, so a rebind before the tap is reflected.
                OriginalBlockView.this.photoViewHelper.showWithData(new PhotoViewHelper.PicUrlWrapper(imgTopUrl, null), v, tmp);
            }
        });

        getImgTop().setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (editable) {
                    // Deletion is reported as a null list of new paths; returning true consumes
                    // the long press so the click viewer does not also open.
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                    confirmDialog.setMsg("确定要删除该图片吗?");
                    confirmDialog.setOnClickOk(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onBlockViewContentChanged != null) {
                                onBlockViewContentChanged.onBlockViewImgChanged(OriginalBlockView.this, imgTopUrl, null);
                            }
                        }
                    });
                    confirmDialog.show();
                }
                return true;
            }
        });

        imgAddPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker callback is registered before getPicFromTakeAndPhoto starts the flow:
                // picked paths go to cropImg, and the crop results arrive in onCropPics.
                OriginalBlockView.this.picImgHelper.setMaxPicCount(picPicsCount);
                OriginalBlockView.this.picImgHelper.setOnGetPics(new PicImgHelper.OnGetPics() {
                    @Override
                    public void onGetPics(ArrayList<String> paths, int maxCount) {
                        OriginalBlockView.this.picImgHelper.cropImg(paths, completeDialogPolicy, picPicsCount);
                    }

                    @Override
                    public void onCropPics(ArrayList<String> paths, ArrayList<EditImgInfo> editImgInfos, ArrayList<Boolean> results, boolean allSuccess) {
                        // Only a fully successful crop is forwarded; if any image fails, all
                        // results are dropped and a toast is shown.
                        if (allSuccess) {
                            if (onBlockViewContentChanged != null) {
                                ArrayList<String> newImgpaths = new ArrayList<>();
                                // The host receives the cropped output paths from each
                                // EditImgInfo, not the originally picked paths.
                                for (EditImgInfo editImgInfo : editImgInfos) {
                                    newImgpaths.add(editImgInfo.getNewPath());
                                }
                                onBlockViewContentChanged.onBlockViewImgChanged(OriginalBlockView.this, imgTopUrl, newImgpaths);
                            }
                        } else {
                            T.t("获取图片失败~");
                        }
                    }
                });
                OriginalBlockView.this.picImgHelper.getPicFromTakeAndPhoto();
            }
        });


        getImgAddRecord().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording starts only after the RECORD_AUDIO permission check reports every
                // permission granted.
                BaseActivity.checkPermissions(getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, new BasePermissonActivity.OnGetRequestPermissionsResult() {
                    @Override
                    public void onGetRequestPermissionsResult(boolean allGranted, @NonNull String[] permissions, @NonNull int[] grantResults, ArrayList<String> userDefaultDenied) {

                        if (allGranted) {
                            // A one-element array acts as a mutable flag shared by the dialog and
                            // recorder callbacks, since anonymous classes can only capture
                            // effectively final locals. 1 means the user cancelled.
                            final int[] cancel = new int[1];

                            recorderHelper.setOnRecorderListener(new RecorderHelper.OnRecordOrPlayListener() {
                                @Override
                                public void onRecordComplete(boolean success, String outFilePath, String msg) {
                                    // On cancel, a successfully written file is deleted and
                                    // nothing is reported.
                                    if (cancel[0] == 1) {
                                        if (success) {//取消 删除原声音文件
                                            FileUtils.deleteFile(outFilePath);
                                        }
                                    } else {
                                        if (!success) {
                                            T.t("录音失败~");
                                        } else {
                                            // Recordings shorter than one second are discarded;
                                            // for example, 800 ms triggers the toast and deletes
                                            // the file.
                                            int time = recorderHelper.getCurrentTimeLen();
                                            if (time < 1000) {
                                                T.t("时间太短,抛弃");
                                                FileUtils.deleteFile(outFilePath);
                                            } else {
                                                if (onBlockViewContentChanged != null) {
                                                    // The old path and time come from the cached fields,
                                                    // so the host can replace or remove the previous
                                                    // recording.
                                                    onBlockViewContentChanged.onBlockViewRecordChanged(OriginalBlockView.this, recordPath, recordTime, outFilePath, time);
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onPlayComplete(boolean success, String msg) {

                                }
                            });

                            RecordAnimDialog dialog = new RecordAnimDialog(getContext());
                            // Caps the recording dialog at 180 seconds.
                            dialog.setMaxSeconds(180);
                            dialog.setOnCompleteListener(new RecordAnimDialog.OnCompleteListener() {
                                @Override
                                public void onComplete(boolean isCancel) {
                                    // The cancel flag is written before stopRecord, so
                                    // onRecordComplete sees the user's choice when stopping leads
                                    // to that callback.
                                    cancel[0] = isCancel ? 1 : 0;
                                    recorderHelper.stopRecord();
                                }
                            });
                            // The dialog is shown before recording starts, so its controls are in
                            // place when capture begins.
                            dialog.show();
                            recorderHelper.startRecord();


                        } else {
                            T.t("录音权限不足~");
                        }
                    }
                });
            }
        });

        getLayoutRecord().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String recordpath = recordPath;
                if (TextUtils.isEmpty(recordpath)) {
                    T.t("播放失败`");
                } else {
                    // If this block is already playing, a tap stops it and returns, which toggles
                    // playback off. If the shared helper is busy without this block's flag set,
                    // that playback is stopped and this clip starts.
                    if (recorderHelper.isPlaying()) {
                        if (isPlayRecord) {
                            recorderHelper.stopPlay();
                            return;
                        } else {
                            recorderHelper.stopPlay();
                        }
                    }

                    // This listener replaces any recording listener; when playback ends it rewinds
                    // the animation, clears isPlayRecord and hides the status text.
                    recorderHelper.setOnRecorderListener(new RecorderHelper.OnRecordOrPlayListener() {
                        @Override
                        public void onRecordComplete(boolean success, String outFilePath, String msg) {

                        }

                        @Override
                        public void onPlayComplete(boolean success, String msg) {
                            if (!success && !TextUtils.isEmpty(msg)) {
                                T.t(msg);
                            }
                            stopPlayImgRecord();
                            isPlayRecord = false;
                            tvPlayAudioStatus.setVisibility(INVISIBLE);
                        }
                    });

                    // The status text is visible between the helper's download onStart and
                    // onComplete callbacks.
                    recorderHelper.setOnRecordDownLoadListener(new RecorderHelper.OnRecordDownLoadListener() {
                        @Override
                        public void onStart() {
                            tvPlayAudioStatus.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onComplete(boolean isSucc, String parsePath, String errorTips) {
                            tvPlayAudioStatus.setVisibility(INVISIBLE);
                        }
                    });

                    // Playback is requested first, then the animation and flag are set, so the
                    // flag marks this block as the active player.
                    recorderHelper.startPlay(recordpath);
                    startPlayImgRecord();
                    isPlayRecord = true;
                }
            }
        });

        getLayoutRecord().setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (editable) {
                    // Playback is stopped before the confirm dialog. A deletion is reported as a
                    // null new path with time 0.
                    recorderHelper.stopPlay();
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                    confirmDialog.setMsg("确定要删除该录音吗?");
                    confirmDialog.setOnClickOk(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onBlockViewContentChanged != null) {
                                onBlockViewContentChanged.onBlockViewRecordChanged(OriginalBlockView.this, recordPath, recordTime, null, 0);
                            }
                        }
                    });
                    confirmDialog.show();
                }
                return true;
            }
        });
    }

    private PhotoViewHelper photoViewHelper;
    private PhotoViewHelper.OnClickSavePic onClickSavePic;
    private PicImgHelper picImgHelper;
    private SpeechRecognizerHelper speechRecognizerHelper;

    /**
     * Rebinds from the cached values; in mixed mode type 0 means any rich-text answer is not shown
     * again.
     */
    public void updateView() {
        if (justEtTxt) {
            bindData(etTxt);
        } else {
            bindData(imgTopUrl, etTxt, recordPath, recordTime,0,"");
        }
    }

    /**
     * Same as updateView, but with new text; bindData caches it as etTxt.
     */
    public void updateViewByTxt(String newText) {
        if (justEtTxt) {
            bindData(newText);
        } else {
            bindData(imgTopUrl, newText, recordPath, recordTime,0,"");
        }
    }

    /**
     * In text-only mode the new image is ignored and the text is rebound. Photo mode goes through
     * bindDataByImg, and mixed mode through the full bind.
     */
    public void updateViewByImg(String newimgUrl) {
        if (justEtTxt) {
            bindData(etTxt);
        } else {
            if (isPhotoMode) {
                bindDataByImg(newimgUrl);
            } else {//图文混排
                bindData(newimgUrl, etTxt, recordPath, recordTime,0,"");
            }
        }
    }

    /**
     * The new path and duration become the cached values through bindData; text-only blocks ignore
     * them.
     */
    public void updateViewByRecord(String newrecordpath, int recordTime) {
        if (justEtTxt) {
            bindData(etTxt);
        } else {
            bindData(imgTopUrl, etTxt, newrecordpath, recordTime,0,"");
        }
    }


    /**
     * Each callback carries the old and new values. A null newImgPaths or newRecordPath means the
     * image or recording was deleted.
     */
    public interface OnBlockViewContentChanged {
        void onBlockViewTxtChanged(OriginalBlockView orignalBlockView, String oldtxt, String newTxt);

        void onBlockViewImgChanged(OriginalBlockView orignalBlockView, String oldimgUrl, ArrayList<String> newImgPaths);

        void onBlockViewRecordChanged(OriginalBlockView orignalBlockView, String oldrecordPath, int oldrecordTime, String newRecordPath, int newRecordTime);
    }

    private OnBlockViewContentChanged onBlockViewContentChanged;

    public void setOnBlockViewContentChanged(OnBlockViewContentChanged onBlockViewContentChanged) {
        this.onBlockViewContentChanged = onBlockViewContentChanged;
    }

    /**
     * Hides the text, record, edit and add-record views and sets isPhotoMode, but leaves justEtTxt
     * unchanged, so a text-only block still rebinds as text in updateViewByImg.
     */
    public void changeToPhotoMode(){
        isPhotoMode = true;
        tvContent.setVisibility(GONE);
        layoutRecord.setVisibility(GONE);

        imgEdit.setVisibility(GONE);
        imgAddRecord.setVisibility(GONE);
    }

}
