/*
 * Lists the tests of one question group as numbered thumbnails; FindTextAda uses it as the inner
 * list of its rows. Tapping a thumbnail looks up the test by id in the full static list
 * TextAnswer.EachTestList. It then posts a FindTextEvent with that index on the default EventBus,
 * so a subscriber can open the matching test. That static list must be filled before any tap.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.GetPaperDetailAllInfo;
import com.lw.a59wrong_t.utils.TextAnswer;
import com.lw.a59wrong_t.utils.eventbus.events.FindTextEvent;
import com.lw.a59wrong_t.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FindTextItemAda extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
    private List<GetPaperDetailAllInfo.eachTest> mList = new ArrayList<GetPaperDetailAllInfo.eachTest>();

	public FindTextItemAda(Context context,List<GetPaperDetailAllInfo.eachTest> list){
		this.mContext = context;
		// Copies the elements, so later changes to the caller's list do not affect this adapter; a
		// null list throws.
		mList.addAll(list);
	}
	
	@Override
	public int getCount() {
		return mList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(mContext == null){
			mContext = parent.getContext();
		}
		if(mLayoutInflater == null){
			mLayoutInflater = LayoutInflater.from(mContext);
		}

		// Inflated without a parent and anew on every call, so each bind builds a fresh holder and
		// listener.
		convertView = mLayoutInflater.inflate(R.layout.find_panjuan_testlistitem_item, null);
		
		if(convertView!=null && (ViewHolder)convertView.getTag()!=null){
			ViewHolder holder = (ViewHolder)convertView.getTag();
		}else{
			ViewHolder holder = new ViewHolder();
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.find_panjuan_testlist_item_iv);
			holder.tv_num = (TextView) convertView.findViewById(R.id.find_panjuan_testlist_item_tv);
			ImageLoader.displayImageFitCenter(holder.iv_pic, mList.get(position).getPic_path());
			// Numbers are one-based within this group, so the first test of every group shows 1,
			// not its place in the whole paper.
			holder.tv_num.setText(""+(position+1));
			holder.iv_pic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// post the index of this test within the full test list
					for(int i=0;i<TextAnswer.EachTestList.size();i++){
						// Stops at the first matching id, so if ids repeat, the earliest index is
						// posted.
						if(TextAnswer.EachTestList.get(i).getTest_id() == mList.get(position).getTest_id()){
							EventBus.getDefault().post(new FindTextEvent(i));
							return;
						}
					}
					// When no test in the full list matches, index 0 is posted, selecting the
					// paper's first test.
					EventBus.getDefault().post(new FindTextEvent(0));
					
				}
			});
			convertView.setTag(holder);
		}
		return convertView;
	}
	private class ViewHolder{
		TextView tv_num;
		ImageView iv_pic;
	}

}
