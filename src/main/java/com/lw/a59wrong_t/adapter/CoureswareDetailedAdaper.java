/*
 * RecyclerView adapter showing a fixed number of items, each with a 1-based number and an image. A
 * click on the image goes to an optional onRecyclerViewItemClickListener set through
 * setOnItemClickListener. That listener receives the clicked view and, as a string, the number
 * currently shown in that holder. The item count comes from the constructor.
 */
package com.lw.a59wrong_t.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;

/**
 * RecyclerView 的适配器
 */

public class CoureswareDetailedAdaper extends RecyclerView.Adapter<CoureswareDetailedAdaper.ItemHolder> {
    private final Context mContext;
    private final int mIndex;
    private onRecyclerViewItemClickListener mitemClickListener=null;
    private View.OnClickListener mclickListener ;
    public CoureswareDetailedAdaper(Context context, int index, View.OnClickListener onclick) {
        mContext = context;
        mIndex = index;
        mclickListener =onclick;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_recyclerview_item, parent, false);
        final ItemHolder holder =new ItemHolder(view);
        // Attached once per holder at creation; the number is read from the holder's text at click
        // time, so it stays right after rebinding, e.g. a holder rebound to position 4 reports
        // "5".
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String index =holder.indexView.getText().toString();
                // Clicks that arrive before a listener is set are ignored.
                if (mitemClickListener != null) {
                    mitemClickListener.onItemClick(v,index);
                }

            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        holder.setIndex(position);
    }

    @Override
    public int getItemCount() {
        return mIndex;
    }

    /**
     * Can be set or replaced at any time, because the click handler looks the field up on each
     * click.
     */
    public void setOnItemClickListener(onRecyclerViewItemClickListener listener){
        mitemClickListener =listener;
    }
    public interface  onRecyclerViewItemClickListener{
        void onItemClick(View view,String index);
    }
    public class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView indexView;
        private final ImageView imageView;



        public ItemHolder(View itemView) {
            super(itemView);
            indexView = (TextView) itemView.findViewById(R.id.couresware_title_recyclerview_tv);
            imageView = (ImageView) itemView.findViewById(R.id.couresware_title_recyclerview_img);


        }

        /**
         * Shows position + 1; the click handler above passes this text on as the index.
         */
        public void setIndex(int index) {
            indexView.setText(String.valueOf(index + 1));

        }

    }
}
