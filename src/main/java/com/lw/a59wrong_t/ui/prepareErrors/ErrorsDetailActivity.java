/*
 * Shows one wrong-question record and lets the user edit it: toggle its emphasis flag, pick a
 * question type from a server-fetched list, choose knowledge points in KnowledgeList2Activity,
 * rotate and re-upload its picture, or delete it. The record comes first from the launching intent
 * under "error_info" and is then refreshed from the server. Each edit sends a request. Only when
 * the response code is "+1000" does the code update the in-memory wrongsInfo and the views, then
 * call errorListActivityResult, so the caller gets the latest record and an isDeleted flag with
 * RESULT_OK. Click handlers and network callbacks share state through fields such as isPoint,
 * currentTypeId, currentTypeName, curTypePosition and the knowledge lists.
 */
package com.lw.a59wrong_t.ui.prepareErrors;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.HttpQueryErrorTypes;
import com.lw.a59wrong_t.customHttp.HttpUpdateErrorType;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpUpdateErrorDetail;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpUpdateErrorIsPoint;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.WrongsInfo;
import com.lw.a59wrong_t.model.httpModel.CommonHttpResult;
import com.lw.a59wrong_t.model.prepareErrors.ErrorTypesInfo;
import com.lw.a59wrong_t.model.prepareErrors.WrongDetailInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.Stringutils;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.dialog.Confirm2Dialog;
import com.lw.a59wrong_t.utils.dialog.ListViewCustomDialog;
import com.lw.a59wrong_t.utils.eventbus.EventBusHelper;
import com.lw.a59wrong_t.utils.eventbus.events.ErrorsChangeEvent;
import com.lw.a59wrong_t.utils.image.ImageLoader;
import com.lw.a59wrong_t.utils.image.SaveRotateImgHelper;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 错题（备考）详情
 */

public class ErrorsDetailActivity extends BaseActivity implements View.OnClickListener, ListViewCustomDialog.OnDialogCancleOrRightClickListener {
    private ImageView title_left_iv;
    private TextView title_center_tv;
    private TextView title_right_tv;
    /**
     * The record being shown and edited. It is replaced wholesale when the detail request succeeds
     * and changed in place after each successful edit, and it is the object handed back to the
     * caller.
     */
    private WrongsInfo wrongsInfo;
    private TextView isPoint_tv;
    private ImageView error_pic_iv;
    private LinearLayout error_pic_ll;
    private TextView errorId_tv;
    private TextView grade_tv;
    private TextView subject_tv;
    private TextView date_tv;
    private TextView errorType_tv;
    private LinearLayout errorType_ll;
    private TextView know_tv;
    private LinearLayout know_ll;
    private TextView reason_tv;
    private TextView isFinish_tv;
    private LinearLayout isFinish_ll;
    private LinearLayout is_Point_ll;
    /**
     * Mirrors emphases_flg (0 gives false, any other value gives true). onClick reads it to pick
     * the value to send, and it only flips after the server confirms the change.
     */
    private boolean isPoint;
    /**
     * Reused for three intents: the launching intent, the result intent built by
     * errorListActivityResult, and the intent that opens the knowledge picker.
     */
    private Intent intent;
    private PhotoViewHelper photoViewHelper;
    private HttpUpdateErrorDetail httpUpdateErrorDetail;
    private HttpUpdateErrorType httpUpdateErrorType;
    private ListViewCustomDialog listViewCustomDialog;
    private HttpQueryErrorTypes httpQueryErrorTypes;
    /**
     * Name of the selected question type. A dialog pick sets it before the update request, and
     * updateErrorType's success callback displays it.
     */
    private String currentTypeName;
    private List<ErrorTypesInfo.DataBean> wrongTypeList;
    /**
     * Question type id of the record; 0 is displayed as "not set". getErrorTypes uses it to
     * pre-check the matching list entry.
     */
    private int currentTypeId;
    private HttpUpdateErrorIsPoint httpUpdateErrorIsPoint;
    private long user_id;
    /**
     * Knowledge point ids and names, split from the record when the picker is launched and
     * replaced by the picker's result.
     */
    private ArrayList<String> knowNumList;
    private ArrayList<String> knowNameList;
    private Stringutils stringutils;
    /**
     * Index of the checked entry in wrongTypeList, or -1 when none is known, so the previous
     * choice can be unchecked when a new one is picked.
     */
    private int curTypePosition = -1;
    private Confirm2Dialog confirm2Dialog;
    /**
     * Becomes true only after a successful delete and is sent back to the caller in the result
     * intent.
     */
    private boolean isDeleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errors_detail);
        // The loading view is shown before loadData, and every branch of loadData dismisses it
        // again.
        loadingView.show();
        // The user id is used only by the knowledge-point update request.
        user_id = UserDao.getCurrentUser().getUser_id();
        stringutils = new Stringutils();
        intent = getIntent();
        // Can be null. loadData and every edit method check for null before using it.
        wrongsInfo = (WrongsInfo) intent.getParcelableExtra("error_info");
        // Views must be bound before loadData, because setDataToView writes into them straight
        // away.
        initView();
        loadData();
    }

    /**
     * Builds a new result intent on each call and replaces the previous result. Every successful
     * edit calls it, so whichever way the screen closes, the caller receives the latest record
     * state. The Parcelable cast selects the Parcelable overload of putExtra.
     */
    private void errorListActivityResult() {
        intent = new Intent();
        intent.putExtra("wrongsInfo", (Parcelable) wrongsInfo);
        intent.putExtra("isDeleted", isDeleted);
        setResult(RESULT_OK, intent);
    }

    /**
     * Copies every field of wrongsInfo into the views and syncs currentTypeId, currentTypeName and
     * isPoint. It runs once with the intent's copy for immediate display and again with the
     * server's copy. For example, capture 0 shows gray "未攻克", and any other capture value shows
     * red "已攻克".
     */
    private void setDataToView() {
        ImageLoader.displayImageFitCenter(error_pic_iv, wrongsInfo.getPic_path());
        errorId_tv.setText("错题ID:" + String.valueOf(wrongsInfo.getId()));
        if (wrongsInfo.getGrade_name() != null) {
            grade_tv.setText(wrongsInfo.getGrade_name());
        } else {
            grade_tv.setVisibility(View.GONE);
        }
        subject_tv.setText(wrongsInfo.getSubject_name());
        date_tv.setText(wrongsInfo.getCreate_time());
        // A title type of 0 means no type is set, so the shared "not set" string is shown instead
        // of the name.
        if (wrongsInfo.getTitletype() == 0) {
            errorType_tv.setText(R.string.no_setting);
        } else
            errorType_tv.setText(wrongsInfo.getTitlename());
        // Kept in sync so that a later type-list query can pre-check the record's current type.
        currentTypeId = wrongsInfo.getTitletype();
        currentTypeName = wrongsInfo.getTitlename();
        if (wrongsInfo.getReason() == null) {
            reason_tv.setText(R.string.no_setting);
        } else
            reason_tv.setText(wrongsInfo.getReason());
        // Knowledge names are shown only when the remark flag is exactly 1. Any other value is
        // displayed as not set.
        if (wrongsInfo.getIs_remark_ken() != 1) {
            know_tv.setText(R.string.no_setting);
        } else
            know_tv.setText(wrongsInfo.getKen_name());

        if (wrongsInfo.getReason() == null) {
            reason_tv.setText(R.string.no_setting);
        } else
            reason_tv.setText(wrongsInfo.getReason());
        if (wrongsInfo.getCapture() == 0) {
            isFinish_tv.setText("未攻克");
            isFinish_tv.setTextColor(getResources().getColor(R.color.gray_727272));
        } else {
            isFinish_tv.setText("已攻克");
            isFinish_tv.setTextColor(getResources().getColor(R.color.red_main));
        }
        // An emphasis flag of 0 gives false, gray and "非重点". Any nonzero value gives true, red and
        // "重点". updateErrorIsPoint repeats this mapping when the flag changes.
        if (wrongsInfo.getEmphases_flg() == 0) {
            isPoint = false;
            isPoint_tv.setText("非重点");
            isPoint_tv.setTextColor(getResources().getColor(R.color.gray_727272));
        } else {
            isPoint = true;
            isPoint_tv.setText("重点");
            isPoint_tv.setTextColor(getResources().getColor(R.color.red_main));
        }
    }

    /**
     * Shows the cached record at once, then requests the full detail only when the record has a
     * nonzero id. Otherwise it just dismisses the loading view so it does not stay on screen.
     */
    private void loadData() {
        if (wrongsInfo != null)
            setDataToView();
        if (wrongsInfo != null && wrongsInfo.getId() != 0) {
            if (httpUpdateErrorDetail == null)
                httpUpdateErrorDetail = new HttpUpdateErrorDetail();
            httpUpdateErrorDetail.setParams(wrongsInfo.getId());
            httpUpdateErrorDetail.setHttpCallback(new SimpleHttpCallback<WrongDetailInfo>() {
                @Override
                public void onSuccess(WrongDetailInfo wrongDetailInfo) {
                    super.onSuccess(wrongDetailInfo);
                    loadingView.dismiss();
                    // The server copy is accepted only when the result is non-null and the code is
                    // "+1000". When data is missing, a toast appears and the intent's copy stays
                    // on screen.
                    if (wrongDetailInfo != null && wrongDetailInfo.getCode().equals("+1000")) {
                        if (wrongDetailInfo.getData() != null) {
                            wrongsInfo = wrongDetailInfo.getData();
                            setDataToView();
                        } else T.t("很抱歉，暂无相应数据~");
                    } else T.t(R.string.query_failed);
                }

                @Override
                public void onFailure(Status status) {
                    // On failure the loading view is dismissed and the record from the intent
                    // stays displayed unchanged.
                    super.onFailure(status);
                    loadingView.dismiss();
                }
            });
            httpUpdateErrorDetail.request();
        } else {
            loadingView.dismiss();
        }
    }

    /**
     * Binds the title bar and the detail rows. The right title text becomes the delete action. The
     * back image and every editable row (type, knowledge, finish state, emphasis, picture) send
     * their clicks to onClick.
     */
    private void initView() {
        title_center_tv = ((TextView) findViewById(R.id.title_center_text));
        title_center_tv.setVisibility(View.VISIBLE);
        title_center_tv.setText(R.string.err_detail_title_center);
        title_left_iv = ((ImageView) findViewById(R.id.title_left_img_back));
        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);
        title_right_tv = ((TextView) findViewById(R.id.title_right_text));
        title_right_tv.setOnClickListener(this);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText(R.string.back_delete);
        errorId_tv = ((TextView) findViewById(R.id.error_detail_error_id));
        grade_tv = ((TextView) findViewById(R.id.error_detail_grade));
        subject_tv = ((TextView) findViewById(R.id.error_detail_error_subject));
        date_tv = ((TextView) findViewById(R.id.error_detail_date));
        errorType_tv = ((TextView) findViewById(R.id.error_detail_type_tv));
        errorType_ll = ((LinearLayout) findViewById(R.id.error_detail_type_ll));
        errorType_ll.setOnClickListener(this);
        know_tv = ((TextView) findViewById(R.id.error_detail_know_tv));
        know_ll = ((LinearLayout) findViewById(R.id.error_detail_know_ll));
        know_ll.setOnClickListener(this);
        isFinish_tv = ((TextView) findViewById(R.id.error_detail_isfinish_tv));
        isFinish_ll = ((LinearLayout) findViewById(R.id.error_detail_isfinish_ll));
        isFinish_ll.setOnClickListener(this);
        isPoint_tv = ((TextView) findViewById(R.id.error_detail_ispoint_tv));
        is_Point_ll = ((LinearLayout) findViewById(R.id.error_detail_ispoint_ll));
        is_Point_ll.setOnClickListener(this);
        error_pic_iv = ((ImageView) findViewById(R.id.error_detail_image_iv));
        error_pic_ll = (LinearLayout) findViewById(R.id.error_detail_image_ll);
        error_pic_ll.setOnClickListener(this);
        reason_tv = ((TextView) findViewById(R.id.error_detail_reason_tv));
    }

    @Override
    public void onClick(View v) {
        // Handles clicks by view id. A row click starts the matching dialog, request or activity.
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
            case R.id.title_right_text:
                showConfirmDeleteErrorDialog();
                break;
            case R.id.error_detail_ispoint_ll:
                // Sends the opposite of the current state: when isPoint is true it sends 0, when
                // false it sends 1. isPoint itself changes only in the success callback.
                if (isPoint) updateErrorIsPoint(0);
                else updateErrorIsPoint(1);
                break;
            case R.id.error_detail_image_ll:
                // The picture viewer is created on the first click and reused afterwards. The save
                // callback is registered again on each click.
                if (photoViewHelper == null)
                    photoViewHelper = new PhotoViewHelper(this);
                photoViewHelper.setOnClickSavePic(new PhotoViewHelper.OnClickSavePic() {
                    @Override
                    public void onClickSavePic(final PhotoViewHelper photoViewHelper, ArrayList<PhotoViewHelper.PicUrlWrapper> picList, final int position, PhotoView photoView, final float rotation) {
                        // Uploads the rotated picture with first argument 1, the record id as a
                        // string, the current picture path and the rotation angle chosen in the
                        // viewer.
                        SaveRotateImgHelper.uploadImg(1, ErrorsDetailActivity.this,
                                String.valueOf(wrongsInfo.getId()),
                                wrongsInfo.getPic_path() + "",
                                rotation, new SaveRotateImgHelper.OnComplete() {
                                    @Override
                                    public void onComplete(boolean success, String newImgPath, String msg, SaveRotateImgHelper.NewRotateModel newRotateModel) {
                                        // On success, both the large and small picture paths point
                                        // to the new upload. The viewer records the rotation
                                        // applied at that position, the thumbnail reloads, and the
                                        // result intent is rebuilt. This code does nothing when
                                        // the upload fails.
                                        if (success) {
                                            wrongsInfo.setPic_path(newImgPath);
                                            wrongsInfo.setSmallpic_path(newImgPath);
                                            photoViewHelper.recordFixedDegree(position, rotation);
                                            ImageLoader.displayImageFitCenter(error_pic_iv, wrongsInfo.getPic_path());
                                            errorListActivityResult();
                                        }
                                    }
                                }
                        );

                    }
                });
                // Opens the viewer on the record's single picture path.
                photoViewHelper.show(wrongsInfo.getPic_path() + "", null, true);
                break;
            case R.id.error_detail_type_ll:
                // The type list is fetched only when it has not been loaded yet or came back
                // empty. Later clicks reuse the cached list, which keeps its checked marks.
                if (wrongTypeList == null || wrongTypeList.size() == 0)
                    getErrorTypes();
                else {
                    showErrorTypeListDialog(wrongTypeList);
                }
                break;
            case R.id.error_detail_know_ll:
                intent = new Intent(this, KnowledgeList2Activity.class);
                // Only when the remark flag is 1 are the record's comma-style id and name fields
                // split into lists to preselect in the picker. Otherwise whatever lists are
                // currently held are sent, which may be null.
                if (wrongsInfo.getIs_remark_ken() == 1) {
                    knowNameList = stringutils.splitStrToStrList(wrongsInfo.getKen_name());
                    knowNumList = stringutils.splitStrToStrList(wrongsInfo.getKen_ids());
                }
                intent.putExtra("education_phase", wrongsInfo.getEducation_phase());
                intent.putExtra("subject_id", wrongsInfo.getSubject_id());
                intent.putStringArrayListExtra("knowNumList", knowNumList);
                intent.putStringArrayListExtra("knowNameList", knowNameList);
                // Request code 51 is matched in onActivityResult to handle the picker's result.
                startActivityForResult(intent, 51);
                break;
        }
    }

    /**
     * Queries the question types for the record's education phase and subject. On success it
     * checks the entry matching currentTypeId, remembers its index and opens the choice dialog.
     */
    private void getErrorTypes() {
        if (wrongsInfo != null) {
            loadingView.show();
            if (httpQueryErrorTypes == null) {
                httpQueryErrorTypes = new HttpQueryErrorTypes();
            }
            httpQueryErrorTypes.setParams(wrongsInfo.getEducation_phase(), wrongsInfo.getSubject_id());
            //加载题型
            httpQueryErrorTypes.setHttpCallback(new SimpleHttpCallback<ErrorTypesInfo>() {
                @Override
                public void onSuccess(ErrorTypesInfo errorTypesInfo) {
                    super.onSuccess(errorTypesInfo);
                    loadingView.dismiss();
                    if (errorTypesInfo != null && errorTypesInfo.getCode().equals("+1000")) {
                        wrongTypeList = errorTypesInfo.getData();
                        // Every entry is scanned. For example, if currentTypeId is 3 and the entry
                        // at index 2 has question_type 3, that entry is checked and
                        // curTypePosition becomes 2. With no match, curTypePosition keeps its
                        // earlier value, -1 at first. With several matches, all are checked and
                        // the last index is kept.
                        for (int i = 0; i < wrongTypeList.size(); i++) {
                            if (currentTypeId == (wrongTypeList.get(i).getQuestion_type())) {
                                ErrorTypesInfo.DataBean temp = wrongTypeList.get(i);
                                temp.setChecked(true);
                                curTypePosition = i;
                                wrongTypeList.set(i, temp);
                            }
                        }
                        showErrorTypeListDialog(wrongTypeList);
                    } else T.t(R.string.query_failed);
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    loadingView.dismiss();
                }
            });
            httpQueryErrorTypes.request();
        }
    }

    /**
     * Builds a new dialog on each call with the given list. This activity is its listener, so
     * cancels and picks arrive in onClickView.
     */
    private void showErrorTypeListDialog(List<ErrorTypesInfo.DataBean> wrongTypeList) {
        listViewCustomDialog = new ListViewCustomDialog(this, "请选择题型：", wrongTypeList);
        listViewCustomDialog.setOnDialogCancleOrRightClickListener(this);
        listViewCustomDialog.show();
    }

    /**
     * Asks for confirmation first. deleteErrors runs only when the OK button is pressed.
     */
    private void showConfirmDeleteErrorDialog() {
        confirm2Dialog = new Confirm2Dialog(this);
        confirm2Dialog.setOkText("确认删除");
        confirm2Dialog.setMsg("是否确认删除这道错题？");
        confirm2Dialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteErrors();
            }
        });
        confirm2Dialog.show();
    }

    @Override
    public void onClickView(View dialog, int click_num) {
        // A click number of 100 is treated as cancel and only closes the dialog. Any other value
        // is taken as an index into wrongTypeList.
        switch (click_num) {
            case 100:
                listViewCustomDialog.dismiss();
                break;
            default:
                // Out-of-range indexes or a missing list are ignored.
                if (wrongTypeList != null && click_num >= 0 && click_num < wrongTypeList.size()) {
                    // Unchecks the previous choice only if its index is still within the list.
                    if (curTypePosition != -1 && wrongTypeList.size() > curTypePosition) {
                        wrongTypeList.get(curTypePosition).setChecked(false);
                    }
                    // For example, with a previous index of 2 and a pick of 5: entry 2 is
                    // unchecked, entry 5 is checked, curTypePosition becomes 5, and the type
                    // fields take entry 5's values. These local changes happen before the server
                    // replies to updateErrorType.
                    curTypePosition = click_num;
                    ErrorTypesInfo.DataBean wrongTypeInfo = wrongTypeList.get(click_num);
                    currentTypeName = wrongTypeInfo.getQuestion_name();
                    currentTypeId = wrongTypeInfo.getQuestion_type();
                    wrongTypeInfo.setChecked(true);
                    wrongTypeList.set(click_num, wrongTypeInfo);
                    listViewCustomDialog.dismiss();
                    updateErrorType(currentTypeId);
                }
                break;
        }
    }

    /**
     * Sends the delete request with a request object built with argument 6. On success it shows a
     * toast, sets isDeleted, posts an ErrorsChangeEvent with 2 on the event bus, sets the result
     * and finishes.
     */
    private void deleteErrors() {
        if (wrongsInfo != null) {
            loadingView.show();
            httpUpdateErrorIsPoint = new HttpUpdateErrorIsPoint(6);
            httpUpdateErrorIsPoint.setParamsForDeleteErrors(wrongsInfo.getId());
            httpUpdateErrorIsPoint.setHttpCallback(new SimpleHttpCallback<CommonHttpResult>() {
                @Override
                public void onSuccess(CommonHttpResult commonHttpResult) {
                    super.onSuccess(commonHttpResult);
                    loadingView.dismiss();
                    if (commonHttpResult != null && commonHttpResult.getCode().equals("+1000")) {
                        T.t("操作成功");
                        isDeleted = true;
                        EventBusHelper.post(new ErrorsChangeEvent(2));
                        // The result is set before finish so that the caller receives isDeleted as
                        // true.
                        errorListActivityResult();
                        finish();
                    } else T.t(R.string.query_failed);
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    loadingView.dismiss();
                }
            });
            httpUpdateErrorIsPoint.request();
        }
    }

    /**
     * The type request object is created once and reused. wrong_type is final so the callback can
     * store it on the record.
     */
    private void updateErrorType(final int wrong_type) {
        if (wrongsInfo != null) {
            loadingView.show();
            if (httpUpdateErrorType == null) {
                httpUpdateErrorType = new HttpUpdateErrorType();
            }
            httpUpdateErrorType.setParams(wrongsInfo.getId(), wrong_type);
            httpUpdateErrorType.setHttpCallback(new SimpleHttpCallback<CommonHttpResult>() {
                @Override
                public void onSuccess(CommonHttpResult commonHttpResult) {
                    super.onSuccess(commonHttpResult);
                    loadingView.dismiss();
                    if (commonHttpResult != null && commonHttpResult.getCode().equals("+1000")) {
                        // The label comes from currentTypeName, which onClickView set before this
                        // request was sent.
                        errorType_tv.setText(currentTypeName);
                        wrongsInfo.setTitletype(wrong_type);
                        errorListActivityResult();
                    } else T.t(R.string.query_failed);
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    loadingView.dismiss();
                }
            });
            httpUpdateErrorType.request();
        }
    }

    /**
     * Creates a new request object built with argument 1 on each call and sends the record id with
     * typenum, which is 0 or 1 from onClick.
     */
    private void updateErrorIsPoint(int typenum) {
        if (wrongsInfo != null) {
            loadingView.show();
            httpUpdateErrorIsPoint = new HttpUpdateErrorIsPoint(1);
            httpUpdateErrorIsPoint.setParams(wrongsInfo.getId(), typenum);
            httpUpdateErrorIsPoint.setHttpCallback(new SimpleHttpCallback<CommonHttpResult>() {
                @Override
                public void onSuccess(CommonHttpResult commonHttpResult) {
                    super.onSuccess(commonHttpResult);
                    loadingView.dismiss();
                    if (commonHttpResult != null && commonHttpResult.getCode().equals("+1000")) {
                        // The new state is computed by flipping isPoint, not by reading typenum.
                        // Both give the same result because onClick always sends the opposite of
                        // isPoint.
                        if (isPoint) {
                            isPoint = false;
                            wrongsInfo.setEmphases_flg(0);
                            isPoint_tv.setText("非重点");
                            isPoint_tv.setTextColor(getResources().getColor(R.color.gray_727272));
                        } else {
                            wrongsInfo.setEmphases_flg(1);
                            isPoint = true;
                            isPoint_tv.setText("重点");
                            isPoint_tv.setTextColor(getResources().getColor(R.color.red_main));
                        }
                        errorListActivityResult();
                    } else T.t(R.string.query_failed);
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    loadingView.dismiss();
                }
            });
            httpUpdateErrorIsPoint.request();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return that carries data is handled. Cancelling the picker leaves the
        // record unchanged.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case 51:
                    // The picker returns its ids under "numList" and its names under "nameList".
                    // Both are joined back into single strings, which are then sent to the server.
                    knowNumList = data.getStringArrayListExtra("numList");
                    knowNameList = data.getStringArrayListExtra("nameList");
                    String knowStr = stringutils.appendStrByStrList(knowNameList);
                    String ken_ids = stringutils.appendStrByStrList(knowNumList);
                    updateErrorKnowledge(ken_ids, knowStr);
                    break;
            }
        }
    }

    /**
     * Sends the record id, the current user id, the subject, and the joined ids and names with a
     * request object built with argument 4. Only after a "+1000" response are the new values
     * stored on the record.
     */
    private void updateErrorKnowledge(final String ken_ids, final String knowStr) {
        if (wrongsInfo != null) {
            loadingView.show();
            httpUpdateErrorIsPoint = new HttpUpdateErrorIsPoint(4);
            httpUpdateErrorIsPoint.setParams(wrongsInfo.getId(), user_id, wrongsInfo.getSubject_id(), ken_ids, knowStr);
            httpUpdateErrorIsPoint.setHttpCallback(new SimpleHttpCallback<CommonHttpResult>() {
                @Override
                public void onSuccess(CommonHttpResult commonHttpResult) {
                    super.onSuccess(commonHttpResult);
                    loadingView.dismiss();
                    if (commonHttpResult != null && commonHttpResult.getCode().equals("+1000")) {
                        wrongsInfo.setKen_ids(ken_ids);  //修改WrongsInfo的知识点Id，方便跳转到知识点选择页面时，传递知识点Id信息
                        wrongsInfo.setKen_name(knowStr);//修改WrongsInfo的知识点Name
                        // A null name string counts as clearing the knowledge points: the row
                        // shows "未设定" and the remark flag becomes 0. Otherwise the flag becomes 1,
                        // so the next picker launch splits these values for preselection.
                        if (knowStr != null) {
                            know_tv.setText(knowStr);
                            wrongsInfo.setIs_remark_ken(1);
                        } else {
                            know_tv.setText("未设定");
                            wrongsInfo.setIs_remark_ken(0);
                        }
                        errorListActivityResult();
                        T.t("修改成功！");
                    } else T.t("修改失败！");
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    loadingView.dismiss();
                }
            });
            httpUpdateErrorIsPoint.request();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to an open picture viewer first. If the viewer consumes it, the
        // activity stays open. Otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && photoViewHelper != null) {
            boolean flag = photoViewHelper.onKeyDown(keyCode, event);
            if (flag) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
