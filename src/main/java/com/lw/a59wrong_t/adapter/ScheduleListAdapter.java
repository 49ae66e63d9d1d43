/*
 * A list adapter that shows schedule rows and, in choose mode, lets the user check rows, tracking
 * their paike ids. HolderView is created once for each inflated row view and stored as the view's
 * tag. On every getView, bindView points it at the current row and redraws the date, student,
 * status labels and either the checkbox or the go-rating button. Row clicks update selectedList,
 * which is shared by all rows, and then call notifyDataSetChanged so every checkbox is redrawn
 * from that list. Both kinds of click are then passed to OnClickScheduleListAdapter.
 */
package com.lw.a59wrong_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.Schedule_Info;
import com.lw.a59wrong_t.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 课表列表 Adapter
 */
public class ScheduleListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Schedule_Info> datas;
    private boolean chooseMode;
    /**
     * Paike ids of the checked rows, oldest first. bindView rebuilds each checkbox from this list,
     * so a recycled row view never keeps a stale checked state.
     */
    private ArrayList<String> selectedList;
    /**
     * Upper limit on selectedList. With the default of 1, checking a second row evicts the first,
     * so selection behaves as single choice.
     */
    private int maxSelectedCount = 1;
    private OnClickScheduleListAdapter onClickScheduleListAdapter;

    public ScheduleListAdapter(Context context, List<Schedule_Info> datas) {
        mContext = context;
        this.datas = datas;
        selectedList = new ArrayList<>();
    }

    public OnClickScheduleListAdapter getOnClickScheduleListAdapter() {
        return onClickScheduleListAdapter;
    }

    public void setOnClickScheduleListAdapter(OnClickScheduleListAdapter onClickScheduleListAdapter) {
        this.onClickScheduleListAdapter = onClickScheduleListAdapter;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; getItem and getView still need a non-null list.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The click listeners are set once in the constructor and read data and position at click
     * time. bindView overwrites both on each reuse, so a click always acts on the row currently
     * shown.
     */
    public class HolderView extends SimpleAdapterHolder {

        Schedule_Info data;
        TextView cbDate;
        ImageView imgPhoto;
        TextView tvName;
        ImageView imgSex;
        TextView tvLearnTime;
        TextView tvSchoolAddress;
        TextView tvGrade;
        TextView tvSubject;
        TextView cbFinish;
        TextView cbHasTeachPlan;
        TextView cbRating;
        TextView tvGoRating;
        View lineLong;
        View lineShort;
        int position;
        CheckBox cbSelected;

        public HolderView(View itemView) {
            super(itemView);
            cbDate = getView(R.id.cbDate);
            imgPhoto = getView(R.id.imgPhoto);
            tvName = getView(R.id.tvName);
            imgSex = getView(R.id.imgSex);
            tvLearnTime = getView(R.id.tvLearnTime);
            tvSchoolAddress = getView(R.id.tvSchoolAddress);
            tvGrade = getView(R.id.tvGrade);
            tvSubject = getView(R.id.tvSubject);
            cbFinish = getView(R.id.cbFinish);
            cbHasTeachPlan = getView(R.id.cbHasTeachPlan);
            cbRating = getView(R.id.cbRating);
            lineLong = getView(R.id.lineLong);
            lineShort = getView(R.id.lineShort);
            tvGoRating = getView(R.id.tvGoRating);
            cbSelected = getView(R.id.cbSelected);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chooseMode) {
                        // The box is toggled first, so the isChecked test below reads the new
                        // state.
                        cbSelected.setChecked(!cbSelected.isChecked());
                        if (cbSelected.isChecked()) {
                            selectedList.add(data.getPaike_id());
                            // Example: selectedList is [A] and the max is 1; checking B gives [A,
                            // B], which is over the limit, so index 0 is dropped, leaving [B].
                            if (selectedList.size() > maxSelectedCount) {
                                selectedList.remove(0);
                            }
                        } else {
                            // The argument is a String, so this removes by value, not by index.
                            selectedList.remove(data.getPaike_id());
                        }
                        // Redraws every row so that a row evicted above shows as unchecked.
                        notifyDataSetChanged();
                    }
                    // Runs on every row click in both modes, after the selection has been updated.
                    if (onClickScheduleListAdapter != null) {
                        onClickScheduleListAdapter.onClickItem(HolderView.this, position, data, v);
                    }
                }
            });//选择
            tvGoRating.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickScheduleListAdapter != null) {
                        onClickScheduleListAdapter.onClickGoRatingButton(HolderView.this, position, data, v);
                    }
                }
            });// 去评价

        }


        public void bindView(int position, Schedule_Info data) {
            this.position = position;
            this.data = data;
            // INVISIBLE hides the date but keeps its space, so rows with and without a date stay
            // aligned.
            cbDate.setVisibility(data.isShowLeftDate() ? View.VISIBLE : View.INVISIBLE);
            cbDate.setText(data.getSchedule_info_date() + "\n" + data.getSchedule_info_week());
            cbDate.setSelected(data.isSelectedCurrentDate());

            ImageLoader.displayPhotoImage(imgPhoto, data.getStudent_photo_url());
            tvName.setText(data.getStudent_name());
            if (data.getTeacher_sex() == 2) {//女
                imgSex.setImageResource(R.mipmap.student_sex_gril_ico);
            } else {
                imgSex.setImageResource(R.mipmap.student_sex_boy_ico);
            }
            tvLearnTime.setText(data.getStudent_learn_time());
            tvSchoolAddress.setText(data.getStudent_teach_school());

            tvGrade.setText(data.getStudent_grade());
            tvSubject.setText(data.getStudent_subject());

            if (data.getIsFinish() == 1) {
                cbFinish.setSelected(true);
                cbFinish.setText("已下课");
            } else {
                cbFinish.setSelected(false);
                cbFinish.setText("未下课");
            }
            if (data.getIsteachingPlan() == 1) {
                cbHasTeachPlan.setSelected(true);
                cbHasTeachPlan.setText("有教案");
            } else {
                cbHasTeachPlan.setSelected(false);
                cbHasTeachPlan.setText("无教案");
            }
            if (data.getIsdiscuss() == 1) {
                cbRating.setSelected(true);
                cbRating.setText("已评价");
            } else {
                cbRating.setSelected(false);
                cbRating.setText("未评价");
            }
            if (data.getLineType() == 1) {
                lineLong.setVisibility(View.VISIBLE);
                lineShort.setVisibility(View.GONE);
            } else {
                lineLong.setVisibility(View.GONE);
                lineShort.setVisibility(View.VISIBLE);
            }
            // Choose mode swaps the go-rating button for the checkbox; the check state comes from
            // selectedList, not from the view.
            if (chooseMode) {
                tvGoRating.setVisibility(View.GONE);
                cbSelected.setVisibility(View.VISIBLE);
                cbSelected.setChecked(selectedList.contains(data.getPaike_id()));
            } else {
                cbSelected.setVisibility(View.GONE);
                // The go-rating button appears only when the class is finished (1) and not yet
                // rated (0). INVISIBLE keeps its space in the row.
                tvGoRating.setVisibility(data.getIsFinish() == 1 && data.getIsdiscuss() == 0
                        ? View.VISIBLE : View.INVISIBLE);
            }


        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A null convertView means no view is being reused: inflate one and keep its holder in the
        // tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.schedule_list_item, null);
            holderView = new HolderView(convertView);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        holderView.bindView(position, datas.get(position));
        return convertView;
    }

    /**
     * The list is not refreshed here; rows only show the new mode after the next
     * notifyDataSetChanged or rebind.
     */
    public void setChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
    }

    /**
     * Returns the checked rows in list order. Outside choose mode the result is always empty, even
     * if selectedList still holds ids.
     */
    public ArrayList<Schedule_Info> getSelectedItem() {
        ArrayList<Schedule_Info> selctedRs = new ArrayList<>();
        if (chooseMode) {
            for (Schedule_Info schedule_info : datas) {
                if (selectedList.contains(schedule_info.getPaike_id()))
                    selctedRs.add(schedule_info);
            }
        }
        return selctedRs;
    }

    /**
     * Keeps only the selected ids that still appear in the given list. Example: selected [B] with
     * new ids {A, C} leaves nothing. A null or empty list clears all. It does not refresh the list
     * view.
     */
    public void filterSelection(List<Schedule_Info> datas) {
        if (datas != null && !datas.isEmpty()) {
            HashSet<String> nowIDs = new HashSet<>();
            for (Schedule_Info schedule_info : datas) {
                nowIDs.add(schedule_info.getPaike_id());
            }
            // Walks backwards so that removals do not shift the indexes still to be visited.
            for (int i = selectedList.size() - 1; i >= 0; i--) {
                if (!nowIDs.contains(selectedList.get(i))) {
                    selectedList.remove(selectedList.get(i));
                }
            }
        } else {
            selectedList.clear();
        }
    }

    /**
     * Receives the holder, the row position, its data and the clicked view, both for row clicks
     * and for go-rating clicks.
     */
    public interface OnClickScheduleListAdapter {
        void onClickItem(HolderView holderView, int position, Schedule_Info data, View view);

        void onClickGoRatingButton(HolderView holderView, int position, Schedule_Info data, View view);
    }
}
