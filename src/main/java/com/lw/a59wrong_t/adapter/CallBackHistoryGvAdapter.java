/*
 * Fills a grid cell for each picture path using its own ImageLoader instance, scaled with
 * fit-center. Each image view carries its path in the tag_first tag. Taps pass that view to
 * OnClickShowPhotoViewListener, so the receiver can read which picture was chosen. The owner can
 * swap the path list on a reused adapter through setPicPathList.
 */
package com.lw.a59wrong_t.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.utils.image.ImageLoader;

import java.util.ArrayList;

public class CallBackHistoryGvAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> picPathList;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private OnClickShowPhotoViewListener onClickShowPhotoViewListener;

    public CallBackHistoryGvAdapter(Context context, ArrayList<String> picPathList) {
        this.context = context;
        this.picPathList = picPathList;
        this.inflater = LayoutInflater.from(context);
        // Unlike the other adapters, this one uses an instance loader because it calls the
        // instance method displayImageFitCenter.
        imageLoader = new ImageLoader();
    }

    /**
     * Lets a recycled GridView keep this adapter and only change which pictures it shows.
     */
    public void setPicPathList(ArrayList<String> picPathList) {
        this.picPathList = picPathList;
        notifyDataSetChanged();
    }

    public void setOnClickShowPhotoViewListener(OnClickShowPhotoViewListener onClickShowPhotoViewListener) {
        this.onClickShowPhotoViewListener = onClickShowPhotoViewListener;
    }

    @Override
    public int getCount() {
        return picPathList != null ? picPathList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return picPathList != null ? picPathList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_call_back_hiesory_gv, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (picPathList != null && picPathList.get(position) != null) {
            imageLoader.displayImageFitCenter(viewHolder.img, picPathList.get(position));
        } else {
            // Clears a null path's cell so a recycled cell does not keep showing the previous
            // picture.
            viewHolder.img.setImageDrawable(null);
        }
        // The path, which may be null, travels on the view so the photo-click receiver knows which
        // picture was tapped.
        viewHolder.img.setTag(R.id.tag_first, picPathList.get(position));
        // The photo listener must be set before a tap or the click throws.
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShowPhotoViewListener.onPhotoShowClick(v);
            }
        });
        return convertView;
    }

    public interface OnClickShowPhotoViewListener {
        void onPhotoShowClick(View view);
    }

    class ViewHolder {
        ImageView img;
    }
}
