/*
 * Shows class notes as rows with a checkbox each and tracks which notes are ticked in a map keyed
 * by course id. setSelectedClassInfos seeds that map from an earlier selection, and each row's
 * checkbox listener writes into it as the user ticks or unticks. getSelectedClassNoteInfos
 * rebuilds the selection from the current list and then the earlier selection, keeping one note
 * per course id. Row clicks go to an optional listener along with the row's holder and position.
 */
package com.lw.a59wrong_t.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.ClassNoteInfo;
import com.lw.a59wrong_t.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class BindClassNoteListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<ClassNoteInfo> classNoteInfos;
	private ArrayList<ClassNoteInfo> oldSelectedClassNoInfos;
	private OnClickBindClassNoteListView onItemClickListener;

	/**
	 * Course id to ticked state: true is ticked, false is explicitly unticked, and a missing key
	 * is treated as unticked when a row is bound.
	 */
	private HashMap<Long, Boolean> selected;

	public BindClassNoteListAdapter(Activity activity, ArrayList<ClassNoteInfo> classNoteInfos) {
		this.activity = activity;
		this.classNoteInfos = classNoteInfos;
		selected = new HashMap<Long, Boolean>();
	}

	@Override
	public int getCount() {
		return classNoteInfos == null ? 0 : classNoteInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the note, so callers must look the note up in
		// the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.adapter_bind_class_note_list, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Only reached for positions below getCount, so the list is non-null here.
		holder.bindData(position, classNoteInfos.get(position));
		return holder.itemView;
	}

	public void setOnItemClickListener(OnClickBindClassNoteListView onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Replaces any earlier selection instead of merging with it; null leaves nothing ticked.
	 */
	public void setSelectedClassInfos(ArrayList<ClassNoteInfo> selectedClassNoInfos) {
		this.oldSelectedClassNoInfos = selectedClassNoInfos;
		selected.clear();
		if (selectedClassNoInfos == null)
			return ;
		for (ClassNoteInfo classNoteInfo : selectedClassNoInfos) {
			selected.put(classNoteInfo.getCourse_id(), true);
		}
	}

	/**
	 * Current-list notes come first, then earlier-selected notes that are not in the current list.
	 * For example, with current ids 1,2 and earlier ids 2,3 all ticked, the result is 1,2,3, and
	 * id 2 is the object from the current list.
	 */
	public ArrayList<ClassNoteInfo> getSelectedClassNoteInfos() {
		ArrayList<ClassNoteInfo> selectedClassNoteInfos = new ArrayList<>();
		HashSet<Long> addedId = new HashSet<>();
		for (ClassNoteInfo classNoteInfo : classNoteInfos) {
			// Unboxing selected.get is safe because containsKey is checked first and the map only
			// ever stores true or the checkbox's boolean.
			if (selected.containsKey(classNoteInfo.getCourse_id()) && selected.get(classNoteInfo.getCourse_id()) && !addedId.contains(classNoteInfo.getCourse_id())) {
				addedId.add(classNoteInfo.getCourse_id());
				selectedClassNoteInfos.add(classNoteInfo);
			}
		}
		if (oldSelectedClassNoInfos == null || oldSelectedClassNoInfos.isEmpty())
			return selectedClassNoteInfos;
		// Keeps ticked notes that are no longer in the displayed list, so earlier picks survive a
		// list change.
		for (ClassNoteInfo classNoteInfo :  oldSelectedClassNoInfos){
			if (selected.containsKey(classNoteInfo.getCourse_id()) && selected.get(classNoteInfo.getCourse_id()) && !addedId.contains(classNoteInfo.getCourse_id())) {
				addedId.add(classNoteInfo.getCourse_id());
				selectedClassNoteInfos.add(classNoteInfo);
			}
		}

		return selectedClassNoteInfos;
	}

	public interface OnClickBindClassNoteListView {
		void onClickItem(Holder holder, int position, ClassNoteInfo classNoteInfo);
	}

	public class Holder extends SimpleAdapterHolder {
		ClassNoteInfo classNoteInfo;
		int position;
		/**
		 * Field initializers run right after super(itemView), so these lookups happen once per
		 * inflated row, not once per bind.
		 */
		ImageView imgPhoto = (ImageView) getView(R.id.imgPhoto);
		TextView tvCoursewareName = (TextView) getView(R.id.tvCoursewareName);
		TextView tvStuInfo = (TextView) getView(R.id.tvStuInfo);
		TextView tvCreateTime = (TextView) getView(R.id.tvCreateTime);
		TextView tvErrorsCount = (TextView) getView(R.id.tvErrorsCount);
		TextView tvSimilarCount = (TextView) getView(R.id.tvSimilarCount);
		CheckBox cbSelected = (CheckBox) getView(R.id.cbSelected);

		public Holder(View itemView) {
			super(itemView);
			// Registered once per holder and reads the holder's current note, so it always updates
			// whichever note the recycled row shows now.
			cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					selected.put(classNoteInfo.getCourse_id(), isChecked);
				}
			});
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null)
						onItemClickListener.onClickItem(Holder.this, position, classNoteInfo);
				}
			});
		}

		public void bindData(int position, ClassNoteInfo classNoteInfo) {
			this.position = position;
			// Must be set before setChecked below: setChecked fires the listener, which then
			// writes the stored state back under this note's id. The other order would write this
			// row's state under the previous note's id.
			this.classNoteInfo = classNoteInfo;
			ImageLoader.displayImage(imgPhoto, classNoteInfo.getStudent_pic());
			tvCoursewareName.setText(classNoteInfo.getCourse_name());
			tvStuInfo.setText(classNoteInfo.getStudent_name() + "    " + classNoteInfo.getGrade_name() + " " + classNoteInfo.getSubject_name());
			tvCreateTime.setText("创建于:" + classNoteInfo.getCreate_time());
			tvErrorsCount.setText("错题总数:" + classNoteInfo.getWrong_count());
			tvSimilarCount.setText("相似题数:" + classNoteInfo.getSimilar_count());
			// Null means the note was never touched, so the box starts unticked.
			Boolean isChecked = selected.get(classNoteInfo.getCourse_id());
			cbSelected.setChecked(isChecked == null ? false : isChecked);
		}
	}
}
