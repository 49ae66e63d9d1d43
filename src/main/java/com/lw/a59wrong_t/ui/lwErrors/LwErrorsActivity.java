/*
 * Hosts a bundled web page (/lwErrors/index.html) that lists question-bank questions, while the
 * native side keeps the filter state. Filters come from intent extras, both on launch and as the
 * result of LwErrorsFilterActivity, through the same reader. The page calls the JsObject
 * registered as "NativeCall" to ask for the query conditions and for the ids already added, and
 * native code replies by evaluating JavaScript functions in the page. After a filter, keyword or
 * added-question change, native code asks the page to reload or drop entries. Confirming a
 * selection posts an AddLwSimilarEvent and closes the screen.
 */
package com.lw.a59wrong_t.ui.lwErrors;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.FilterLabelModel;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.Subject;
import com.lw.a59wrong_t.model.httpModel.LwProblemModel;
import com.lw.a59wrong_t.model.prepareErrors.ErrorTypesInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.search.SearchAllActivity;
import com.lw.a59wrong_t.utils.dialog.OKDialog;
import com.lw.a59wrong_t.utils.eventbus.EventBusHelper;
import com.lw.a59wrong_t.utils.eventbus.events.AddLwSimilarEvent;
import com.lw.a59wrong_t.utils.json.JsonGetter;
import com.lw.a59wrong_t.utils.log.L;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;
import com.lw.a59wrong_t.widget.webview.CustomWebView;

import java.io.Serializable;
import java.util.ArrayList;

public class LwErrorsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values for the "type" extra that startSelf sends.
     */
    public static final int type_choose_similar = 0;
    public static final int type_view = 1;
    /**
     * The request codes (145, 146 and 147 below) tell apart the three results handled in
     * onActivityResult.
     */
    private static int requestForFilter = 145;
    private static int request_code_for_keywords = 146;
    @BindView(R.id.headerTitleLayout)
    HeaderTitleLayout headerTitleLayout;
    @BindView(R.id.layoutSearch)
    LinearLayout layoutSearch;
    @BindView(R.id.webView)
    CustomWebView webView;
    private int type = 0;
    private String keywords;
    private boolean addLwSimilarErrors;
    private Subject subject;
    private StudentInfo grade;
    private ArrayList<ErrorTypesInfo.DataBean> selectedTypes;
    private ArrayList<FilterLabelModel> selectedHardLevels;
    /**
     * Null or empty means no year condition is sent to the page.
     */
    private String year = null;
    private JsObject jsObject;
    private ArrayList<String> knowNumList;
    private ArrayList<String> knowNameList;
    private ArrayList<FilterLabelModel> selectedPaperTypes;
    @BindView(R.id.tvKeywords)
    TextView tvKeywords;
    /**
     * Ids of questions already added, handed to the page as a JSON array by queryExistedLwIDs.
     */
    private ArrayList<Integer> existsIDs;
    private int request_code_for_view_lw_similars = 147;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to type_choose_similar when the extra is missing.
        type = getIntent().getIntExtra("type", type_choose_similar);
        L.i("lw type:" + type);
        getFiltersFromIntent(getIntent());
        setContentView(R.layout.activity_lw_errors);
        ButterKnife.bind(this);
        initHeader();
        initWebView();
        addEvent();
        // Loaded last, after initWebView has registered NativeCall, so the page can reach the
        // interface as soon as it runs.
        webView.loadAssetUrl("/lwErrors/index.html");
    }

    /**
     * Every filter field is overwritten, so an extra missing from the intent clears that filter;
     * the keys match those sent to LwErrorsFilterActivity in initHeader.
     */
    private void getFiltersFromIntent(Intent intent) {
        keywords = intent.getStringExtra("keywords");
        addLwSimilarErrors = intent.getBooleanExtra("addLwSimilarErrors", false);
        subject = (Subject) intent.getSerializableExtra("subject");
        grade = (StudentInfo) intent.getSerializableExtra("grade");
        selectedTypes = (ArrayList<ErrorTypesInfo.DataBean>) intent.getSerializableExtra("errorTypes");
        selectedHardLevels = (ArrayList<FilterLabelModel>) intent.getSerializableExtra("hardlevels");
        year = intent.getStringExtra("year");
        knowNumList = intent.getStringArrayListExtra("knowNumList");
        knowNameList = intent.getStringArrayListExtra("knowNameList");
        selectedPaperTypes = (ArrayList<FilterLabelModel>) intent.getSerializableExtra("paperTypes");
        existsIDs = intent.getIntegerArrayListExtra("existsIDs");
    }

    private void addEvent() {
        layoutSearch.setOnClickListener(this);
    }

    /**
     * Only the type is sent, so every filter starts out null.
     */
    public static void startSelf(Fragment fragment, int type, int reqeustCode) {
        Intent intent = new Intent(fragment.getActivity(), LwErrorsActivity.class);
        intent.putExtra("type", type);
        fragment.startActivityForResult(intent, reqeustCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutSearch:
                Intent intent = new Intent(this, SearchAllActivity.class);
                // The current keywords go out as "str_name"; the new ones come back as
                // "searchContent".
                intent.putExtra("str_name", keywords);
                startActivityForResult(intent, request_code_for_keywords);
                break;
        }
    }

    private void initHeader() {
        headerTitleLayout.setTitle("龙文题库");
        headerTitleLayout.setRightBtnVisible(true);
        headerTitleLayout.onClickRightBtn("筛选", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LwErrorsActivity.this, LwErrorsFilterActivity.class);
                intent.putExtra("keywords", keywords);
                intent.putExtra("subject", subject);
                // The cast picks the Serializable putExtra overload, matching getSerializableExtra
                // in getFiltersFromIntent.
                intent.putExtra("grade", (Serializable) grade);
                intent.putExtra("errorTypes", selectedTypes);
                intent.putExtra("hardlevels", selectedHardLevels);
                intent.putExtra("year", year);
                intent.putExtra("addLwSimilarErrors", addLwSimilarErrors);
                intent.putExtra("paperTypes", selectedPaperTypes);
                intent.putExtra("knowNumList", knowNumList);
                intent.putExtra("knowNameList", knowNameList);
                intent.putExtra("existsIDs", existsIDs);
                // All current filters are handed over so the filter screen can show them, and its
                // result replaces them wholesale.
                startActivityForResult(intent, requestForFilter);
            }
        });
        headerTitleLayout.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initWebView() {
        jsObject = new JsObject();
        webView.addJavascriptInterface(jsObject, "NativeCall");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestForFilter && RESULT_OK == resultCode) {
            // The filter screen's result intent is read with the same key set, then the page is
            // asked to query again.
            getFiltersFromIntent(data);
            if (jsObject != null)
                jsObject.fresh();
        }
        if (requestCode == request_code_for_keywords && resultCode == RESULT_OK) {
            // Only the keywords change here; the label shows them before the page refreshes.
            keywords = data.getStringExtra("searchContent");
            tvKeywords.setText(keywords);
            if (jsObject != null)
                jsObject.fresh();
        }
        if (request_code_for_view_lw_similars == requestCode && resultCode == RESULT_OK) {
            // The viewer returns a "data" string that is passed unchanged to the page's
            // deleteOption; an empty value is skipped.
            String data1 = data.getStringExtra("data");
            if (jsObject != null && !TextUtils.isEmpty(data1)) {
                jsObject.deleteOption(data1);
            }
        }
    }

    public class JsObject {
        @JavascriptInterface
        public void queryCondition() {
            // The subject and grade are always added, while the other conditions are added only
            // when set.
            String subject_id = subject == null ? null : subject.getId();
            String grade_id = grade == null ? null : grade.getGrade_number() + "";
            String qtype = null;
            // Joins the question types with commas, e.g. types 1 and 3 give "1,3"; an empty list
            // leaves null so the key is left out.
            if (selectedTypes != null && !selectedTypes.isEmpty()) {
                for (ErrorTypesInfo.DataBean errorType : selectedTypes) {
                    if (qtype == null) {
                        qtype = errorType.getQuestion_type() + "";
                    } else {
                        qtype = qtype + "," + errorType.getQuestion_type();
                    }
                }
            }

            String diff = null;
            // The difficulty and paper-type lists are joined from their FilterLabelModel ids in
            // the same way.
            if (selectedHardLevels != null && !selectedHardLevels.isEmpty()) {
                for (FilterLabelModel filterLabelModel : selectedHardLevels) {
                    if (diff == null) {
                        diff = filterLabelModel.getId();
                    } else {
                        diff = diff + "," + filterLabelModel.getId();
                    }
                }
            }
            String begin_year = null;

            if (!TextUtils.isEmpty(year)) {
                begin_year = year;
            }

            String paper_type = null;
            if (selectedPaperTypes != null && !selectedPaperTypes.isEmpty()) {
                for (FilterLabelModel paperType : selectedPaperTypes) {
                    if (paper_type == null) {
                        paper_type = paperType.getId();
                    } else {
                        paper_type = paper_type + "," + paperType.getId();
                    }
                }
            }

            String knowledges = null;
            // Only the knowledge numbers are sent; knowNameList is only passed on to the filter
            // screen.
            if (knowNumList != null && !knowNumList.isEmpty()) {
                for (String knowNum : knowNumList) {
                    if (knowledges == null) {
                        knowledges = knowNum;
                    } else {
                        knowledges = knowledges + "," + knowNum;
                    }
                }
            }

            JsonGetter.JObject condition = JsonGetter.object()
                    .add("subject_id", subject_id)
                    .add("grade_id", grade_id);
            // The page hands these to the question list request as they are, so they take its keys.
            if (qtype != null) condition.add("qtype", qtype);
            if (diff != null) condition.add("diff", diff);
            if (begin_year != null) condition.add("year", begin_year);
            if (paper_type != null) condition.add("paperType", paper_type);
            if (knowledges != null) condition.add("knowledges", knowledges);
            if (!TextUtils.isEmpty(keywords)) condition.add("keyWord", keywords);
            // Serialized here so the posted runnable sends a fixed string even if the filters
            // change afterwards.
            final String rs = condition.get().toString();
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callJsMethod("NativeCallBlock", rs);
                }
            });
        }

        @JavascriptInterface
        public void queryExistedLwIDs() {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Built on the posted runnable; a null existsIDs gives "[]", and ids 12 and 40
                    // give "[12,40]".
                    JsonArray array = new JsonArray();
                    if (existsIDs != null)
                        for (int id : existsIDs) {
                            array.add(id);
                        }
                    callJsMethod("NativeCallBlock_queryExistedLwIDs", array.toString());
                }
            });
        }

        @JavascriptInterface
        public void addSimilar(String data) {
            // An empty payload, JSON that fails to parse (the exception is swallowed and the list
            // stays null) and an empty array all lead to the same alert.
            if (TextUtils.isEmpty(data)) {
                alert("至少选择一道题");
            } else {
                ArrayList<LwProblemModel> questionsDict = null;
                try {
                    Gson gson = new Gson();
                    questionsDict = gson.fromJson(data, new TypeToken<ArrayList<LwProblemModel>>() {
                    }.getType());
                } catch (Exception e) {
                }
                if (questionsDict == null || questionsDict.isEmpty()) {
                    alert("至少选择一道题");
                } else {
                    // The chosen questions leave through the event bus rather than setResult, and
                    // the screen then closes.
                    EventBusHelper.post(new AddLwSimilarEvent(questionsDict));
                    finish();
                }
            }
        }

        @JavascriptInterface
        public void checkSimilar(final String similarDict) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LwErrorsActivity.this, LwErrorsViewAddedSimilarActivity.class);
                    intent.putExtra("data", similarDict);
                    startActivityForResult(intent, request_code_for_view_lw_similars);
                }
            });
        }

        private void alert(final String msg) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    OKDialog dialog = new OKDialog(LwErrorsActivity.this);
                    dialog.setMsg(msg);
                    dialog.show();
                }
            });
        }

        private void callJs(String options) {
            // A javascript: URL evaluates the text in the current page instead of navigating away.
            webView.loadUrl("javascript:" + options);
        }

        private void callJsMethod(String methodName, String args) {
            // escape so the argument stays inside the single-quoted JS string literal
            String escapedArgs = args == null ? null : args.replace("\\", "\\\\").replace("'", "\\'");
            // Backslashes are doubled before quotes are escaped, so the backslashes added for
            // quotes are not doubled again; e.g. it's becomes 'it\'s'. A null argument turns into
            // the text 'null'.
            callJs(methodName + "('" + escapedArgs + "')");
        }

        private void callJsMethod(String methodName) {
            callJs(methodName + "()");
        }

        public void fresh() {
            // Called from onActivityResult, which runs on the main thread, so fresh and
            // deleteOption call into the page directly without posting.
            callJsMethod("queryConditionAndFresh");
        }

        public void deleteOption(String error_id_list) {
            callJsMethod("deleteOption", error_id_list);
        }
    }
}
