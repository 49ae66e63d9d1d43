package com.lw.a59wrong_t.utils.bucket;

/**
 * 手机图库中的一张图片。Field names are MediaStore.Images columns, because
 * ContentResolverUtils turns each row into JSON keyed by column name.
 */
public class MediaImg {
    private String _data;

    /**
     * The file path of the picture.
     */
    public String getPath() {
        return _data;
    }
}
