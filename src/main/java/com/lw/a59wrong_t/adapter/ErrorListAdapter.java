/*
 * Binds WrongsInfo entries to rows of the error_list_plv_item layout and marks the ones found in a
 * separate selection list of ErrorCheckedInfo. The caller sets the entries with setCurrentData or
 * setDatas and the selection with setCurrentPosition, and each call redraws. For each row, getView
 * builds a fresh ErrorCheckedInfo that starts unchecked, matches the row against the selection by
 * error id, and marks it checked on a match. That record becomes the check area's tag, and the
 * image area is tagged with the position, so the shared click listener gets a per-row record.
 */
package com.lw.a59wrong_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.ErrorCheckedInfo;
import com.lw.a59wrong_t.model.WrongsInfo;
import com.lw.a59wrong_t.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ErrorListAdapter extends BaseAdapter {

    private List<WrongsInfo> mList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the record built for the most recently bound row; getView replaces it on every call,
     * so only the view tags keep each row's record.
     */
    private ErrorCheckedInfo errorCheckedInfo;
    private View.OnClickListener clickListener;

    /**
     * Selection supplied by the caller; getView writes the current row position back into matching
     * entries, so the caller's objects change during drawing.
     */
    private List<ErrorCheckedInfo> numList = new ArrayList<ErrorCheckedInfo>();

    public ErrorListAdapter(Context context, List<WrongsInfo> list,
                            View.OnClickListener clickListener) {
        this.context = context;
        this.mList = list;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
    }

    public void setCurrentData(List<WrongsInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the held list, which is the caller's own object; duplicates are kept.
     */
    public void setDatas(List<WrongsInfo> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 设置当前的选中状态列表并刷新
     */
    public void setCurrentPosition(List<ErrorCheckedInfo> numList){
        // Stores the caller's list itself, so later changes to it appear on the next redraw.
        this.numList = numList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a new row only when no recycled one is offered, caching its child views in
            // the ViewHolder tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.error_list_plv_item, null);
                viewHolder = new ViewHolder();
                viewHolder.error_id_tv = (TextView) convertView.findViewById(R.id.error_item_error_id);
                viewHolder.is_point_tv = (TextView) convertView.findViewById(R.id.error_item_is_point);
                viewHolder.know_tv = (TextView) convertView.findViewById(R.id.error_item_knowladge);
                viewHolder.error_type_tv = (TextView) convertView.findViewById(R.id.error_item_error_type);
                viewHolder.date_tv = (TextView) convertView.findViewById(R.id.error_item_date);

                viewHolder.is_checked_iv = (ImageView) convertView.findViewById(R.id.error_item_is_checked_iv);
                viewHolder.is_point_iv = (ImageView) convertView.findViewById(R.id.error_item_is_point_iv);
                viewHolder.image_sdv = (ImageView) convertView.findViewById(R.id.error_item_image_iv);

                viewHolder.is_checked_ll = (LinearLayout) convertView.findViewById(R.id.error_item_is_checked_ll);
                viewHolder.image_ll = (LinearLayout) convertView.findViewById(R.id.error_item_image_ll);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A null entry returns the row unbound, keeping a recycled row's previous content and
            // tags.
            if(mList == null || mList.get(position) == null){
                return convertView;
            }
            WrongsInfo wrongsInfo = mList.get(position);
            /*******数据加载*****/



                /****错题图片****/
                    String imagePath ;
                    // The small picture is preferred; the full picture is used only when the small
                    // path is null.
                    if(wrongsInfo.getSmallpic_path() != null){
                        imagePath = wrongsInfo.getSmallpic_path();
                    }else{
                        imagePath = wrongsInfo.getPic_path();
                    }
                    // "" + imagePath turns a null path into the text "null" instead of null.
                    ImageLoader.displayImageFitCenter(viewHolder.image_sdv, "" + imagePath);


                /****错题ID****/
                viewHolder.error_id_tv.setText("错题ID:" + wrongsInfo.getId());

                /****时间****/
                viewHolder.date_tv.setText(wrongsInfo.getCreate_time());

                /****是否是重点****/
                if(wrongsInfo.getEmphases_flg() == 1){
                    // Only a flag of exactly 1 gets the red text and star icon; any other value
                    // takes the grey branch.
                    viewHolder.is_point_tv.setText("重点");
                    viewHolder.is_point_iv.setBackgroundResource(R.mipmap.star);
                    viewHolder.is_point_tv.setTextColor(context.getResources().getColor(R.color.red_main));
                }else{
                    viewHolder.is_point_tv.setText("非重点");
                    viewHolder.is_point_iv.setBackgroundResource(R.mipmap.star_gray);
                    viewHolder.is_point_tv.setTextColor(context.getResources().getColor(R.color.gray_727272));
                }

                /****是否已备注知识点****/
                if(wrongsInfo.getIs_remark_ken() == 1){
                    // Only the colour of the knowledge text changes; this adapter never sets its
                    // text.
                    viewHolder.know_tv.setTextColor(context.getResources().getColor(R.color.red_main));
                }else{
                    viewHolder.know_tv.setTextColor(context.getResources().getColor(R.color.gray_727272));
                }

                /********题型*******/
                if(wrongsInfo.getTitletype() == 0){
                    // Title type 0 is grey and any other value red.
                    viewHolder.error_type_tv.setTextColor(context.getResources().getColor(R.color.gray_727272));
                }else{
                    viewHolder.error_type_tv.setTextColor(context.getResources().getColor(R.color.red_main));
                }


                /*****取消选中******/
                errorCheckedInfo = new ErrorCheckedInfo();
                // Every row is first reset to unchecked with a new record, because a recycled row
                // may still show another entry's icon; the loop below can only raise this to
                // checked.
                viewHolder.is_checked_iv.setBackgroundResource(R.mipmap.unch);
                errorCheckedInfo.setPosition(position);
                errorCheckedInfo.setChecked(false);
                errorCheckedInfo.setError_id(wrongsInfo.getId());
                errorCheckedInfo.setWrongsInfo(wrongsInfo);

                viewHolder.image_ll.setTag(position);
                viewHolder.image_ll.setOnClickListener(clickListener);

                viewHolder.is_checked_ll.setOnClickListener(clickListener);

                /*****选中******/
                if(numList != null && numList.size() != 0){
                    // A linear scan of the whole selection for every bound row. It does not stop
                    // at the first match, so if several entries share an id, each one receives the
                    // position and the last match decides the icon.
                    for(int i = 0; i < numList.size(); i ++){
                        if(numList.get(i).getError_id() == wrongsInfo.getId()){
                            numList.get(i).setPosition(position);

                            // IsClickable 1 shows unchoseround and copies the flag onto the
                            // record; otherwise choose is shown and IsClickable is not set on the
                            // record. Both cases mark the record checked.
                            if(numList.get(i).getIsClickable() == 1){
                                viewHolder.is_checked_iv.setBackgroundResource(R.mipmap.unchoseround);
                                errorCheckedInfo.setIsClickable(1);
                                errorCheckedInfo.setChecked(true);

                            }else{
                                viewHolder.is_checked_iv.setBackgroundResource(R.mipmap.choose);
                                errorCheckedInfo.setChecked(true);

                            }
                        }
                    }
                }

                // Tagged after the selection loop, so the listener receives the record in its
                // final checked state for this row.
                viewHolder.is_checked_ll.setTag(errorCheckedInfo);

            return convertView;
        }

    /**
     * Caches one row's child views so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        TextView error_id_tv ;
        TextView is_point_tv ;
        TextView know_tv ;
        TextView error_type_tv ;
        TextView date_tv ;

        ImageView is_checked_iv ;
        ImageView is_point_iv ;
        ImageView image_sdv ;

        LinearLayout is_checked_ll ;
        LinearLayout image_ll ;
    }
}
