/*
 * Shows pictures full-screen over the host activity. Each show call wraps its URLs in
 * PicUrlWrapper entries, builds the overlay once in initView, attaches it to android.R.id.content
 * and fills a pager starting at the requested index. PhotoPagerAdapter creates one PhotoView per
 * page, loads it through ImageLoader and registers it in shownPhotoViews, so rotateCurrent and the
 * save button can reach the page on screen. Each wrapper keeps the rotation shown and the part
 * already saved; the save button passes their difference to OnClickSavePic, and recordFixedDegree
 * marks it saved so updateBars hides the button again.
 */
package com.lw.a59wrong_t.utils.bucket;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lw.a59wrong_t.utils.image.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 全屏查看图片：左右滑动切换，双指缩放，可旋转；editable 时可把旋转结果交给 OnClickSavePic 保存。
 * The viewer is laid over the activity's content view; the host forwards onKeyDown so BACK closes
 * it.
 */
public class PhotoViewHelper {

    /**
     * Only the save button calls this, and the button is visible only when the viewer is editable
     * and the current picture has an unsaved rotation other than 0.
     */
    public interface OnClickSavePic {
        /**
         * @param position index of the shown picture in picUrls
         * @param rotation clockwise degrees not yet saved (see recordFixedDegree)
         */
        void onClickSavePic(PhotoViewHelper photoViewHelper, ArrayList<PicUrlWrapper> picUrls, int position, PhotoView photoView, float rotation);
    }

    /**
     * One picture of the viewer and its rotation.
     */
    public static class PicUrlWrapper {
        private String url;
        private Object tag;
        /**
         * Rotation shown on screen.
         */
        private float rotation;
        /**
         * Part of the rotation already saved with the picture.
         */
        private float fixedDegree;

        public PicUrlWrapper(String url, Object tag) {
            this.url = url;
            this.tag = tag;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The rotation still to save, in 0..359.
         */
        public float getUnsavedRotation() {
            // fixedDegree only grows through +=, so the sum can pass 360 and the difference can be
            // negative; the double modulo folds it back. For example, rotation 90 and fixedDegree
            // 180 give -90, then 270, then 270.
            return ((rotation - fixedDegree) % 360 + 360) % 360;
        }
    }

    private Activity activity;
    private FrameLayout layoutRoot;
    private ViewPager viewPager;
    private TextView tvIndex;
    private TextView tvRotate;
    private TextView tvSave;
    /**
     * Replaced by a new list on each show, so positions index only the current set of pictures.
     */
    private ArrayList<PicUrlWrapper> picUrls = new ArrayList<>();
    private boolean editable;
    private OnClickSavePic onClickSavePic;
    /**
     * The pages the pager holds at the moment, by position.
     */
    private SparseArray<PhotoView> shownPhotoViews = new SparseArray<>();

    public PhotoViewHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnClickSavePic(OnClickSavePic onClickSavePic) {
        this.onClickSavePic = onClickSavePic;
    }

    public void show(ArrayList<String> urls, int index) {
        show(urls, index, null);
    }

    public void show(ArrayList<String> urls, int index, View fromView) {
        ArrayList<PicUrlWrapper> wrappers = new ArrayList<>();
        // A null list gives an empty one, and showWrappers then shows nothing.
        if (urls != null) {
            for (String url : urls) {
                wrappers.add(new PicUrlWrapper(url, null));
            }
        }
        showWrappers(wrappers, index, fromView, false);
    }

    public void show(String url, View fromView) {
        show(url, fromView, false);
    }

    /**
     * @param editable whether rotating and saving are offered
     */
    public void show(String url, View fromView, boolean editable) {
        showWithData(new PicUrlWrapper(url, null), fromView, editable);
    }

    public void showWithData(PicUrlWrapper picUrlWrapper, View fromView, boolean editable) {
        ArrayList<PicUrlWrapper> wrappers = new ArrayList<>();
        wrappers.add(picUrlWrapper);
        showWrappers(wrappers, 0, fromView, editable);
    }

    private void showWrappers(ArrayList<PicUrlWrapper> wrappers, int index, View fromView, boolean editable) {
        // Nothing is shown for no pictures, or when the activity is closing and the overlay could
        // not be used.
        if (wrappers.isEmpty() || activity.isFinishing()) {
            return;
        }
        this.picUrls = wrappers;
        this.editable = editable;
        // The overlay is built once and kept, so later shows reuse it after dismiss removes it.
        if (layoutRoot == null) {
            initView();
        }
        // After dismiss, or on the first show, the overlay has no parent and is added over the
        // content again.
        if (layoutRoot.getParent() == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(layoutRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        layoutRoot.setVisibility(View.VISIBLE);
        // Keeps the overlay above content views the activity added after it.
        layoutRoot.bringToFront();
        // Clamps index into the list: 5 with three pictures gives 2, and -1 gives 0.
        int current = Math.max(0, Math.min(index, wrappers.size() - 1));
        // A new adapter on each show rebuilds all pages for the new list.
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.setCurrentItem(current, false);
        // The rotate button depends on the editable flag set above, as updateBars does for the
        // save button.
        tvRotate.setVisibility(editable ? View.VISIBLE : View.GONE);
        updateBars(current);
        startShowAnimation(fromView);
    }

    /**
     * All three are needed: layoutRoot is null before the first show and has no parent after
     * dismiss.
     */
    private boolean isShowing() {
        return layoutRoot != null && layoutRoot.getParent() != null && layoutRoot.getVisibility() == View.VISIBLE;
    }

    private void dismiss() {
        if (isShowing()) {
            ((ViewGroup) layoutRoot.getParent()).removeView(layoutRoot);
            // Dropping the adapter makes the pager destroy its pages, which also empties
            // shownPhotoViews through destroyItem.
            viewPager.setAdapter(null);
        }
    }

    /**
     * Closes the viewer on BACK. Returns true when the key was used.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Records that degree of the picture at position has been saved, so only later turns count as
     * unsaved.
     */
    public void recordFixedDegree(int position, float degree) {
        // A position outside the current list is ignored.
        if (position >= 0 && position < picUrls.size()) {
            // Saves add up: two saves of 90 leave fixedDegree at 180.
            picUrls.get(position).fixedDegree += degree;
            // The bars exist only after initView, which isShowing guarantees, so they are
            // refreshed only while the viewer is open.
            if (isShowing()) {
                updateBars(viewPager.getCurrentItem());
            }
        }
    }

    private void initView() {
        layoutRoot = new FrameLayout(activity);
        layoutRoot.setBackgroundColor(Color.BLACK);
        // A clickable root takes touches on the black background, so they do not reach the views
        // underneath.
        layoutRoot.setClickable(true);

        viewPager = new ViewPager(activity);
        layoutRoot.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Keeps the index text and save button in step as the user swipes.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateBars(position);
            }
        });

        tvIndex = createTextView();
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        layoutRoot.addView(tvIndex, indexParams);

        LinearLayout layoutBottom = new LinearLayout(activity);
        layoutBottom.setOrientation(LinearLayout.HORIZONTAL);
        layoutBottom.setGravity(Gravity.RIGHT);
        tvRotate = createTextView();
        tvRotate.setText("旋转");
        tvRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateCurrent();
            }
        });
        tvSave = createTextView();
        tvSave.setText("保存");
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewPager.getCurrentItem();
                // The PhotoView passed on comes from shownPhotoViews and is null if that page is
                // not held.
                if (onClickSavePic != null && position < picUrls.size()) {
                    onClickSavePic.onClickSavePic(PhotoViewHelper.this, picUrls, position,
                            shownPhotoViews.get(position), picUrls.get(position).getUnsavedRotation());
                }
            }
        });
        layoutBottom.addView(tvRotate);
        layoutBottom.addView(tvSave);
        layoutRoot.addView(layoutBottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView createTextView() {
        TextView textView = new TextView(activity);
        // Converts 14 dp to pixels; at density 2.0 that is 28 pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return textView;
    }

    private void rotateCurrent() {
        int position = viewPager.getCurrentItem();
        // Guards against an empty list or a stale pager position.
        if (position >= picUrls.size()) {
            return;
        }
        PicUrlWrapper wrapper = picUrls.get(position);
        // Turns in 90 degree steps and wraps: 270 becomes 0.
        wrapper.rotation = (wrapper.rotation + 90) % 360;
        PhotoView photoView = shownPhotoViews.get(position);
        // A page the pager does not hold yet gets its rotation when its picture loads.
        if (photoView != null) {
            photoView.setRotationTo(wrapper.rotation);
        }
        updateBars(position);
    }

    private void updateBars(int position) {
        // Shown as one-based, for example 2/5 for the second of five.
        tvIndex.setText((position + 1) + "/" + picUrls.size());
        tvIndex.setVisibility(picUrls.size() > 1 ? View.VISIBLE : View.GONE);
        // Save needs editable mode, a listener and a rotation left to save; a picture turned a
        // full circle since its last save hides the button again.
        boolean canSave = editable && onClickSavePic != null && position < picUrls.size()
                && picUrls.get(position).getUnsavedRotation() != 0;
        tvSave.setVisibility(canSave ? View.VISIBLE : View.GONE);
    }

    /**
     * Grows the viewer out of the tapped view, or fades it in when there is none.
     */
    private void startShowAnimation(View fromView) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(new AlphaAnimation(0f, 1f));
        // A width of 0 means the view was not laid out, so only the fade is used.
        if (fromView != null && fromView.getWidth() > 0) {
            int[] location = new int[2];
            fromView.getLocationOnScreen(location);
            int[] rootLocation = new int[2];
            ((View) layoutRoot.getParent()).getLocationOnScreen(rootLocation);
            float pivotX = location[0] - rootLocation[0] + fromView.getWidth() / 2f;
            float pivotY = location[1] - rootLocation[1] + fromView.getHeight() / 2f;
            // A 270 pixel wide thumbnail on a 1080 pixel wide screen starts at 0.25; the max
            // avoids dividing by zero and the min caps the start at full size.
            float fromScale = Math.min(1f, (float) fromView.getWidth() / Math.max(1, activity.getResources().getDisplayMetrics().widthPixels));
            animationSet.addAnimation(new ScaleAnimation(fromScale, 1f, fromScale, 1f,
                    Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotY));
        }
        animationSet.setDuration(250);
        layoutRoot.startAnimation(animationSet);
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return picUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the PhotoView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PhotoView photoView = new PhotoView(activity);
            // Registered so rotateCurrent and save can reach the page while the pager holds it.
            shownPhotoViews.put(position, photoView);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // Tapping a picture closes the viewer, like BACK.
                    dismiss();
                }
            });
            container.addView(photoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final PicUrlWrapper wrapper = picUrls.get(position);
            // The rotation is set again once the picture is in, since a new drawable resets the
            // view's matrix.
            new ImageLoader().getRequestMgrWithObject(photoView).load(wrapper.getUrl()).dontAnimate().fitCenter()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide as usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Posted so the rotation is set after Glide has put the drawable into
                            // the view.
                            photoView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads wrapper.rotation when it runs, so a turn made while
                                    // the picture was loading is kept.
                                    photoView.setRotationTo(wrapper.rotation);
                                }
                            });
                            return false;
                        }
                    })
                    .into(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Removed so rotateCurrent and save never act on a page the pager has dropped.
            shownPhotoViews.remove(position);
        }
    }
}
