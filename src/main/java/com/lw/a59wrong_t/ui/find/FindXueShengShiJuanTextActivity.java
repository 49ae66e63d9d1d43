/*
 * Screen that loads the full detail of the paper chosen on the previous screen, lists its
 * sections, and passes the questions on to the marking screen. onCreate reads the paper id from
 * the "bundle" extra and requests the detail. ongetPaperDetailList stores the sections, publishes
 * them to the static TextAnswer.paperTestListVO, and fills in the title, the question count and
 * the FindTextAda list. The submit button flattens the sections into one question list, publishes
 * it as TextAnswer.EachTestList, and opens MarkExamPagersActivity with request code 61. When
 * marking returns RESULT_OK, this screen returns RESULT_OK to its own caller and closes.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.HttpGetPaperDetailAllInfo;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.GetPaperDetailAllInfo;
import com.lw.a59wrong_t.model.GetPaperList;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.find.markPapers.MarkExamPagersActivity;
import com.lw.a59wrong_t.utils.ListViewForScrollView;
import com.lw.a59wrong_t.utils.TextAnswer;
import com.lw.a59wrong_t.utils.dialog.ConfirmDialog;
import com.lw.a59wrong_t.widget.ToastCommon;

import java.util.ArrayList;
import java.util.List;

public class FindXueShengShiJuanTextActivity extends BaseActivity implements View.OnClickListener {
    private Bundle bundle;
    private Intent intent;
    private TextView title_right_text, title_ll;
    private ImageView title_back;
    private RelativeLayout rl_choise, rl_answer;
    private TextView tv_choise, tv_answer;
    private TextView tv_textnum;
    private ImageView iv_choise, iv_answer;

    private ListViewForScrollView lv_choice;
    private FindTextAda findTextAda;
    private GetPaperList.testinfo testinfo;
    private List<GetPaperDetailAllInfo.testList> paperTestListVO;
    private GetPaperDetailAllInfo getPaperDetailAllInfo;
    private TextView tv_submit,tv_generate;
    private String paper_id,paper_name;
    private String studentid, subjectid, gradeid;
    private int textnum;
    public ToastCommon toastCommon;
    private int pageIndex = 1;
    private  int pageSize = 10;
    private GetPaperDetailAllInfo.eachTest eachTest;
    private List<GetPaperDetailAllInfo.eachTest> eachTestList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_panjuan_testlist);
        toastCommon = ToastCommon.createToastConfig();
        studentid = UserDao.getCurrentUser().getUser_code();
        subjectid = UserDao.getCurrentUser().getSubject_id() + "";
        gradeid = UserDao.getCurrentUser().getGrade() + "";
        intent = getIntent();
        // The paper info arrives as a Serializable stored under the key "bundle" inside a Bundle
        // extra that is also named "bundle"; paper_id is kept as a string for the request.
        testinfo = (GetPaperList.testinfo) intent.getBundleExtra("bundle").getSerializable("bundle");
        paper_id = testinfo.getPaper_id() + "";
        initView();
        // The list is filled asynchronously in the request callback, so paperTestListVO stays null
        // until a successful response arrives.
        GetPaperList();
    }

    private void initView() {
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setText("预览");
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);

        lv_choice = (ListViewForScrollView) findViewById(R.id.find_panjuan_testlist_lv);

        tv_submit = (TextView) findViewById(R.id.find_panjuan_testlist_bt_submit);
        tv_submit.setOnClickListener(this);
        tv_textnum = (TextView) findViewById(R.id.find_panjuan_testlist_tv_wrongnum);
    }

    private void GetPaperList() {
        HttpGetPaperDetailAllInfo httpGetPaperDetailAllInfo = new HttpGetPaperDetailAllInfo();
        httpGetPaperDetailAllInfo.setHttpCallback(new SimpleHttpCallback<GetPaperDetailAllInfo>() {
            @Override
            public void onSuccess(GetPaperDetailAllInfo getPaperList) {
                super.onSuccess(getPaperList);
                ongetPaperDetailList(getPaperList);
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                // Failures reuse the result handler with null instead of using a separate error
                // path.
                ongetPaperDetailList(null);
            }
        });
        httpGetPaperDetailAllInfo.setParams(paper_id);
        httpGetPaperDetailAllInfo.request();
    }

    private void ongetPaperDetailList(GetPaperDetailAllInfo status) {
        if (!HttpHelper.isSuccess(status)) {
            HttpHelper.toast(status);
        } else {
            getPaperDetailAllInfo = status;
            paperTestListVO = getPaperDetailAllInfo.getData().getPaperTestListVO();
            // The paper id and name are stamped on the first section only, and only when there is
            // at least one section.
            if (!paperTestListVO.isEmpty()) {
                paperTestListVO.get(0).setPaper_id(status.getData().getPaper_id());
                paperTestListVO.get(0).setPaper_name(status.getData().getPaper_name()+"");
            }
            // The sections are also published to the static TextAnswer field, which is shared
            // state that outlives this callback.
            TextAnswer.paperTestListVO = paperTestListVO;
            title_ll.setText(getPaperDetailAllInfo.getData().getPaper_name());
            tv_textnum.setText(getPaperDetailAllInfo.getData().getQuestion_count()+"");
            findTextAda = new FindTextAda(this,paperTestListVO);
            lv_choice.setAdapter(findTextAda);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                ensureLeave();
                break;
            case R.id.find_panjuan_testlist_bt_submit:
                // Marking starts only when the button text equals "判卷" and the paper has at least
                // one section; before the detail has loaded the list is null, so the empty-paper
                // toast is shown instead.
                if (tv_submit.getText().equals("判卷")){
                    if (paperTestListVO != null && paperTestListVO.size() > 0) {
                        getEachTestList(paperTestListVO);
                        startActivity(0);
                    }else {
                        toastCommon.ToastShowLong(this,"暂无试卷内容");
                    }
                }
                break;
        }
    }

    public List<GetPaperDetailAllInfo.testList> getPaperTestListVO(){
        return paperTestListVO;
    }
    /**
     * Flattens the sections into one list of questions in section order, stamping each question
     * with its section's question type, title and number of questions. For sections with 3 and 2
     * questions, the result holds 5 entries: the first three get a count of 3 and the last two a
     * count of 2.
     */
    public List<GetPaperDetailAllInfo.eachTest> getEachTestList(List<GetPaperDetailAllInfo.testList> paperTestListVO){
        // The list is cleared first so that repeated submits rebuild it rather than add duplicate
        // entries.
        eachTestList.clear();
        for (int i = 0;i<paperTestListVO.size();i++){
            for (int y = 0;y<paperTestListVO.get(i).getPaperEachTestVO().size();y++){
                eachTest = paperTestListVO.get(i).getPaperEachTestVO().get(y);
                eachTest.setQuestion_type(paperTestListVO.get(i).getQuestion_type());
                eachTest.setQuestion_count_type(paperTestListVO.get(i).getPaperEachTestVO().size());
                eachTest.setTitle_name(paperTestListVO.get(i).getTitle_name());
                eachTestList.add(eachTest);
            }
        }
        // The flattened list is published through the static TextAnswer field as well as returned;
        // the call in onClick does not use the return value.
        TextAnswer.EachTestList = eachTestList;
        return eachTestList;
    }

    /**
     * Request code 61 ties this launch to the case handled in onActivityResult.
     */
    public void startActivity(int i) {
        intent = new Intent(this, MarkExamPagersActivity.class);
        startActivityForResult(intent, 61);
    }

    /**
     * The dialog's own message warns that the current result is not saved; only the cancel button,
     * labelled 确认离开, is wired here, and it closes the screen.
     */
    private void ensureLeave() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setCancelText("确认离开");
        confirmDialog.setOkText("继续编辑");
        confirmDialog.setMsg("离开页面后,当前结果不会保存。您确认要离开吗?");
        confirmDialog.setOnClickCancel(new View.OnClickListener() {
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
        // Cancelled results, or results without data, are ignored and the screen stays open.
        if (resultCode == RESULT_OK && data != null){
            switch (requestCode){
                case 61:
                    // The result is forwarded with an empty intent, so the caller learns only that
                    // marking finished.
                    intent = new Intent();
                    setResult(RESULT_OK,intent);
                    finish();
                    break;
            }
        }
    }
}
