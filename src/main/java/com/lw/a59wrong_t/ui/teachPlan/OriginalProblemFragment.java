/*
 * Builds and runs one page of a courseware screen about a wrong problem. The page shows the
 * original problem as an image or HTML stem, the error type, and four block views: the error
 * reason, the explanation of the problem, the explanation of the tested point, and the student
 * answer. The constructor inflates the layout, binds views with ButterKnife, configures each block
 * and wires its listeners. After that, setData stores the data object, initViewWithData copies it
 * into the views, and saveData (also run from onDestroyView) writes edited text, image paths and
 * recordings back into that same object. User actions are not applied here; each is forwarded to
 * the OperatorCallback, and every forward is skipped while that callback is null.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.ErrorsTeachPlanFragmentDataInfo;
import com.lw.a59wrong_t.ui.teachPlan.widget.OriginalBlockView;
import com.lw.a59wrong_t.utils.SpeechRecognizerHelper;
import com.lw.a59wrong_t.utils.bucket.CropActivity;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;
import com.lw.a59wrong_t.utils.bucket.PicImgHelper;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.image.ImageLoader;
import com.lw.a59wrong_t.utils.media.RecorderHelper;
import com.lw.a59wrong_t.widget.webview.CustomWebView;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * A plain object rather than an Android Fragment: it owns its own inflated root view and host
 * Activity. It is its own click listener for the problem image, the error type row and the search
 * row.
 */
public class OriginalProblemFragment implements View.OnClickListener, ICoursewareFragment {

    /**
     * The four helpers below come from the constructor and are handed to every block view in
     * addEvent; none is created here.
     */
    private RecorderHelper recorderHelper;
    private PicImgHelper picImgHelper;
    private PhotoViewHelper photoViewHelper;
    private SpeechRecognizerHelper speechRecognizerHelper;

    /**
     * Null until setData. The same instance is edited in place by saveData, so getData returns the
     * object carrying the user's edits.
     */
    private ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvAddSimilarPrompt)
    TextView tvAddSimilarPrompt;
    @BindView(R.id.tvErrorType)
    TextView tvErrorType;
    @BindView(R.id.imgProblemPic)
    ImageView imgProblemPic;
    @BindView(R.id.imgProblemPicWv)
    CustomWebView imgProblemPicWv;
    @BindView(R.id.layoutProblemReason)
    OriginalBlockView layoutProblemReason;
    @BindView(R.id.layoutJiangTouProblem)
    OriginalBlockView layoutJiangTouProblem;
    @BindView(R.id.layoutJiangTouPointProblem)
    OriginalBlockView layoutJiangTouPointProblem;
    @BindView(R.id.lineAboveStudentAnswer)
    View lineAboveStudentAnswer;
    @BindView(R.id.layoutStudentAnswer)
    OriginalBlockView layoutStudentAnswer;
    @BindView(R.id.layoutErrorType)
    LinearLayout layoutErrorType;
    @BindView(R.id.layoutSearchOriginalProblem)
    LinearLayout layoutSearchOriginalProblem;

    /**
     * One policy instance is shared by the explanation-problem, explanation-point and
     * student-answer blocks.
     */
    private CropActivity.CompleteDialogPolicy completeDialogPolicy;

    /**
     * Inflated without a parent view; the caller attaches it after obtaining it from getRootView.
     */
    private View rootView;

    private Activity activity;

    /**
     * Order matters here. ButterKnife.bind must run before any block is configured, because the
     * bound fields are null until then.
     */
    public OriginalProblemFragment(Activity activity, PicImgHelper picImgHelper, PhotoViewHelper photoViewHelper, RecorderHelper recorderHelper, SpeechRecognizerHelper speechRecognizerHelper) {
        this.activity = activity;
        completeDialogPolicy = new TwoPicJoinedDialogPolicy();
        // Uses the host Activity's inflater, so the views share the Activity's context and theme.
        rootView = activity.getLayoutInflater().inflate(R.layout.fragment_original_problem, null);
        ButterKnife.bind(this, rootView);
        layoutProblemReason.setTitle("错题原因");
        layoutProblemReason.setHint("添加错题原因~");
        layoutJiangTouProblem.setTitle("讲透错题");
        layoutJiangTouProblem.setHint("添加讲透错题文字~");
        layoutJiangTouProblem.setPicPicsCount(2);
        layoutJiangTouProblem.setCompleteDialogPolicy(completeDialogPolicy);
        layoutJiangTouProblem.setShowSaveRotatePic(true);
        layoutJiangTouPointProblem.setTitle("讲透考点");
        layoutJiangTouPointProblem.setHint("添加讲透考点文字~");
        layoutJiangTouPointProblem.setPicPicsCount(2);
        layoutJiangTouPointProblem.setCompleteDialogPolicy(completeDialogPolicy);
        layoutJiangTouPointProblem.setTopTxtLayoutVisible(true);
        layoutJiangTouPointProblem.setShowSaveRotatePic(true);
        layoutStudentAnswer.setTitle("学生解答");
        layoutStudentAnswer.setPicPicsCount(2);
        layoutStudentAnswer.setCompleteDialogPolicy(completeDialogPolicy);
        // This block gets no hint text and is switched to photo mode. Its change listener below
        // reports only image changes.
        layoutStudentAnswer.changeToPhotoMode();
        layoutStudentAnswer.setShowSaveRotatePic(true);
        // The helpers are assigned before addEvent, because addEvent passes these fields into the
        // block views; assigning them later would hand the blocks nulls.
        this.recorderHelper = recorderHelper;
        this.picImgHelper = picImgHelper;
        this.photoViewHelper = photoViewHelper;
        this.speechRecognizerHelper = speechRecognizerHelper;
        addEvent();
    }

    /**
     * Exposed to JavaScript in any WebView this object is registered with. It returns the raw
     * question stem, or null when no data has been set.
     */
    @JavascriptInterface
    public String getDataJson() {
        return errorsTeachPlanFragmentDataInfo != null ? errorsTeachPlanFragmentDataInfo.getQuestions_stem() : null;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Saving here keeps edits in the data object when the page's view is torn down.
     */
    @Override
    public void onDestroyView() {
        saveData();
    }

    /**
     * Receives every user action this page forwards. It stays null until setOnOperator, and while
     * null all forwards are silently dropped.
     */
    private CoursewareDetailedActivityView.OperatorCallback onOperator;

    /**
     * Runs once from the constructor, after the helper fields are set. It hooks listeners onto the
     * bound views and blocks, and each listener passes this page and the originating view to the
     * operator.
     */
    private void addEvent() {
        imgProblemPic.setOnClickListener(this);
        layoutErrorType.setOnClickListener(this);
        layoutSearchOriginalProblem.setOnClickListener(this);
        layoutProblemReason.setOnClickAddTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperator != null) {
                    onOperator.onClickAddProblemReasonText(OriginalProblemFragment.this, layoutProblemReason, v);
                }
            }
        });
        // The reason block gets no save-picture callback, so rotation saves from its viewer are
        // not forwarded.
        layoutProblemReason.addEvent(photoViewHelper, picImgHelper, recorderHelper, speechRecognizerHelper, null);
        // A rotation saved in the viewer of this block is forwarded only when data exists and is
        // editable. The operator receives the rotation angle, the helper and the picture position.
        layoutJiangTouProblem.addEvent(photoViewHelper, picImgHelper, recorderHelper, speechRecognizerHelper, new PhotoViewHelper.OnClickSavePic() {
            @Override
            public void onClickSavePic(PhotoViewHelper photoViewHelper, ArrayList<PhotoViewHelper.PicUrlWrapper> picList, int position, PhotoView photoView, float rotation) {
                if (errorsTeachPlanFragmentDataInfo != null && errorsTeachPlanFragmentDataInfo.isEditable() && onOperator != null) {
                    onOperator.onJiangTouErrorImgRotationChanged(OriginalProblemFragment.this, layoutJiangTouProblem, rotation, photoViewHelper, position);
                }
            }
        });
        // Rotation saves from the point block's viewer are forwarded with the same arguments,
        // checking only that a callback is set.
        layoutJiangTouPointProblem.addEvent(photoViewHelper, picImgHelper, recorderHelper, speechRecognizerHelper, new PhotoViewHelper.OnClickSavePic() {
            @Override
            public void onClickSavePic(PhotoViewHelper photoViewHelper, ArrayList<PhotoViewHelper.PicUrlWrapper> picList, int position, PhotoView photoView, float rotation) {
                if (onOperator != null) {
                    onOperator.onJiangTouPointImgRotationChanged(OriginalProblemFragment.this, layoutJiangTouPointProblem, rotation, photoViewHelper, position);
                }
            }
        });
        // The student answer block forwards rotation saves the same way, under its own operator
        // method.
        layoutStudentAnswer.addEvent(photoViewHelper, picImgHelper, recorderHelper, speechRecognizerHelper, new PhotoViewHelper.OnClickSavePic() {
            @Override
            public void onClickSavePic(PhotoViewHelper photoViewHelper, ArrayList<PhotoViewHelper.PicUrlWrapper> picList, int position, PhotoView photoView, float rotation) {
                if (onOperator != null) {
                    onOperator.onStuAnswerImgRotationChanged(OriginalProblemFragment.this, layoutStudentAnswer, rotation, photoViewHelper, position);
                }
            }
        });
        // The reason block reports only text changes, with old and new strings. Its image and
        // recording handlers are left empty.
        layoutProblemReason.setOnBlockViewContentChanged(new OriginalBlockView.OnBlockViewContentChanged() {
            @Override
            public void onBlockViewTxtChanged(OriginalBlockView originalBlockView, String oldString, String newString) {
                if (onOperator != null) {
                    onOperator.onErrorReasonsChanged(OriginalProblemFragment.this, originalBlockView, oldString, newString);
                }
            }

            @Override
            public void onBlockViewImgChanged(OriginalBlockView originalBlockView, String oldImgPath, ArrayList<String> newImgPaths) {

            }

            @Override
            public void onBlockViewRecordChanged(OriginalBlockView originalBlockView, String oldRecordPath, int oldRecordTime, String newImgPath, int newRecordTime) {

            }
        });
        // Tapping the top text row of the point block asks the operator to change the knowledge
        // point, only when data is editable. The row's label itself is refreshed by
        // resetJiangTouPointTopText.
        layoutJiangTouPointProblem.getTopTxtLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorsTeachPlanFragmentDataInfo != null && errorsTeachPlanFragmentDataInfo.isEditable() && onOperator != null) {
                    onOperator.onJiangTouPointKnowledgeChanged(OriginalProblemFragment.this, v);
                }
            }
        });
        // The point block forwards text, image and recording changes, each with both old and new
        // values. Recordings carry a path and a time.
        layoutJiangTouPointProblem.setOnBlockViewContentChanged(new OriginalBlockView.OnBlockViewContentChanged() {
            @Override
            public void onBlockViewTxtChanged(OriginalBlockView originalBlockView, String oldString, String newString) {
                if (onOperator != null) {
                    onOperator.onJiangTouPointTxtChanged(OriginalProblemFragment.this, originalBlockView, oldString, newString);
                }
            }

            @Override
            public void onBlockViewImgChanged(OriginalBlockView originalBlockView, String oldImgPath, ArrayList<String> newImgPath) {
                if (onOperator != null) {
                    onOperator.onJiangTouPointImgChanged(OriginalProblemFragment.this, originalBlockView, oldImgPath, newImgPath);
                }
            }

            @Override
            public void onBlockViewRecordChanged(OriginalBlockView originalBlockView, String oldRecordPath, int oldRecordTime, String newRecordPath, int newRecordTime) {
                if (onOperator != null) {
                    onOperator.onJiangTouPointRecordChanged(OriginalProblemFragment.this, originalBlockView, oldRecordPath, oldRecordTime, newRecordPath, newRecordTime);
                }
            }
        });
        // The explanation-problem block forwards all three change kinds, like the point block but
        // to the error-specific operator methods.
        layoutJiangTouProblem.setOnBlockViewContentChanged(new OriginalBlockView.OnBlockViewContentChanged() {
            @Override
            public void onBlockViewTxtChanged(OriginalBlockView originalBlockView, String oldString, String newString) {
                if (onOperator != null) {
                    onOperator.onJiangTouErrorTxtChanged(OriginalProblemFragment.this, originalBlockView, oldString, newString);
                }
            }

            @Override
            public void onBlockViewImgChanged(OriginalBlockView originalBlockView, String oldImgPath, ArrayList<String> newImgPath) {
                if (onOperator != null) {
                    onOperator.onJiangTouErrorImgChanged(OriginalProblemFragment.this, originalBlockView, oldImgPath, newImgPath);
                }
            }

            @Override
            public void onBlockViewRecordChanged(OriginalBlockView originalBlockView, String oldRecordPath, int oldRecordTime, String newRecordPath, int newRecordTime) {
                if (onOperator != null) {
                    onOperator.onJiangTouErrorRecordChanged(OriginalProblemFragment.this, originalBlockView, oldRecordPath, oldRecordTime, newRecordPath, newRecordTime);
                }
            }
        });
        // Only image changes are forwarded for the student answer; the text and recording handlers
        // do nothing.
        layoutStudentAnswer.setOnBlockViewContentChanged(new OriginalBlockView.OnBlockViewContentChanged() {
            @Override
            public void onBlockViewTxtChanged(OriginalBlockView originalBlockView, String oldString, String newString) {

            }

            @Override
            public void onBlockViewImgChanged(OriginalBlockView originalBlockView, String oldImgPath, ArrayList<String> newImgPath) {
                if (onOperator != null) {
                    onOperator.onStudentAnswerImgChanged(OriginalProblemFragment.this, originalBlockView, oldImgPath, newImgPath);
                }
            }

            @Override
            public void onBlockViewRecordChanged(OriginalBlockView originalBlockView, String oldRecordPath, int oldRecordTime, String newImgPath, int newRecordTime) {

            }
        });
    }

    /**
     * Stores the reference only. The views keep their old content until initViewWithData runs.
     */
    @Override
    public void setData(ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo) {
        this.errorsTeachPlanFragmentDataInfo = errorsTeachPlanFragmentDataInfo;
    }

    @Override
    public ErrorsTeachPlanFragmentDataInfo getData() {
        return errorsTeachPlanFragmentDataInfo;
    }

    /**
     * Does nothing when no data has been set. Otherwise it refreshes every section from the data
     * object, applying the editable flag to each block before binding it.
     */
    @Override
    public void initViewWithData() {
        if (errorsTeachPlanFragmentDataInfo != null && rootView != null) {
            // The problem index is zero-based but shown one-based. For example, index 0 produces a
            // title ending in 1.
            tvTitle.setText("错题重现-(错题" + (errorsTeachPlanFragmentDataInfo.getProblemIndex() + 1) + ")");
            // The add-similar prompt shows only for editable data.
            tvAddSimilarPrompt.setVisibility(errorsTeachPlanFragmentDataInfo.isEditable() ? View.VISIBLE : View.GONE);
            resetOriginalImg();
            resetErrorTypeName();
            layoutProblemReason.setEditable(errorsTeachPlanFragmentDataInfo.isEditable());
            layoutProblemReason.bindData(errorsTeachPlanFragmentDataInfo.getProblemReason());
            bindJiangTouCuoTi();
            bindJiangTouPoint();
            layoutStudentAnswer.setEditable(errorsTeachPlanFragmentDataInfo.isEditable());
            // Decides student answer visibility. It is shown only when the display flag is set and
            // the data is either editable or has a non-empty answer image. For example, display
            // on, not editable and empty image hides it; display off hides it whatever the other
            // values.
            boolean showBlockView = true;
            if (errorsTeachPlanFragmentDataInfo.isDisplayStudentAnswer()) {
                if (!errorsTeachPlanFragmentDataInfo.isEditable() && TextUtils.isEmpty(errorsTeachPlanFragmentDataInfo.getStudentAnswerImg())) {
                    showBlockView = false;
                }
            } else {
                showBlockView = false;
            }
            if (!showBlockView) {
                lineAboveStudentAnswer.setVisibility(View.GONE);
                layoutStudentAnswer.setVisibility(View.GONE);
            } else {
                lineAboveStudentAnswer.setVisibility(View.VISIBLE);
                layoutStudentAnswer.setVisibility(View.VISIBLE);
                layoutStudentAnswer.bindDataByImg(errorsTeachPlanFragmentDataInfo.getStudentAnswerImg());
            }
        }
    }

    /**
     * Public so callers can refresh the problem view after changing the data. It reads the data
     * without a null check, so setData must have run first. When the type equals 1 and a stem
     * exists, the stem is rendered as HTML in the web view; otherwise the original image URL goes
     * to the ImageView. Only one of the two is visible at a time.
     */
    public void resetOriginalImg() {
        if (errorsTeachPlanFragmentDataInfo.getWrongtheme_type() == 1 && errorsTeachPlanFragmentDataInfo.getQuestions_stem() != null) {
            imgProblemPicWv.setVisibility(View.VISIBLE);
            imgProblemPic.setVisibility(View.GONE);
            // Wraps the stem in a body with a fixed font size and an image width style. It loads
            // with a null base URL, so relative links in the stem have no base to resolve against.
            final String content = "<style>body { font-size: 30px; } img { max-width: 200% };</style><body>" + errorsTeachPlanFragmentDataInfo.getQuestions_stem() + "</body>";
            imgProblemPicWv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        } else {
            imgProblemPicWv.setVisibility(View.GONE);
            imgProblemPic.setVisibility(View.VISIBLE);
            ImageLoader.displayImageFitCenter(imgProblemPic, errorsTeachPlanFragmentDataInfo.getOriginalImgUrl());
        }
    }

    /**
     * Called when the pager starts a horizontal swipe. It hides the soft keyboard and stops any
     * recording playback.
     */
    @Override
    public void pageStartHorizontalScroll() {
        SimpleTools.closeKeyboard(getActivity());
        if (recorderHelper != null) {
            recorderHelper.stopPlay();
        }
    }

    @Override
    public void onPageEyeVisible() {

    }

    /**
     * Sets the top label first, then binds image, text, recording and time. The last two arguments
     * are fixed at 0 and an empty string, where the explanation-problem block passes the answer
     * type and answer.
     */
    private void bindJiangTouPoint() {
        resetJiangTouPointTopText();
        layoutJiangTouPointProblem.setEditable(errorsTeachPlanFragmentDataInfo.isEditable());
        layoutJiangTouPointProblem.bindData(errorsTeachPlanFragmentDataInfo.getJiangtouPointImgUrl(),
                errorsTeachPlanFragmentDataInfo.getJiangtouPointTxt(), errorsTeachPlanFragmentDataInfo.getJiangtouPointRecord(), errorsTeachPlanFragmentDataInfo.getJiangtouPointRecordTime(), 0, "");
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so either shows the placeholder text instead
     * of a knowledge name.
     */
    public void resetJiangTouPointTopText() {
        layoutJiangTouPointProblem.setTopTxtLayoutText(TextUtils.isEmpty(errorsTeachPlanFragmentDataInfo.getKen_name()) ? "未设定" : errorsTeachPlanFragmentDataInfo.getKen_name());
    }

    /**
     * Besides image, text and recording, this block also receives the question's answer type and
     * answer.
     */
    private void bindJiangTouCuoTi() {
        layoutJiangTouProblem.setEditable(errorsTeachPlanFragmentDataInfo.isEditable());
        layoutJiangTouProblem.bindData(errorsTeachPlanFragmentDataInfo.getJiangtouImgUrl(),
                errorsTeachPlanFragmentDataInfo.getJiangtouTxt(), errorsTeachPlanFragmentDataInfo.getJiangtouRecord(), errorsTeachPlanFragmentDataInfo.getJiangtouRecordTime(), errorsTeachPlanFragmentDataInfo.getQuestions_answer_type(), errorsTeachPlanFragmentDataInfo.getQuestions_answer());
    }

    /**
     * Copies the current block contents back into the data object; it is skipped when no data is
     * set. Only the reason, the two explanation blocks and the student answer image are read back.
     * The error type and knowledge name are not read from the views here.
     */
    @Override
    public void saveData() {
        if (errorsTeachPlanFragmentDataInfo != null && rootView != null) {
            errorsTeachPlanFragmentDataInfo.setProblemReason(layoutProblemReason.getEtText());
            errorsTeachPlanFragmentDataInfo.setJiangtouTxt(layoutJiangTouProblem.getEtText());
            errorsTeachPlanFragmentDataInfo.setJiangtouImgUrl(layoutJiangTouProblem.getImgTopUrl());
            errorsTeachPlanFragmentDataInfo.setJiangtouRecord(layoutJiangTouProblem.getRecordPath());
            errorsTeachPlanFragmentDataInfo.setJiangtouRecordTime(layoutJiangTouProblem.getRecordTime());
            errorsTeachPlanFragmentDataInfo.setJiangtouPointTxt(layoutJiangTouPointProblem.getEtText());
            errorsTeachPlanFragmentDataInfo.setJiangtouPointImgUrl(layoutJiangTouPointProblem.getImgTopUrl());
            errorsTeachPlanFragmentDataInfo.setJiangtouPointRecord(layoutJiangTouPointProblem.getRecordPath());
            errorsTeachPlanFragmentDataInfo.setJiangtouPointRecordTime(layoutJiangTouPointProblem.getRecordTime());
            errorsTeachPlanFragmentDataInfo.setStudentAnswerImg(layoutStudentAnswer.getImgTopUrl());
        }
    }

    /**
     * Handles clicks by view id for the three views registered in addEvent; any other id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutSearchOriginalProblem:
                if (onOperator != null) {
                    onOperator.onClickSearchOriginal(OriginalProblemFragment.this, v);
                }
                break;
            case R.id.layoutErrorType:
                // Changing the error type needs editable data and a callback. Searching for the
                // original needs only a callback.
                if (errorsTeachPlanFragmentDataInfo != null && errorsTeachPlanFragmentDataInfo.isEditable() && onOperator != null) {
                    onOperator.onClickUpdateErrorType(OriginalProblemFragment.this, v);
                }
                break;
            // The original image viewer always opens. Rotation is allowed only for editable data,
            // and in that case a save listener is set on the shared PhotoViewHelper before show. A
            // rotation saved in that viewer then reaches onErrorImgRotationChanged.
            case R.id.imgProblemPic:
                boolean isCanRotate = false;
                if (errorsTeachPlanFragmentDataInfo != null && errorsTeachPlanFragmentDataInfo.isEditable()) {
                    isCanRotate = true;
                    photoViewHelper.setOnClickSavePic(new PhotoViewHelper.OnClickSavePic() {
                        @Override
                        public void onClickSavePic(PhotoViewHelper photoViewHelper, ArrayList<PhotoViewHelper.PicUrlWrapper> picList, int position, PhotoView photoView, float rotation) {
                            if (onOperator != null) {
                                onOperator.onErrorImgRotationChanged(OriginalProblemFragment.this, layoutJiangTouProblem, rotation, photoViewHelper, position);
                            }
                        }
                    });
                }
                photoViewHelper.show(errorsTeachPlanFragmentDataInfo.getOriginalImgUrl(), v, isCanRotate);
                break;
        }
    }

    /**
     * Public so the page can be refreshed after the operator changes the error type. A null or
     * empty name shows the placeholder text.
     */
    public void resetErrorTypeName() {
        if (errorsTeachPlanFragmentDataInfo != null) {
            tvErrorType.setText(TextUtils.isEmpty(errorsTeachPlanFragmentDataInfo.getErrorTypeName()) ? "未设定" : errorsTeachPlanFragmentDataInfo.getErrorTypeName());
        }
    }

    /**
     * May be replaced at any time. Passing null turns off all forwarding, because every listener
     * checks the field when it fires.
     */
    public void setOnOperator(CoursewareDetailedActivityView.OperatorCallback onOperator) {
        this.onOperator = onOperator;
    }

    /**
     * Returns the Activity given to the constructor, which pageStartHorizontalScroll uses to close
     * the keyboard.
     */
    @Override
    public Activity getActivity() {
        return activity;
    }



}
