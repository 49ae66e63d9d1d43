/*
 * RecyclerView adapter that shows a fixed number of items, each labelled with a prefix and its
 * 1-based position. The count comes from the constructor and cannot change afterwards. Each holder
 * is inflated from layout_recyclerview_bottom_item, and onBindViewHolder only writes the label.
 */
package com.lw.a59wrong_t.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;

public class CoureswareBottomItemAdapter extends RecyclerView.Adapter<CoureswareBottomItemAdapter.ItemHolder> {
    private final Context mContext;
    private final int mIndex;
    private View.OnClickListener mclickListener ;

    public CoureswareBottomItemAdapter(Context context, int index ,View.OnClickListener onclick) {
        mContext = context;
        mIndex = index;
        mclickListener =onclick;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item the RecyclerView's layout
        // params while leaving attachment to the RecyclerView.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_recyclerview_bottom_item, parent, false);
        ItemHolder itemHolder = new ItemHolder(view);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        holder.setIndex(position);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at construction, so showing a different count needs a new adapter.
        return mIndex;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        TextView textView;
        View topview;


        public ItemHolder(View itemView) {
            super(itemView);
            topview=itemView.findViewById(R.id.recyclerview_top_view);
            textView = (TextView) itemView.findViewById(R.id.recyclerview_bottom_tv);

        }

        /**
         * Converts the 0-based position to 1-based: position 0 shows the prefix followed by 1.
         */
        public void setIndex(int index) {
            textView.setText("错题" + String.valueOf(index + 1));

        }


    }
}
