/*
 * Builds and drives the find-original-question screen for its activity and passes clicks on to an
 * OnClickFindExistErrorPhotoListener. A row of number labels and a ViewPager of images both read
 * the same photoUrls list, so they always show the same count. setPhotos replaces that list,
 * refreshes both adapters, and switches the found button, the label row and the go-home text. The
 * constructor ends with setPhotos(null), so the screen starts with no photos. A page change
 * re-binds the labels to move the highlight, and tapping a label pages the ViewPager.
 */
package com.lw.a59wrong_t.ui.find.uploadErrorPhoto;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.utils.bucket.SimpleRecyclerViewHolder;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.image.ImageLoader;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

import java.util.ArrayList;

/**
 * 查找原题-view类：上方一排序号标签，下方左右滑动的原题照片；“找到了”按钮，没有照片时显示“回首页”
 */
public class FindExistErrorPhotoActivityView {
    @BindView(R.id.headerTitleLayout)
    HeaderTitleLayout headerTitleLayout;
    @BindView(R.id.recyclerViewNumLabels)
    RecyclerView recyclerViewNumLabels;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvGoHome)
    TextView tvGoHome;
    @BindView(R.id.btnFound)
    Button btnFound;

    private Activity activity;
    private View rootView;
    /**
     * The two adapters hold no copy of this list, so setPhotos changes it in place and must never
     * swap in a new list object.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();
    private NumLabelsAdapter numLabelsAdapter;
    private PhotoPagerAdapter photoPagerAdapter;
    private OnClickFindExistErrorPhotoListener onClickFindExistErrorPhotoListener;

    /**
     * All callbacks are optional: each click handler checks the listener for null, so clicks
     * before setOnClickFindExistErrorPhotoListener do nothing.
     */
    public interface OnClickFindExistErrorPhotoListener {
        void onClickBack(View clickedView);

        void onClickGoHome(View clickedView);

        //找到了，index 为当前显示的照片
        void onClickFound(View clickedView, int index);

        //点击照片 查看大图
        void onClickPhoto(View clickedView, ArrayList<String> photoUrls, int index);
    }

    public FindExistErrorPhotoActivityView(Activity activity) {
        this.activity = activity;
        this.rootView = activity.getLayoutInflater().inflate(R.layout.activity_find_exist_error_photo, null);
        // The @BindView fields stay null until this bind call, so initHeader, initPhotos and the
        // click setup must come after it.
        ButterKnife.bind(this, rootView);
        initHeader();
        initPhotos();
        tvGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickFindExistErrorPhotoListener != null) {
                    onClickFindExistErrorPhotoListener.onClickGoHome(v);
                }
            }
        });
        btnFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickFindExistErrorPhotoListener != null) {
                    // The index passed is the ViewPager's current page, for example 0 right after
                    // setPhotos.
                    onClickFindExistErrorPhotoListener.onClickFound(v, viewPager.getCurrentItem());
                }
            }
        });
        // setPhotos notifies both adapters, so it can only run after initPhotos has created them.
        setPhotos(null);
    }

    private void initHeader() {
        headerTitleLayout.setTitle("查找原题");
        headerTitleLayout.setRightBtnVisible(false);
        headerTitleLayout.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickFindExistErrorPhotoListener != null) {
                    onClickFindExistErrorPhotoListener.onClickBack(v);
                }
            }
        });
    }

    private void initPhotos() {
        recyclerViewNumLabels.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        numLabelsAdapter = new NumLabelsAdapter();
        recyclerViewNumLabels.setAdapter(numLabelsAdapter);
        photoPagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(photoPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every label is re-bound because onBindViewHolder works out the highlight from
                // the current page. Scrolling keeps the selected label in view when the row is
                // wider than the screen.
                numLabelsAdapter.notifyDataSetChanged();
                recyclerViewNumLabels.scrollToPosition(position);
            }
        });
    }

    public View getRootView() {
        return rootView;
    }

    public void setTitle(String title) {
        headerTitleLayout.setTitle(title);
    }

    public void setOnClickFindExistErrorPhotoListener(OnClickFindExistErrorPhotoListener onClickFindExistErrorPhotoListener) {
        this.onClickFindExistErrorPhotoListener = onClickFindExistErrorPhotoListener;
    }

    /**
     * 显示找到的原题照片；没有照片时隐藏“找到了”，显示回首页
     */
    public void setPhotos(ArrayList<String> urls) {
        // A null argument counts as an empty list.
        photoUrls.clear();
        if (urls != null) {
            photoUrls.addAll(urls);
        }
        photoPagerAdapter.notifyDataSetChanged();
        numLabelsAdapter.notifyDataSetChanged();
        // For example, an empty list hides the found button and the label row and sets the text to
        // "没有找到原题，回首页". One URL shows both, with a single label "1".
        boolean hasPhotos = !photoUrls.isEmpty();
        btnFound.setVisibility(hasPhotos ? View.VISIBLE : View.GONE);
        recyclerViewNumLabels.setVisibility(hasPhotos ? View.VISIBLE : View.GONE);
        tvGoHome.setText(hasPhotos ? "回首页" : "没有找到原题，回首页");
        if (hasPhotos) {
            // Goes back to the first photo. The labels were already re-bound above, so the
            // highlight is right even if the page does not change.
            viewPager.setCurrentItem(0);
        }
    }

    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    private class NumLabelsAdapter extends RecyclerView.Adapter<SimpleRecyclerViewHolder> {

        @Override
        public SimpleRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            // Each label is a 36 dp square TextView built in code.
            int size = SimpleTools.dip2px(36);
            tv.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            tv.setGravity(Gravity.CENTER);
            return new SimpleRecyclerViewHolder(tv);
        }

        @Override
        public void onBindViewHolder(SimpleRecyclerViewHolder holder, final int position) {
            TextView tv = (TextView) holder.itemView;
            // Labels count from 1: position 0 shows "1".
            tv.setText(String.valueOf(position + 1));
            boolean selected = position == viewPager.getCurrentItem();
            tv.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
            tv.setBackgroundColor(selected ? Color.RED : Color.TRANSPARENT);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time. Every page change and every setPhotos
                    // re-binds all labels, so the captured value stays current.
                    viewPager.setCurrentItem(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Same list as the pager's getCount, so each label has exactly one page.
            return photoUrls.size();
        }
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so checking identity
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView img = new ImageView(container.getContext());
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The URL comes from the shared list at this page's position.
            ImageLoader.displayImageFitCenter(img, photoUrls.get(position));
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickFindExistErrorPhotoListener != null) {
                        // Passes the shared list itself; FindExistErrorPhotoActivity copies it
                        // before showing the viewer.
                        onClickFindExistErrorPhotoListener.onClickPhoto(v, photoUrls, position);
                    }
                }
            });
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * With POSITION_NONE, notifyDataSetChanged makes the ViewPager destroy and rebuild every
         * page, so a new URL list never keeps old images on screen.
         */
        @Override
        public int getItemPosition(Object object) {
            // 照片换了之后全部重建
            return POSITION_NONE;
        }
    }
}
