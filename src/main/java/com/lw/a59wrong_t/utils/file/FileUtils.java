/*
 * Builds and removes files under one app temp folder. getTempFileDir picks the external cache,
 * falls back to the internal cache, and creates a temp subfolder there. The path helpers build
 * names inside that folder but create nothing. createFile makes empty files or folders together
 * with their parents. deleteFile removes a file or a whole folder tree recursively, and
 * clearTempFile empties the temp folder while keeping the folder itself.
 */
package com.lw.a59wrong_t.utils.file;

import android.content.Context;
import android.text.TextUtils;

import com.lw.a59wrong_t.ui.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 描述:文件工具,临时文件都放在应用的临时目录下,由clearTempFile统一清理
 */
public class FileUtils {

    private static final String TEMP_DIR_NAME = "temp";

    /**
     * 描述:临时目录(优先外部缓存目录,安装包等需要给其它应用读取;不可用时用内部缓存目录),不存在则创建
     */
    public static File getTempFileDir() {
        Context context = MyApplication.getInstance();
        // getExternalCacheDir returns null when shared storage is not available.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File tempDir = new File(cacheDir, TEMP_DIR_NAME);
        if (!tempDir.exists()) {
            // The folder is checked on every call, so it is made again if something removed it.
            tempDir.mkdirs();
        }
        return tempDir;
    }

    /**
     * 描述:临时目录下一个随机命名的文件(只给路径,不创建文件)
     * @param suffix 后缀,不带点,如"jpg";为空则无后缀
     */
    public static File getTempRandomFile(String suffix) {
        // The name is the time in ms plus a UUID with its dashes removed (32 hex chars), e.g.
        // "<millis>_<32 hex>.jpg" for suffix "jpg".
        String name = System.currentTimeMillis() + "_" + UUID.randomUUID().toString().replace("-", "");
        if (!TextUtils.isEmpty(suffix)) {
            name = name + "." + suffix;
        }
        return new File(getTempFileDir(), name);
    }

    /**
     * 描述:临时目录下指定名字的文件(只给路径,不创建文件)
     * @param deleteOld 已存在时是否先删除
     */
    public static File getTempFile(String name, boolean deleteOld) {
        File file = new File(getTempFileDir(), name);
        // If the name points to a folder, deleteOld removes the whole tree.
        if (deleteOld && file.exists()) {
            deleteFile(file);
        }
        return file;
    }

    /**
     * 描述:创建文件或目录(含上级目录),已存在则不动
     * @param isDirectory true创建目录,false创建空文件
     */
    public static void createFile(File file, boolean isDirectory) {
        // An existing target is left alone even if it is of the other kind (file versus folder).
        if (file == null || file.exists()) {
            return;
        }
        if (isDirectory) {
            file.mkdirs();
            return;
        }
        File parent = file.getParentFile();
        // Parent folders are made first because createNewFile fails when they are missing.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            // An IO failure is only printed, and the caller gets no result to check.
            e.printStackTrace();
        }
    }

    /**
     * 描述:删除文件或目录(目录连同其内容)
     */
    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            deleteFile(new File(path));
        }
    }

    /**
     * 描述:删除文件或目录(目录连同其内容)
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null when the folder cannot be listed. Children are deleted first
            // because a folder can only be removed once it is empty.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * 描述:清空临时目录下的所有文件
     */
    public static void clearTempFile() {
        // Only the contents are deleted and the temp folder itself stays.
        File[] children = getTempFileDir().listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }
}
