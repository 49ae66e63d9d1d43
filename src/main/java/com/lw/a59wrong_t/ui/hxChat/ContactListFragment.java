/*
 * Shows a searchable, pull-to-refresh list of students and opens a chat with the one that is
 * tapped. The host pushes data through setStudentInfos, which copies it into the fragment's own
 * list. The inner adapter keeps an unfiltered source copy of that list and a filtered display
 * list, and a TextWatcher on the keyword box sends each edit to the adapter's Filter. Filtering
 * runs off the UI thread in performFiltering, and publishResults then swaps displayList. The data
 * and the refresh listener can each arrive before or after onCreateView, so each setter stores its
 * value and also applies it when the views already exist.
 */
package com.lw.a59wrong_t.ui.hxChat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.SimpleAdapterHolder;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.ui.BaseFragment;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshListView;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactListFragment extends BaseFragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact_list, null);
        // Binding must come before the two init calls, because both of them use the bound view
        // fields.
        ButterKnife.bind(this, rootView);
        initPulltoRefreshListView();
        addEvent();
        return rootView;
    }

    /**
     * Kept so that a listener set before the view exists can be applied in
     * initPulltoRefreshListView. It is still null there if the host never set one.
     */
    private CustomRefreshListener<ListView> refreshListener;

    private void addEvent() {
        layoutSearch.setOnClickListener(this);
        etKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke filters the list again, and an empty string brings back the
                // whole source list.
                contactListAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvCancelSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutSearch: {
                // The tag holds the current mode. It is null at first, so the first tap enters
                // search mode, and once it is true the next tap leaves search mode.
                changeSearchMode(!(layoutSearch.getTag() != null && layoutSearch.getTag().equals(true)));
                break;
            }
            case R.id.tvCancelSearch:
                changeSearchMode(false);
                break;
        }
    }

    /**
     * When needInput is true, the hint layout is swapped for the edit box and cancel button and
     * the keyboard opens. When it is false, the reverse happens.
     */
    private void changeSearchMode(boolean needInput) {
        layoutSearch.setTag(needInput);
        if (needInput) {
            layoutSearchBg.setVisibility(View.GONE);
            etKeywords.setVisibility(View.VISIBLE);
            tvCancelSearch.setVisibility(View.VISIBLE);
            // Clearing the text fires onTextChanged, which resets the filter to empty so that the
            // full list shows again.
            etKeywords.setText("");
            SimpleTools.showKeyboard(etKeywords);
        } else {
            // The text is cleared before the box is hidden, so the list is unfiltered once search
            // mode ends.
            etKeywords.setText("");
            layoutSearchBg.setVisibility(View.VISIBLE);
            etKeywords.setVisibility(View.GONE);
            tvCancelSearch.setVisibility(View.GONE);
            SimpleTools.closeKeyboard(etKeywords);
        }
    }

    @BindView(R.id.pullToRefreshListView)
    CustomPullToRefreshListView pullToRefreshListView;
    @BindView(R.id.layoutSearch)
    FrameLayout layoutSearch;
    @BindView(R.id.layoutSearchBg)
    LinearLayout layoutSearchBg;
    @BindView(R.id.etKeywords)
    EditText etKeywords;
    @BindView(R.id.tvCancelSearch)
    TextView tvCancelSearch;
    private ContactListAdapter contactListAdapter;

    private void initPulltoRefreshListView() {
        pullToRefreshListView.setOnRefreshListener(refreshListener);
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getView stores each row's Holder as the row's tag, so the student is read from
                // the tag and not matched by position against displayList. A row without a tag is
                // ignored.
                if (view != null && view.getTag() != null) {
                    Holder holder = (Holder) view.getTag();
                    HxChatActivity.startSelf(getActivity(), holder.studentInfo, null);
                }
            }
        });
        // Data set before the view was created is already in studentInfos. Otherwise the adapter
        // starts from an empty list.
        if (studentInfos == null) {
            studentInfos = new ArrayList<>();
        }
        // The adapter copies this list, so later changes reach it only through freshData.
        contactListAdapter = new ContactListAdapter(studentInfos);
        pullToRefreshListView.getRefreshableView().setAdapter(contactListAdapter);
    }


    /**
     * This can be called before or after onCreateView. The stored field covers the first case and
     * the null check covers the second.
     */
    public void setOnFreshListener(CustomRefreshListener<ListView> refreshListener) {
        this.refreshListener = refreshListener;
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setOnRefreshListener(refreshListener);
        }
    }

    private List<StudentInfo> studentInfos;

    /**
     * The contents are replaced but the list reference is kept, so freshData always reads the
     * fragment's own list. Null input leaves the list empty. When the views exist, the adapter is
     * refreshed and any pull-to-refresh spinner is stopped.
     */
    public void setStudentInfos(List<StudentInfo> studentInfos) {
        if (this.studentInfos == null) {
            this.studentInfos = new ArrayList<>();
        }
        this.studentInfos.clear();
        if (studentInfos != null)
            this.studentInfos.addAll(studentInfos);
        if (contactListAdapter != null && pullToRefreshListView != null) {
            contactListAdapter.freshData();
            pullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Caches one row's child views. The field initializers run after super(itemView) returns, so
     * each getView lookup searches inside that row.
     */
    public class Holder extends SimpleAdapterHolder {
        ImageView imgPhoto = (ImageView) getView(R.id.imgPhoto);
        TextView tvName = (TextView) getView(R.id.tvName);
        ImageView imgSex = (ImageView) getView(R.id.imgSex);
        TextView tvGradeAndSubject = (TextView) getView(R.id.tvGradeAndSubject);
        TextView tvSchoolAddress = (TextView) getView(R.id.tvSchoolAddress);
        private int position;
        private StudentInfo studentInfo;

        public Holder(View itemView) {
            super(itemView);
        }

        /**
         * The student is kept for the item click handler. A sex value of 1 selects the boy icon
         * and any other value selects the girl icon. Grade and subject are joined by two spaces,
         * for example "Grade 3  Math".
         */
        public void bindData(int position, StudentInfo studentInfo) {
            this.position = position;
            this.studentInfo = studentInfo;
            ImageLoader.displayPhotoImage(imgPhoto, studentInfo.getPic_path());
            tvName.setText(studentInfo.getStudent_name());
            imgSex.setVisibility(View.VISIBLE);
            imgSex.setImageResource(studentInfo.getSex() == 1 ? R.mipmap.student_sex_boy_ico : R.mipmap.student_sex_gril_ico);
            tvGradeAndSubject.setText(studentInfo.getGrade_name() + "  " + studentInfo.getSubject_name());
            tvSchoolAddress.setText(studentInfo.getSchool_name());
        }
    }

    /**
     * sourceList is the unfiltered data and displayList is what the list shows. getCount and
     * getView read only displayList.
     */
    public class ContactListAdapter extends BaseAdapter implements Filterable {

        private ArrayList<StudentInfo> sourceList;
        private ArrayList<StudentInfo> displayList;

        /**
         * Both lists start as copies of mList, so nothing is hidden until a filter runs.
         */
        public ContactListAdapter(List<StudentInfo> mList) {
            sourceList = new ArrayList<>();
            displayList = new ArrayList<>();
            if (mList != null) {
                sourceList.addAll(mList);
                displayList.addAll(mList);
            }
        }

        public void freshData() {
            // take over the fragment's current list before re-filtering
            if (studentInfos != null) {
                sourceList = new ArrayList<>(studentInfos);
            }
            // The last keyword is applied again, so an active search survives a data refresh.
            filter(filter);
        }

        /**
         * Holds the last keyword passed to filter. It starts empty, and an empty keyword matches
         * every student.
         */
        private String filter = "";

        public void filter(String filter) {
            this.filter = filter;
            // Filter.filter runs asynchronously, so displayList changes later, on the UI thread,
            // in publishResults.
            getFilter().filter(filter);
        }

        @Override
        public int getCount() {
            return displayList == null ? 0 : displayList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.adapter_contact_list, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.bindData(position, displayList.get(position));
            return holder.itemView;
        }

        private Filter contactFilter;

        @Override
        public Filter getFilter() {
            // The Filter is created once and reused. Each new filter request cancels any earlier
            // request that has not run yet.
            if (contactFilter == null) contactFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<StudentInfo> newList = new ArrayList<StudentInfo>();
                    // Matching is a case-sensitive substring test on the name: the keyword "an"
                    // keeps "Dan" but not "Anna". A student with a null name drops out of any
                    // non-empty search.
                    if (TextUtils.isEmpty(constraint)) {
                        newList.addAll(sourceList);
                    } else {
                        for (StudentInfo nobody : sourceList) {
                            if (nobody.getStudent_name() != null && nobody.getStudent_name().contains(constraint)) {
                                newList.add(nobody);
                            }
                        }
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.count = newList.size();
                    filterResults.values = newList;
                    return filterResults;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // This runs on the UI thread, so replacing the list and notifying here keeps
                    // getCount and getView consistent.
                    displayList = (ArrayList<StudentInfo>) results.values;
                    notifyDataSetChanged();
                }
            };
            return contactFilter;
        }
    }
}
