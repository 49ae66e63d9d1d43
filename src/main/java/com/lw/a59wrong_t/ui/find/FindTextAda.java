/*
 * Lists the question groups of a paper. Each row shows a group's title and question count, and
 * embeds a nested list of that group's tests, backed by FindTextItemAda. The constructor copies
 * the given groups into its own list. getView reads the group at the requested position and stores
 * its test list in a shared field. It then inflates the row and hands that test list to a new
 * inner adapter.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.GetPaperDetailAllInfo;
import com.lw.a59wrong_t.utils.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class FindTextAda extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Set from the current group on every getView call, just before it is passed to the inner
	 * adapter, so it only holds the tests of the last row bound.
	 */
	private List<GetPaperDetailAllInfo.eachTest> paperEachTestVO;
	
    private List<GetPaperDetailAllInfo.testList> mList = new ArrayList<GetPaperDetailAllInfo.testList>();
    private FindTextItemAda findTextItemAda;
	public FindTextAda(Context context,List<GetPaperDetailAllInfo.testList> list){
		this.mContext = context;
		// Copies the elements into this adapter's own list, so later changes to the caller's list
		// are not seen here; a null list throws.
		mList.addAll(list);
	};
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// When constructed with a null context, the parent's context is used for inflating.
		if(mContext == null){
			mContext = parent.getContext();
		}
		if(mLayoutInflater == null){
			mLayoutInflater = LayoutInflater.from(mContext);
		}
		paperEachTestVO = mList.get(position).getPaperEachTestVO();
		// Inflated without a parent, so the root's layout params from XML are not applied; a new
		// row view is created on each call instead of reusing convertView.
		convertView = mLayoutInflater.inflate(R.layout.find_panjuan_testlist_item, null);
		
		if(convertView!=null && (ViewHolder)convertView.getTag()!=null){
			ViewHolder holder = (ViewHolder)convertView.getTag();
		}else{
			ViewHolder holder = new ViewHolder();
			
			Log.i("cccxxx", ""+String.valueOf(mList.get(position)));
			holder.lv = (ListViewForScrollView) convertView.findViewById(R.id.find_chujuan_testlist_lv_choise);
			holder.tv_type = (TextView) convertView.findViewById(R.id.find_panjuan_textlist_tv_type);
			holder.tv_num = (TextView) convertView.findViewById(R.id.find_panjuan_textlist_tv_num);
			holder.tv_type.setText(mList.get(position).getTitle_name());
			// The empty-string prefix turns the count into text; a bare int would be read by
			// setText as a resource id.
			holder.tv_num.setText(""+mList.get(position).getQuestion_count_type());
			FindTextItemAda findTextAda = new FindTextItemAda(mContext,  
					paperEachTestVO);
			holder.lv.setAdapter(findTextAda);
			convertView.setTag(holder);
		}
		return convertView;
	}
	private class ViewHolder{
		ListViewForScrollView lv;
		TextView tv_type,tv_num;
	}

}
