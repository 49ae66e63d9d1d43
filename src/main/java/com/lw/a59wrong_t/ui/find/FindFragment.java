/*
 * Builds the discovery screen: a titled page of tappable rows. Each row opens another activity,
 * except one that hands control to PicStudentHelper.picStudent. onCreateView creates the helper
 * and inflates the layout. Through initView it then looks up every row and registers this fragment
 * as the row's click listener. onClick dispatches on the clicked view's id. Results delivered to
 * the fragment are forwarded to the helper so it can finish whatever picStudent began.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.activity.TeachingSchoolMapActivity;
import com.lw.a59wrong_t.ui.find.studyGuide.FindZhiDaoActivity;
import com.lw.a59wrong_t.ui.find.uploadErrorPhoto.PicStudentHelper;
import com.lw.a59wrong_t.ui.hxChat.ConversationListActivity;
import com.lw.a59wrong_t.ui.lwErrors.LwErrorsFilterActivity;
import com.lw.a59wrong_t.ui.mine.MineCollectionActivity;
import com.lw.a59wrong_t.ui.myErrors.MyErrorsFilterActivity;

/**
 * 发现
 */

public class FindFragment extends Fragment implements View.OnClickListener {
	/**
	 * Reused for every navigation; it only ever holds the last intent built.
	 */
	private Intent intent;

	/**
	 * Made with this fragment as its owner and rebuilt each time the view is created.
	 */
	private PicStudentHelper picStudentHelper;
	/**
	 * 互动
	 */
	private LinearLayout interacyion;
	/**
	 * 长文试题
	 */
	private LinearLayout longwenshiti;
	/**
	 * 我的试题
	 */
	private LinearLayout myshiti;
	/**
	 * 拍错题
	 */
	private LinearLayout paicuoti;
	/**
	 * 学生试卷
	 */
	private LinearLayout xueshenshijuan;
	/**
	 * 资料
	 */
	private LinearLayout ziliao;
	/**
	 * 指导
	 */
	private LinearLayout zhidao;
	private LinearLayout volume;
	private LinearLayout panjuan;
	private LinearLayout jiaoxuedian;
	private LinearLayout collection;
	private View view;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created before the layout is inflated, so it exists by the time any row can be clicked;
		// a rebuilt view gets a new helper.
		picStudentHelper=new PicStudentHelper(this);
		view = inflater.inflate(R.layout.fragment_find, container, false);
		initView();
		return view;
	}

	/**
	 * 加载组件
	 */
	private void initView() {
		TextView textCenter=(TextView)view.findViewById(R.id.title_center_text);
		// The title text is set in code on the layout's title view, replacing whatever that view
		// held.
		textCenter.setText("发现");
		// Each id must exist in fragment_find, otherwise findViewById returns null and the
		// following setOnClickListener throws.
		interacyion = (LinearLayout) view.findViewById(R.id.fragment_find_ll_interacyion);
		interacyion.setOnClickListener(this);
		longwenshiti = (LinearLayout) view.findViewById(R.id.fragment_find_ll_longwenshiti);
		longwenshiti.setOnClickListener(this);
		myshiti = (LinearLayout) view.findViewById(R.id.fragment_find_ll_myshiti);
		myshiti.setOnClickListener(this);
		xueshenshijuan = (LinearLayout) view.findViewById(R.id.fragment_find_ll_xueshengshijuan);
		xueshenshijuan.setOnClickListener(this);
		volume = (LinearLayout) view.findViewById(R.id.fragment_find_ll_volume);
		volume.setOnClickListener(this);
		panjuan = (LinearLayout) view.findViewById(R.id.fragment_find_ll_panjuan);
		panjuan.setOnClickListener(this);
		ziliao = (LinearLayout) view.findViewById(R.id.fragment_find_ll_ziliao);
		ziliao.setOnClickListener(this);
		zhidao = (LinearLayout) view.findViewById(R.id.fragment_find_ll_zhidao);
		zhidao.setOnClickListener(this);
		paicuoti = (LinearLayout) view.findViewById(R.id.fragment_find_ll_paicuoti);
		paicuoti.setOnClickListener(this);
		jiaoxuedian = (LinearLayout) view.findViewById(R.id.fragment_find_ll_jiaoxuedian);
		jiaoxuedian.setOnClickListener(this);
		// This row's id carries the fragment_mine prefix but is looked up in this layout; onClick
		// maps it to MineCollectionActivity.
		collection = (LinearLayout) view.findViewById(R.id.fragment_mine_collection);
		collection.setOnClickListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View view) {
		// Ids without a case fall through and do nothing, so a new row needs both a listener in
		// initView and a case here.
		switch (view.getId()) {
			case R.id.fragment_find_ll_interacyion:
				intent = new Intent(getActivity(), ConversationListActivity.class);
				startActivity(intent);
				break;
			case R.id.fragment_find_ll_longwenshiti:
				intent = new Intent(getActivity(), LwErrorsFilterActivity.class);
				startActivity(intent);
				break;
			case R.id.fragment_find_ll_myshiti:
				intent = new Intent(getActivity(), MyErrorsFilterActivity.class);
				startActivity(intent);
				break;
			case R.id.fragment_find_ll_ziliao:
				intent = new Intent(getActivity(), FindZiLiaiActivity.class);
				startActivity(intent);
				break;
			case R.id.fragment_mine_collection:
				intent=new Intent(getActivity(),MineCollectionActivity.class);
				startActivity(intent);
				break;
			case R.id.fragment_find_ll_xueshengshijuan:
				intent = new Intent(getActivity(), FindXueshenShijuanActivity.class);
				startActivity(intent);
				break;
			case R.id.fragment_find_ll_volume:
				intent = new Intent(getActivity(), FindVolumeActivity.class);
				startActivity(intent);
				break;
			case R.id.fragment_find_ll_panjuan:
				intent = new Intent(getActivity(), FindPanJuanActivity.class);
				startActivity(intent);
				break;
			case R.id.fragment_find_ll_zhidao:
				intent = new Intent(getActivity(), FindZhiDaoActivity.class);
				startActivity(intent);
				break;
			case R.id.fragment_find_ll_paicuoti://拍错题
				// This is the only row that starts no activity directly; what happens next is up
				// to the helper, and its results come back through onActivityResult.
				picStudentHelper.picStudent();
				break;
			case R.id.fragment_find_ll_jiaoxuedian:
				startActivity(new Intent(getActivity(),TeachingSchoolMapActivity.class));
				break;
		}

	}
	/**
	 * Every result is passed on, whatever its request code. The null check covers a result
	 * arriving before onCreateView has made the helper.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (picStudentHelper!=null){
			picStudentHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
}
