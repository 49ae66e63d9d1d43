/*
 * Shows a grid of subjects fetched from the server and returns the user's pick to the calling
 * screen. Subjects chosen earlier arrive as the serializable "data" extra and are matched by id
 * against the fetched list, so those entries start selected. Taps go to FilterLabelAdapter in
 * single-select mode. The confirm button maps the adapter's selected ids back to Subject objects
 * and returns them under the same "data" key with RESULT_OK. initGridView must run before getData,
 * because the response callback writes into subjectAdapter.
 */
package com.lw.a59wrong_t.ui.lwErrors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.HttpQuerySubject;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.model.Subject;
import com.lw.a59wrong_t.model.httpModel.HttpWithArrayResult;
import com.lw.a59wrong_t.model.httpModel.SubjectHttpModel;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

import java.util.ArrayList;
import java.util.HashSet;

public class ChooseSubjectActivity extends BaseActivity {
    @BindView(R.id.headerTitleLayout)
    HeaderTitleLayout headerTitleLayout;
    @BindView(R.id.gridView)
    GridView gridView;
    private ArrayList<Subject> selectedSubjects;
    private ArrayList<Subject> allSubjects;
    private FilterLabelAdapter subjectAdapter;
    private HttpQuerySubject httpQuerySubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when the caller passes no extra; in that case nothing is preselected.
        selectedSubjects = (ArrayList<Subject>) getIntent().getSerializableExtra("data");
        setContentView(R.layout.activity_choose_subject);
        ButterKnife.bind(this);
        initHeader();
        initGridView();
        // Until this response arrives, the grid is backed by the empty list from initGridView and
        // shows no items.
        getData();
    }

    private void getData() {
        loadingView.show();
        // The request object is created and registered with autoCancelHttp only once, so any later
        // call reuses it instead of registering a second request.
        if (httpQuerySubject == null) {
            httpQuerySubject = new HttpQuerySubject();
            autoCancelHttp(httpQuerySubject);
        }
        httpQuerySubject.setHttpCallback(new SimpleHttpCallback<HttpWithArrayResult<SubjectHttpModel>>() {
            @Override
            public void onSuccess(HttpWithArrayResult<SubjectHttpModel> querySubjectResult) {
                super.onSuccess(querySubjectResult);
                loadingView.dismiss();
                if (HttpHelper.isSuccess(querySubjectResult)) {
                    allSubjects = Subject.fromSubjectHttpModel(querySubjectResult.getData());
                    // Matching is by id, not by object identity, because the fetched subjects are
                    // new instances; e.g. a passed-in subject with id "3" marks the fetched
                    // subject with id "3".
                    if (selectedSubjects != null && allSubjects != null) {
                        HashSet<String> ids = new HashSet<>();
                        for (Subject subject : selectedSubjects) {
                            ids.add(subject.getId());
                        }
                        for (Subject subject : allSubjects) {
                            // Sets false for every non-matching id, so any selected flag that came
                            // from the server is overwritten.
                            subject.setSelected(ids.contains(subject.getId()));
                        }
                    }
                    // The adapter copies each subject's selected flag into its label models but
                    // does not refresh itself, hence the explicit notify.
                    subjectAdapter.setDataWithSubjects(allSubjects);
                    subjectAdapter.notifyDataSetChanged();
                } else {
                    T.t("获取数据失败~");
                    // Both failure paths close without setResult, so the caller receives
                    // RESULT_CANCELED and keeps its previous selection.
                    finish();
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
                finish();
            }
        });
        httpQuerySubject.request();
    }

    private void initGridView() {
        allSubjects = new ArrayList<>();
        subjectAdapter = new FilterLabelAdapter(null, this);
        subjectAdapter.setDataWithSubjects(allSubjects);
        gridView.setAdapter(subjectAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single-select: the tapped item toggles and all others are cleared, so tapping
                // the selected subject again leaves none selected.
                subjectAdapter.changeSelectedLabel(position, true);
            }
        });
    }

    private void initHeader() {
        headerTitleLayout.setTitle("选择科目");
        headerTitleLayout.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerTitleLayout.onClickRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds Subject objects in allSubjects order; with nothing selected, an empty
                // list is still returned with RESULT_OK.
                ArrayList<String> ids = subjectAdapter.getSelectedIds();
                ArrayList<Subject> subjects = new ArrayList<>();
                if (allSubjects != null) {
                    for (Subject subject : allSubjects) {
                        if (ids != null && ids.contains(subject.getId())) {
                            subjects.add(subject);
                        }
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("data", subjects);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
