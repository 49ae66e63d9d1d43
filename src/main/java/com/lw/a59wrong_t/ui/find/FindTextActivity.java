/*
 * Shows one paper's questions so the teacher can start marking it. onCreate reads the paper
 * summary from the "bundle" extra, builds the views and requests the full paper detail. The reply
 * fills paperTestListVO, flattens it into eachTestList, publishes both through static fields on
 * TextAnswer, and binds FindTextAda. A submit button labelled "判卷" launches MarkExamPagersActivity
 * with request code 61; an OK result with data is passed back to this screen's caller before it
 * finishes. Back asks for confirmation first, and a FindTextEvent opens the question details
 * screen.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.HttpGetPaperDetailAllInfo;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.GetPaperDetailAllInfo;
import com.lw.a59wrong_t.model.GetPaperList;
import com.lw.a59wrong_t.model.httpModel.IHttpResult2;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.find.TextDetail.FindTextDtailsActivity;
import com.lw.a59wrong_t.ui.find.markPapers.MarkExamPagersActivity;
import com.lw.a59wrong_t.utils.ListViewForScrollView;
import com.lw.a59wrong_t.utils.TextAnswer;
import com.lw.a59wrong_t.utils.dialog.ConfirmDialog;
import com.lw.a59wrong_t.utils.eventbus.events.FindTextEvent;
import com.lw.a59wrong_t.widget.ToastCommon;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FindTextActivity extends BaseActivity implements OnClickListener {
    private Intent intent;
    private ListViewForScrollView lv_choice;
    private GetPaperList.testinfo testinfo;
    private FindTextAda findTextAda;
    private String studentid;
    private String subjectid;
    private String gradeid;
    private int pageIndex = 1;
    private int pageSize = 10;
    private TextView tv_textnum;
    private TextView title_right_text;
    public ToastCommon toastCommon;
    private ErrorInfoView errorInfoView;
    private View.OnClickListener clickReloadDataListener;
    private RelativeLayout rl;

    private TextView tv_generate;//生成试卷
    private List<GetPaperDetailAllInfo.testList> paperTestListVO;
    /**
     * Reused on every flatten; TextAnswer.EachTestList refers to this same list, so clearing it
     * also clears what TextAnswer exposes.
     */
    private List<GetPaperDetailAllInfo.eachTest> eachTestList = new ArrayList<GetPaperDetailAllInfo.eachTest>();
    private GetPaperDetailAllInfo.eachTest eachTest;
    private GetPaperDetailAllInfo getPaperDetailAllInfo;
    private String paper_name;

    private TextView tv_choise;
    private ImageView iv_choise;
    private RelativeLayout rl_choise;
    private TextView tv_answer;
    private ImageView iv_answer;
    private RelativeLayout rl_answer;
    private TextView title_ll;
    private ImageView title_back;

    private Bundle bundle;
    private int textnum;
    private TextView tv_submit;
    private String paper_id;
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_panjuan_testlist);
        toastCommon = ToastCommon.createToastConfig();
        // Skipped when any subscriber for FindTextEvent is already registered, for example another
        // open list screen, in which case this instance gets no details events.
        if (!EventBus.getDefault().hasSubscriberForEvent(FindTextEvent.class)) {
            EventBus.getDefault().register(this);
        }
        studentid = UserDao.getCurrentUser().getUser_code();
        subjectid = UserDao.getCurrentUser().getSubject_id() + "";
        gradeid = UserDao.getCurrentUser().getGrade() + "";
        intent = getIntent();
        // Requires a Bundle extra "bundle" that holds a GetPaperList.testinfo under the same key;
        // a missing extra makes this throw.
        testinfo = (GetPaperList.testinfo) intent.getBundleExtra("bundle").getSerializable("bundle");
        paper_id = testinfo.getPaper_id() + "";
        initView();
        GetPaperList();
        // Builds a Google API client with the App Indexing API; building alone does not connect
        // it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }


    private void initView() {
        rl = (RelativeLayout) findViewById(R.id.layoutContentView);
        errorInfoView = new ErrorInfoView(this, rl);
        // The reload action here just repeats the detail request; it is defined before any request
        // can fail.
        clickReloadDataListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                GetPaperList();
            }
        };
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);

        title_right_text = (TextView) findViewById(R.id.title_right_text);
        // Made visible unconditionally; this file sets no text or click listener on it.
        title_right_text.setVisibility(View.VISIBLE);
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);

        lv_choice = (ListViewForScrollView) findViewById(R.id.find_panjuan_testlist_lv);


        tv_submit = (TextView) findViewById(R.id.find_panjuan_testlist_bt_submit);
        // The submit label is never set in this file, so whether a tap acts depends on the text
        // the layout gives it.
        tv_submit.setOnClickListener(this);
        tv_textnum = (TextView) findViewById(R.id.find_panjuan_testlist_tv_wrongnum);


    }

    private void GetPaperList() {
        loadingView.show("正在加载数据");
        HttpGetPaperDetailAllInfo httpGetPaperDetailAllInfo = new HttpGetPaperDetailAllInfo();
        httpGetPaperDetailAllInfo.setHttpCallback(new SimpleHttpCallback<GetPaperDetailAllInfo>() {
            @Override
            public void onSuccess(GetPaperDetailAllInfo getPaperList) {
                super.onSuccess(getPaperList);
                ongetPaperDetailList(getPaperList);
                // An empty but successful reply is first bound as an empty list, then covered by
                // the no-data view.
                if (getPaperList.getData().getPaperTestListVO().size() == 0) {
                    setStatus(getPaperList);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                setStatus(status);
                // Null makes ongetPaperDetailList take its failure branch, which only dismisses
                // the loading view and toasts.
                ongetPaperDetailList(null);
            }
        });
        httpGetPaperDetailAllInfo.setParams(paper_id);
        httpGetPaperDetailAllInfo.request();
    }

    /**
     * Dismisses the loading view on every path. On success it keeps the whole response, stamps the
     * paper id and name onto the first group if there is one, shares the lists through TextAnswer,
     * and builds a new adapter so a reload replaces the old rows.
     */
    private void ongetPaperDetailList(GetPaperDetailAllInfo status) {
        loadingView.dismiss();
        if (!HttpHelper.isSuccess(status)) {
            HttpHelper.toast(status);
        } else {
            getPaperDetailAllInfo = status;
            paperTestListVO = status.getData().getPaperTestListVO();//全部题实体类
            if (!paperTestListVO.isEmpty()) {
                paperTestListVO.get(0).setPaper_id(status.getData().getPaper_id());
                paperTestListVO.get(0).setPaper_name(status.getData().getPaper_name() + "");
            }
            TextAnswer.paperTestListVO = paperTestListVO;
            getEachTestList(paperTestListVO);
            title_ll.setText(status.getData().getPaper_name());
            tv_textnum.setText(status.getData().getQuestion_count() + "");
            findTextAda = new FindTextAda(this, paperTestListVO);
            lv_choice.setAdapter(findTextAda);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_panjuan_testlist_bt_submit: //判卷
                // Acts only when the label reads "判卷". The list is flattened again just before
                // launching, so TextAnswer.EachTestList matches the paper that is loaded. With
                // nothing loaded or no groups, a long toast says there is no paper content.
                if (tv_submit.getText().equals("判卷")) {
                    if (paperTestListVO != null && paperTestListVO.size() > 0) {
                        getEachTestList(paperTestListVO);
                        startActivity(0);
                    } else {
                        toastCommon.ToastShowLong(FindTextActivity.this, "暂无试卷内容");
                    }
                }
                break;
            case R.id.title_left_img_back:
                // Back goes through a confirmation dialog here instead of closing at once.
                ensureLeave();
                break;

            default:
                break;
        }

    }

    public List<GetPaperDetailAllInfo.testList> getPaperTestListVO() {
        return paperTestListVO;
    }

    /**
     * Walks each group in order and tags every question with its group's type and title, its
     * 1-based index in the group, and the group's size. Example: groups of 2 and 4 give sort_num
     * 1,2,1,2,3,4 with question_count_type 2,2,4,4,4,4.
     */
    public List<GetPaperDetailAllInfo.eachTest> getEachTestList(List<GetPaperDetailAllInfo.testList> paperTestListVO) {
        eachTestList.clear();
        for (int i = 0; i < paperTestListVO.size(); i++) {
            for (int y = 0; y < paperTestListVO.get(i).getPaperEachTestVO().size(); y++) {
                eachTest = paperTestListVO.get(i).getPaperEachTestVO().get(y);
                eachTest.setQuestion_type(paperTestListVO.get(i).getQuestion_type());
                eachTest.setSort_num(y + 1);
                eachTest.setQuestion_count_type(paperTestListVO.get(i).getPaperEachTestVO().size());
                eachTest.setTitle_name(paperTestListVO.get(i).getTitle_name());
                eachTestList.add(eachTest);
                // Logs the whole list so far on each inner pass, so n questions give n log lines
                // of growing length.
                Log.i("vvvccc", eachTestList + "");
            }
        }
        TextAnswer.EachTestList = eachTestList;
        return eachTestList;
    }


    /**
     * Ignores its argument; request code 61 links the marking screen's result to onActivityResult.
     */
    public void startActivity(int i) {
        intent = new Intent(this, MarkExamPagersActivity.class);
        startActivityForResult(intent, 61);
    }

    /**
     * 確認离开页面,你的答案信息不会保存
     */
    private void ensureLeave() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setCancelText("确认离开");
        confirmDialog.setOkText("继续编辑");
        confirmDialog.setMsg("离开页面后,当前结果不会保存。您确认要离开吗?");
        // Only the cancel button, labelled "确认离开", has a handler here, and it finishes the
        // activity.
        confirmDialog.setOnClickCancel(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to RESULT_OK (-1) with a non-null data Intent; any other result leaves the
        // screen open.
        if (resultCode == -1 && data != null) {

            switch (requestCode) {
                case 61:
                    intent = new Intent();
                    // Returns RESULT_OK to this screen's caller with an empty Intent and closes,
                    // passing the marking result up one level.
                    setResult(-1, intent);
                    finish();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Reaching the success branch means the paper came back empty, so the no-data view is shown. A
     * failure gets the error view plus a toast; both offer the reload listener.
     */
    private void setStatus(IHttpResult2 httpResult2) {
        if (HttpHelper.isSuccess(httpResult2)) {
            errorInfoView.showNoData(clickReloadDataListener);
        } else {
            errorInfoView.show(httpResult2, clickReloadDataListener);
            HttpHelper.toast(httpResult2);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs on every destroy, whether or not onCreate registered this instance.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onFindTextEvent(FindTextEvent event) {
        intent = new Intent(this, FindTextDtailsActivity.class);
        intent.putExtra("num", event.eventType);
        startActivity(intent);
    }
}
