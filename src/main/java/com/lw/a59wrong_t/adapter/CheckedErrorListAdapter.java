/*
 * Binds a list of ErrorCheckedInfo entries, each wrapping a WrongsInfo, to rows of the
 * error_list_plv_item layout. The caller supplies the list and one click listener. setCurrentData
 * swaps the list and triggers a redraw, after which getView runs for each visible row. getView
 * reuses recycled rows through a ViewHolder kept in the row tag, fills the image, id, date and
 * colour flags from the WrongsInfo, and picks one of three check icons. The image area is tagged
 * with its row position and the check area with the entry itself, so the shared listener can tell
 * which row was tapped.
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

public class CheckedErrorListAdapter extends BaseAdapter {

    /**
     * Holds the caller's list reference, not a copy; the constructor replaces this initial empty
     * list, so getCount needs the caller to pass a non-null list.
     */
    private List<ErrorCheckedInfo> mList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Overwritten by every bound row, so it only reflects the most recently drawn row; the per-row
     * record lives in the check area's tag.
     */
    private ErrorCheckedInfo errorCheckedInfo;
    /**
     * Shared by the image area and the check area of every row; the tags set in getView carry
     * which row or entry a click belongs to.
     */
    private View.OnClickListener clickListener;

    public CheckedErrorListAdapter(Context context, List<ErrorCheckedInfo> list, View.OnClickListener clickListener) {
        this.context = context;
        this.mList = list;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the reference rather than merging, then makes the attached view re-query getCount
     * and getView.
     */
    public void setCurrentData(List<ErrorCheckedInfo> list) {
        mList = list;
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
        // The position doubles as the id, so ids shift whenever the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // No recycled row is available, so a new one is inflated and its child views are looked up
        // once and cached in a ViewHolder stored as the row tag; recycled rows skip these lookups.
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

        // A null entry returns the row unbound, so a recycled row keeps showing whatever it held
        // before.
        if (mList == null || mList.get(position) == null) {
            return convertView;
        } else {
            errorCheckedInfo = mList.get(position);
            WrongsInfo wrongsInfo = errorCheckedInfo.getWrongsInfo();
            // Without a WrongsInfo nothing is bound, including the listeners and tags.
            if (wrongsInfo != null) {
                /*******数据加载*****/
                if (wrongsInfo.getSmallpic_path() != null) {
                    // The small picture is preferred; the full picture is used only when the small
                    // path is null.
                    String imagePath = wrongsInfo.getSmallpic_path();

                    // Concatenating with "" turns a null path into the text "null" instead of
                    // passing null to the loader.
                    ImageLoader.displayImageFitCenter(viewHolder.image_sdv, "" + imagePath);
                } else {

                    String imagePath = wrongsInfo.getPic_path();

                    ImageLoader.displayImageFitCenter(viewHolder.image_sdv, "" + imagePath);
                }

                viewHolder.error_id_tv.setText("错题ID:" + wrongsInfo.getId());
                viewHolder.date_tv.setText(wrongsInfo.getCreate_time());

                // Only a flag of exactly 1 gets the red text and star icon; any other value, not
                // just 0, takes the grey branch.
                if (wrongsInfo.getEmphases_flg() == 1) {
                    viewHolder.is_point_tv.setText("重点");
                    viewHolder.is_point_iv.setBackgroundResource(R.mipmap.star);
                    viewHolder.is_point_tv.setTextColor(context.getResources().getColor(R.color.red_main));
                } else {
                    viewHolder.is_point_tv.setText("非重点");
                    viewHolder.is_point_iv.setBackgroundResource(R.mipmap.star_gray);
                    viewHolder.is_point_tv.setTextColor(context.getResources().getColor(R.color.gray_727272));
                }

                // Only the colour of the knowledge text changes; this adapter never sets its text.
                if (wrongsInfo.getIs_remark_ken() == 1) {
                    viewHolder.know_tv.setTextColor(context.getResources().getColor(R.color.red_main));
                } else {
                    viewHolder.know_tv.setTextColor(context.getResources().getColor(R.color.gray_727272));
                }

                // Title type 0 is grey and every other value red, the reverse of the two flag
                // tests above.
                if (wrongsInfo.getTitletype() == 0) {
                    viewHolder.error_type_tv.setTextColor(context.getResources().getColor(R.color.gray_727272));
                } else {
                    viewHolder.error_type_tv.setTextColor(context.getResources().getColor(R.color.red_main));
                }

                // IsClickable 1 takes priority over the checked state: an entry with IsClickable 1
                // and checked true shows unchoseround, while IsClickable 0 with checked true shows
                // choose.
                if(errorCheckedInfo.getIsClickable()==1){
                    viewHolder.is_checked_iv.setBackgroundResource(R.mipmap.unchoseround);
                }else if(errorCheckedInfo.isChecked()){
                    viewHolder.is_checked_iv.setBackgroundResource(R.mipmap.choose);
                }else{
                    viewHolder.is_checked_iv.setBackgroundResource(R.mipmap.unch);
                }

                // Tags and listeners are set on every bind so a recycled row never keeps another
                // entry's tag; the position is boxed to an Integer here.
                viewHolder.image_ll.setTag(position);
                viewHolder.image_ll.setOnClickListener(clickListener);
                viewHolder.is_checked_ll.setOnClickListener(clickListener);
                viewHolder.is_checked_ll.setTag(errorCheckedInfo);
            }
        }

        return convertView;
    }

    /**
     * Caches one row's child views so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        TextView error_id_tv;
        TextView is_point_tv;
        TextView know_tv;
        TextView error_type_tv;
        TextView date_tv;

        ImageView is_checked_iv;
        ImageView is_point_iv;
        ImageView image_sdv;

        LinearLayout is_checked_ll;
        LinearLayout image_ll;
    }
}
