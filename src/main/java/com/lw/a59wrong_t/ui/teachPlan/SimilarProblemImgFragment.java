/*
 * Shows one similar problem on a courseware page, either as an image or as HTML in an embedded
 * WebView, above an editable explanation block that holds text, two pictures and a recording. The
 * constructor inflates and binds the layout, exposes this object to the page's JavaScript as "app"
 * and wires all listeners. setData must come before initViewWithData, which picks image, WebView
 * or neither and fills the block. The WebView page pulls its content through getDataJson and
 * reports its content height through onWebViewHeightChanged. Edits, rotations and long-press
 * deletes go to the OperatorCallback, and saveData copies the block's current contents back into
 * the shared data object.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.ErrorsTeachPlanFragmentDataInfo;
import com.lw.a59wrong_t.ui.teachPlan.widget.OriginalBlockView;
import com.lw.a59wrong_t.utils.SpeechRecognizerHelper;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;
import com.lw.a59wrong_t.utils.bucket.PicImgHelper;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.image.ImageLoader;
import com.lw.a59wrong_t.utils.media.RecorderHelper;
import com.lw.a59wrong_t.widget.webview.CustomWebView;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class SimilarProblemImgFragment implements View.OnClickListener, ICoursewareFragment {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgProblemPic)
    ImageView imgProblemPic;
    @BindView(R.id.layoutWebview)
    CustomWebView layoutWebview;
    @BindView(R.id.layoutJiangtouSimilar)
    OriginalBlockView layoutJiangtouSimilar;
    @BindView(R.id.tvViewAnswer)
    TextView tvViewAnswer;
    /**
     * Host activity, used to inflate the layout and read resources, and returned by getActivity so
     * the keyboard can be closed.
     */
    private Activity activity;
    private View rootView;

    /**
     * Shared page data: null until setData runs, read to render the views and written by saveData
     * and the answer toggle.
     */
    private ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo;

    public SimilarProblemImgFragment(Activity activity, PicImgHelper picImgHelper, PhotoViewHelper photoViewHelper, RecorderHelper recorderHelper, SpeechRecognizerHelper speechRecognizerHelper) {
        this.activity = activity;

        // Inflated with no parent, so the caller attaches the view returned by getRootView.
        rootView = activity.getLayoutInflater().inflate(R.layout.fragment_similar_problem_img, null);
        ButterKnife.bind(this, rootView);

        layoutWebview.setBgColor(activity.getResources().getColor(R.color.bg_img_gray));
        // The page's JavaScript reaches the two @JavascriptInterface methods below through the
        // name "app".
        layoutWebview.addJavascriptInterface(this, "app");
        layoutWebview.setCannotScroll(true);
        layoutWebview.loadAssetUrl("/LwSimilarErrorDetails.html");

        layoutJiangtouSimilar.setTitle("讲透相似题");
        layoutJiangtouSimilar.setHint("添加讲透相似题文字~");
        layoutJiangtouSimilar.setPicPicsCount(2);//讲透相似题有两个编辑图片
        layoutJiangtouSimilar.setCompleteDialogPolicy(new TwoPicJoinedDialogPolicy());//两张图片会组合在一起生成一张图片
        layoutJiangtouSimilar.setShowSaveRotatePic(true);//讲透相似题有需要旋转本地图片的需求

        //将picHelper和photoViewHeler设置进去
        this.photoViewHelper = photoViewHelper;
        this.recorderHelper = recorderHelper;
        this.picImgHelper = picImgHelper;
        this.speechRecognizerHelper = speechRecognizerHelper;
        // addEvent runs only after the four helper fields are assigned, because it hands them to
        // the block view; calling it earlier would pass nulls.
        addEvent();
    }

    /**
     * js获取相似题html的接口
     */
    @JavascriptInterface
    public String getDataJson() {
        // Returns null until setData has run; otherwise the showSimilarHtmlAnswer flag picks the
        // JSON with or without the answer.
        if (errorsTeachPlanFragmentDataInfo != null) {
            if (errorsTeachPlanFragmentDataInfo.isShowSimilarHtmlAnswer()) {
                //显示答案
                return errorsTeachPlanFragmentDataInfo.getSimilarHtml().getHtmlJsonInfoWithShowAnswer();
            } else {
                return errorsTeachPlanFragmentDataInfo.getSimilarHtml().getHtmlJsonInfo();
            }
        }
        return null;
    }

    /**
     * js回调webView内容高度变化
     */
    @JavascriptInterface
    public void onWebViewHeightChanged(final int height) {

        // Zero or negative heights are ignored, so the WebView keeps its last size.
        if (height > 0) {
            // JavaScript interface calls arrive off the UI thread, so the resize is posted to the
            // view's thread.
            layoutWebview.post(new Runnable() {
                @Override
                public void run() {
                    //修改webview的高度
                    ViewGroup.LayoutParams params = layoutWebview.getLayoutParams();
                    // The page height is multiplied by the WebView scale, so a height of 400 at
                    // scale 2.0 gives a 800-pixel view.
                    params.height = (int) (layoutWebview.getScale() * height);
                    layoutWebview.setLayoutParams(params);
                }
            });
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    private void addEvent() {
        imgProblemPic.setOnClickListener(this);
        tvViewAnswer.setOnClickListener(this);
        // Returning true consumes the long press, so no normal click follows it.
        View.OnLongClickListener longClickDeleteThisListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                confirmDelete();
                return true;
            }
        };
        imgProblemPic.setOnLongClickListener(longClickDeleteThisListener);
        layoutWebview.setOnLongClickListener(longClickDeleteThisListener);

        // Rotation saves from the block's pictures reach the callback only when the data is
        // editable and a callback is set.
        layoutJiangtouSimilar.addEvent(photoViewHelper, picImgHelper, recorderHelper, speechRecognizerHelper, new PhotoViewHelper.OnClickSavePic() {
            @Override
            public void onClickSavePic(PhotoViewHelper picHelper, ArrayList<PhotoViewHelper.PicUrlWrapper> newPicUrls, int position, PhotoView photoView, float rotation) {
                if (errorsTeachPlanFragmentDataInfo != null && errorsTeachPlanFragmentDataInfo.isEditable() && onOperator != null) {
                    onOperator.onJiangTouSimilarImgRotationChanged(SimilarProblemImgFragment.this, layoutJiangtouSimilar, rotation, picHelper, position);
                }
            }
        });

        // Text, picture and recording changes in the block are all forwarded with this page and
        // the block, so the receiver can tell which page changed.
        layoutJiangtouSimilar.setOnBlockViewContentChanged(new OriginalBlockView.OnBlockViewContentChanged() {
            @Override
            public void onBlockViewTxtChanged(OriginalBlockView originalBlockView, String oldTxt, String newText) {
                if (onOperator != null) {
                    onOperator.onJiangTouSimilarTxtChanged(SimilarProblemImgFragment.this, originalBlockView, oldTxt, newText);
                }
            }

            @Override
            public void onBlockViewImgChanged(OriginalBlockView originalBlockView, String oldImg, ArrayList<String> img_url_try_urls) {
                if (onOperator != null) {
                    onOperator.onJiangTouSimilarImgChanged(SimilarProblemImgFragment.this, originalBlockView, oldImg, img_url_try_urls);
                }
            }

            @Override
            public void onBlockViewRecordChanged(OriginalBlockView originalBlockView, String oldRecord, int oldRecordTime, String newRecord, int newRecordTime) {
                if (onOperator != null) {
                    onOperator.onJiangTouSimilarRecordChanged(SimilarProblemImgFragment.this, originalBlockView, oldRecord, oldRecordTime, newRecord, newRecordTime);
                }
            }
        });
    }

    /**
     * Optional receiver for edits and deletes; each call site checks it for null, so with no
     * callback these actions do nothing.
     */
    private CoursewareDetailedActivityView.OperatorCallback onOperator;

    public void setOnOperator(CoursewareDetailedActivityView.OperatorCallback onOperator) {
        this.onOperator = onOperator;
    }

    /**
     * Asks no question here; the callback's onDeleteSimilar handles the delete.
     */
    private void confirmDelete() {
        if (onOperator != null) {
            onOperator.onDeleteSimilar(this);
        }
    }

    @Override
    public void saveData() {
        // Does nothing before setData; otherwise it overwrites the stored text, top image URL,
        // recording path and recording time with what the block now shows.
        if (errorsTeachPlanFragmentDataInfo != null) {
            errorsTeachPlanFragmentDataInfo.setJiangtouSimilarTxt(layoutJiangtouSimilar.getEtText());
            errorsTeachPlanFragmentDataInfo.setJiangtouSimilarImgUrl(layoutJiangtouSimilar.getImgTopUrl());
            errorsTeachPlanFragmentDataInfo.setJiangtouSimilarRecord(layoutJiangtouSimilar.getRecordPath());
            errorsTeachPlanFragmentDataInfo.setJiangtouSimilarRecordTime(layoutJiangtouSimilar.getRecordTime());

        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Saving here keeps the block's edits in the data object after the view goes away.
        saveData();
    }

    @Override
    public void setData(ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo) {
        this.errorsTeachPlanFragmentDataInfo = errorsTeachPlanFragmentDataInfo;
    }

    @Override
    public ErrorsTeachPlanFragmentDataInfo getData() {
        return errorsTeachPlanFragmentDataInfo;
    }

    @Override
    public void initViewWithData() {
        // Needs both data and the inflated view; otherwise it leaves the views as they are.
        if (errorsTeachPlanFragmentDataInfo != null && rootView != null) {
            // Indexes are zero-based, so problem index 0 and similar index 2 give the title
            // 相似题-(1-3).
            tvTitle.setText("相似题-(" + (errorsTeachPlanFragmentDataInfo.getProblemIndex() + 1) + "-" + (errorsTeachPlanFragmentDataInfo.getSimilarIndex() + 1) + ")");
            // A non-empty image URL wins over HTML, and the answer button is hidden because it
            // only drives the WebView.
            if (!TextUtils.isEmpty(errorsTeachPlanFragmentDataInfo.getSimilarImg())) {
                //如果有图片,则使用imageView显示,不用webview
                tvViewAnswer.setVisibility(View.GONE);
                layoutWebview.setVisibility(View.GONE);
                imgProblemPic.setVisibility(View.VISIBLE);
                reloadSimilarOrignalImg();
            } else {
                if (errorsTeachPlanFragmentDataInfo.getSimilarHtml() != null) {
                    tvViewAnswer.setVisibility(View.VISIBLE);
                    layoutWebview.setVisibility(View.VISIBLE);
                    imgProblemPic.setVisibility(View.GONE);
                    setSimilarHtmlAnswer();
                } else {
                    // With neither an image nor HTML, both content views are hidden and the answer
                    // button keeps its previous visibility.
                    layoutWebview.setVisibility(View.GONE);
                    imgProblemPic.setVisibility(View.GONE);
                }
            }

            //讲透的相似题
            bindJiangTouSimilar();
        }
    }

    private void setSimilarHtmlAnswer() {
        // The button label shows the action the next tap will take.
        boolean loadingShowAnswer = errorsTeachPlanFragmentDataInfo.isShowSimilarHtmlAnswer();
        if (loadingShowAnswer) {
            tvViewAnswer.setText("隐藏答案");
        } else {
            tvViewAnswer.setText("查看答案");
        }

        // Asks the loaded page to refresh through its own JavaScript function; the flag set just
        // before decides which JSON getDataJson returns.
        layoutWebview.loadUrl("javascript:queryConditionAndFresh();");
    }

    private void toogleSimilarHtmlAnswer() {
        // The flag is stored in the data object, so the choice stays with this problem's data.
        errorsTeachPlanFragmentDataInfo.setShowSimilarHtmlAnswer(!errorsTeachPlanFragmentDataInfo.isShowSimilarHtmlAnswer());
        setSimilarHtmlAnswer();
    }

    /**
     * Public so the image can be redrawn from outside, for example after a rotation has been
     * saved.
     */
    public void reloadSimilarOrignalImg() {
        //相似题目原图显示
        ImageLoader.displayImageFitCenter(imgProblemPic, errorsTeachPlanFragmentDataInfo.getSimilarImg());
    }

    /**
     * 绑定讲透相似题
     */
    private void bindJiangTouSimilar() {
        // Editability is set before bindData, so the block is filled with the right mode already
        // in place.
        layoutJiangtouSimilar.setEditable(errorsTeachPlanFragmentDataInfo.isEditable());
        layoutJiangtouSimilar.bindData(errorsTeachPlanFragmentDataInfo.getJiangtouSimilarImgUrl(),
                errorsTeachPlanFragmentDataInfo.getJiangtouSimilarTxt(),
                errorsTeachPlanFragmentDataInfo.getJiangtouSimilarRecord(),
                errorsTeachPlanFragmentDataInfo.getJiangtouSimilarRecordTime(), 0, "");
    }

    @Override
    public void pageStartHorizontalScroll() {
        // Before the page swipes away, the keyboard is closed and any recording playback is
        // stopped.
        SimpleTools.closeKeyboard(getActivity());
        if (recorderHelper != null) {
            recorderHelper.stopPlay();
        }
    }

    @Override
    public void onPageEyeVisible() {
        // Height tracking starts in the page only when the WebView is in use.
        if (layoutWebview.getVisibility() == View.VISIBLE) {
            layoutWebview.loadUrl("javascript:startlistenDivHeight();");
        }

    }


    private PhotoViewHelper photoViewHelper;
    private RecorderHelper recorderHelper;

    private PicImgHelper picImgHelper;
    private SpeechRecognizerHelper speechRecognizerHelper;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutSearchOriginalProblem:
                T.tOnTop("查找原题");
                initViewWithData();
                break;

            case R.id.tvViewAnswer:
                toogleSimilarHtmlAnswer();
                break;

            case R.id.imgProblemPic:
                boolean canSave = false;
                // Rotation can be saved only while editable and for similar type "4" or "5"; for
                // type "3", canSave stays false and the viewer opens without saving.
                if(errorsTeachPlanFragmentDataInfo != null && errorsTeachPlanFragmentDataInfo.isEditable() && ("4".equals(errorsTeachPlanFragmentDataInfo.getSimilarType()) || "5".equals(errorsTeachPlanFragmentDataInfo.getSimilarType()))){
                    //讲义编辑状态,并且相似题类型为4或5,才可保存旋转
                    canSave = true;
                    photoViewHelper.setOnClickSavePic(new PhotoViewHelper.OnClickSavePic() {
                        @Override
                        public void onClickSavePic(PhotoViewHelper photoViewHelper, ArrayList<PhotoViewHelper.PicUrlWrapper> newPicUrls, int position, PhotoView photoView, float rotation) {
                            if(onOperator!=null){
                                onOperator.onSimilarImgRotateChanged(SimilarProblemImgFragment.this, photoViewHelper, rotation, position);
                            }
                        }
                    });
                }
                // The shared viewer shows the similar problem's image from the tapped view.
                photoViewHelper.show(errorsTeachPlanFragmentDataInfo.getSimilarImg(), v, canSave);

                break;
        }
    }
}
