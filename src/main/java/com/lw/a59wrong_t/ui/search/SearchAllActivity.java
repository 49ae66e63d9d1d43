/*
 * Filters a string list passed in by the caller as the user types, and returns the chosen search
 * text under "searchContent". The watcher is attached before the initial "str_name" text is set,
 * so the first filtering pass runs during setup. Each change clears the shared list in place and
 * refills it with the entries that contain the trimmed input; the adapter wraps that same list.
 * There are three ways to finish: tapping a suggestion, pressing the keyboard's search action with
 * non-empty text, or tapping quit, which returns the last typed text.
 */
package com.lw.a59wrong_t.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchAllActivity extends BaseActivity implements View.OnClickListener,TextWatcher,AdapterView.OnItemClickListener,TextView.OnEditorActionListener{
	private EditText etInput;
	private ListView lvTips;
	private TextView quit_tv;
	/**
	 * Replaced by the "strList" extra and may become null. In that case no suggestions are ever
	 * built.
	 */
	private  List<String> listAll=new ArrayList<>();
	/**
	 * The adapter wraps this exact object, so it is cleared and refilled in place; assigning a new
	 * list would leave the adapter showing stale data.
	 */
	private List<String> list=new ArrayList<>();
	private ArrayAdapter<String> mAutoCompleteAdapter;
	/**
	 * str_name follows every text change; content holds the text about to be returned.
	 */
	private String str_name,content;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_all);
		getData();
		initview();
	}
	
	private void getData(){
		intent=getIntent();
		//获取传递进来的列表
		listAll=intent.getStringArrayListExtra("strList");
		//获取传递进来的字符串
		str_name=intent.getStringExtra("str_name");
	}
	
	/*
	 * 得到搜索到的列表
	 */
	public void getAutoCompleteData(String stringExtra){
		list.clear();
		int count=0;
		if (listAll!=null) {
			for (int i = 0; i < listAll.size(); i++) {
				// This is a case-sensitive substring match: input " ab " is trimmed to "ab" and
				// matches "cab". Input of only spaces trims to "", which every entry contains, so
				// it lists everything.
				if (listAll.get(i).contains(stringExtra.trim())) {
					list.add(listAll.get(i));
					count++;
				}
			}
			if (mAutoCompleteAdapter==null) {
				mAutoCompleteAdapter=       //传入源数据
				new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,list);
			}else{
				mAutoCompleteAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void initview(){
		quit_tv=(TextView) findViewById(R.id.search_all_quit);
		quit_tv.setOnClickListener(this);
		etInput=(EditText) findViewById(R.id.search_all_et_input);
		etInput.addTextChangedListener(this);
		etInput.setOnEditorActionListener(this);
		lvTips=(ListView) findViewById(R.id.search_all_lv);
		lvTips.setOnItemClickListener(this);
		if(str_name!=null&&str_name.length()!=0){
			// The TextWatcher is already attached, so this fires onTextChanged at once. That pass
			// fills the list before the adapter below exists, so the adapter is attached below.
			etInput.setText(str_name);
		}
		// Replaces any adapter created during setText above, but wraps the same list, so the
		// matches already found stay visible.
		mAutoCompleteAdapter =       
		new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,list);
		lvTips.setAdapter(mAutoCompleteAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_all_quit:
			intent=new Intent();
			intent.putExtra("searchContent", str_name);
			setResult(RESULT_OK,intent);
			finish();
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before,
			int count) {
		// Empty input hides the list but does not clear it; the next non-empty input refills it.
		if (!"".equals(String.valueOf(charSequence))) {
			lvTips.setVisibility(View.VISIBLE);
			if(mAutoCompleteAdapter!=null){
				if (lvTips.getAdapter()!= mAutoCompleteAdapter) {
					lvTips.setAdapter( mAutoCompleteAdapter);
				}
			}
			getAutoCompleteData(String.valueOf(charSequence));
		} else {
			lvTips.setVisibility(View.GONE);
		}
		// Set after filtering, so quit returns exactly what is in the box, including an empty
		// string.
		str_name = String.valueOf(charSequence);
	}
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item at position is the entry of list at that index, because the adapter is backed
		// by list.
		content=lvTips.getAdapter().getItem(position).toString();
		intent=new Intent();
		intent.putExtra("searchContent", content);
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		content=String.valueOf(etInput.getText());
		if (content.length()!=0) {
			if (actionId==EditorInfo.IME_ACTION_SEARCH) {
				InputMethodManager imm=(InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard before finishing so it does not stay up over the caller.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				intent=new Intent();
				intent.putExtra("searchContent", content);
				setResult(RESULT_OK,intent);
				finish();
				return true;
			}
		}else {
			toastCommon.ToastShowSHORT(this, "请先输入搜索内容...");
		}
		// Returning false for any other action, or for empty text, leaves the default editor
		// handling in place.
		return false;
	}

}
