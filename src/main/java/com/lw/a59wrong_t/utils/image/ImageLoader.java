/*
 * Displays images in ImageViews through Glide, with one static method per placeholder and scaling
 * style. Each of these first calls canLoad, which walks the view's context down to its Activity
 * and skips the request when that activity is destroyed. A static block moves Glide's view tag to
 * R.id.glide_tag when the class is first used.
 */
package com.lw.a59wrong_t.utils.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.ViewTarget;
import com.lw.a59wrong_t.R;

/**
 * 描述:图片加载(基于Glide),url可以是网络地址或本地文件路径
 */
public class ImageLoader {

    // Glide keeps its request under its own tag key, so a view's plain tag stays free for the app (e.g. a picture's path).
    static {
        // A static initializer runs once on the first use of the class, so it comes before any
        // display call made through these methods.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    public ImageLoader() {
    }

    /**
     * 描述:按ImageView所在的界面取Glide的RequestManager(随界面生命周期暂停/取消)
     */
    public RequestManager getRequestMgrWithObject(ImageView imageView) {
        // Glide.with(Context) ties the request to the lifecycle of whatever that context resolves
        // to. Unlike the static methods, no canLoad check is made here.
        return Glide.with(imageView.getContext());
    }

    /**
     * 描述:普通图片,居中裁剪填满
     */
    public static void displayImage(ImageView imageView, String url) {
        if (!canLoad(imageView)) {
            return;
        }
        // The same rectangular image is shown while loading and on error; centerCrop fills the
        // view and crops the overflow.
        Glide.with(imageView.getContext()).load(url)
                .placeholder(R.mipmap.img_loading_rect)
                .error(R.mipmap.img_loading_rect)
                .centerCrop()
                .into(imageView);
    }

    /**
     * 描述:完整显示图片(等比缩放到控件内)
     */
    public static void displayImageFitCenter(ImageView imageView, String url) {
        if (!canLoad(imageView)) {
            return;
        }
        // fitCenter keeps the whole picture visible and can leave empty bands on two sides.
        Glide.with(imageView.getContext()).load(url)
                .placeholder(R.mipmap.img_loading_rect)
                .error(R.mipmap.img_loading_rect)
                .fitCenter()
                .into(imageView);
    }

    /**
     * 描述:头像,url为空时显示默认图
     */
    public static void displayPhotoImage(ImageView imageView, String url) {
        if (!canLoad(imageView)) {
            return;
        }
        Glide.with(imageView.getContext()).load(url)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .centerCrop()
                .into(imageView);
    }

    /**
     * 描述:带指定占位图的图片(加载中和失败都显示占位图)
     */
    public static void displayImageWithHolder(ImageView imageView, String url, int placeholderRes) {
        if (!canLoad(imageView)) {
            return;
        }
        // The caller's resource serves as both the loading image and the error image.
        Glide.with(imageView.getContext()).load(url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .centerCrop()
                .into(imageView);
    }

    /**
     * 描述:所在Activity已销毁时Glide会抛异常,此时不加载
     */
    private static boolean canLoad(ImageView imageView) {
        if (imageView == null) {
            return false;
        }
        Context context = imageView.getContext();
        // Views inflated with a wrapper such as a theme context hide their Activity behind
        // getBaseContext(), so the chain is unwrapped until an Activity or a non-wrapper is
        // reached; an application context never yields an Activity and is allowed.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17, so on older devices the load goes
            // ahead without this check.
            if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }
}
