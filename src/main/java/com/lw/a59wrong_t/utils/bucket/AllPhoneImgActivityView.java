/*
 * Builds and drives the photo picker screen for AllPhoneImgActivity. It inflates the layout, shows
 * the images in a grid and toggles a path in or out of the selection on each tap. The activity
 * calls onCreate to attach the adapter, then setImgData, which replaces the images and clears the
 * selection. The selection is kept as paths and is read through getSelectedImageList, usually from
 * the title bar's right button set with setOnClickCompleteListener.
 */
package com.lw.a59wrong_t.utils.bucket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.utils.image.ImageLoader;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

import java.util.ArrayList;

/**
 * 手机图库页面的视图：图片网格，点选/取消，标题栏右侧“完成”
 */
public class AllPhoneImgActivityView {
    private AllPhoneImgActivity activity;
    private View rootView;
    private HeaderTitleLayout headerTitleLayout;
    private GridView gridViewImgs;
    /**
     * Replaced as a whole by setImgData and read by the adapter by position.
     */
    private ArrayList<MediaImg> imgs = new ArrayList<>();
    /**
     * Paths in the order they were picked.
     */
    private ArrayList<String> selectedImageList = new ArrayList<>();
    private ImgAdapter imgAdapter;

    public AllPhoneImgActivityView(AllPhoneImgActivity activity) {
        this.activity = activity;
        // Inflated with a null parent, so the layout_ attributes on the layout's root are not
        // applied here.
        rootView = activity.getLayoutInflater().inflate(R.layout.activity_all_phone_img, null);
        headerTitleLayout = (HeaderTitleLayout) rootView.findViewById(R.id.headerTitleLayout);
        gridViewImgs = (GridView) rootView.findViewById(R.id.gridViewImgs);
    }

    public View getRootView() {
        return rootView;
    }

    public void onCreate() {
        headerTitleLayout.setTitle("选择图片");
        headerTitleLayout.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        imgAdapter = new ImgAdapter();
        gridViewImgs.setAdapter(imgAdapter);
        gridViewImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is keyed by path, so entries that share a path are checked and
                // unchecked together.
                String path = imgs.get(position).getPath();
                if (selectedImageList.contains(path)) {
                    selectedImageList.remove(path);
                } else {
                    selectedImageList.add(path);
                }
                // Redraws every cell so that each CheckBox matches the selection again, since
                // getView reads it on each bind.
                imgAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setImgData(ArrayList<MediaImg> mediaImgs) {
        // The given list is held, not copied; null becomes an empty list.
        imgs = mediaImgs != null ? mediaImgs : new ArrayList<MediaImg>();
        // The old selection is dropped because its paths may not appear in the new list.
        selectedImageList.clear();
        // Before onCreate there is no adapter yet. Once attached, it reads imgs on its own.
        if (imgAdapter != null) {
            imgAdapter.notifyDataSetChanged();
        }
    }

    public ArrayList<String> getSelectedImageList() {
        // Returns a copy, so callers cannot change the picking state or its order.
        return new ArrayList<>(selectedImageList);
    }

    public void setOnClickCompleteListener(View.OnClickListener onClickListener) {
        headerTitleLayout.onClickRightBtn("完成", onClickListener);
    }

    private class ImgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public Object getItem(int position) {
            return imgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells reuse convertView. The image and the check state are set on every
            // bind, so values left over from another position are overwritten.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_all_phone_img, parent, false);
            }
            ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
            CheckBox cbSelected = (CheckBox) convertView.findViewById(R.id.cbSelected);
            String path = imgs.get(position).getPath();
            ImageLoader.displayImage(imgPhoto, path);
            // contains scans the whole selection list once for each cell drawn.
            cbSelected.setChecked(selectedImageList.contains(path));
            return convertView;
        }
    }
}
