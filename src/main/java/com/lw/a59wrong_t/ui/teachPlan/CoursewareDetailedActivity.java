/*
 * Shows one courseware's detail as a paged list and saves each teacher edit on it to the server.
 * After the detail loads, resetViewByData flattens each wrong question, its similar questions and,
 * while course_status is 1 or 2, an add entry into one list of ErrorsTeachPlanFragmentDataInfo,
 * and resetDataListIndex numbers that list. The view reports actions through OperatorCallback.
 * Each handler reuses a request built in initHttp, swaps its callback and parameters, and updates
 * the entry and block view only on success. Completion moves status 1 to 2 and 2 to 3 after
 * validation, and changes reach other screens through CoursewareUpdateEvent and finish().
 */
package com.lw.a59wrong_t.ui.teachPlan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.HttpQueryCourseware;
import com.lw.a59wrong_t.customHttp.HttpQueryErrorTypes;
import com.lw.a59wrong_t.customHttp.HttpUpdateErrorType;
import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.BaseHttp;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.courseware.HttpAddSimilarByErrorsIdAndType;
import com.lw.a59wrong_t.customHttp.courseware.HttpAddSimilarByImgs;
import com.lw.a59wrong_t.customHttp.courseware.HttpCoursewareChangeStatus;
import com.lw.a59wrong_t.customHttp.courseware.HttpCoursewareStudentAnswerAddFile;
import com.lw.a59wrong_t.customHttp.courseware.HttpFindErrorsReasons;
import com.lw.a59wrong_t.customHttp.courseware.HttpJiangtouPointAddImgOrRecord;
import com.lw.a59wrong_t.customHttp.courseware.HttpJiangtouSimilarAddImgOrRecord;
import com.lw.a59wrong_t.customHttp.courseware.HttpJiangtouWrongAddImgOrRecord;
import com.lw.a59wrong_t.customHttp.courseware.HttpJiangtouWrongDeleteImgOrRecord;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpUpdateErrorIsPoint;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.ClassNoteInfo;
import com.lw.a59wrong_t.model.ErrorsTeachPlanFragmentDataInfo;
import com.lw.a59wrong_t.model.Schedule_Info;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.Subject;
import com.lw.a59wrong_t.model.WrongsInfo;
import com.lw.a59wrong_t.model.httpModel.AddSimilarResult;
import com.lw.a59wrong_t.model.httpModel.CommonHttpResult;
import com.lw.a59wrong_t.model.httpModel.CourseDetailOneErrorInfo;
import com.lw.a59wrong_t.model.httpModel.CourseDetailSimilarInfoBean;
import com.lw.a59wrong_t.model.httpModel.CoursewareDetail;
import com.lw.a59wrong_t.model.httpModel.ErrorsReasons;
import com.lw.a59wrong_t.model.httpModel.HttpWithArrayResult;
import com.lw.a59wrong_t.model.httpModel.HttpWithObjectResult;
import com.lw.a59wrong_t.model.httpModel.LwProblemModel;
import com.lw.a59wrong_t.model.prepareErrors.ErrorTypesInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.find.uploadErrorPhoto.FindExistErrorPhotoActivity;
import com.lw.a59wrong_t.ui.lwErrors.LwErrorsFilterActivity;
import com.lw.a59wrong_t.ui.myErrors.MyErrorsFilterActivity;
import com.lw.a59wrong_t.ui.prepareErrors.ErrorsListActivity;
import com.lw.a59wrong_t.ui.prepareErrors.KnowledgeList2Activity;
import com.lw.a59wrong_t.ui.teachPlan.widget.OriginalBlockView;
import com.lw.a59wrong_t.utils.SpeechRecognizerHelper;
import com.lw.a59wrong_t.utils.bucket.EditImgInfo;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;
import com.lw.a59wrong_t.utils.bucket.PicImgHelper;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.dialog.ConfirmDialog;
import com.lw.a59wrong_t.utils.dialog.ListViewCustomDialog;
import com.lw.a59wrong_t.utils.dialog.OKDialog;
import com.lw.a59wrong_t.utils.eventbus.EventBusHelper;
import com.lw.a59wrong_t.utils.eventbus.events.AddLwSimilarEvent;
import com.lw.a59wrong_t.utils.eventbus.events.CoursewareUpdateEvent;
import com.lw.a59wrong_t.utils.file.FileUtils;
import com.lw.a59wrong_t.utils.image.BitmapUtils;
import com.lw.a59wrong_t.utils.image.SaveRotateImgHelper;
import com.lw.a59wrong_t.utils.media.RecorderHelper;
import com.lw.a59wrong_t.widget.loading.LoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoursewareDetailedActivity extends BaseActivity implements CoursewareDetailedActivityView.OperatorCallback {

    /**
     * Request code for the knowledge picker. onActivityResult matches it and then updates ken_id
     * and ken_name on originalProblemFragmentNeedUpdateKnowledge.
     */
    private static final int request_code_for_UpdateKnowledge = 0x33;
    /**
     * Request code for ErrorsListActivity opened from onClickUpdateErrors. A RESULT_OK reply
     * copies the wrong count and reloads the whole detail through getData.
     */
    private int requestCodeForUpdateErros = 0x91;
    /**
     * Request code for ErrorsListActivity opened by add type 1. The picked WrongsInfo list comes
     * back in onActivityResult and is filtered against this question's existing IDs.
     */
    private int requestCodeForSelectSimilarFromStuErrors = 0x93;
    /**
     * Request code for ScheduleListActivity opened by bindSchedule after the course reaches status
     * 3. When its reply comes back this activity finishes, whatever the result code.
     */
    private int requestCodeForChooseSchedule = 0x95;
    /**
     * Owns the layout and the pager. It is given the flattened page list and reports every user
     * action back to this class through OperatorCallback.
     */
    private CoursewareDetailedActivityView coursewareDetailedActivityView;
    /**
     * Course summary passed in by startSelf. resetClassNoteInfo refreshes it from the server
     * detail, handlers change its counts and status, and it is posted in CoursewareUpdateEvent and
     * returned from finish().
     */
    private ClassNoteInfo classNoteInfo;
    private LoadingView loadingView;
    /**
     * Created lazily by getData on first use, so that later reloads reuse the same request object
     * and the same callback.
     */
    private HttpQueryCourseware httpQueryCourseware;
    /**
     * The request objects from here on are built once in initHttp and shared by the handlers. Each
     * call to setHttpCallback replaces the callback left by the previous use of the same object.
     */
    private BaseHttp<HttpWithObjectResult> httpWrongReasonEdit = null;
    private BaseHttp<HttpWithObjectResult> httpJiangtouWrongEdit = null;
    private BaseHttp<HttpWithObjectResult> httpJiangtouPointWrongEdit = null;
    private PicImgHelper picImgHelper;
    private PhotoViewHelper photoViewHelper;
    private RecorderHelper recorderHelper;
    private HttpJiangtouWrongAddImgOrRecord httpJiangtouWrongAddImgOrRecord;
    private HttpJiangtouWrongDeleteImgOrRecord httpJiangtouWrongDeleteImgOrRecord;
    private HttpCoursewareStudentAnswerAddFile httpCoursewareStudentAnswerAddFile;
    private BaseHttp<Status> httpCoursewareStudentAnswerDeleteFile;
    private BaseHttp<Status> httpJiangtouPointDeleteImg;
    private HttpJiangtouPointAddImgOrRecord httpJiangtouPointAddImgOrRecord;
    private HttpCoursewareChangeStatus httpCoursewareChangeStatus;
    /**
     * The problem page whose knowledge points are being edited. It is set before
     * KnowledgeList2Activity opens and is read again when that activity's result arrives.
     */
    private OriginalProblemFragment originalProblemFragmentNeedUpdateKnowledge;
    /**
     * Cache of error-reason labels for the course subject. checkErrorsReasons fills it only after
     * a successful reply, and null means it has not loaded yet.
     */
    private ArrayList<ErrorsReasons> errorsReasonses;
    private HttpFindErrorsReasons httpFindErrorsReasons;
    private HttpUpdateErrorType httpUpdateErrorType;
    private HttpAddSimilarByImgs httpAddSimilarByImgs;
    private BaseHttp<Status> httpJiangtouSimilarEdit = null;
    private BaseHttp<Status> httpJiangtouSimilarDeleteImgOrRecord;
    private HttpJiangtouSimilarAddImgOrRecord httpJiangtouSimilarAddImgOrRecord = null;
    private BaseHttp<Status> httpDeleteSimilar;
    /**
     * Cache of question types filled by getErrorTypes. Once it has items, onClickUpdateErrorType
     * reuses it instead of querying again.
     */
    private List<ErrorTypesInfo.DataBean> wrongTypeList;
    private HttpQueryErrorTypes httpQueryErrorTypes;
    private HttpAddSimilarByErrorsIdAndType httpAddSimilarByErrorsIdAndType;
    /**
     * Data of the add entry tapped last. Replies from ErrorsListActivity and from
     * AddLwSimilarEvent are attached to the question this entry belongs to.
     */
    private ErrorsTeachPlanFragmentDataInfo currentClickedAddSimilarData;
    /**
     * Last successfully loaded detail. It is null before the first reply and after a rejected or
     * failed reload, which is why several handlers return early when it is null.
     */
    private HttpWithObjectResult<CoursewareDetail> coursewareDetailHttpWithObjectResult;
    private SpeechRecognizerHelper speechRecognizerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a ClassNoteInfo there is no course ID to query. In that case a message goes to
        // T.t and the activity finishes. Returning here leaves every helper null, which is why
        // onPause and onDestroy null-check them.
        if (getIntent() != null) {
            classNoteInfo = (ClassNoteInfo) getIntent().getSerializableExtra("classNoteInfo");
        }
        if (classNoteInfo == null) {
            T.t("请传递课件信息");
            finish();
            return;
        }
        // Registration happens only after the early return, so onAddSimilarFromLw runs only on a
        // fully set-up activity. onDestroy unregisters it.
        EventBusHelper.reg(this);
        picImgHelper = new PicImgHelper(this);
        photoViewHelper = new PhotoViewHelper(this);
        // The recorder and the speech recognizer both get the temp file directory as their working
        // path. onDestroy clears temp files through FileUtils.clearTempFile.
        recorderHelper = new RecorderHelper(FileUtils.getTempFileDir().getAbsolutePath());
        speechRecognizerHelper = new SpeechRecognizerHelper(this, FileUtils.getTempFileDir().getAbsolutePath());
        speechRecognizerHelper.setAutoStopDelayTimeAfterLast(10 * 1000);
        // The view is given the same picker, photo viewer, recorder and recognizer instances. That
        // lets this activity route results and keys to them in onActivityResult, onKeyDown and
        // onPause.
        coursewareDetailedActivityView = new CoursewareDetailedActivityView(this, picImgHelper, photoViewHelper, recorderHelper, speechRecognizerHelper);
        setContentView(coursewareDetailedActivityView.getRootView());
        coursewareDetailedActivityView.setTitle(classNoteInfo.getCourse_name());
        // The loader stays up until the first detail reply. getData's success path dismisses it,
        // and a failure finishes the activity instead.
        loadingView = new LoadingView(this, null);
        loadingView.show();
        addEvent();
        // The request objects must exist before any user action, because every OperatorCallback
        // handler calls setHttpCallback on its request directly.
        initHttp();
    }

    /**
     * Builds every reusable request once and hands each one to autoCancelHttp from BaseActivity.
     * Generic BaseHttp requests get POST and their URL from API here, while the typed request
     * classes carry their own settings. The handlers later change only the callback and the
     * parameters.
     */
    private void initHttp() {
        // The empty braces create an anonymous subclass of BaseHttp whose declaration carries the
        // reply type.
        httpWrongReasonEdit = new BaseHttp<HttpWithObjectResult>() {
        };
        httpWrongReasonEdit.setHttpMethod(BaseHttp.HTTPMETHOD_POST);
        httpWrongReasonEdit.setUrl(API.url_courseware_wrongReason_edit);
        autoCancelHttp(httpWrongReasonEdit);

        httpJiangtouWrongEdit = new BaseHttp<HttpWithObjectResult>() {
        };
        httpJiangtouWrongEdit.setHttpMethod(BaseHttp.HTTPMETHOD_POST);
        httpJiangtouWrongEdit.setUrl(API.url_courseware_jiangtou_wrongReason_edit);
        autoCancelHttp(httpJiangtouWrongEdit);

        httpJiangtouWrongAddImgOrRecord = new HttpJiangtouWrongAddImgOrRecord();
        autoCancelHttp(httpJiangtouWrongAddImgOrRecord);

        httpJiangtouWrongDeleteImgOrRecord = new HttpJiangtouWrongDeleteImgOrRecord();
        autoCancelHttp(httpJiangtouWrongDeleteImgOrRecord);

        httpJiangtouPointWrongEdit = new BaseHttp<HttpWithObjectResult>() {
        };
        httpJiangtouPointWrongEdit.setHttpMethod(BaseHttp.HTTPMETHOD_POST);
        httpJiangtouPointWrongEdit.setUrl(API.url_courseware_jiangtou_point_edit);
        autoCancelHttp(httpJiangtouPointWrongEdit);

        httpJiangtouPointAddImgOrRecord = new HttpJiangtouPointAddImgOrRecord();
        autoCancelHttp(httpJiangtouPointAddImgOrRecord);

        httpJiangtouPointDeleteImg = new BaseHttp<Status>() {
        };
        httpJiangtouPointDeleteImg.setHttpMethod(BaseHttp.HTTPMETHOD_POST);
        httpJiangtouPointDeleteImg.setUrl(API.url_courseware_jiangtou_Point_deleteFile);
        autoCancelHttp(httpJiangtouPointDeleteImg);

        httpAddSimilarByImgs = new HttpAddSimilarByImgs();
        autoCancelHttp(httpAddSimilarByImgs);

        httpJiangtouSimilarEdit = new BaseHttp<Status>() {
        };
        httpJiangtouSimilarEdit.setHttpMethod(BaseHttp.HTTPMETHOD_POST);
        httpJiangtouSimilarEdit.setUrl(API.url_courseware_jiangtou_similar_edit);
        autoCancelHttp(httpJiangtouSimilarEdit);

        httpJiangtouSimilarAddImgOrRecord = new HttpJiangtouSimilarAddImgOrRecord();
        autoCancelHttp(httpJiangtouSimilarAddImgOrRecord);

        // This one delete request serves both similar-image deletes and similar-record deletes.
        // Each caller sends its own ID under answerpic_id.
        httpJiangtouSimilarDeleteImgOrRecord = new BaseHttp<Status>() {
        };
        httpJiangtouSimilarDeleteImgOrRecord.setUrl(API.url_courseware_jiangtou_similar_deleteFile);
        httpJiangtouSimilarDeleteImgOrRecord.setHttpMethod(BaseHttp.HTTPMETHOD_POST);
        autoCancelHttp(httpJiangtouSimilarDeleteImgOrRecord);

        httpDeleteSimilar = new BaseHttp<Status>() {
        };
        httpDeleteSimilar.setHttpMethod(BaseHttp.HTTPMETHOD_POST);
        httpDeleteSimilar.setUrl(API.url_courseware_delete_similar);
        autoCancelHttp(httpDeleteSimilar);

        httpCoursewareChangeStatus = new HttpCoursewareChangeStatus();
        autoCancelHttp(httpCoursewareChangeStatus);

        httpCoursewareStudentAnswerAddFile = new HttpCoursewareStudentAnswerAddFile();
        autoCancelHttp(httpCoursewareStudentAnswerAddFile);
        httpCoursewareStudentAnswerDeleteFile = new BaseHttp<Status>() {
        };
        httpCoursewareStudentAnswerDeleteFile.setUrl(API.url_courseware_student_answer_delete_file);
        httpCoursewareStudentAnswerDeleteFile.setHttpMethod(BaseHttp.HTTPMETHOD_POST);
        autoCancelHttp(httpCoursewareStudentAnswerDeleteFile);

        httpAddSimilarByErrorsIdAndType = new HttpAddSimilarByErrorsIdAndType();
        autoCancelHttp(httpAddSimilarByErrorsIdAndType);

        httpQueryErrorTypes = new HttpQueryErrorTypes();
        autoCancelHttp(httpQueryErrorTypes);

        httpUpdateErrorType = new HttpUpdateErrorType();
        autoCancelHttp(httpUpdateErrorType);

        httpFindErrorsReasons = new HttpFindErrorsReasons();
        autoCancelHttp(httpFindErrorsReasons);
    }

    private void addEvent() {
        // After this call the view reports each edit, add, delete, rotation and button tap to the
        // OperatorCallback methods below.
        coursewareDetailedActivityView.setOperatorCallback(this);
    }

    @Override
    protected void onCreateAfterVisible(@Nullable Bundle savedInstanceState) {
        // Loading starts from BaseActivity's onCreateAfterVisible hook rather than from onCreate.
        // The loader shown in onCreate covers the wait.
        super.onCreateAfterVisible(savedInstanceState);
        getData();
    }

    private void getData() {
        // Requests the detail for classNoteInfo's course ID. The request and its callback are
        // built only on the first call, and onActivityResult calls this again after the
        // wrong-question list changes. A rejected reply or a failure finishes the activity.
        if (httpQueryCourseware == null) {
            // create_type selects the request variant here. resetViewByData reads the detail's
            // create_type again to set each question's answer type.
            httpQueryCourseware = new HttpQueryCourseware(classNoteInfo.getCreate_type());
            autoCancelHttp(httpQueryCourseware);
            httpQueryCourseware.setHttpCallback(new SimpleHttpCallback<HttpWithObjectResult<CoursewareDetail>>() {
                @Override
                public void onSuccess(HttpWithObjectResult<CoursewareDetail> coursewareDetailHttpWithArrayResult) {
                    super.onSuccess(coursewareDetailHttpWithArrayResult);
                    loadingView.dismiss();
                    // The cache is cleared before the check so a rejected reply never leaves an
                    // older detail behind. The activity then finishes in that case.
                    coursewareDetailHttpWithObjectResult = null;
                    if (HttpHelper.isSuccess(coursewareDetailHttpWithArrayResult)) {
                        coursewareDetailHttpWithObjectResult = coursewareDetailHttpWithArrayResult;
                        // classNoteInfo is refreshed before the pages are built, so handlers that
                        // read its subject, grade or student afterwards see the server values.
                        resetClassNoteInfo(coursewareDetailHttpWithArrayResult.getData());
                        resetViewByData(coursewareDetailHttpWithArrayResult.getData());
                    } else {
                        T.t("获取课件详情失败~");
                        // finish() is overridden, so even this exit returns RESULT_OK carrying
                        // classNoteInfo.
                        finish();
                    }
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    coursewareDetailHttpWithObjectResult = null;
                    finish();
                }
            });
        }
        // The course ID is sent as a string. Parameters are set on every call because the same
        // request object serves reloads.
        httpQueryCourseware.setParams("" + classNoteInfo.getCourse_id());
        httpQueryCourseware.request();
    }

    private void resetClassNoteInfo(CoursewareDetail data) {
        // Only values that are present are copied. A course_status of 0, or an empty subject,
        // grade or student string, keeps the value passed in. For example, subject_id "" keeps the
        // old subject and grade_id "7" sets grade 7 through SimpleTools.getInt.
        if (data.getCourse_status() != 0) {
            classNoteInfo.setCourse_status(data.getCourse_status());
        }
        if (!TextUtils.isEmpty(data.getSubject_id())) {
            classNoteInfo.setSubject_id(SimpleTools.getInt(data.getSubject_id()));
        }
        if (!TextUtils.isEmpty(data.getSubject_name())) {
            classNoteInfo.setSubject_name(data.getSubject_name());
        }
        if (!TextUtils.isEmpty(data.getGrade_id())) {
            classNoteInfo.setGrade(SimpleTools.getInt(data.getGrade_id()));
        }
        if (!TextUtils.isEmpty(data.getGrade_name())) {
            classNoteInfo.setGrade_name(data.getGrade_name());
        }
        if (!TextUtils.isEmpty(data.getStudent_id())) {
            classNoteInfo.setStudent_id(SimpleTools.getInt(data.getStudent_id()));
        }
        // assessment_status is copied without a check, so a zero from the server overwrites any
        // earlier value.
        classNoteInfo.setAssessment_status(data.getAssessment_status());
    }

    private boolean currentIsEditable() {
        // True only when the loaded detail has course_status 1 or 2. Status 3, which
        // doFinishClassNote sets, and every other value make the pages read-only. Callers need
        // coursewareDetailHttpWithObjectResult to be set.
        return coursewareDetailHttpWithObjectResult.getData() != null &&
                (coursewareDetailHttpWithObjectResult.getData().getCourse_status() == 1 || coursewareDetailHttpWithObjectResult.getData().getCourse_status() == 2);
    }

    /**
     * 将API返回的数据填充到显示的View中
     *
     * @param coursewareDetailData
     */
    private void resetViewByData(CoursewareDetail coursewareDetailData) {
        // The status text is set from the whole detail before the page list is built.
        coursewareDetailedActivityView.setTvCompleteStatus(coursewareDetailData);
        ArrayList<CourseDetailOneErrorInfo> data = coursewareDetailData.getCourseDetailInfoList();
        // Pages are added per wrong question, in server order: one type 0 entry, then one type 1
        // entry per similar question, then a type 2 add entry while editable. For example, two
        // questions with 2 and 0 similars in an editable course give types [0,1,1,2,0,2].
        ArrayList<ErrorsTeachPlanFragmentDataInfo> errorsTeachPlanFragmentDataInfos = new ArrayList<>();
        if (data != null) {
            // Editability is worked out once and copied into every entry. doFinishClassNote later
            // turns it off entry by entry.
            boolean editable = currentIsEditable();
            for (CourseDetailOneErrorInfo coursewareDetailOneError : data) {
                // A create_type of 2 maps to answer type 1 and any other create_type maps to 2.
                // The value is written to the server object first and then copied to the entry.
                if (coursewareDetailData.getCreate_type() == 2) {
                    coursewareDetailOneError.setQuestions_answer_type(1);
                } else {
                    coursewareDetailOneError.setQuestions_answer_type(2);
                }
                ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo = new ErrorsTeachPlanFragmentDataInfo();
                errorsTeachPlanFragmentDataInfo.setFragmentType(0);
                errorsTeachPlanFragmentDataInfo.setEditable(editable);
                errorsTeachPlanFragmentDataInfo.setWrongID("" + coursewareDetailOneError.getWrong_id());
                errorsTeachPlanFragmentDataInfo.setOriginalImgUrl(coursewareDetailOneError.getWrong_pic_path());
                errorsTeachPlanFragmentDataInfo.setWrongtheme_type(coursewareDetailOneError.getWrongtheme_type());
                errorsTeachPlanFragmentDataInfo.setQuestions_stem(coursewareDetailOneError.getQuestions_stem());
                errorsTeachPlanFragmentDataInfo.setQuestions_answer(coursewareDetailOneError.getQuestions_answer());
                errorsTeachPlanFragmentDataInfo.setQuestions_answer_type(coursewareDetailOneError.getQuestions_answer_type());
                errorsTeachPlanFragmentDataInfo.setErrorTypeName(coursewareDetailOneError.getTitletype_name());
                errorsTeachPlanFragmentDataInfo.setErrorTypeID(coursewareDetailOneError.getTitletype());
                errorsTeachPlanFragmentDataInfo.setEducation_phase_wrong(coursewareDetailOneError.getEducation_phase_wrong());
                errorsTeachPlanFragmentDataInfo.setGrade_wrong(coursewareDetailOneError.getGrade_wrong());
                errorsTeachPlanFragmentDataInfo.setKen_id(coursewareDetailOneError.getKen_id());
                errorsTeachPlanFragmentDataInfo.setKen_name(coursewareDetailOneError.getKen_name());
                errorsTeachPlanFragmentDataInfo.setProblemReason(coursewareDetailOneError.getWrong_reason());
                errorsTeachPlanFragmentDataInfo.setJiangtouImgID("" + coursewareDetailOneError.getWrong_answer_pic_id());
                errorsTeachPlanFragmentDataInfo.setJiangtouImgUrl(coursewareDetailOneError.getWrong_answer_pic());
                errorsTeachPlanFragmentDataInfo.setJiangtouTxt(coursewareDetailOneError.getWrong_answer_content());
                errorsTeachPlanFragmentDataInfo.setJiangtouRecordID("" + coursewareDetailOneError.getWrong_answer_audio_id());
                // Audio paths and the point and student-answer image paths pass through
                // API.getServerPath. The original image and the jiangtou image are stored exactly
                // as returned.
                errorsTeachPlanFragmentDataInfo.setJiangtouRecord(API.getServerPath(coursewareDetailOneError.getWrong_answer_audio()));
                errorsTeachPlanFragmentDataInfo.setJiangtouRecordTime(coursewareDetailOneError.getWrong_answer_audio_duration());
                errorsTeachPlanFragmentDataInfo.setJiangtouPointImgUrl(API.getServerPath(coursewareDetailOneError.getWrong_ken_pic()));
                errorsTeachPlanFragmentDataInfo.setJiangtouPointImgID("" + coursewareDetailOneError.getWrong_ken_pic_id());
                errorsTeachPlanFragmentDataInfo.setJiangtouPointTxt(coursewareDetailOneError.getWrong_ken_content());
                errorsTeachPlanFragmentDataInfo.setJiangtouPointRecord(API.getServerPath(coursewareDetailOneError.getWrong_ken_audio()));
                errorsTeachPlanFragmentDataInfo.setJiangtouPointRecordID("" + coursewareDetailOneError.getWrong_ken_audio_id());
                errorsTeachPlanFragmentDataInfo.setJiangtouPointRecordTime(coursewareDetailOneError.getWrong_ken_audio_duration());
                // Student answers are shown once course_status is above 1, which covers statuses 2
                // and 3 as this class sets them.
                errorsTeachPlanFragmentDataInfo.setDisplayStudentAnswer(coursewareDetailData.getCourse_status() > 1);
                errorsTeachPlanFragmentDataInfo.setStudentAnswerImg(API.getServerPath(coursewareDetailOneError.getStu_answer_pic()));
                errorsTeachPlanFragmentDataInfo.setStudentAnswerImgID("" + coursewareDetailOneError.getStu_answer_pic_id());
                errorsTeachPlanFragmentDataInfos.add(errorsTeachPlanFragmentDataInfo);
                if (coursewareDetailOneError.getCourseDetailSimilarInfo() != null) {
                    for (CourseDetailSimilarInfoBean similar : coursewareDetailOneError.getCourseDetailSimilarInfo()) {
                        ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo1 = new ErrorsTeachPlanFragmentDataInfo();
                        errorsTeachPlanFragmentDataInfo1.setEditable(editable);
                        // Each similar entry keeps the wrong ID of the question it belongs to,
                        // next to its own similar ID.
                        errorsTeachPlanFragmentDataInfo1.setWrongID("" + coursewareDetailOneError.getWrong_id());
                        errorsTeachPlanFragmentDataInfo1.setFragmentType(1);
                        errorsTeachPlanFragmentDataInfo1.setSimilarID(similar.getTheme_id());
                        errorsTeachPlanFragmentDataInfo1.setJiangtouSimilarTxt(similar.getTheme_answer_content());
                        errorsTeachPlanFragmentDataInfo1.setJiangtouSimilarImgUrl(API.getServerPath(similar.getTheme_answer_pic()));
                        errorsTeachPlanFragmentDataInfo1.setJiangtouSimilarImgID("" + similar.getTheme_answer_pic_id());
                        errorsTeachPlanFragmentDataInfo1.setJiangtouSimilarRecord(API.getServerPath(similar.getTheme_answer_audio()));
                        errorsTeachPlanFragmentDataInfo1.setJiangtouSimilarRecordID("" + similar.getTheme_answer_audio_id());
                        errorsTeachPlanFragmentDataInfo1.setJiangtouSimilarRecordTime(similar.getTheme_answer_audio_duration());
                        errorsTeachPlanFragmentDataInfo1.setSimilarType(similar.getTheme_system());
                        // The similar's theme_system decides which ID becomes similar_wrong_id:
                        // "1" uses lwtk_id, "3" uses mytk_id, and anything else uses
                        // similar_wrong_id. getLWErrorsIds and getErrorsAndStuErrorsIds read this
                        // field to skip picks that are already present.
                        if ("1".equals(similar.getTheme_system())) {
                            errorsTeachPlanFragmentDataInfo1.setSimilar_wrong_id(SimpleTools.getLong(similar.getLwtk_id()));
                        } else if ("3".equals(similar.getTheme_system())) {
                            errorsTeachPlanFragmentDataInfo1.setSimilar_wrong_id(SimpleTools.getLong(similar.getMytk_id()));
                        } else {
                            errorsTeachPlanFragmentDataInfo1.setSimilar_wrong_id(similar.getSimilar_wrong_id());
                        }
                        // HTML similars keep the whole LwProblemModel. All others show an image
                        // built from the title path.
                        if (similar.isHtml()) {
                            errorsTeachPlanFragmentDataInfo1.setSimilarHtml(similar.getLwProblemModel());
                        } else {
                            errorsTeachPlanFragmentDataInfo1.setSimilarImg(API.getServerPath(similar.getTitle()));
                        }
                        errorsTeachPlanFragmentDataInfos.add(errorsTeachPlanFragmentDataInfo1);
                    }
                }

                // The add entry exists only while editable, so a finished course offers no page
                // for adding similars.
                if (editable) {
                    ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo1 = new ErrorsTeachPlanFragmentDataInfo();
                    errorsTeachPlanFragmentDataInfo1.setWrongID("" + coursewareDetailOneError.getWrong_id());
                    errorsTeachPlanFragmentDataInfo1.setFragmentType(2);
                    errorsTeachPlanFragmentDataInfos.add(errorsTeachPlanFragmentDataInfo1);
                }
            }
        }
        // Indexes must be set before the list reaches the view, because inserts, deletes and ID
        // filters locate entries by pagerIndex and problemIndex.
        resetDataListIndex(errorsTeachPlanFragmentDataInfos);
        coursewareDetailedActivityView.setPageData(errorsTeachPlanFragmentDataInfos);
    }

    /**
     * 重置显示的相对页码和位置页码
     *
     * @param errorsTeachPlanFragmentDataInfos
     */
    private void resetDataListIndex(ArrayList<ErrorsTeachPlanFragmentDataInfo> errorsTeachPlanFragmentDataInfos) {
        // Both counters start at -1 so the first type 0 entry becomes problem 0 and the first
        // similar after it becomes similar 0. For example, types [0,1,1,2,0,1] get pagerIndex 0 to
        // 5, problemIndex [0,0,0,0,1,1] and similarIndex 0, 1, then 0 again. Type 2 entries get no
        // similarIndex.
        int similarIndex = -1;
        int problemIndex = -1;
        for (int i = 0; i < errorsTeachPlanFragmentDataInfos.size(); i++) {
            //错题index增加，相似题index重置
            if (errorsTeachPlanFragmentDataInfos.get(i).getFragmentType() == 0) {
                similarIndex = -1;
                problemIndex++;
            }
            //相似题编号递增
            if (errorsTeachPlanFragmentDataInfos.get(i).getFragmentType() == 1) {
                similarIndex++;
                errorsTeachPlanFragmentDataInfos.get(i).setSimilarIndex(similarIndex);
            }
            // pagerIndex is the entry's position in this list. Every insert or delete elsewhere
            // reruns this method so the position stays true.
            errorsTeachPlanFragmentDataInfos.get(i).setPagerIndex(i);
            errorsTeachPlanFragmentDataInfos.get(i).setProblemIndex(problemIndex);
        }
    }

    @Override
    protected void onDestroyAfterVisible() {
        super.onDestroyAfterVisible();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing recording when the screen goes into the background. The recorder is
        // null-checked because onCreate can return before it is built.
        if (recorderHelper != null) {
            recorderHelper.stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus, releases the recorder and recognizer, then removes temp
        // files through FileUtils.clearTempFile.
        EventBusHelper.unReg(this);
        if (recorderHelper != null) {
            recorderHelper.release();
        }
        if (speechRecognizerHelper != null) {
            speechRecognizerHelper.destroy();
        }
        FileUtils.clearTempFile();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The photo viewer gets each key first. The activity's default handling runs only when
        // photoViewHelper.onKeyDown returns false.
        return photoViewHelper.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAddSimilarProblem(AddProblemFragment addProblemFragment, int addType) {
        // The tapped entry is stored first because every result, whether a crop, an activity
        // result or an event, arrives later and is attached to it. Add type 0 photographs, 1 picks
        // student wrong questions, and 2 and 3 open the two filter screens.
        currentClickedAddSimilarData = addProblemFragment.getData();
        switch (addType) {
            case 0:
                // The limit of 9 is set on the shared picker before each pick, and the same 9 is
                // passed to cropImg below.
                picImgHelper.setMaxPicCount(9);
                picImgHelper.setOnGetPics(new PicImgHelper.OnGetPics() {
                    @Override
                    public void onGetPics(ArrayList<String> pics, int type) {
                        picImgHelper.cropImg(pics, 9);
                    }

                    @Override
                    public void onCropPics(ArrayList<String> pics, ArrayList<EditImgInfo> editImgInfos, ArrayList<Boolean> results, boolean allSuccess) {
                        // The upload runs only when every crop succeeded. A single failed crop
                        // drops the whole batch.
                        if (allSuccess) {
                            addSimilarByUploadImgs(addProblemFragment, editImgInfos);
                        } else {
                            T.t("选择图片失败");
                        }
                    }
                });
                picImgHelper.getPicFromTakeAndPhoto();
                break;
            case 1:
                ArrayList<ErrorsTeachPlanFragmentDataInfo> pageDatas = coursewareDetailedActivityView.getPageData();
                // The IDs already under this question, meaning its own wrong ID and its type "5"
                // similars, are passed to the picker. onActivityResult filters the reply with the
                // same rule.
                ArrayList<Integer> ids = getErrorsAndStuErrorsIds(addProblemFragment.getData(), pageDatas);
                // The detail must be loaded here, because the student, subject and education phase
                // come from it.
                int student_id = SimpleTools.getInt(coursewareDetailHttpWithObjectResult.getData().getStudent_id());
                int subject_id = SimpleTools.getInt(coursewareDetailHttpWithObjectResult.getData().getSubject_id());
                int education_phase = SimpleTools.getInt(coursewareDetailHttpWithObjectResult.getData().getEducation_phase());
                // The picker is opened with mode 3 and requestCodeForSelectSimilarFromStuErrors.
                // onClickUpdateErrors passes mode 2 to the same activity.
                ErrorsListActivity.startSelf(this, classNoteInfo.getCourse_id(), ids, student_id, subject_id, education_phase, 3, requestCodeForSelectSimilarFromStuErrors);
                break;
            case 2:
                if (classNoteInfo != null) {
                    Intent intent = new Intent(CoursewareDetailedActivity.this, LwErrorsFilterActivity.class);
                    // Subject and grade are rebuilt from classNoteInfo, and the IDs of the
                    // question's "1" similars go under existsIDs. startActivity is not for result:
                    // onAddSimilarFromLw handles the AddLwSimilarEvent posts instead.
                    intent.putExtra("subject", getCurrentSubject());
                    intent.putExtra("grade", (java.io.Serializable) getCurrentGrade());
                    intent.putExtra("addLwSimilarErrors", true);
                    intent.putExtra("existsIDs", getLWErrorsIds("1", addProblemFragment.getData(), coursewareDetailedActivityView.getPageData()));
                    startActivity(intent);
                }
                break;
            case 3:
                if (classNoteInfo != null) {
                    Intent intent = new Intent(CoursewareDetailedActivity.this, MyErrorsFilterActivity.class);
                    intent.putExtra("subject", getCurrentSubject());
                    intent.putExtra("grade", (java.io.Serializable) getCurrentGrade());
                    intent.putExtra("addMySimilarErrors", true);
                    // Same as the branch above, but for MyErrorsFilterActivity and the question's
                    // type "3" similars.
                    intent.putExtra("existsIDs", getLWErrorsIds("3", addProblemFragment.getData(), coursewareDetailedActivityView.getPageData()));
                    startActivity(intent);
                }
                break;
        }
    }

    private StudentInfo getCurrentGrade() {
        // Builds the grade extra from classNoteInfo, using its grade as both the number and the
        // ID. The education phase is added only when the detail is loaded; otherwise StudentInfo's
        // default stays.
        StudentInfo grade = new StudentInfo();
        grade.setGrade_number(classNoteInfo.getGrade());
        grade.setGrade_id(classNoteInfo.getGrade());
        grade.setGrade_name(classNoteInfo.getGrade_name());
        if (coursewareDetailHttpWithObjectResult != null && coursewareDetailHttpWithObjectResult.getData() != null) {
            grade.setEducation_phase(SimpleTools.getInt(coursewareDetailHttpWithObjectResult.getData().getEducation_phase()));
        }
        return grade;
    }

    private Subject getCurrentSubject() {
        Subject subject = new Subject();
        // The subject ID is classNoteInfo's int subject ID turned into a string.
        subject.setId("" + classNoteInfo.getSubject_id());
        subject.setName(classNoteInfo.getSubject_name());
        return subject;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddSimilarFromLw(AddLwSimilarEvent addLwSimilarEvent) {
        // Receives picks from the filter screens on the main thread. TYPE_LW_ERROR selects source
        // 1 and anything else source 3. Picks whose ID already appears among this question's
        // similars of that source are dropped. For example, existing [12,30] and picks 12, 31, 40
        // send only 31 and 40.
        if (addLwSimilarEvent != null && addLwSimilarEvent.getData() != null && !addLwSimilarEvent.getData().isEmpty()) {
            ErrorsTeachPlanFragmentDataInfo currentClickedAddSimilarData = this.currentClickedAddSimilarData;
            ArrayList<ErrorsTeachPlanFragmentDataInfo> pageDatas = coursewareDetailedActivityView.getPageData(false);
            int errrorsFromType = 3;
            ArrayList<Integer> oldIds;
            if (addLwSimilarEvent.getType() == AddLwSimilarEvent.TYPE_LW_ERROR) {
                errrorsFromType = 1;
                oldIds = getLWErrorsIds("1", currentClickedAddSimilarData, pageDatas);
            } else {
                oldIds = getLWErrorsIds("3", currentClickedAddSimilarData, pageDatas);
            }
            ArrayList<LwProblemModel> newWrongsInfos = new ArrayList<>();
            ArrayList<Long> newIds = new ArrayList<>();
            for (LwProblemModel wrong : addLwSimilarEvent.getData()) {
                // The model ID is cast to int to match the Integer list, and contains compares
                // boxed values.
                if (!oldIds.contains((int) wrong.getId())) {
                    newWrongsInfos.add(wrong);
                    newIds.add(Long.valueOf(wrong.getId()));
                }
            }
            // When nothing new remains, only a message goes to T.t and no request is sent.
            if (newIds.isEmpty()) {
                T.t("没有需要添加的相似题~");
            } else {
                // The LW models and their IDs are passed together in matching order. The
                // WrongsInfo list is null for these sources.
                addSimilarByStuErrorsIdAndType(currentClickedAddSimilarData, null, newWrongsInfos, newIds, errrorsFromType);
            }
        }
    }

    private ArrayList<Integer> getLWErrorsIds(String type, ErrorsTeachPlanFragmentDataInfo currData, ArrayList<ErrorsTeachPlanFragmentDataInfo> pageDatas) {
        //只返回当前这道错题相似的错题ID
        int problemIndex = currData.getProblemIndex();
        // justAddCurrentPage is fixed at true, so the condition reduces to entries whose
        // problemIndex matches currData's. For example, type "1" on a question holding similars of
        // type "1" (id 12) and type "5" (id 8) returns [12]. IDs are narrowed from long to int.
        boolean justAddCurrentPage = true;
        ArrayList<Integer> ids = new ArrayList<>();
        for (ErrorsTeachPlanFragmentDataInfo data : pageDatas) {
            if (((justAddCurrentPage && data.getProblemIndex() == problemIndex) || !justAddCurrentPage) &&
                    data.getFragmentType() == 1 && type.equals(data.getSimilarType())) {
                ids.add((int) data.getSimilar_wrong_id());
            }
        }
        return ids;
    }

    /**
     * 获取已采集到的错题ID和学生典型错题ID
     *
     * @param currData
     * @return
     */
    private ArrayList<Integer> getErrorsAndStuErrorsIds(ErrorsTeachPlanFragmentDataInfo currData, ArrayList<ErrorsTeachPlanFragmentDataInfo> pageDatas) {
        int problemIndex = currData.getProblemIndex();
        ArrayList<Integer> ids = new ArrayList<>();
        for (ErrorsTeachPlanFragmentDataInfo data : pageDatas) {
            // Only entries of currData's question count. The question itself contributes its wrong
            // ID, and its type "5" similars add their similar_wrong_id. For example, wrong ID 40
            // plus a "5" similar 41 gives [40, 41].
            if (data.getProblemIndex() == problemIndex) {
                if (data.getFragmentType() == 0) {
                    ids.add(SimpleTools.getInt(data.getWrongID()));
                } else if (data.getFragmentType() == 1 && "5".equals(data.getSimilarType())) {
                    ids.add((int) data.getSimilar_wrong_id());
                }
            }
        }
        return ids;
    }

    private void addSimilarByUploadImgs(final AddProblemFragment addProblemFragment, ArrayList<EditImgInfo> editImgInfos) {
        // The cropped images' new paths are used twice: as File parts for the upload and, on
        // success, as the local images shown by the new entries.
        ArrayList<String> results = new ArrayList<>();
        for (int i = 0; i < editImgInfos.size(); i++) {
            results.add(editImgInfos.get(i).getNewPath());
        }
        loadingView.show("正在上传相似题图片...");
        httpAddSimilarByImgs.setHttpCallback(new SimpleHttpCallback<HttpWithArrayResult<AddSimilarResult>>() {
            @Override
            public void onSuccess(HttpWithArrayResult<AddSimilarResult> stringHttpWithObjectResult) {
                super.onSuccess(stringHttpWithObjectResult);
                if (HttpHelper.isSuccess(stringHttpWithObjectResult)) {
                    addSimilarByImgsID(addProblemFragment, stringHttpWithObjectResult.getData(), results);
                    // similar_count grows by results.size(), the number of images sent. The change
                    // is then posted as CoursewareUpdateEvent for other screens.
                    classNoteInfo.setSimilar_count(classNoteInfo.getSimilar_count() + results.size());
                    EventBusHelper.post(new CoursewareUpdateEvent(classNoteInfo));
                } else {
                    HttpHelper.toast(stringHttpWithObjectResult);
                }
                loadingView.dismiss();
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
            }
        });
        ArrayList<File> files = new ArrayList<>();
        for (String path : results) {
            files.add(new File(path));
        }
        // The course ID and the add entry's wrong ID tell the server which question the new
        // similars belong to.
        httpAddSimilarByImgs.setParams(files, "" + classNoteInfo.getCourse_id(), addProblemFragment.getData().getWrongID());
        httpAddSimilarByImgs.request();
    }

    private void addSimilarByImgsID(AddProblemFragment addProblemFragment, ArrayList<AddSimilarResult> similarResults, ArrayList<String> imgPaths) {
        //将图片插入数据源中
        ArrayList<ErrorsTeachPlanFragmentDataInfo> insertList = new ArrayList<>();
        // Pairs the i-th server result with the i-th image, up to the shorter list. For example, 3
        // results and 4 paths give 3 entries. Each new entry is an editable type 1 entry with
        // similar type "4".
        int sumCount = Math.min(similarResults.size(), imgPaths.size());
        for (int i = 0; i < sumCount; i++) {
            ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo = new ErrorsTeachPlanFragmentDataInfo();
            errorsTeachPlanFragmentDataInfo.setEditable(true);
            errorsTeachPlanFragmentDataInfo.setFragmentType(1);
            errorsTeachPlanFragmentDataInfo.setSimilarImg(imgPaths.get(i));
            errorsTeachPlanFragmentDataInfo.setSimilarType("4");
            errorsTeachPlanFragmentDataInfo.setSimilarID(similarResults.get(i).getId());
            insertList.add(errorsTeachPlanFragmentDataInfo);
        }
        ArrayList<ErrorsTeachPlanFragmentDataInfo> pageData = coursewareDetailedActivityView.getPageData();
        // addAll inserts at the add entry's recorded pagerIndex. That places the new similars just
        // before the add entry and after the question's existing similars. Indexes are then
        // recomputed before the view is refreshed.
        pageData.addAll(addProblemFragment.getData().getPagerIndex(), insertList);
        resetDataListIndex(pageData);
        coursewareDetailedActivityView.setPageData(pageData);
    }

    @Override
    public void onDeleteSimilar(final SimilarProblemImgFragment similarProblemImgFragment) {
        // Deleting is allowed only while the course is editable, and it asks for confirmation
        // first.
        if (!currentIsEditable()) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMsg("确定删除当前相似题吗?");
        confirmDialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.show("正在删除相似题...");
                httpDeleteSimilar.setHttpCallback(new SimpleHttpCallback<Status>() {
                    @Override
                    public void onSuccess(Status status) {
                        super.onSuccess(status);
                        if (HttpHelper.isSuccess(status)) {
                            ArrayList<ErrorsTeachPlanFragmentDataInfo> pageData = coursewareDetailedActivityView.getPageData();
                            // remove(int) removes by position. pagerIndex equals that position
                            // because resetDataListIndex ran after the last change to the list.
                            pageData.remove(similarProblemImgFragment.getData().getPagerIndex());
                            resetDataListIndex(pageData);
                            coursewareDetailedActivityView.setPageData(pageData);
                            // similar_count drops by 1 only after the server agrees. A rejected
                            // reply goes to HttpHelper.toast and leaves the list unchanged.
                            classNoteInfo.setSimilar_count(classNoteInfo.getSimilar_count() - 1);
                            EventBusHelper.post(new CoursewareUpdateEvent(classNoteInfo));
                        } else {
                            HttpHelper.toast(status);
                        }
                        loadingView.dismiss();
                    }

                    @Override
                    public void onFailure(Status status) {
                        super.onFailure(status);
                        loadingView.dismiss();
                    }
                });
                // Parameters are cleared first because this request object keeps the ones from the
                // previous delete.
                httpDeleteSimilar.clearParams();
                httpDeleteSimilar.addParams("course_id", "" + classNoteInfo.getCourse_id());
                httpDeleteSimilar.addParams("theme_id", "" + similarProblemImgFragment.getData().getSimilarID());
                httpDeleteSimilar.request();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onClickUpdateErrors(View view) {
        // Before the detail loads, only a message goes to T.t. After that, the IDs of every wrong
        // question in the course go to ErrorsListActivity with mode 2. A RESULT_OK reply triggers
        // a full reload in onActivityResult.
        if (coursewareDetailHttpWithObjectResult == null) {
            T.t("无法操作,稍后再尝试~");
            return;
        }
        ArrayList<Integer> errorsIds = new ArrayList<>();
        if (coursewareDetailHttpWithObjectResult.getData().getCourseDetailInfoList() != null) {
            for (CourseDetailOneErrorInfo detail : coursewareDetailHttpWithObjectResult.getData().getCourseDetailInfoList()) {
                errorsIds.add(detail.getWrong_id());
            }
        }
        int student_id = SimpleTools.getInt(coursewareDetailHttpWithObjectResult.getData().getStudent_id());
        int subject_id = SimpleTools.getInt(coursewareDetailHttpWithObjectResult.getData().getSubject_id());
        int education_phase = SimpleTools.getInt(coursewareDetailHttpWithObjectResult.getData().getEducation_phase());
        ErrorsListActivity.startSelf(this, classNoteInfo.getCourse_id(), errorsIds, student_id, subject_id, education_phase, 2, requestCodeForUpdateErros);
    }

    /**
     * 检查所有讲透错题资料,是否录入
     *
     * @param currentDatas
     * @return
     */
    private boolean checkCoursewareRequiredInfo(ArrayList<ErrorsTeachPlanFragmentDataInfo> currentDatas) {
        boolean infoComplete = true;
        int problemIndex;
        int problemMsgIndex = 1;
        String suffix = null;
        ErrorsTeachPlanFragmentDataInfo noCompletedData = null;
        // Only type 0 entries are checked, in list order, stopping at the first gap. A question
        // whose wrongtheme_type is not 1 needs jiangtou text or an image. A type 1 question needs
        // questions_answer. Any question that passes its first rule still needs jiangtou point
        // text or an image.
        for (int i = 0; i < currentDatas.size(); i++) {
            if (currentDatas.get(i).getFragmentType() == 0) {
                problemIndex = currentDatas.get(i).getProblemIndex();
                // Question numbers in the message count from 1, so problemIndex 2 is reported as
                // question 3.
                problemMsgIndex = problemIndex + 1;
                if (currentDatas.get(i).getWrongtheme_type() != 1 && TextUtils.isEmpty(currentDatas.get(i).getJiangtouTxt())
                        && TextUtils.isEmpty(currentDatas.get(i).getJiangtouImgUrl())) {
                    infoComplete = false;
                    suffix = "没有添加讲透错题或讲透考点";
                    noCompletedData = currentDatas.get(i);
                    break;
                } else if (currentDatas.get(i).getWrongtheme_type() == 1 && TextUtils.isEmpty(currentDatas.get(i).getQuestions_answer())) {
                    infoComplete = false;
                    suffix = "没有添加讲透错题或讲透考点";
                    noCompletedData = currentDatas.get(i);
                    break;
                } else if (TextUtils.isEmpty(currentDatas.get(i).getJiangtouPointTxt())
                        && TextUtils.isEmpty(currentDatas.get(i).getJiangtouPointImgUrl())) {
                    infoComplete = false;
                    suffix = "没有添加讲透错题或讲透考点";
                    noCompletedData = currentDatas.get(i);
                    break;
                }
            }
        }
        if (!infoComplete) {
            String toastInfo = "第" + problemMsgIndex + "道题\n" + suffix;
            // The method returns false at once; the OKDialog only helps navigate. Its OK button
            // calls setCurrentItemSelected with the problemIndex, and skips the call when the
            // current pager index already equals the entry's pagerIndex.
            final int targetPagerIndex = noCompletedData.getPagerIndex();
            final int taregetProblemIndex = noCompletedData.getProblemIndex();
            OKDialog okDialog = new OKDialog(this);
            okDialog.setMsg(toastInfo);
            okDialog.setOnClickOk(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到对应页码
                    if (coursewareDetailedActivityView.getCurrentItemPagerIndex() != targetPagerIndex) {
                        coursewareDetailedActivityView.setCurrentItemSelected(taregetProblemIndex);
                    }
                }
            });
            okDialog.show();
        }
        return infoComplete;
    }

    private int checkCoursewareUnAnsweredImgCount(ArrayList<ErrorsTeachPlanFragmentDataInfo> currentDatas) {
        int problemIndex;
        int problemMsgIndex = 1;
        int unAnswerdImgCount = 0;
        for (int i = 0; i < currentDatas.size(); i++) {
            // Counts type 0 entries that have no student answer image. For example, three
            // questions with one answered give 2.
            if (currentDatas.get(i).getFragmentType() == 0) {
                problemIndex = currentDatas.get(i).getProblemIndex();
                problemMsgIndex = problemIndex + 1;
                if (TextUtils.isEmpty(currentDatas.get(i).getStudentAnswerImg())) {
                    unAnswerdImgCount++;
                }
            }
        }
        return unAnswerdImgCount;
    }

    /**
     * 点击完成: 校验资料后修改课件状态
     * @param view
     */
    @Override
    public void onClickComplete(View view) {
        // Nothing happens before the detail loads or once course_status is 3.
        if (coursewareDetailHttpWithObjectResult == null || coursewareDetailHttpWithObjectResult.getData() == null ||
                coursewareDetailHttpWithObjectResult.getData().getCourse_status() == 3) {
            return;
        }
        ArrayList<ErrorsTeachPlanFragmentDataInfo> currentDatas = coursewareDetailedActivityView.getPageData();
        // Required jiangtou content is checked before student answers. Each check shows its own
        // dialog, and && stops at the first failure, so at most one dialog appears.
        if (checkCoursewareRequiredInfo(currentDatas) && checkStudentAnswerInfo(currentDatas)) {
            doChangeCoursewareStatus(currentDatas);
        }
    }

    private boolean checkStudentAnswerInfo(ArrayList<ErrorsTeachPlanFragmentDataInfo> currentDatas) {
        boolean infoComplete = true;
        int problemIndex;
        int problemMsgIndex = 1;
        // Applies only while course_status is 2 and the first page's wrongtheme_type is 1; in
        // every other case the method returns true. Then each type 0 entry with wrongtheme_type 1
        // must have a student answer image.
        if (coursewareDetailHttpWithObjectResult.getData().getCourse_status() == 2 && currentDatas.get(0).getWrongtheme_type() == 1) {
            ErrorsTeachPlanFragmentDataInfo noCompletedData = null;
            for (int i = 0; i < currentDatas.size(); i++) {
                if (currentDatas.get(i).getFragmentType() == 0) {
                    problemIndex = currentDatas.get(i).getProblemIndex();
                    problemMsgIndex = problemIndex + 1;
                    if (currentDatas.get(i).getWrongtheme_type() == 1 && TextUtils.isEmpty(currentDatas.get(i).getStudentAnswerImg())) {
                        infoComplete = false;
                        noCompletedData = currentDatas.get(i);
                        break;
                    }
                }
            }
            if (!infoComplete) {
                String toastInfo = "您当前教案为Word教案，必须上传所有的学生解答才可下课。";
                final int targetPagerIndex = noCompletedData.getPagerIndex();
                final int taregetProblemIndex = noCompletedData.getProblemIndex();
                OKDialog okDialog = new OKDialog(this);
                okDialog.setMsg(toastInfo);
                okDialog.setOnClickOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到对应页码
                        if (coursewareDetailedActivityView.getCurrentItemPagerIndex() != targetPagerIndex) {
                            coursewareDetailedActivityView.setCurrentItemSelected(taregetProblemIndex);
                        }
                    }
                });
                okDialog.show();
            }
        }
        return infoComplete;
    }

    private void compleCourseware(final ArrayList<ErrorsTeachPlanFragmentDataInfo> currentDatas) {
        // Runs for status 1 courses after confirmation. On success it moves the cached detail and
        // classNoteInfo to status 2 and shows the student-answer block on every entry. Add entries
        // stay, because currentIsEditable is still true at status 2.
        httpCoursewareChangeStatus.setHttpCallback(new SimpleHttpCallback<Status>() {
            @Override
            public void onSuccess(Status status) {
                super.onSuccess(status);
                if (HttpHelper.isSuccess(status)) {
                    T.tOnTop("操作成功");
                    // The cached detail is updated before the status text so that later checks in
                    // onClickComplete and currentIsEditable see status 2.
                    coursewareDetailHttpWithObjectResult.getData().setCourse_status(2);
                    coursewareDetailedActivityView.setTvCompleteStatus(coursewareDetailHttpWithObjectResult.getData());

                    ArrayList<ErrorsTeachPlanFragmentDataInfo> dataInfos = coursewareDetailedActivityView.getPageData();
                    for (ErrorsTeachPlanFragmentDataInfo info : dataInfos) {
                        info.setDisplayStudentAnswer(true);
                    }
                    // updateView is enough here because no entry was added or removed; only flags
                    // on existing entries changed.
                    coursewareDetailedActivityView.updateView();
                    classNoteInfo.setCourse_status(2);
                    EventBusHelper.post(new CoursewareUpdateEvent(classNoteInfo));
                } else {
                    HttpHelper.toast(status);
                }
                loadingView.dismiss();
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
            }
        });
        // The course ID goes into the completion parameters. The request is sent only after the
        // callback and the loader are in place.
        httpCoursewareChangeStatus.setCompleteParams("" + classNoteInfo.getCourse_id());
        loadingView.show("正在操作...");
        httpCoursewareChangeStatus.request();
    }

    private void ensureFinishClassNote(ArrayList<ErrorsTeachPlanFragmentDataInfo> currentDatas) {
        //获取到未上传图片的错题id,字符串用逗号分隔
        StringBuilder noAnsweredErrorsID = new StringBuilder();
        int answerCount = 0;
        int noAnswerCount = 0;
        for (ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo : currentDatas) {
            if (errorsTeachPlanFragmentDataInfo.getFragmentType() == 0) {
                if (TextUtils.isEmpty(errorsTeachPlanFragmentDataInfo.getStudentAnswerImg()) || TextUtils.isEmpty(errorsTeachPlanFragmentDataInfo.getStudentAnswerImgID())) {
                    if (noAnsweredErrorsID.length() > 0) {
                        noAnsweredErrorsID.append(",");
                    }
                    noAnsweredErrorsID.append(errorsTeachPlanFragmentDataInfo.getWrongID());
                    noAnswerCount++;
                } else {
                    answerCount++;
                }
            }
        }
        // With no answered question there is only an OKDialog and no request. Otherwise the
        // confirm text depends on whether any question is still unanswered.
        if (answerCount <= 0) {
            OKDialog okDialog = new OKDialog(this);
            okDialog.setMsg("请至少上传一道错题的学生解答!");
            okDialog.show();
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            if (noAnswerCount > 0) {
                confirmDialog.setMsg("您尚有未上传的学生解答，将会生成新的教案，是否继续?");
            } else {
                confirmDialog.setMsg("确定完成备课吗?");
            }
            confirmDialog.setOnClickOk(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The StringBuilder is captured and read only when doFinishClassNote builds
                    // its parameters.
                    doFinishClassNote(noAnsweredErrorsID);
                }
            });
            confirmDialog.show();
        }
    }

    private void doChangeCoursewareStatus(final ArrayList<ErrorsTeachPlanFragmentDataInfo> currentDatas) {
        // Routes the complete button by course_status: 1 asks for confirmation and moves to 2
        // through compleCourseware, and 2 goes through ensureFinishClassNote to reach 3. Any other
        // status does nothing.
        if (coursewareDetailHttpWithObjectResult.getData().getCourse_status() == 1) {
            String confirmOperate = "确定完成备课吗?";
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setMsg(confirmOperate);
            confirmDialog.setOnClickOk(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    compleCourseware(currentDatas);
                }
            });
            confirmDialog.show();
        } else if (coursewareDetailHttpWithObjectResult.getData().getCourse_status() == 2) {
            ensureFinishClassNote(currentDatas);
        }

    }

    private void doFinishClassNote(StringBuilder noAnsweredErrorsID) {
        // Sends status "3" together with the comma list of unanswered wrong IDs. On success the
        // cached detail and classNoteInfo move to 3, schedule binding opens and the update is
        // posted. A rejected reply changes nothing locally.
        httpCoursewareChangeStatus.setHttpCallback(new SimpleHttpCallback<Status>() {
            @Override
            public void onSuccess(Status status) {
                super.onSuccess(status);
                if (HttpHelper.isSuccess(status)) {
                    T.tOnTop("请确认下课~");
                    // The cached status changes first so onClickComplete ignores further taps and
                    // currentIsEditable returns false.
                    coursewareDetailHttpWithObjectResult.getData().setCourse_status(3);
                    coursewareDetailedActivityView.setTvCompleteStatus(coursewareDetailHttpWithObjectResult.getData());
                    //完课后,隐藏操作栏,将所有数据设置为不可编辑,且显示学生解答
                    ArrayList<ErrorsTeachPlanFragmentDataInfo> dataInfos = coursewareDetailedActivityView.getPageData();
                    // The loop runs backwards so remove(i) never shifts an entry still to be
                    // visited. Type 2 add entries are dropped; every other entry becomes read-only
                    // and shows the student answer.
                    for (int i = dataInfos.size() - 1; i >= 0; i--) {
                        if (dataInfos.get(i).getFragmentType() == 2) {
                            dataInfos.remove(i);
                        } else {
                            dataInfos.get(i).setDisplayStudentAnswer(true);
                            dataInfos.get(i).setEditable(false);
                        }
                    }
                    // setPageData is used rather than updateView because entries were removed.
                    coursewareDetailedActivityView.setPageData(dataInfos);
                    // ScheduleListActivity's reply arrives under requestCodeForChooseSchedule, and
                    // onActivityResult finishes this activity then.
                    bindSchedule();
                    classNoteInfo.setCourse_status(3);
                    EventBusHelper.post(new CoursewareUpdateEvent(classNoteInfo));
                } else {
                    HttpHelper.toast(status);
                }
                loadingView.dismiss();
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
            }
        });
        httpCoursewareChangeStatus.setParams("" + classNoteInfo.getCourse_id(), "3", noAnsweredErrorsID.toString());
        loadingView.show("正在操作...");
        httpCoursewareChangeStatus.request();
    }

    private void bindSchedule() {
        ScheduleListActivity.startSelf(this, classNoteInfo, requestCodeForChooseSchedule);
    }

    @Override
    public void onErrorReasonsChanged(final ICoursewareFragment coursewareFragment, final OriginalBlockView originalBlockView, final String oldString, final String newString) {
        // Saves the wrong-reason text with the course, wrong and user IDs. The loader is dismissed
        // before the reply is checked. Only a success stores problemReason and redraws the block,
        // so a rejected edit leaves the old text showing.
        loadingView.show("正在保存...");
        httpWrongReasonEdit.setHttpCallback(new SimpleHttpCallback<HttpWithObjectResult>() {
            @Override
            public void onSuccess(HttpWithObjectResult httpWithObjectResult) {
                super.onSuccess(httpWithObjectResult);
                loadingView.dismiss();
                if (HttpHelper.isSuccess(httpWithObjectResult)) {
                    coursewareFragment.getData().setProblemReason(newString);
                    originalBlockView.updateViewByTxt(newString);
                } else {
                    HttpHelper.toast(httpWithObjectResult);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
            }
        });
        final ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo = coursewareFragment.getData();
        httpWrongReasonEdit.clearParams();
        httpWrongReasonEdit.addParams("course_id", "" + classNoteInfo.getCourse_id());
        httpWrongReasonEdit.addParams("wrong_id", errorsTeachPlanFragmentDataInfo.getWrongID());
        httpWrongReasonEdit.addParams("content_text", newString);
        httpWrongReasonEdit.addParams("user_id", "" + UserDao.getCurrentUser().getUser_id());
        httpWrongReasonEdit.request();
    }

    //讲透错题图修改错题
    @Override
    public void onJiangTouErrorImgChanged(final ICoursewareFragment coursewareFragment, final OriginalBlockView originalBlockView, String oldImgPath, final ArrayList<String> newImgPaths) {
        // An empty or null path list means the jiangtou image was removed. The server copy is
        // deleted by its ID, and the entry's URL and ID are cleared only after the server agrees.
        // A non-empty list is joined, compressed and uploaded.
        if (newImgPaths == null || newImgPaths.isEmpty()) {
            loadingView.show("正在删除...");
            httpJiangtouWrongDeleteImgOrRecord.setHttpCallback(new SimpleHttpCallback<Status>() {
                @Override
                public void onSuccess(Status status) {
                    super.onSuccess(status);
                    if (HttpHelper.isSuccess(status)) {
                        coursewareFragment.getData().setJiangtouImgUrl(null);
                        coursewareFragment.getData().setJiangtouImgID(null);
                        originalBlockView.updateViewByImg(null);
                    } else {
                        HttpHelper.toast(status);
                    }
                    loadingView.dismiss();
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    loadingView.dismiss();
                }
            });
            // The stored jiangtou image ID is the only parameter sent for this delete.
            httpJiangtouWrongDeleteImgOrRecord.setParams(coursewareFragment.getData().getJiangtouImgID());
            httpJiangtouWrongDeleteImgOrRecord.request();
        } else {
            loadingView.show("正在添加图片...");
            // Joining runs off the main thread, and compression follows from its callback. The
            // loader stays up across both steps and the upload, and each failure path dismisses
            // it.
            joinPicToOneAsync(newImgPaths, new OnJoinPicToOneComplete() {
                @Override
                public void OnJoinPicToOneComplete(final String newImgPath) {
                    // newImgPath is the joined image or, for a single pick, the picked file
                    // itself, because joinPicToOne returns a lone path unchanged. Compression
                    // writes to a random temp jpg.
                    BitmapUtils.compressAsync(new File(newImgPath), FileUtils.getTempRandomFile("jpg"), new BitmapUtils.OnCompressOver() {
                        @Override
                        public void onCompressOver(File fromFile, final File toFile, boolean success) {
                            // When compression fails, that source file is deleted and no request
                            // is sent.
                            if (!success) {
                                FileUtils.deleteFile(newImgPath);
                                loadingView.dismiss();
                                T.t("图片压缩失败~");
                            } else {
                                // The uncompressed file is deleted once the compressed copy
                                // exists, so only the compressed file is uploaded and kept.
                                FileUtils.deleteFile(fromFile);
                                httpJiangtouWrongAddImgOrRecord.setHttpCallback(new SimpleHttpCallback<HttpWithObjectResult<CourseDetailOneErrorInfo>>() {
                                    @Override
                                    public void onSuccess(HttpWithObjectResult<CourseDetailOneErrorInfo> courseDetailOneErrorInfoHttpWithObjectResult) {
                                        super.onSuccess(courseDetailOneErrorInfoHttpWithObjectResult);
                                        if (HttpHelper.isSuccess(courseDetailOneErrorInfoHttpWithObjectResult)) {
                                            // The entry keeps the local compressed path together
                                            // with the server's wrong_answer_pic_id. A reload
                                            // through getData would replace the path with the
                                            // server's.
                                            coursewareFragment.getData().setJiangtouImgUrl(toFile.getAbsolutePath());
                                            coursewareFragment.getData().setJiangtouImgID("" + courseDetailOneErrorInfoHttpWithObjectResult.getData().getWrong_answer_pic_id());
                                            originalBlockView.updateViewByImg(toFile.getAbsolutePath());
                                        } else {
                                            HttpHelper.toast(courseDetailOneErrorInfoHttpWithObjectResult);
                                            // A rejected or failed upload deletes the compressed
                                            // file, so no orphan copy stays behind.
                                            FileUtils.deleteFile(toFile);
                                        }
                                        loadingView.dismiss();
                                    }

                                    @Override
                                    public void onFailure(Status status) {
                                        super.onFailure(status);
                                        FileUtils.deleteFile(toFile);
                                        loadingView.dismiss();
                                    }
                                });
                                ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo = coursewareFragment.getData();
                                httpJiangtouWrongAddImgOrRecord.setParams("" + classNoteInfo.getCourse_id(), errorsTeachPlanFragmentDataInfo.getWrongID(), toFile.getAbsolutePath());
                                httpJiangtouWrongAddImgOrRecord.request();
                            }
                        }
                    });
                }
            });
        }
    }

    private void joinPicToOneAsync(final ArrayList<String> newImgPaths, final OnJoinPicToOneComplete onJoinPicToOneComplete) {
        // Runs joinPicToOne on an AsyncTask worker and delivers the path in onPostExecute on the
        // main thread, where the loader and views can be touched.
        new AsyncTask<ArrayList<String>, Void, String>() {

            @Override
            protected String doInBackground(ArrayList<String>... params) {
                return joinPicToOne(params[0]);
            }

            @Override
            protected void onPostExecute(String picPath) {
                super.onPostExecute(picPath);
                if (onJoinPicToOneComplete != null) {
                    onJoinPicToOneComplete.OnJoinPicToOneComplete(picPath);
                }
            }
        }.execute(newImgPaths);
    }

    private String joinPicToOne(ArrayList<String> newImgPaths) {
        // Returns null for a null or empty list and the path itself for a single image. With more
        // images, each is loaded with PicImgHelper.maxPicSize as both limits in RGB_565 and joined
        // onto the running result. For example, three paths give join(join(a,b),c).
        String newJoinedPicPath = null;
        if (newImgPaths != null && !newImgPaths.isEmpty()) {
            if (newImgPaths.size() == 1) {
                newJoinedPicPath = newImgPaths.get(0);
            } else {
                Bitmap joinedBitmap = null;
                Bitmap firstBmp = BitmapUtils.loadFileImgWithMaxSize(new File(newImgPaths.get(0)), PicImgHelper.maxPicSize, PicImgHelper.maxPicSize, Bitmap.Config.RGB_565);
                for (int i = 1; i < newImgPaths.size(); i++) {
                    Bitmap secondBmp = BitmapUtils.loadFileImgWithMaxSize(new File(newImgPaths.get(i)), PicImgHelper.maxPicSize, PicImgHelper.maxPicSize, Bitmap.Config.RGB_565);
                    joinedBitmap = BitmapUtils.joinBitmap(firstBmp, secondBmp, Bitmap.Config.RGB_565);
                    // Both inputs are freed after each join, so at most the newest joined bitmap
                    // and the next input stay in memory.
                    BitmapUtils.free(firstBmp);
                    BitmapUtils.free(secondBmp);
                    firstBmp = joinedBitmap;
                }
                // The result is saved to a temp file named by the current time in milliseconds,
                // and the bitmap is freed once written.
                File file = FileUtils.getTempFile(System.currentTimeMillis() + ".jpg", true);
                BitmapUtils.saveBitmapToFile(joinedBitmap, file);
                BitmapUtils.free(joinedBitmap);
                newJoinedPicPath = file.getAbsolutePath();
            }
        }
        return newJoinedPicPath;
    }

    //讲透错题录音修改错题
    @Override
    public void onJiangTouErrorRecordChanged(final ICoursewareFragment coursewareFragment, final OriginalBlockView originalBlockView, String oldRecordPath, int oldRecordTime, final String newRecordPath, final int newRecordTime) {
        // An empty new path deletes the jiangtou recording by its ID and, on success, clears its
        // path, duration and ID. Otherwise the recording is uploaded with "2" and its duration.
        if (TextUtils.isEmpty(newRecordPath)) {
            loadingView.show("正在删除...");
            httpJiangtouWrongDeleteImgOrRecord.setHttpCallback(new SimpleHttpCallback<Status>() {
                @Override
                public void onSuccess(Status status) {
                    super.onSuccess(status);
                    if (HttpHelper.isSuccess(status)) {
                        coursewareFragment.getData().setJiangtouRecord(null);
                        coursewareFragment.getData().setJiangtouRecordTime(0);
                        coursewareFragment.getData().setJiangtouRecordID(null);
                        originalBlockView.updateViewByRecord(null, 0);
                    } else {
                        HttpHelper.toast(status);
                    }
                    loadingView.dismiss();
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    loadingView.dismiss();
                }
            });
            httpJiangtouWrongDeleteImgOrRecord.setParams(coursewareFragment.getData().getJiangtouRecordID());
            httpJiangtouWrongDeleteImgOrRecord.request();
        } else {
            loadingView.show("正在添加录音...");
            httpJiangtouWrongAddImgOrRecord.setHttpCallback(new SimpleHttpCallback<HttpWithObjectResult<CourseDetailOneErrorInfo>>() {
                @Override
                public void onSuccess(HttpWithObjectResult<CourseDetailOneErrorInfo> courseDetailOneErrorInfoHttpWithObjectResult) {
                    super.onSuccess(courseDetailOneErrorInfoHttpWithObjectResult);
                    if (HttpHelper.isSuccess(courseDetailOneErrorInfoHttpWithObjectResult)) {
                        // Success stores the local recording path, its duration and the server's
                        // wrong_answer_audio_id. A rejection or failure deletes the local
                        // recording file.
                        coursewareFragment.getData().setJiangtouRecord(newRecordPath);
                        coursewareFragment.getData().setJiangtouRecordTime(newRecordTime);
                        coursewareFragment.getData().setJiangtouRecordID("" + courseDetailOneErrorInfoHttpWithObjectResult.getData().getWrong_answer_audio_id());
                        originalBlockView.updateViewByRecord(newRecordPath, newRecordTime);
                    } else {
                        HttpHelper.toast(courseDetailOneErrorInfoHttpWithObjectResult);
                        FileUtils.deleteFile(newRecordPath);
                    }
                    loadingView.dismiss();
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    FileUtils.deleteFile(newRecordPath);
                    loadingView.dismiss();
                }
            });
            ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo = coursewareFragment.getData();
            httpJiangtouWrongAddImgOrRecord.setParams("" + classNoteInfo.getCourse_id(), errorsTeachPlanFragmentDataInfo.getWrongID(), newRecordPath, "2", newRecordTime);
            httpJiangtouWrongAddImgOrRecord.request();
        }
    }

    //讲透考点图修改错题
    @Override
    public void onJiangTouPointImgChanged(final ICoursewareFragment coursewareFragment, final OriginalBlockView originalBlockView, String oldImgPath,final ArrayList<String> newImgPaths) {
        // Same flow as the jiangtou image handler, but for the point image. Deletes send the point
        // image ID under wrongKenid; uploads go through httpJiangtouPointAddImgOrRecord and store
        // wrong_ken_pic_id.
        if (newImgPaths == null || newImgPaths.isEmpty()) {
            loadingView.show("正在删除...");
            httpJiangtouPointDeleteImg.setHttpCallback(new SimpleHttpCallback<Status>() {
                @Override
                public void onSuccess(Status status) {
                    super.onSuccess(status);
                    if (HttpHelper.isSuccess(status)) {
                        coursewareFragment.getData().setJiangtouPointImgUrl(null);
                        coursewareFragment.getData().setJiangtouPointImgID(null);
                        originalBlockView.updateViewByImg(null);
                    } else {
                        HttpHelper.toast(status);
                    }
                    loadingView.dismiss();
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    loadingView.dismiss();
                }
            });
            httpJiangtouPointDeleteImg.clearParams();
            httpJiangtouPointDeleteImg.addParams("wrongKenid", coursewareFragment.getData().getJiangtouPointImgID());
            httpJiangtouPointDeleteImg.request();
        } else {
            loadingView.show("正在添加图片...");
            joinPicToOneAsync(newImgPaths, new OnJoinPicToOneComplete() {
                @Override
                public void OnJoinPicToOneComplete(final String newImgPath) {
                    // As with the jiangtou image, the compressed random temp jpg is uploaded and
                    // the uncompressed source is deleted once compression succeeds.
                    BitmapUtils.compressAsync(new File(newImgPath), FileUtils.getTempRandomFile("jpg"), new BitmapUtils.OnCompressOver() {
                        @Override
                        public void onCompressOver(File fromFile, final File toFile, boolean success) {
                            if (!success) {
                                FileUtils.deleteFile(newImgPath);
                                loadingView.dismiss();
                                T.t("图片压缩失败~");
                            } else {
                                FileUtils.deleteFile(fromFile);
                                httpJiangtouPointAddImgOrRecord.setHttpCallback(new SimpleHttpCallback<HttpWithObjectResult<CourseDetailOneErrorInfo>>() {
                                    @Override
                                    public void onSuccess(HttpWithObjectResult<CourseDetailOneErrorInfo> courseDetailOneErrorInfoHttpWithObjectResult) {
                                        super.onSuccess(courseDetailOneErrorInfoHttpWithObjectResult);
                                        if (HttpHelper.isSuccess(courseDetailOneErrorInfoHttpWithObjectResult)) {
                                            coursewareFragment.getData().setJiangtouPointImgUrl(toFile.getAbsolutePath());
                                            coursewareFragment.getData().setJiangtouPointImgID("" + courseDetailOneErrorInfoHttpWithObjectResult.getData().getWrong_ken_pic_id());
                                            originalBlockView.updateViewByImg(toFile.getAbsolutePath());
                                        } else {
                                            HttpHelper.toast(courseDetailOneErrorInfoHttpWithObjectResult);
                                            FileUtils.deleteFile(toFile);
                                        }
                                        loadingView.dismiss();
                                    }

                                    @Override
                                    public void onFailure(Status status) {
                                        super.onFailure(status);
                                        FileUtils.deleteFile(toFile);
                                        loadingView.dismiss();
                                    }
                                });
                                ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo = coursewareFragment.getData();
                                httpJiangtouPointAddImgOrRecord.setParams("" + classNoteInfo.getCourse_id(), errorsTeachPlanFragmentDataInfo.getWrongID(), toFile.getAbsolutePath());
                                httpJiangtouPointAddImgOrRecord.request();
                            }
                        }
                    });
                }
            });
        }
    }

    //讲透考点文字修改错题
    @Override
    public void onJiangTouPointTxtChanged(final ICoursewareFragment coursewareFragment, final OriginalBlockView originalBlockView, String oldString,final String newString) {
        // Saves point text with the course, wrong and user IDs. On success the entry keeps the new
        // text, which checkCoursewareRequiredInfo then counts as point content.
        loadingView.show("正在保存...");
        httpJiangtouPointWrongEdit.setHttpCallback(new SimpleHttpCallback<HttpWithObjectResult>() {
            @Override
            public void onSuccess(HttpWithObjectResult httpWithObjectResult) {
                super.onSuccess(httpWithObjectResult);
                loadingView.dismiss();
                if (HttpHelper.isSuccess(httpWithObjectResult)) {
                    coursewareFragment.getData().setJiangtouPointTxt(newString);
                    originalBlockView.updateViewByTxt(newString);
                } else {
                    HttpHelper.toast(httpWithObjectResult);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
            }
        });
        final ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo = coursewareFragment.getData();
        httpJiangtouPointWrongEdit.clearParams();
        httpJiangtouPointWrongEdit.addParams("course_id", "" + classNoteInfo.getCourse_id());
        httpJiangtouPointWrongEdit.addParams("wrong_id", errorsTeachPlanFragmentDataInfo.getWrongID());
        httpJiangtouPointWrongEdit.addParams("content_text", newString);
        httpJiangtouPointWrongEdit.addParams("user_id", "" + UserDao.getCurrentUser().getUser_id());
        httpJiangtouPointWrongEdit.request();
    }

    //讲透考点录音修改错题
    @Override
    public void onJiangTouPointRecordChanged(final ICoursewareFragment coursewareFragment, final OriginalBlockView originalBlockView, String oldRecordPath, int oldRecordTime,final String newRecordPath,final int newRecordTime) {
        // Deletes go through the shared httpJiangtouWrongDeleteImgOrRecord object, sending the
        // point recording ID under wrongAnswerId after clearParams. Its callback therefore
        // replaces whatever the jiangtou handlers set last.
        if (TextUtils.isEmpty(newRecordPath)) {
            loadingView.show("正在删除...");
            httpJiangtouWrongDeleteImgOrRecord.setHttpCallback(new SimpleHttpCallback<Status>() {
                @Override
                public void onSuccess(Status status) {
                    super.onSuccess(status);
                    if (HttpHelper.isSuccess(status)) {
                        coursewareFragment.getData().setJiangtouPointRecord(null);
                        coursewareFragment.getData().setJiangtouPointRecordTime(0);
                        coursewareFragment.getData().setJiangtouPointRecordID(null);
                        originalBlockView.updateViewByRecord(null, 0);
                    } else {
                        HttpHelper.toast(status);
                    }
                    loadingView.dismiss();
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    loadingView.dismiss();
                }
            });
            httpJiangtouWrongDeleteImgOrRecord.clearParams();
            httpJiangtouWrongDeleteImgOrRecord.addParams("wrongAnswerId", coursewareFragment.getData().getJiangtouPointRecordID());
            httpJiangtouWrongDeleteImgOrRecord.request();
        } else {
            loadingView.show("正在添加录音...");
            // Uploads send "2" and the duration, store wrong_ken_audio_id on success, and delete
            // the local file on rejection or failure.
            httpJiangtouPointAddImgOrRecord.setHttpCallback(new SimpleHttpCallback<HttpWithObjectResult<CourseDetailOneErrorInfo>>() {
                @Override
                public void onSuccess(HttpWithObjectResult<CourseDetailOneErrorInfo> courseDetailOneErrorInfoHttpWithObjectResult) {
                    super.onSuccess(courseDetailOneErrorInfoHttpWithObjectResult);
                    if (HttpHelper.isSuccess(courseDetailOneErrorInfoHttpWithObjectResult)) {
                        coursewareFragment.getData().setJiangtouPointRecord(newRecordPath);
                        coursewareFragment.getData().setJiangtouPointRecordTime(newRecordTime);
                        coursewareFragment.getData().setJiangtouPointRecordID("" + courseDetailOneErrorInfoHttpWithObjectResult.getData().getWrong_ken_audio_id());
                        originalBlockView.updateViewByRecord(newRecordPath, newRecordTime);
                    } else {
                        HttpHelper.toast(courseDetailOneErrorInfoHttpWithObjectResult);
                        FileUtils.deleteFile(newRecordPath);
                    }
                    loadingView.dismiss();
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    FileUtils.deleteFile(newRecordPath);
                    loadingView.dismiss();
                }
            });
            ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo = coursewareFragment.getData();
            httpJiangtouPointAddImgOrRecord.setParams("" + classNoteInfo.getCourse_id(), errorsTeachPlanFragmentDataInfo.getWrongID(), newRecordPath, "2", newRecordTime);
            httpJiangtouPointAddImgOrRecord.request();
        }
    }

    //讲透错题文字修改
    @Override
    public void onJiangTouErrorTxtChanged(final ICoursewareFragment coursewareFragment, final OriginalBlockView originalBlockView, String oldString, final String newString) {
        // Saves jiangtou text with the course, wrong and user IDs. checkCoursewareRequiredInfo
        // counts the stored text as jiangtou content for questions whose wrongtheme_type is not 1.
        loadingView.show("正在保存...");
        httpJiangtouWrongEdit.setHttpCallback(new SimpleHttpCallback<HttpWithObjectResult>() {
            @Override
            public void onSuccess(HttpWithObjectResult httpWithObjectResult) {
                super.onSuccess(httpWithObjectResult);
                loadingView.dismiss();
                if (HttpHelper.isSuccess(httpWithObjectResult)) {
                    coursewareFragment.getData().setJiangtouTxt(newString);
                    originalBlockView.updateViewByTxt(newString);
                } else {
                    HttpHelper.toast(httpWithObjectResult);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
            }
        });
        final ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo = coursewareFragment.getData();
        httpJiangtouWrongEdit.clearParams();
        httpJiangtouWrongEdit.addParams("course_id", "" + classNoteInfo.getCourse_id());
        httpJiangtouWrongEdit.addParams("wrong_id", errorsTeachPlanFragmentDataInfo.getWrongID());
        httpJiangtouWrongEdit.addParams("content_text", newString);
        httpJiangtouWrongEdit.addParams("user_id", "" + UserDao.getCurrentUser().getUser_id());
        httpJiangtouWrongEdit.request();
    }

    //讲透相似题文字修改
    @Override
    public void onJiangTouSimilarTxtChanged(final ICoursewareFragment coursewareFragment, final OriginalBlockView originalBlockView, String oldString, final String newString) {
        // Similar text is keyed only by the similar ID under similar_id. Unlike the question-level
        // text saves, no course or user ID is sent.
        loadingView.show("正在保存...");
        httpJiangtouSimilarEdit.setHttpCallback(new SimpleHttpCallback<Status>() {
            @Override
            public void onSuccess(Status status) {
                super.onSuccess(status);
                loadingView.dismiss();
                if (HttpHelper.isSuccess(status)) {
                    coursewareFragment.getData().setJiangtouSimilarTxt(newString);
                    originalBlockView.updateViewByTxt(newString);
                } else {
                    HttpHelper.toast(status);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
            }
        });
        httpJiangtouSimilarEdit.clearParams();
        httpJiangtouSimilarEdit.addParams("similar_id", "" + coursewareFragment.getData().getSimilarID());
        httpJiangtouSimilarEdit.addParams("content_text", newString);
        httpJiangtouSimilarEdit.request();
    }

    //讲透相似题图片修改
    @Override
    public void onJiangTouSimilarImgChanged(final ICoursewareFragment coursewareFragment, final OriginalBlockView originalBlockView, String oldImgPath, final ArrayList<String> newImgPaths) {
        // Same join, compress and upload flow, applied to a similar's jiangtou image. Deletes send
        // the image ID under answerpic_id; uploads send the similar ID and store
        // theme_answer_pic_id.
        if (newImgPaths == null || newImgPaths.isEmpty()) {
            loadingView.show("正在删除...");
            httpJiangtouSimilarDeleteImgOrRecord.setHttpCallback(new SimpleHttpCallback<Status>() {
                @Override
                public void onSuccess(Status status) {
                    super.onSuccess(status);
                    if (HttpHelper.isSuccess(status)) {
                        coursewareFragment.getData().setJiangtouSimilarImgUrl(null);
                        coursewareFragment.getData().setJiangtouSimilarImgID(null);
                        originalBlockView.updateViewByImg(null);
                    } else {
                        HttpHelper.toast(status);
                    }
                    loadingView.dismiss();
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    loadingView.dismiss();
                }
            });
            httpJiangtouSimilarDeleteImgOrRecord.clearParams();
            httpJiangtouSimilarDeleteImgOrRecord.addParams("answerpic_id", coursewareFragment.getData().getJiangtouSimilarImgID());
            httpJiangtouSimilarDeleteImgOrRecord.request();
        } else {
            loadingView.show("正在添加图片...");
            joinPicToOneAsync(newImgPaths, new OnJoinPicToOneComplete() {
                @Override
                public void OnJoinPicToOneComplete(final String newImgPath) {
                    BitmapUtils.compressAsync(new File(newImgPath), FileUtils.getTempRandomFile("jpg"), new BitmapUtils.OnCompressOver() {
                        @Override
                        public void onCompressOver(File fromFile, final File toFile, boolean success) {
                            if (!success) {
                                FileUtils.deleteFile(newImgPath);
                                loadingView.dismiss();
                                T.t("图片压缩失败~");
                            } else {
                                FileUtils.deleteFile(fromFile);
                                httpJiangtouSimilarAddImgOrRecord.setHttpCallback(new SimpleHttpCallback<HttpWithObjectResult<CourseDetailSimilarInfoBean>>() {
                                    @Override
                                    public void onSuccess(HttpWithObjectResult<CourseDetailSimilarInfoBean> courseDetailOneErrorInfoHttpWithObjectResult) {
                                        super.onSuccess(courseDetailOneErrorInfoHttpWithObjectResult);
                                        if (HttpHelper.isSuccess(courseDetailOneErrorInfoHttpWithObjectResult)) {
                                            coursewareFragment.getData().setJiangtouSimilarImgUrl(toFile.getAbsolutePath());
                                            coursewareFragment.getData().setJiangtouSimilarImgID("" + courseDetailOneErrorInfoHttpWithObjectResult.getData().getTheme_answer_pic_id());
                                            originalBlockView.updateViewByImg(toFile.getAbsolutePath());
                                        } else {
                                            HttpHelper.toast(courseDetailOneErrorInfoHttpWithObjectResult);
                                            FileUtils.deleteFile(toFile);
                                        }
                                        loadingView.dismiss();
                                    }

                                    @Override
                                    public void onFailure(Status status) {
                                        super.onFailure(status);
                                        FileUtils.deleteFile(toFile);
                                        loadingView.dismiss();
                                    }
                                });
                                ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo = coursewareFragment.getData();
                                // Only the similar ID and the compressed file are sent; the course
                                // and wrong IDs are not needed for similars.
                                httpJiangtouSimilarAddImgOrRecord.setParams("" + errorsTeachPlanFragmentDataInfo.getSimilarID(), toFile.getAbsolutePath());
                                httpJiangtouSimilarAddImgOrRecord.request();
                            }
                        }
                    });
                }
            });
        }
    }

    //讲透相似题录音修改
    @Override
    public void onJiangTouSimilarRecordChanged(final ICoursewareFragment coursewareFragment, final OriginalBlockView originalBlockView, String oldRecordPath, int oldRecordTime,final String newRecordPath,final int newRecordTime) {
        // Deletes reuse the similar delete request and its answerpic_id key, this time with the
        // recording's ID. Uploads send the similar ID, the path, "2" and the duration.
        if (TextUtils.isEmpty(newRecordPath)) {
            loadingView.show("正在删除...");
            httpJiangtouSimilarDeleteImgOrRecord.setHttpCallback(new SimpleHttpCallback<Status>() {
                @Override
                public void onSuccess(Status status) {
                    super.onSuccess(status);
                    if (HttpHelper.isSuccess(status)) {
                        coursewareFragment.getData().setJiangtouSimilarRecord(null);
                        coursewareFragment.getData().setJiangtouSimilarRecordTime(0);
                        coursewareFragment.getData().setJiangtouSimilarRecordID(null);
                        originalBlockView.updateViewByRecord(null, 0);
                    } else {
                        HttpHelper.toast(status);
                    }
                    loadingView.dismiss();
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    loadingView.dismiss();
                }
            });
            httpJiangtouSimilarDeleteImgOrRecord.clearParams();
            httpJiangtouSimilarDeleteImgOrRecord.addParams("answerpic_id", coursewareFragment.getData().getJiangtouSimilarRecordID());
            httpJiangtouSimilarDeleteImgOrRecord.request();
        } else {
            loadingView.show("正在添加录音...");
            httpJiangtouSimilarAddImgOrRecord.setHttpCallback(new SimpleHttpCallback<HttpWithObjectResult<CourseDetailSimilarInfoBean>>() {
                @Override
                public void onSuccess(HttpWithObjectResult<CourseDetailSimilarInfoBean> courseDetailOneErrorInfoHttpWithObjectResult) {
                    super.onSuccess(courseDetailOneErrorInfoHttpWithObjectResult);
                    if (HttpHelper.isSuccess(courseDetailOneErrorInfoHttpWithObjectResult)) {
                        coursewareFragment.getData().setJiangtouSimilarRecord(newRecordPath);
                        coursewareFragment.getData().setJiangtouSimilarRecordTime(newRecordTime);
                        // Success stores theme_answer_audio_id. A rejection or failure deletes the
                        // local recording file.
                        coursewareFragment.getData().setJiangtouSimilarRecordID("" + courseDetailOneErrorInfoHttpWithObjectResult.getData().getTheme_answer_audio_id());
                        originalBlockView.updateViewByRecord(newRecordPath, newRecordTime);
                    } else {
                        HttpHelper.toast(courseDetailOneErrorInfoHttpWithObjectResult);
                        FileUtils.deleteFile(newRecordPath);
                    }
                    loadingView.dismiss();
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    FileUtils.deleteFile(newRecordPath);
                    loadingView.dismiss();
                }
            });
            ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo = coursewareFragment.getData();
            httpJiangtouSimilarAddImgOrRecord.setParams("" + errorsTeachPlanFragmentDataInfo.getSimilarID(), newRecordPath, "2", newRecordTime);
            httpJiangtouSimilarAddImgOrRecord.request();
        }
    }


    //学生解答图片修改
    @Override
    public void onStudentAnswerImgChanged(final OriginalProblemFragment coursewareFragment, final OriginalBlockView originalBlockView, String oldImgPath, final ArrayList<String> newImgPaths) {
        // Handles the student-answer image of a question page. Uploads store the local compressed
        // path and stu_answer_pic_id, which ensureFinishClassNote and checkStudentAnswerInfo read.
        if (newImgPaths == null || newImgPaths.isEmpty()) {
            loadingView.show("正在删除...");
            httpCoursewareStudentAnswerDeleteFile.setHttpCallback(new SimpleHttpCallback<Status>() {
                @Override
                public void onSuccess(Status status) {
                    super.onSuccess(status);
                    if (HttpHelper.isSuccess(status)) {
                        coursewareFragment.getData().setStudentAnswerImg(null);
                        // The ID becomes an empty string rather than null. ensureFinishClassNote
                        // treats an empty image or an empty ID alike as unanswered.
                        coursewareFragment.getData().setStudentAnswerImgID("");
                        originalBlockView.updateViewByImg(null);
                    } else {
                        HttpHelper.toast(status);
                    }
                    loadingView.dismiss();
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    loadingView.dismiss();
                }
            });
            httpCoursewareStudentAnswerDeleteFile.clearParams();
            // The answer ID goes under stuAnswerId after clearing any parameters from an earlier
            // delete.
            httpCoursewareStudentAnswerDeleteFile.addParams("stuAnswerId", coursewareFragment.getData().getStudentAnswerImgID());
            httpCoursewareStudentAnswerDeleteFile.request();
        } else {
            loadingView.show("正在添加图片...");
            joinPicToOneAsync(newImgPaths, new OnJoinPicToOneComplete() {
                @Override
                public void OnJoinPicToOneComplete(final String newImgPath) {
                    BitmapUtils.compressAsync(new File(newImgPath), FileUtils.getTempRandomFile("jpg"), new BitmapUtils.OnCompressOver() {
                        @Override
                        public void onCompressOver(File fromFile, final File toFile, boolean success) {
                            if (!success) {
                                FileUtils.deleteFile(newImgPath);
                                loadingView.dismiss();
                                T.t("图片压缩失败~");
                            } else {
                                FileUtils.deleteFile(fromFile);
                                httpCoursewareStudentAnswerAddFile.setHttpCallback(new SimpleHttpCallback<HttpWithObjectResult<CourseDetailOneErrorInfo>>() {
                                    @Override
                                    public void onSuccess(HttpWithObjectResult<CourseDetailOneErrorInfo> courseDetailOneErrorInfoHttpWithObjectResult) {
                                        super.onSuccess(courseDetailOneErrorInfoHttpWithObjectResult);
                                        if (HttpHelper.isSuccess(courseDetailOneErrorInfoHttpWithObjectResult)) {
                                            coursewareFragment.getData().setStudentAnswerImg(toFile.getAbsolutePath());
                                            coursewareFragment.getData().setStudentAnswerImgID("" + courseDetailOneErrorInfoHttpWithObjectResult.getData().getStu_answer_pic_id());
                                            originalBlockView.updateViewByImg(toFile.getAbsolutePath());
                                        } else {
                                            HttpHelper.toast(courseDetailOneErrorInfoHttpWithObjectResult);
                                            FileUtils.deleteFile(toFile);
                                        }
                                        loadingView.dismiss();
                                    }

                                    @Override
                                    public void onFailure(Status status) {
                                        super.onFailure(status);
                                        FileUtils.deleteFile(toFile);
                                        loadingView.dismiss();
                                    }
                                });
                                ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo = coursewareFragment.getData();
                                // The course ID, the question's wrong ID and the compressed file
                                // go to the student-answer upload.
                                httpCoursewareStudentAnswerAddFile.setParams("" + classNoteInfo.getCourse_id(), errorsTeachPlanFragmentDataInfo.getWrongID(), toFile.getAbsolutePath());
                                httpCoursewareStudentAnswerAddFile.request();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onJiangTouPointKnowledgeChanged(OriginalProblemFragment originalProblemFragment, View v) {
        // Returns at once before the detail loads, since the subject ID comes from it. The
        // fragment is kept in a field because the picker's result arrives later in
        // onActivityResult.
        if (coursewareDetailHttpWithObjectResult == null) {
            return;
        }
        originalProblemFragmentNeedUpdateKnowledge = originalProblemFragment;
        Intent intent = new Intent(this, KnowledgeList2Activity.class);
        intent.putExtra("education_phase", originalProblemFragment.getData().getEducation_phase_wrong());
        intent.putExtra("subject_id", SimpleTools.getInt(coursewareDetailHttpWithObjectResult.getData().getSubject_id()));
        ArrayList<String> knowNumList = SimpleTools.split(originalProblemFragment.getData().getKen_id(), ",");
        ArrayList<String> knowNameList = SimpleTools.split(originalProblemFragment.getData().getKen_name(), ",");
        // IDs and names are paired by position, so when the counts differ both lists are emptied.
        // For example, ken_id "3,5" with a single name gives sizes 2 and 1, and the picker gets
        // two empty lists.
        if (knowNameList.size() != knowNumList.size()) {
            knowNameList.clear();
            knowNumList.clear();
        }
        intent.putStringArrayListExtra("knowNumList", knowNumList);
        intent.putStringArrayListExtra("knowNameList", knowNameList);
        startActivityForResult(intent, request_code_for_UpdateKnowledge);
    }

    @Override
    public void onErrorImgRotationChanged(final OriginalProblemFragment originalProblemFragment, OriginalBlockView layoutJiangTouProblem, final float rotation, final PhotoViewHelper photoViewHelper, final int position) {
        // Sends the rotated original image with the question's wrong ID and code 1 to
        // SaveRotateImgHelper. Only on success is the degree recorded at this position in the
        // photo viewer and the original image reloaded from the new path; a failure changes
        // nothing.
        final String imgID = originalProblemFragment.getData().getWrongID();
        final String imgUrl = originalProblemFragment.getData().getOriginalImgUrl();
        final float degree = rotation;
        SaveRotateImgHelper.uploadImg(1, this, imgID, imgUrl, degree, new SaveRotateImgHelper.OnComplete() {
            @Override
            public void onComplete(boolean success, String newImgPath, String msg, SaveRotateImgHelper.NewRotateModel newRotateModel) {
                if (success) {
                    photoViewHelper.recordFixedDegree(position, degree);
                    originalProblemFragment.getData().setOriginalImgUrl(newImgPath);
                    originalProblemFragment.resetOriginalImg();
                }
            }
        });
    }

    @Override
    public void onJiangTouErrorImgRotationChanged(final OriginalProblemFragment originalProblemFragment, OriginalBlockView layoutJiangTouProblem, final float rotation, final PhotoViewHelper photoViewHelper, final int position) {
        // Same as the original image, with code 2 and the jiangtou image's ID and URL. On success
        // the block view rebinds to the new path.
        final String imgID = originalProblemFragment.getData().getJiangtouImgID();
        final String imgUrl = originalProblemFragment.getData().getJiangtouImgUrl();
        final float degree = rotation;
        SaveRotateImgHelper.uploadImg(2, this, imgID, imgUrl, degree, new SaveRotateImgHelper.OnComplete() {
            @Override
            public void onComplete(boolean success, String newImgPath, String msg, SaveRotateImgHelper.NewRotateModel newRotateModel) {
                if (success) {
                    photoViewHelper.recordFixedDegree(position, degree);
                    originalProblemFragment.getData().setJiangtouImgUrl(newImgPath);
                    layoutJiangTouProblem.bindDataByImg(newImgPath);
                }
            }
        });
    }

    @Override
    public void onJiangTouPointImgRotationChanged(final OriginalProblemFragment originalProblemFragment, OriginalBlockView layoutJiangTouProblem, final float rotation, final PhotoViewHelper photoViewHelper, final int position) {
        // Same again with code 3 and the point image's ID and URL.
        final String imgID = originalProblemFragment.getData().getJiangtouPointImgID();
        final String imgUrl = originalProblemFragment.getData().getJiangtouPointImgUrl();
        final float degree = rotation;
        SaveRotateImgHelper.uploadImg(3, this, imgID, imgUrl, degree, new SaveRotateImgHelper.OnComplete() {
            @Override
            public void onComplete(boolean success, String newImgPath, String msg, SaveRotateImgHelper.NewRotateModel newRotateModel) {
                if (success) {
                    photoViewHelper.recordFixedDegree(position, degree);
                    originalProblemFragment.getData().setJiangtouPointImgUrl(newImgPath);
                    layoutJiangTouProblem.bindDataByImg(newImgPath);
                }
            }
        });
    }

    @Override
    public void onStuAnswerImgRotationChanged(final OriginalProblemFragment originalProblemFragment, final OriginalBlockView stuAnswerBlockView, final float rotation, final PhotoViewHelper photoViewHelper, final int position) {
        // Same again with code 4 and the student answer image's ID and URL.
        final String imgID = originalProblemFragment.getData().getStudentAnswerImgID();
        final String imgUrl = originalProblemFragment.getData().getStudentAnswerImg();
        final float degree = rotation;
        SaveRotateImgHelper.uploadImg(4, this, imgID, imgUrl, degree, new SaveRotateImgHelper.OnComplete() {
            @Override
            public void onComplete(boolean success, String newImgPath, String msg, SaveRotateImgHelper.NewRotateModel newRotateModel) {
                if (success) {
                    photoViewHelper.recordFixedDegree(position, degree);
                    originalProblemFragment.getData().setStudentAnswerImg(newImgPath);
                    stuAnswerBlockView.bindDataByImg(newImgPath);
                }
            }
        });
    }

    @Override
    public void onSimilarImgRotateChanged(final SimilarProblemImgFragment similarProblemImgFragment, final PhotoViewHelper photoViewHelper, final float rotation, final int position) {
        // Only two similar types can be rotated: "5" maps to code 1 and "4" to code 5, with
        // similar_wrong_id as the image ID. Types such as "1" or "3" leave type at -1, so nothing
        // is sent.
        int type = -1;
        if ("5".equals(similarProblemImgFragment.getData().getSimilarType())){
            type = 1;
        }
        if ("4".equals(similarProblemImgFragment.getData().getSimilarType())){
            type = 5;
        }
        if (type != -1) {
            final String imgID = "" + similarProblemImgFragment.getData().getSimilar_wrong_id();
            final String imgUrl = similarProblemImgFragment.getData().getSimilarImg();
            final float degree = rotation;
            SaveRotateImgHelper.uploadImg(type, this, imgID, imgUrl, degree, new SaveRotateImgHelper.OnComplete() {
                @Override
                public void onComplete(boolean success, String newImgPath, String msg, SaveRotateImgHelper.NewRotateModel newRotateModel) {
                    if (success) {
                        photoViewHelper.recordFixedDegree(position, degree);
                        similarProblemImgFragment.getData().setSimilarImg(newImgPath);
                        similarProblemImgFragment.reloadSimilarOrignalImg();
                    }
                }
            });
        }
    }

    @Override
    public void onJiangTouSimilarImgRotationChanged(final SimilarProblemImgFragment similarProblemImgFragment, OriginalBlockView layoutJiangTouSimilar, final float rotation, final PhotoViewHelper photoViewHelper, final int position) {
        // Similar jiangtou images use code 6 with the similar's jiangtou image ID and URL.
        int type = 6;
        final String imgID = similarProblemImgFragment.getData().getJiangtouSimilarImgID();
        final String imgUrl = similarProblemImgFragment.getData().getJiangtouSimilarImgUrl();
        final float degree = rotation;
        SaveRotateImgHelper.uploadImg(type, this, imgID, imgUrl, degree, new SaveRotateImgHelper.OnComplete() {
            @Override
            public void onComplete(boolean success, String newImgPath, String msg, SaveRotateImgHelper.NewRotateModel newRotateModel) {
                if (success) {
                    photoViewHelper.recordFixedDegree(position, degree);
                    similarProblemImgFragment.getData().setJiangtouSimilarImgUrl(newImgPath);
                    layoutJiangTouSimilar.bindDataByImg(newImgPath);
                }
            }
        });
    }

    @Override
    public void onClickAddProblemReasonText(final OriginalProblemFragment originalProblemFragment, final OriginalBlockView layoutProblemReason, View v) {
        // Returns before the detail loads, because the label query needs the course's subject ID.
        // Otherwise the editor opens once checkErrorsReasons has run its callback.
        if (coursewareDetailHttpWithObjectResult == null) {
            return;
        }
        final OnGetErrorsReasons onGetErrorsReasons = new OnGetErrorsReasons() {
            @Override
            public void onGetErrorsReasons(ArrayList<ErrorsReasons> errorsReasonses) {
                // A null label list becomes an empty one, so the editor still opens when the
                // labels failed to load.
                ArrayList<ErrorsReasons> list = errorsReasonses == null ? new ArrayList<ErrorsReasons>() : errorsReasonses;
                final String currentTxt = originalProblemFragment.getData().getProblemReason();
                // The request code comes from putOnActivityResult, which receives this callback.
                // The reply is therefore handled here and not in the onActivityResult chain below.
                int requestCode = putOnActivityResult(new OnActivityResult() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // -1 is RESULT_OK. Null and empty count as the same text, so clearing an
                        // already empty reason sends nothing. For example, current null and new ""
                        // are not equal to TextUtils.equals, but both are empty, so no save runs.
                        if (resultCode == -1) {
                            String newText = data.getStringExtra("txt");
                            boolean sameTxt = false;
                            if (TextUtils.isEmpty(currentTxt) && TextUtils.isEmpty(newText)) {
                                sameTxt = true;
                            } else if (TextUtils.equals(currentTxt, newText)) {
                                sameTxt = true;
                            }
                            if (!sameTxt) {
                                onErrorReasonsChanged(originalProblemFragment, layoutProblemReason, currentTxt, newText);
                            }
                        }
                    }
                });

                Intent intent = new Intent(CoursewareDetailedActivity.this, EditErrorsReasonActivity.class);
                intent.putExtra("labels", list);
                intent.putExtra("txt", currentTxt);
                startActivityForResult(intent, requestCode);
            }
        };
        checkErrorsReasons(onGetErrorsReasons);
    }

    private void checkErrorsReasons(final OnGetErrorsReasons onGetErrorsReasons) {
        // Loads reason labels for the course subject and caches them. The callback runs on every
        // path: with the fresh list on success, or with the cache, still null, after a rejection
        // or failure, so the next tap queries again.
        if (errorsReasonses == null) {
            loadingView.show();
            httpFindErrorsReasons.setHttpCallback(new SimpleHttpCallback<HttpWithArrayResult<ErrorsReasons>>() {
                @Override
                public void onSuccess(HttpWithArrayResult<ErrorsReasons> errorsReasonsHttpWithArrayResult) {
                    super.onSuccess(errorsReasonsHttpWithArrayResult);
                    loadingView.dismiss();
                    if (HttpHelper.isSuccess(errorsReasonsHttpWithArrayResult)) {
                        // Only a successful reply fills the cache; rejected replies go to
                        // HttpHelper.toast.
                        errorsReasonses = errorsReasonsHttpWithArrayResult.getData();
                    } else {
                        HttpHelper.toast(errorsReasonsHttpWithArrayResult);
                    }
                    if (onGetErrorsReasons != null) {
                        onGetErrorsReasons.onGetErrorsReasons(errorsReasonses);
                    }
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    loadingView.dismiss();
                    if (onGetErrorsReasons != null) {
                        onGetErrorsReasons.onGetErrorsReasons(errorsReasonses);
                    }
                }
            });
            httpFindErrorsReasons.setParams(coursewareDetailHttpWithObjectResult.getData().getSubject_id());
            httpFindErrorsReasons.request();
        } else {
            if (onGetErrorsReasons != null) {
                onGetErrorsReasons.onGetErrorsReasons(errorsReasonses);
            }
        }
    }

    /**
     * Receives the label list, which can be null when loading failed.
     */
    public interface OnGetErrorsReasons {
        void onGetErrorsReasons(ArrayList<ErrorsReasons> errorsReasons);
    }

    /**
     * 更新讲透考点
     *
     * @param knowStr
     */
    private void updateErrorKnowledge(final OriginalProblemFragment originalProblemFragmentNeedUpdateKnowledge, final String ken_ids, final String knowStr) {
        // Each call builds a new HttpUpdateErrorIsPoint with 4 and hands it to autoCancelHttp. It
        // sends the question's wrong ID as a long, the user, the course subject, and the joined
        // IDs and names.
        loadingView.show();
        HttpUpdateErrorIsPoint httpUpdateErrorIsPoint = new HttpUpdateErrorIsPoint(4);
        autoCancelHttp(httpUpdateErrorIsPoint);
        httpUpdateErrorIsPoint.setParams(SimpleTools.getLong(originalProblemFragmentNeedUpdateKnowledge.getData().getWrongID()), UserDao.getCurrentUser().getUser_id(), SimpleTools.getInt(coursewareDetailHttpWithObjectResult.getData().getSubject_id()), ken_ids, knowStr);
        httpUpdateErrorIsPoint.setHttpCallback(new SimpleHttpCallback<CommonHttpResult>() {
            @Override
            public void onSuccess(CommonHttpResult commonHttpResult) {
                super.onSuccess(commonHttpResult);
                loadingView.dismiss();
                if (HttpHelper.isSuccess(commonHttpResult)) {
                    // Both strings are stored only after success, and the point header text is
                    // refreshed from them.
                    originalProblemFragmentNeedUpdateKnowledge.getData().setKen_id(ken_ids);
                    originalProblemFragmentNeedUpdateKnowledge.getData().setKen_name(knowStr);
                    originalProblemFragmentNeedUpdateKnowledge.resetJiangTouPointTopText();
                    T.tOnTop("修改成功！");
                } else {
                    HttpHelper.toast(commonHttpResult);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
            }
        });
        httpUpdateErrorIsPoint.request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // picImgHelper sees every result first, whatever the request code. The other codes are
        // then matched one after another.
        picImgHelper.onActivityResult(requestCode, resultCode, data);
        if (request_code_for_UpdateKnowledge == requestCode) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> knowNumList = data.getStringArrayListExtra("numList");
                ArrayList<String> knowNameList = data.getStringArrayListExtra("nameList");
                // Picked IDs and names are joined with commas, the same format
                // onJiangTouPointKnowledgeChanged splits. For example, ["3","5"] becomes "3,5".
                String kenIDS = SimpleTools.join(knowNumList, ",");
                String kenNames = SimpleTools.join(knowNameList, ",");
                updateErrorKnowledge(originalProblemFragmentNeedUpdateKnowledge, kenIDS, kenNames);
            }
        } else if (requestCode == requestCodeForUpdateErros) {
            if (resultCode == RESULT_OK) {
                // Only the wrong count is copied from the reply. The full detail is then reloaded,
                // which rebuilds every page.
                ClassNoteInfo classNoteInfo = (ClassNoteInfo) data.getSerializableExtra("classNoteInfo");
                if (classNoteInfo != null) {
                    this.classNoteInfo.setWrong_count(classNoteInfo.getWrong_count());
                    EventBusHelper.post(new CoursewareUpdateEvent(this.classNoteInfo));
                    loadingView.show();
                    getData();
                }
            }
        } else if (requestCode == requestCodeForSelectSimilarFromStuErrors) {
            if (resultCode == RESULT_OK) {
                ArrayList<WrongsInfo> similarWrongsInfoList = (ArrayList<WrongsInfo>) data.getSerializableExtra("similarWrongsInfoList");
                if (similarWrongsInfoList != null && !similarWrongsInfoList.isEmpty()) {
                    ErrorsTeachPlanFragmentDataInfo currData = currentClickedAddSimilarData;
                    ArrayList<ErrorsTeachPlanFragmentDataInfo> pageDatas = coursewareDetailedActivityView.getPageData(false);
                    // Picks are filtered against the question's own wrong ID and its type "5"
                    // similars, so a pick equal to the question itself is dropped too. For
                    // example, existing [40, 41] and picks 41 and 42 leave only 42.
                    ArrayList<Integer> oldIds = getErrorsAndStuErrorsIds(currData, pageDatas);
                    ArrayList<WrongsInfo> newWrongsInfos = new ArrayList<>();
                    ArrayList<Long> newIds = new ArrayList<>();
                    for (WrongsInfo wrong : similarWrongsInfoList) {
                        if (!oldIds.contains(wrong.getId())) {
                            newWrongsInfos.add(wrong);
                            newIds.add(Long.valueOf(wrong.getId()));
                        }
                    }
                    if (newIds.isEmpty()) {
                        T.t("没有需要添加的相似题~");
                    } else {
                        // WrongsInfo picks go with source 5; the LW model list is null for this
                        // source.
                        addSimilarByStuErrorsIdAndType(currData, newWrongsInfos, null, newIds, 5);
                    }
                }
            }
        } else if (requestCodeForChooseSchedule == requestCode) {
            // A chosen schedule opens ScheduleDetailActivity with this class's name and
            // classNoteInfo. The activity finishes whether or not a schedule was chosen.
            if (-1 == resultCode) {
                Schedule_Info schedule_info = (Schedule_Info) data.getSerializableExtra("data");
                if (schedule_info != null) {
                    ScheduleDetailActivity.startSelf(this, schedule_info, getClass().getName(), classNoteInfo);
                }
            }
            finish();
        }
    }

    /**
     * 根据错题ID和来源类型添加相似题
     *
     * @param dataInfo
     * @param newWrongInfos
     * @param newIds
     */
    private void addSimilarByStuErrorsIdAndType(final ErrorsTeachPlanFragmentDataInfo dataInfo, final ArrayList<WrongsInfo> newWrongInfos,
                                                final ArrayList<LwProblemModel> newLwWrongInfos, final ArrayList<Long> newIds, final int errrorsFromType) {
        // Adds similars picked from other lists. The i-th reply item supplies the similar ID and
        // newIds[i] the similar_wrong_id, so items are paired by index with the lists passed in.
        httpAddSimilarByErrorsIdAndType.setHttpCallback(new SimpleHttpCallback<HttpWithArrayResult<AddSimilarResult>>() {
            @Override
            public void onSuccess(HttpWithArrayResult<AddSimilarResult> httpWithArrayResult) {
                super.onSuccess(httpWithArrayResult);
                if (HttpHelper.isSuccess(httpWithArrayResult)) {
                    //将相似题插入数据源中
                    ArrayList<ErrorsTeachPlanFragmentDataInfo> insertList = new ArrayList<>();
                    int sumCount = httpWithArrayResult.getData().size();
                    for (int i = 0; i < sumCount; i++) {
                        ErrorsTeachPlanFragmentDataInfo errorsTeachPlanFragmentDataInfo = new ErrorsTeachPlanFragmentDataInfo();
                        errorsTeachPlanFragmentDataInfo.setEditable(true);
                        errorsTeachPlanFragmentDataInfo.setFragmentType(1);
                        // Sources 1 and 3 show the LwProblemModel at the same index, and source 5
                        // shows the picked question's image through API.getServerPath.
                        if (errrorsFromType == 1 || errrorsFromType == 3) {
                            errorsTeachPlanFragmentDataInfo.setSimilarHtml(newLwWrongInfos.get(i));
                        } else if (errrorsFromType == 5) {
                            errorsTeachPlanFragmentDataInfo.setSimilarImg(API.getServerPath(newWrongInfos.get(i).getPic_path()));
                        }

                        errorsTeachPlanFragmentDataInfo.setSimilarType("" + errrorsFromType);
                        errorsTeachPlanFragmentDataInfo.setSimilarID(SimpleTools.getInt("" + httpWithArrayResult.getData().get(i).getId()));
                        errorsTeachPlanFragmentDataInfo.setSimilar_wrong_id(newIds.get(i));
                        insertList.add(errorsTeachPlanFragmentDataInfo);
                    }
                    ArrayList<ErrorsTeachPlanFragmentDataInfo> pageData = coursewareDetailedActivityView.getPageData();
                    // New entries go in at dataInfo's pagerIndex, before the add entry. Indexes
                    // are recomputed, and similar_count grows by the number of reply items.
                    pageData.addAll(dataInfo.getPagerIndex(), insertList);
                    resetDataListIndex(pageData);
                    coursewareDetailedActivityView.setPageData(pageData);
                    classNoteInfo.setSimilar_count(classNoteInfo.getSimilar_count() + sumCount);
                    EventBusHelper.post(new CoursewareUpdateEvent(classNoteInfo));
                } else {
                    HttpHelper.toast(httpWithArrayResult);
                }
                loadingView.dismiss();
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
            }
        });
        // The source type goes as an int, while the entries store it as the string similarType
        // that the ID filters compare.
        httpAddSimilarByErrorsIdAndType.setParams("" + classNoteInfo.getCourse_id(), dataInfo.getWrongID(), newIds, errrorsFromType);
        loadingView.show("正在添加相似题...");
        httpAddSimilarByErrorsIdAndType.request();
    }

    public static void startSelf(Activity activity, ClassNoteInfo classNoteInfo) {
        // The extra key matches the one onCreate reads. ClassNoteInfo is cast to Serializable for
        // putExtra.
        Intent intent = new Intent(activity, CoursewareDetailedActivity.class);
        intent.putExtra("classNoteInfo", (java.io.Serializable) classNoteInfo);
        activity.startActivity(intent);
    }

    /**
     * Receives the joined image path, or null when joinPicToOne got no paths.
     */
    public interface OnJoinPicToOneComplete {
        void OnJoinPicToOneComplete(String newImgPath);
    }

    @Override
    public void onClickSearchOriginal(OriginalProblemFragment originalProblemFragment, View view) {
        // Opens FindExistErrorPhotoActivity for this question's wrong ID with findType 0. The
        // activity is not started for a result.
        Intent intent = new Intent(this, FindExistErrorPhotoActivity.class);
        intent.putExtra("errorId", originalProblemFragment.getData().getWrongID());
        intent.putExtra("findType", 0);
        startActivity(intent);
    }

    @Override
    public void onClickUpdateErrorType(final OriginalProblemFragment originalProblemFragment, View view) {
        // After the server accepts the new type, the question's type ID and name are updated and
        // its label is redrawn. A rejected change leaves them as they were.
        final OnErrorTypeChanged onErrorTypeChanged = new OnErrorTypeChanged() {
            @Override
            public void OnErrorTypeChanged(final ErrorTypesInfo.DataBean dataBean) {
                updateErrorType(SimpleTools.getInt(originalProblemFragment.getData().getWrongID()), dataBean.getQuestion_type(), new OnUpdateErrorTypeOver() {
                    @Override
                    public void onUpdateErrorTypeOver() {
                        originalProblemFragment.getData().setErrorTypeID("" + dataBean.getQuestion_type());
                        originalProblemFragment.getData().setErrorTypeName(dataBean.getQuestion_name());
                        originalProblemFragment.resetErrorTypeName();
                    }
                });
            }
        };
        // The cached type list is used when it has items; otherwise it is queried for this
        // question's education phase. Once cached, the list is reused for later questions.
        if (wrongTypeList != null && !wrongTypeList.isEmpty()) {
            showErrorTypeListDialog(wrongTypeList, SimpleTools.getInt(originalProblemFragment.getData().getErrorTypeID()), onErrorTypeChanged);
        } else {
            getErrorTypes(originalProblemFragment.getData().getEducation_phase_wrong(), new OnGetErrorTypes() {
                @Override
                public void onGetErrorTypes(List<ErrorTypesInfo.DataBean> wrongTypeList) {
                    showErrorTypeListDialog(wrongTypeList, SimpleTools.getInt(originalProblemFragment.getData().getErrorTypeID()), onErrorTypeChanged);
                }
            });
        }
    }

    private void updateErrorType(int wrongID, int errorTypeID, final OnUpdateErrorTypeOver onUpdateErrorTypeOver) {
        // Sets parameters and the callback on the shared request and then sends it. A reply counts
        // as success only when its code equals "+1000"; only then does the callback run.
        loadingView.show();
        httpUpdateErrorType.setParams(wrongID, errorTypeID);
        httpUpdateErrorType.setHttpCallback(new SimpleHttpCallback<CommonHttpResult>() {
            @Override
            public void onSuccess(CommonHttpResult commonHttpResult) {
                super.onSuccess(commonHttpResult);
                loadingView.dismiss();
                if (commonHttpResult != null && commonHttpResult.getCode().equals("+1000")) {
                    if (onUpdateErrorTypeOver != null) {
                        onUpdateErrorTypeOver.onUpdateErrorTypeOver();
                    }
                } else {
                    HttpHelper.toast(commonHttpResult);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
            }
        });
        httpUpdateErrorType.request();
    }

    private void getErrorTypes(int educationPhase, final OnGetErrorTypes onGetErrorTypes) {
        // Without a loaded detail nothing is sent and the callback never runs. A null reply or a
        // code other than "+1000" passes R.string.query_failed to T.t. A success caches the list
        // in wrongTypeList.
        if (coursewareDetailHttpWithObjectResult != null) {
            loadingView.show();
            httpQueryErrorTypes.setParams(educationPhase, SimpleTools.getInt(coursewareDetailHttpWithObjectResult.getData().getSubject_id()));
            httpQueryErrorTypes.setHttpCallback(new SimpleHttpCallback<ErrorTypesInfo>() {
                @Override
                public void onSuccess(ErrorTypesInfo errorTypesInfo) {
                    super.onSuccess(errorTypesInfo);
                    loadingView.dismiss();
                    if (errorTypesInfo == null || !errorTypesInfo.getCode().equals("+1000")) {
                        T.t(R.string.query_failed);
                    } else {
                        wrongTypeList = errorTypesInfo.getData();
                        if (onGetErrorTypes != null) {
                            onGetErrorTypes.onGetErrorTypes(wrongTypeList);
                        }
                    }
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

    private void showErrorTypeListDialog(List<ErrorTypesInfo.DataBean> wrongTypeList, int defaultSelectedID, final OnErrorTypeChanged onErrorTypeChanged) {
        // Marks the type that matches defaultSelectedID as checked and unchecks the rest. This
        // changes the items of the list passed in, which can be the cached list. With no match the
        // index stays -1.
        int defaultSelectedIndex = -1;
        for (int i = 0; i < wrongTypeList.size(); i++) {
            boolean z = wrongTypeList.get(i).getQuestion_type() == defaultSelectedID;
            if (z) {
                defaultSelectedIndex = i;
            }
            wrongTypeList.get(i).setChecked(z);
        }
        // The dialog's click type is an index into the list. For example, types [1,4,7] with
        // default 4 give index 1; tapping index 1 does nothing, while tapping 2 sends the entry
        // with type 7.
        final int oldSelectledIndex = defaultSelectedIndex;
        final ListViewCustomDialog listViewCustomDialog = new ListViewCustomDialog(this, "请选择题型：", wrongTypeList);
        listViewCustomDialog.setOnDialogCancleOrRightClickListener(new ListViewCustomDialog.OnDialogCancleOrRightClickListener() {
            @Override
            public void onClickView(View view, int type) {
                listViewCustomDialog.dismiss();
                // 100 表示取消; 选中原题型时不做修改
                if (type != 100 && type != oldSelectledIndex) {
                    // Out-of-range indexes and a missing callback are ignored before get is
                    // called.
                    if (wrongTypeList != null && type >= 0 && type < wrongTypeList.size() && onErrorTypeChanged != null) {
                        onErrorTypeChanged.OnErrorTypeChanged(wrongTypeList.get(type));
                    }
                }
            }
        });
        listViewCustomDialog.show();
    }

    @Override
    public void finish() {
        // Each call to finish returns RESULT_OK with classNoteInfo, so the caller sees the latest
        // status and counts. After onCreate's early exit that value is null.
        Intent intent = new Intent();
        intent.putExtra("classNoteInfo", (java.io.Serializable) classNoteInfo);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Receives the question types once getErrorTypes has cached them.
     */
    public interface OnGetErrorTypes {
        void onGetErrorTypes(List<ErrorTypesInfo.DataBean> wrongTypeList);
    }

    /**
     * Called only after the server reports code "+1000" for a type change.
     */
    public interface OnUpdateErrorTypeOver {
        void onUpdateErrorTypeOver();
    }

    /**
     * Receives the type entry the user chose in showErrorTypeListDialog.
     */
    public interface OnErrorTypeChanged {
        void OnErrorTypeChanged(ErrorTypesInfo.DataBean dataBean);
    }

}
