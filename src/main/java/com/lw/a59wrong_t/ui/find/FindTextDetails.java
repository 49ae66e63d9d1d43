/*
 * Shows one test of a paper in detail: its question picture, its score, the count for its type,
 * its position out of the total, and the answer given as text and up to four pictures. onCreate
 * reads the position "num" and the serialized test from the launching intent's "bundle" extra. It
 * pulls the paper id, name and full test list from static lists on TextAnswer, so those must be
 * filled before this screen opens. initView binds all views, and tapping the question or an answer
 * picture opens it full screen through PhotoViewHelper. The back key is offered to that viewer
 * first, so it can close before the activity does.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.GetPaperDetailAllInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.TextAnswer;
import com.lw.a59wrong_t.utils.bucket.PhotoViewHelper;
import com.lw.a59wrong_t.utils.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FindTextDetails extends BaseActivity implements View.OnClickListener{

	private JsonObject jsonObject;
	private GetPaperDetailAllInfo.eachTest eachTest;
	private List<GetPaperDetailAllInfo.eachTest> eachTestList;

	
	private TextView title_ll;
	private TextView title_right_text;
	private ImageView title_back;
	
	private TextView tv_choise_num,tv_number,tv_num,tv_nums;
	private Button bt_next,bt_last;
	private LinearLayout ll_next;
	
	private ImageView iv_pic;
	private Intent intent;
	/**
	 * Zero-based position of this test among all tests, taken from the "num" extra and shown plus
	 * one.
	 */
	private int mun;
	private String paper_id,test_id,user_id;
	private TextView tv_answer,tv_score;
	private String choice;
	private PhotoViewHelper photoViewHelper;
	private ImageView iv_answer1,iv_answer2,iv_answer3,iv_answer4;
	/**
	 * Holds the four answer image views in order; answer pictures fill them starting from index 0.
	 */
	private List<ImageView> imaglist = new ArrayList<ImageView>();
	private List<Integer> intlist = new ArrayList<Integer>();
	private List<String> str_list = new ArrayList<String>();
	private ArrayList<File> fileslist = new ArrayList<File>();
	private GetPaperDetailAllInfo.answerEachTestList answerEachTest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_text_details);
		
		intent = getIntent();
		mun = intent.getIntExtra("num", 0);
		Bundle bundle = intent.getBundleExtra("bundle");
		// Throws if the intent carries no "bundle" extra, since getBundleExtra then returns null.
		eachTest = (GetPaperDetailAllInfo.eachTest) bundle.getSerializable("eachTest");
		
		user_id = UserDao.getCurrentUser().getUser_id()+"";
		// Needs at least one entry in TextAnswer.paperTestListVO; only the first entry's paper id
		// is used.
		paper_id = TextAnswer.paperTestListVO.get(0).getPaper_id()+"";
		test_id = eachTest.getTest_id()+"";
		
		eachTestList = TextAnswer.EachTestList;
		Log.i("VVVCCC", "1         "+eachTest);
		// Created here, before any view is bound, so the answer-picture listeners set in initView
		// can use it directly.
		if(photoViewHelper == null){
			photoViewHelper = new PhotoViewHelper(this);
		}
		initView();
	}

	private void initView() {
		title_ll = (TextView) findViewById(R.id.title_center_text);
		title_ll.setVisibility(View.VISIBLE);
		
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		// The submit label is set and given a listener, but the view stays invisible on this
		// screen.
		title_right_text.setVisibility(View.INVISIBLE);
		
		title_right_text.setOnClickListener(this);
		title_right_text.setText("交卷");
		title_ll.setText(TextAnswer.paperTestListVO.get(0).getPaper_name());
	
		title_back = (ImageView) findViewById(R.id.title_left_img_back);
		title_back.setVisibility(View.VISIBLE);
		title_back.setOnClickListener(this);
		
		tv_choise_num = (TextView) findViewById(R.id.find_text_choise_tv_choise_num);
		tv_choise_num.setText(""+eachTest.getQuestion_count_type());
		
		tv_number = (TextView) findViewById(R.id.find_text_choise_tv_number);
		
		tv_num = (TextView) findViewById(R.id.find_text_choise_tv_num);
		// For example, mun 2 with ten tests in the list shows 3 here and 10 in tv_nums.
		tv_num.setText(""+(mun+1));
		
		tv_nums = (TextView) findViewById(R.id.find_text_choise_tv_nums);
		tv_nums.setText(""+TextAnswer.EachTestList.size());
		
		bt_next = (Button) findViewById(R.id.find_text_choise_bt_next);
		ll_next = (LinearLayout) findViewById(R.id.find_text_choise_ll_next);
		bt_next.setOnClickListener(this);
		
		bt_last = (Button) findViewById(R.id.find_text_choise_bt_last);
		bt_last.setOnClickListener(this);
		
		iv_pic = (ImageView) findViewById(R.id.find_text_choise_iv_pic);
		iv_pic.setOnClickListener(this);
		ImageLoader.displayImageFitCenter(iv_pic, eachTest.getPic_path());
		
		tv_answer = (TextView) findViewById(R.id.find_text_tv_answer);
		tv_score = (TextView) findViewById(R.id.find_text_tv_score);
		iv_answer1 = (ImageView) findViewById(R.id.find_text_iv_answer1);
		iv_answer2 = (ImageView) findViewById(R.id.find_text_iv_answer2);
		iv_answer3 = (ImageView) findViewById(R.id.find_text_iv_answer3);
		iv_answer4 = (ImageView) findViewById(R.id.find_text_iv_answer4);
		imaglist.add(iv_answer1);
		imaglist.add(iv_answer2);
		imaglist.add(iv_answer3);
		imaglist.add(iv_answer4);
		// Both branches show the score; a zero score is written as the literal 0.
		if(eachTest.getQuiz_score()!=0){
			tv_score.setText(""+eachTest.getQuiz_score());
		}else{
			tv_score.setText("0");
		}
		// index of the next free answer image view
		int n = 0;
		// Walks the answers in order. Any answer with text replaces the text view's content, so
		// the last text answer wins. An answer without text but with a picture takes the next free
		// image view, and pictures beyond the fourth are skipped.
		for(int i=0;i<eachTest.getPaperAnswerEachTestList().size();i++){
			if(eachTest.getPaperAnswerEachTestList().get(i).getAnswer_content()!=null){
				tv_answer.setText(eachTest.getPaperAnswerEachTestList().get(i).getAnswer_content());			
			}else if(eachTest.getPaperAnswerEachTestList().get(i).getAnswer_pic_path()!=null && n < imaglist.size()){
				ImageLoader.displayImageFitCenter(imaglist.get(n),  
						eachTest.getPaperAnswerEachTestList().get(i).getAnswer_pic_path());
				// The answer's index is stored in the view's tag and read back on click, so each
				// image opens its own answer picture. For example, answers [text, pic, pic] put
				// index 1 on the first image and index 2 on the second.
				final int x = i;
				imaglist.get(n).setTag(R.id.tag_test, x);
				imaglist.get(n).setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						ArrayList<String> urlStrList = new ArrayList<String>();
						// Only the tapped picture is shown, as a one-item list opened at index 0.
						urlStrList.add("" + eachTest.getPaperAnswerEachTestList().get(Integer.parseInt(v.getTag(R.id.tag_test)+"")).getAnswer_pic_path());
						photoViewHelper
								.show(urlStrList,
										0);
					}
				});
				n++;
			}
			
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img_back:
			finish();
			break;

		case R.id.find_text_choise_iv_pic:
			// Recreated lazily in case the helper field is empty when the question picture is
			// tapped.
			if(photoViewHelper == null){
				photoViewHelper = new PhotoViewHelper(this);
			}
			ArrayList<String> urlStrList = new ArrayList<String>();
			urlStrList.add("" + eachTest.getPic_path());
			photoViewHelper
					.show(urlStrList,
							0);
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Lets an open picture viewer consume the back key first; only if it declines does the
		// activity's default handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK && photoViewHelper != null) {
			if (photoViewHelper.onKeyDown(keyCode, event)) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
