/*
 * Decodes, combines, saves and shrinks bitmaps for the rest of the app. loadFileImgWithMaxSize
 * decodes with a power-of-two sample size, then scales exactly to fit the limits. compress builds
 * on it: it re-encodes JPEG in memory at falling quality until the bytes fit, then writes them
 * out. compressAsync runs compress on a new thread and posts the result to the main looper. No
 * state is shared apart from the byte limit constant.
 */
package com.lw.a59wrong_t.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.lw.a59wrong_t.utils.bucket.PicImgHelper;
import com.lw.a59wrong_t.utils.file.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述:位图的加载、拼接、保存和压缩
 */
public class BitmapUtils {

    /** compressAsync 的目标大小(字节) */
    private static final int DEFAULT_MAX_BYTES = 150 * 1000;

    /**
     * 描述:把资源图片画到纯色背景上(如分享用的带白底的图标)
     * @param bgColor 背景色,如Color.WHITE
     */
    public static Bitmap getResourceBitmapWithBg(Context context, int resId, int bgColor) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // Drawables with no intrinsic size (Drawable reports -1 for these) get a 144x144 canvas
        // instead.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 144;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 144;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is painted first, so transparent pixels of the drawable show bgColor
        // rather than staying clear.
        canvas.drawColor(bgColor);
        // setBounds must come before draw; the drawable is stretched over the whole bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 描述:把位图以JPEG(后缀为png时用PNG)保存到文件,覆盖原文件
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File file) {
        if (bitmap == null || bitmap.isRecycled() || file == null) {
            return false;
        }
        // The format depends only on the lower-cased name: "a.PNG" gives PNG, while "a.jpg" or a
        // name with no extension gives JPEG. The quality of 100 matters only for JPEG, since PNG
        // is lossless.
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return writeToFile(bitmap, file, format, 100);
    }

    /**
     * 描述:加载图片文件,宽高都不超过maxWidth/maxHeight(等比缩小)
     * @return 解码失败返回null
     */
    public static Bitmap loadFileImgWithMaxSize(File file, int maxWidth, int maxHeight, Bitmap.Config config) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills
        // outWidth/outHeight, so the size is read cheaply.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        // A file that is not a decodable image leaves the out sizes non-positive, so the method
        // returns null without a second decode.
        if (srcWidth <= 0 || srcHeight <= 0) {
            return null;
        }
        // A zero or negative limit on either side turns both limits into the source size, so the
        // image is loaded at full size.
        if (maxWidth <= 0 || maxHeight <= 0) {
            // 不限制大小
            maxWidth = srcWidth;
            maxHeight = srcHeight;
        }
        // 先按2的幂采样,减少内存(采样后仍不小于限制)
        int sampleSize = 1;
        // Doubles the sample while one more halving would still leave either side at or above its
        // limit. Example: 4000x3000 with limits 1000x1000 goes 1, 2, 4 and stops, because 4000/8 =
        // 500 and 3000/8 = 375 are both below 1000; this decodes about 1000x750.
        while (srcWidth / (sampleSize * 2) >= maxWidth || srcHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        // A fresh Options object is used, so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        // A config such as RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
        options.inPreferredConfig = config;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        // 再精确缩放到限制之内
        float scale = Math.min(maxWidth * 1.0f / bitmap.getWidth(), maxHeight * 1.0f / bitmap.getHeight());
        if (scale < 1) {
            // Math.max keeps a very thin image from rounding a side down to 0, which
            // createScaledBitmap rejects.
            int newWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int newHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            // createScaledBitmap can hand back its source when the size is unchanged, so only a
            // distinct intermediate bitmap is recycled.
            if (scaled != bitmap) {
                free(bitmap);
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /**
     * 描述:上下拼接两张图(first在上,second在下),宽取两者较大值,空白处为白色
     * 返回新位图,不回收参数;有一张为null时返回另一张的拷贝
     */
    public static Bitmap joinBitmap(Bitmap first, Bitmap second, Bitmap.Config config) {
        // A null or recycled bitmap counts as absent.
        boolean hasFirst = first != null && !first.isRecycled();
        boolean hasSecond = second != null && !second.isRecycled();
        if (!hasFirst && !hasSecond) {
            return null;
        }
        if (!hasFirst) {
            // Only one image exists, so a copy in the requested config is returned; the caller can
            // still free its own input.
            return second.copy(config, false);
        }
        if (!hasSecond) {
            return first.copy(config, false);
        }
        int width = Math.max(first.getWidth(), second.getWidth());
        // Example: 720x300 on top of 600x500 gives a 720x800 result, with the narrower image
        // aligned to the left.
        int height = first.getHeight() + second.getHeight();
        Bitmap joined = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(joined);
        // The white fill covers the strip beside the narrower image, which would otherwise keep
        // the new bitmap's empty pixels.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(first, 0, 0, null);
        // The second image starts at y = first.getHeight(), directly under the first.
        canvas.drawBitmap(second, 0, first.getHeight(), null);
        return joined;
    }

    /**
     * 描述:压缩图片:宽高不超过maxWidth/maxHeight,再降低JPEG质量直到不超过maxBytes(最低质量为止)
     * 失败时目标文件不存在
     */
    public static boolean compress(File fromFile, File toFile, int maxWidth, int maxHeight, int maxBytes) {
        // RGB_565 is enough here because JPEG output has no alpha channel.
        Bitmap bitmap = loadFileImgWithMaxSize(fromFile, maxWidth, maxHeight, Bitmap.Config.RGB_565);
        if (bitmap == null) {
            // Deleting the target keeps the rule that toFile is missing after a failure, even if
            // an older file was there.
            FileUtils.deleteFile(toFile);
            return false;
        }
        int quality = 90;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Quality drops by 10 from 90 until the bytes fit or quality reaches 10. Example: 400 KB
        // at 90, 250 KB at 80, 140 KB at 70 stops at 70 for 150000. If even quality 10 is too big,
        // that output is written and true is still returned.
        while (bos.size() > maxBytes && quality > 10) {
            quality -= 10;
            // reset() is needed so each attempt replaces the previous bytes instead of appending
            // to them.
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        // The bitmap is recycled once its encoded bytes are held in memory, before the file write
        // starts.
        free(bitmap);
        FileOutputStream fos = null;
        try {
            FileUtils.createFile(toFile, false);
            fos = new FileOutputStream(toFile);
            bos.writeTo(fos);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // The stream is closed before the delete. Setting fos to null keeps the finally block
            // from closing it a second time.
            closeQuietly(fos);
            fos = null;
            // 失败时不留下不完整的文件
            FileUtils.deleteFile(toFile);
            return false;
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * 描述:在后台线程压缩(最大边PicImgHelper.maxSavePicSize,约150KB),在主线程回调
     */
    public static void compressAsync(final File fromFile, final File toFile, final OnCompressOver onCompressOver) {
        // The handler is bound to the main looper, so the callback runs on the main thread
        // whichever thread called this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both sides are limited to PicImgHelper.maxSavePicSize, and the size to
                // DEFAULT_MAX_BYTES (150000 bytes).
                final boolean success = compress(fromFile, toFile, PicImgHelper.maxSavePicSize, PicImgHelper.maxSavePicSize, DEFAULT_MAX_BYTES);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener is allowed; the compression still runs and writes
                        // toFile.
                        if (onCompressOver != null) {
                            onCompressOver.onCompressOver(fromFile, toFile, success);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 描述:回收位图,可传null
     */
    public static void free(Bitmap bitmap) {
        // The isRecycled check makes repeated calls on the same bitmap harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Returns the result of Bitmap.compress, or false when opening or writing the file throws.
     */
    private static boolean writeToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        FileOutputStream fos = null;
        try {
            FileUtils.createFile(file, false);
            fos = new FileOutputStream(file);
            boolean ok = bitmap.compress(format, quality, fos);
            fos.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * A failed close is only logged; the caller's result is not changed.
     */
    private static void closeQuietly(FileOutputStream fos) {
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by compressAsync on the main thread; success is the return value of compress.
     */
    public interface OnCompressOver {
        void onCompressOver(File fromFile, File toFile, boolean success);
    }
}
