/*
 * Loads the knowledge tree for an education phase and subject over HTTP, flattens it depth-first
 * into rows tagged with their depth, and shows them in a ListView with indentation and a check
 * icon. onCreate resolves the phase, subject and preselected ids before onCreateView starts
 * loadKnowledges. rows feeds the adapter and the click handler. The paired checked lists are
 * shared by the click handler, the adapter's icon choice and the getters the host activity reads.
 * Responses that arrive after onDestroyView are dropped because view is then null.
 */
package com.lw.a59wrong_t.ui.prepareErrors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.bean.Teacher;
import com.lw.a59wrong_t.customHttp.HttpQueryKnowledges;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.prepareErrors.KnowLedgeInfo;
import com.lw.a59wrong_t.model.prepareErrors.Knowledge;
import com.lw.a59wrong_t.ui.BaseFragment;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点页面：按学段、学科加载知识点，树形（按层级缩进）列出，可多选。
 * <p>
 * 学段、学科、已选的知识点 id 取自 arguments，没有时取自宿主 Activity 的 intent
 * （"education_phase"、"subject_id"、"knowNumList"），再没有时学段学科用当前老师的。
 */
public class KnowsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View view;
    private ListView lv_know;
    private ErrorInfoView errorInfoView;
    private KnowsAdapter knowsAdapter;

    /**
     * 0 means not given; onCreate then replaces it with the current teacher's value.
     */
    private int education_phase;
    private int subject_id;
    /**
     * 按树的先序排好的知识点行
     */
    private List<KnowRow> rows = new ArrayList<>();
    /**
     * 已选的知识点 id（ken_id 字符串）和名称，按选择顺序
     */
    private ArrayList<String> checkedNumList = new ArrayList<>();
    /**
     * Index-aligned with checkedNumList: the two lists are only changed together, so position i in
     * each refers to the same knowledge point.
     */
    private ArrayList<String> checkedNameList = new ArrayList<>();

    private HttpQueryKnowledges httpQueryKnowledges;

    /**
     * level is the depth in the tree, 0 for top-level points, and getView indents by 20dp per
     * level.
     */
    private static class KnowRow {
        Knowledge knowledge;
        int level;

        KnowRow(Knowledge knowledge, int level) {
            this.knowledge = knowledge;
            this.level = level;
        }
    }

    public static KnowsFragment newInstance(int education_phase, int subject_id, ArrayList<String> knowNumList, ArrayList<String> knowNameList) {
        KnowsFragment fragment = new KnowsFragment();
        Bundle args = new Bundle();
        args.putInt("education_phase", education_phase);
        args.putInt("subject_id", subject_id);
        args.putStringArrayList("knowNumList", knowNumList);
        args.putStringArrayList("knowNameList", knowNameList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, for example when the fragment was not created through newInstance,
        // the host activity's extras are read under the same keys.
        if (args == null && getActivity() != null && getActivity().getIntent().getExtras() != null) {
            args = getActivity().getIntent().getExtras();
        }
        if (args != null) {
            education_phase = args.getInt("education_phase", 0);
            subject_id = args.getInt("subject_id", 0);
            ArrayList<String> knowNumList = args.getStringArrayList("knowNumList");
            ArrayList<String> knowNameList = args.getStringArrayList("knowNameList");
            if (knowNumList != null) {
                for (int i = 0; i < knowNumList.size(); i++) {
                    checkedNumList.add(knowNumList.get(i));
                    // Missing names are padded with an empty string so both lists keep the same
                    // length; for example, 3 ids and 2 names give a third name of "".
                    checkedNameList.add(knowNameList != null && i < knowNameList.size() ? knowNameList.get(i) : "");
                }
            }
        }
        Teacher teacher = UserDao.getCurrentUser();
        if (teacher != null) {
            if (education_phase == 0) education_phase = teacher.getEducation_phase();
            if (subject_id == 0) subject_id = teacher.getSubject_id();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_knows, container, false);
        lv_know = (ListView) view.findViewById(R.id.knows_lv);
        lv_know.setOnItemClickListener(this);
        knowsAdapter = new KnowsAdapter();
        lv_know.setAdapter(knowsAdapter);
        errorInfoView = new ErrorInfoView(getActivity(), (FrameLayout) view.findViewById(R.id.errorFl));
        loadKnowledges();
        return view;
    }

    /**
     * One request object is created and registered with autoCancelHttp only once. Each call,
     * including a retry, resets its params and callback and fires it again.
     */
    private void loadKnowledges() {
        errorInfoView.dismiss();
        if (httpQueryKnowledges == null) {
            httpQueryKnowledges = new HttpQueryKnowledges();
            autoCancelHttp(httpQueryKnowledges);
        }
        httpQueryKnowledges.setParams(education_phase, subject_id);
        httpQueryKnowledges.setHttpCallback(new SimpleHttpCallback<KnowLedgeInfo>() {
            @Override
            public void onSuccess(KnowLedgeInfo knowLedgeInfo) {
                super.onSuccess(knowLedgeInfo);
                if (view == null) {
                    return;
                }
                if (HttpHelper.isSuccess(knowLedgeInfo)) {
                    // Cleared before rebuilding so that a retry does not append a second copy of
                    // the tree.
                    rows.clear();
                    addRows(new Knowledge().uploadKnowledgeToShow(knowLedgeInfo), 0);
                    knowsAdapter.notifyDataSetChanged();
                    // A successful response with no knowledge points shows the no-data view, which
                    // also offers retry.
                    if (rows.isEmpty()) {
                        errorInfoView.showNoData(retryListener);
                    }
                } else {
                    errorInfoView.show(knowLedgeInfo, retryListener);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                if (view != null) {
                    errorInfoView.show(status, retryListener);
                }
            }
        });
        httpQueryKnowledges.request();
    }

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadKnowledges();
        }
    };

    /**
     * Pre-order walk: each node is added before its children, which go one level deeper. A root A
     * with children B and C, where B has child D, gives A(0), B(1), D(2), C(1). A null children
     * list ends that branch.
     */
    private void addRows(List<Knowledge> knowledges, int level) {
        if (knowledges == null) {
            return;
        }
        for (Knowledge knowledge : knowledges) {
            rows.add(new KnowRow(knowledge, level));
            addRows(knowledge.getChildren(), level + 1);
        }
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        Knowledge knowledge = rows.get(position).knowledge;
        // Ids are kept as strings so they compare equal to the ids passed in through knowNumList.
        String ken_id = String.valueOf(knowledge.getKen_id());
        // A second tap on a checked row removes it. Removing by the same index from both lists
        // keeps them aligned, and new picks go to the end.
        int index = checkedNumList.indexOf(ken_id);
        if (index >= 0) {
            checkedNumList.remove(index);
            checkedNameList.remove(index);
        } else {
            checkedNumList.add(ken_id);
            checkedNameList.add(knowledge.getKen_name());
        }
        knowsAdapter.notifyDataSetChanged();
    }

    /**
     * 已选的知识点 id
     */
    public ArrayList<String> getCheckedNumList() {
        // Returns the live list, not a copy; callers that keep it should copy it, as the host
        // activity does.
        return checkedNumList;
    }

    /**
     * 已选的知识点名称，与 getCheckedNumList 一一对应
     */
    public ArrayList<String> getCheckedNameList() {
        return checkedNameList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the HTTP callbacks can tell that the views are gone.
        view = null;
    }

    private class KnowsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so the text, indent and icon are all set on each call to
                // avoid showing stale values.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.knows_list_item, parent, false);
            }
            KnowRow row = rows.get(position);
            TextView tv_name = (TextView) convertView.findViewById(R.id.knows_item_tv_name);
            ImageView iv_check = (ImageView) convertView.findViewById(R.id.knows_item_iv_check);
            tv_name.setText(row.knowledge.getKen_name());
            // Only the left padding changes: level 2 gives dip2px(40), so deeper points shift
            // further right.
            tv_name.setPadding(SimpleTools.dip2px(20 * row.level), 0, 0, 0);
            boolean checked = checkedNumList.contains(String.valueOf(row.knowledge.getKen_id()));
            iv_check.setImageResource(checked ? R.mipmap.choose : R.mipmap.unch);
            return convertView;
        }
    }
}
