/*
 * Binds a list of test papers to rows showing paper name, student, creation time, subject, grade
 * and an answer-status label. getView inflates and fills a fresh row for every position and stores
 * the field references in a ViewHolder tag.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.GetPaperList;

import java.util.ArrayList;
import java.util.List;

public class FindXueshengShijuanAda extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * Replaced by the constructor's list. If that list is null, getCount returns 0.
	 */
	private List<GetPaperList.testinfo> mList = new ArrayList<>();

	public FindXueshengShijuanAda(Context context, List<GetPaperList.testinfo> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Yields the index, not the paper entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mContext == null) {
			// Falls back to the parent's context when the adapter was built with a null context.
			mContext = parent.getContext();
		}
		if (mLayoutInflater == null) {
			mLayoutInflater = LayoutInflater.from(mContext);
		}
		// A new row is inflated on every call, so the passed-in convertView is never reused. A
		// freshly inflated row normally has no tag, so the first branch builds and binds the
		// holder.
		convertView = mLayoutInflater.inflate(R.layout.find_xueshengshijuan_item_no, null);
		if (convertView == null || (ViewHolder) convertView.getTag() == null) {
			ViewHolder viewHolder = new ViewHolder();
			//试卷名
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.find_xueshengshijuan_wrongid);
			//答卷状态
			viewHolder.tv_dajuan = (TextView) convertView.findViewById(R.id.find_xueshengshijuan_answer);
			//发送时间
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.find_xueshengshijuan_time);
			//发送对象
			viewHolder.tv_student = (TextView) convertView.findViewById(R.id.find_xueshengshijuan_name);
			//科目
			viewHolder.tv_subject = (TextView) convertView.findViewById(R.id.find_xueshengshijuan_subject);
			//年级
			viewHolder.tv_grade = (TextView) convertView.findViewById(R.id.find_xueshengshijuan_grade);

			viewHolder.tv_name.setText(mList.get(position).getPaper_name());
			viewHolder.tv_student.setText(mList.get(position).getStudent_name());
			viewHolder.tv_time.setText(mList.get(position).getCreate_time());
			viewHolder.tv_subject.setText(mList.get(position).getSubject_name());
			viewHolder.tv_grade.setText(mList.get(position).getGrade_name());
			// Unsent is checked first. A sent paper then shows unanswered when is_answer is 0 and
			// answered otherwise; for example, is_send 1 with is_answer 2 gives the blue answered
			// label.
			if(mList.get(position).getIs_send()==0){
				viewHolder.tv_dajuan.setText("未发送");
				viewHolder.tv_dajuan.setTextColor(mContext.getResources().getColor(R.color.red_cb0037));
			}else if(mList.get(position).getIs_answer()==0){
				viewHolder.tv_dajuan.setText("未答卷");
				viewHolder.tv_dajuan.setTextColor(mContext.getResources().getColor(R.color.red_cb0037));
			}else if(mList.get(position).getIs_answer()!=0){
				viewHolder.tv_dajuan.setText("已答卷");
				viewHolder.tv_dajuan.setTextColor(mContext.getResources().getColor(R.color.blue));
			}

			convertView.setTag(viewHolder);
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_name;
		TextView tv_dajuan;
		TextView tv_time;
		TextView tv_student;
		TextView tv_subject;
		TextView tv_grade;
	}
}
