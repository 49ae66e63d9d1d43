/*
 * Shows a chat list of interaction records with a search box whose suggestions come from the
 * sender names. onCreateView clears the lists and fills mList with two built-in sample records.
 * initView then builds the adapter, copies each name into listAll and wires the SearchView. As the
 * search text changes, getAutoCompleteData refills list with matching names and notifies the
 * ArrayAdapter, which wraps that same list object. setData must run before initView, because the
 * adapter copies mList when it is constructed.
 */
package com.lw.a59wrong_t.ui.find;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.Interaction_Info;
import com.lw.a59wrong_t.ui.search.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动部分聊天
 */

public class FindChatFragment extends Fragment implements View.OnClickListener, SearchView.SearchViewListener {
	private View view;
	private PullToRefreshListView mListView;
	private FindChatAda findInteracyionAda;
	/**
	 * Source records; the adapter takes a copy, so adding here after initView does not change the
	 * rows shown.
	 */
	private List<Interaction_Info> mList = new ArrayList<Interaction_Info>();
	private SearchView searchView;

	private ArrayAdapter<String> arrayAdapter;
	/**
	 * Every sender name, filled by setListALL; the pool that suggestions are filtered from.
	 */
	private List<String> listAll = new ArrayList<>();
	/**
	 * Current suggestions; the ArrayAdapter holds this same list object, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	private List<String> list = new ArrayList<>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_find_interacyion_chat, container, false);
		// Clearing before refilling keeps records and names from doubling when the view is
		// recreated on the same fragment instance.
		mList.clear();
		listAll.clear();
		setData();
		initView();

		return view;
	}

	/**
	 * 加载组件
	 */
	private void initView() {
		mListView = (PullToRefreshListView) view.findViewById(R.id.main_lv_search_results);
		// Pull gestures are turned off, so the widget acts as a plain list.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		findInteracyionAda = new FindChatAda(getActivity(), mList);
		mListView.setAdapter(findInteracyionAda);
		arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, list);
		setListALL();
		searchView = (SearchView) view.findViewById(R.id.main_search_layout);
		searchView.setSearchViewListener(this);
		searchView.setAutoCompleteAdapter(arrayAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mListView = null;
	}

	/**
	 * test的一些数据
	 */

	public void setData() {
		Interaction_Info interaction_info = new Interaction_Info();
		interaction_info.setInteraction_info_data("啊大大大大大");
		interaction_info.setInteraction_info_time("1111-11-11");
		interaction_info.setInteraction_info_num(0);
		interaction_info.setStudent_pic("");
		interaction_info.setStudent_name("张小明");
		interaction_info.setStudent_sex(0);
		mList.add(interaction_info);
		Interaction_Info interaction_info1 = new Interaction_Info();
		interaction_info1.setInteraction_info_data("逗逗逗");
		interaction_info1.setInteraction_info_time("1111-11-11");
		interaction_info1.setInteraction_info_num(1);
		interaction_info1.setStudent_pic("");
		interaction_info1.setStudent_name("李嘿嘿嘿");
		interaction_info1.setStudent_sex(0);
		mList.add(interaction_info1);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		}

	}

	/**
	 * 重写自动补全数据
	 *
	 * @param text
	 */
	@Override
	public void onRefreshAutoComplete(String text) {
		//输入框值改变时，动态加载自动补全数据
		getAutoCompleteData(text);
	}

	/**
	 * 重写搜索点击事件
	 *
	 * @param text
	 */
	@Override
	public void onSearch(String text) {
	}

	/**
	 * 获取所有数据集合list
	 */
	public void setListALL() {
		for (int i = 0; i < mList.size(); i++) {

			listAll.add(mList.get(i).getStudent_name());
		}
	}

	/**
	 * 自动补全数据
	 *
	 * @param text
	 */
	public void getAutoCompleteData(String text) {
		int num = 0;
		list.clear();
		for (int i = 0; i < listAll.size(); i++) {
			// This is a case-sensitive substring match. An empty or all-blank text matches every
			// name, so "" suggests both sample names. A null text throws on trim.
			if (listAll.get(i).contains(text.trim())) {//查询数据集中是否有包含text的字符串
				list.add(listAll.get(i));
				num++;
			}
		}

		// Guards calls that arrive before initView has created the adapter.
		if (arrayAdapter != null) {
			arrayAdapter.notifyDataSetChanged();
		}
	}
}
