/*
 * Shows a titled screen with a back button and a tab strip over a ViewPager whose pages come from
 * TabAdapter; the indicator is bound to the pager after the adapter is set.
 */
package com.lw.a59wrong_t.ui.prepareErrors;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.TabAdapter;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 题目知识点界面
 * 
 */
public class SeletKnowActivity extends FragmentActivity implements View.OnClickListener {

	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private TextView title_center_tv;
	private ImageView title_left_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selet_know);
		
		initView();
	
	}
	
	private void initView(){
		/**加载TITLE*/
		title_center_tv = (TextView) findViewById(R.id.title_center_text);
		title_center_tv.setVisibility(View.VISIBLE);
		title_center_tv.setText(R.string.selet_wrongs);
		title_left_iv = (ImageView) findViewById(R.id.title_left_img_back);
		title_left_iv.setVisibility(View.VISIBLE);
		title_left_iv.setOnClickListener(this);
		
		mIndicator = (TabPageIndicator) findViewById(R.id.sel_know_indicator);
		
		mViewPager = (ViewPager) findViewById(R.id.sel_know_pager);
		
		
		mAdapter = new TabAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		
		// Binding must follow setAdapter, because the indicator builds its tabs from the pager's
		// adapter; it starts on the first page.
		mIndicator.setViewPager(mViewPager, 0);
		mIndicator.setVisibility(View.VISIBLE);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img_back:
			finish();
			// Called right after finish so this exit uses the slide-out animation instead of the
			// default.
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Drops the pager, adapter and indicator references once destroyed.
		mAdapter = null;
		mIndicator = null;
		mViewPager = null;
	}
}
