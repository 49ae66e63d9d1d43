package com.lw.a59wrong_t.utils.bucket;

import android.content.ContentResolver;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 读取手机中的图片（MediaStore）
 */
public class MediaImgDao {

    /**
     * All pictures of the device's shared storage, by the time they were added: oldest first when
     * asc is true, newest first otherwise. Rows without a readable file are left out.
     */
    public static ArrayList<MediaImg> findAll(ContentResolver contentResolver, boolean asc) {
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + (asc ? " ASC" : " DESC");
        ArrayList<MediaImg> mediaImgs;
        try {
            mediaImgs = ContentResolverUtils.getUriData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    sortOrder, contentResolver, new TypeToken<ArrayList<MediaImg>>() {
                    });
        } catch (SecurityException e) {
            // Without the permission to read pictures the gallery shows empty.
            mediaImgs = null;
        }
        if (mediaImgs == null) {
            return new ArrayList<>();
        }
        Iterator<MediaImg> iterator = mediaImgs.iterator();
        while (iterator.hasNext()) {
            MediaImg mediaImg = iterator.next();
            if (TextUtils.isEmpty(mediaImg.getPath()) || !new File(mediaImg.getPath()).canRead()) {
                iterator.remove();
            }
        }
        return mediaImgs;
    }
}
