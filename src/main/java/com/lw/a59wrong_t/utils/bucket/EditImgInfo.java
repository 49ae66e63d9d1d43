package com.lw.a59wrong_t.utils.bucket;

import java.io.Serializable;
import java.util.UUID;

/**
 * 一张待编辑/已编辑的图片：原图路径、编辑后文件路径，以及裁剪框和旋转角度（再次编辑时恢复）。
 * It travels between activities as a Serializable extra ("editImgInfos").
 */
public class EditImgInfo implements Serializable {
    /**
     * Identifies this entry, so equals still holds after the object went through an Intent.
     */
    private String id = UUID.randomUUID().toString();
    private String originalPath;
    /**
     * The edited file, or null while the picture has not been saved from the editor.
     */
    private String newPath;
    private boolean selected;
    private boolean joinedImg;
    /**
     * Clockwise rotation in degrees (0, 90, 180, 270) applied before cropping.
     */
    private int rotation;
    /**
     * The crop frame as fractions (0..1) of the rotated picture; null means the whole picture.
     */
    private float[] cropRect;

    public EditImgInfo(String originalPath) {
        this.originalPath = originalPath;
    }

    /**
     * A new entry for the same picture with the same edits, as the editor's copy button makes.
     */
    public EditImgInfo copy() {
        EditImgInfo editImgInfo = new EditImgInfo(originalPath);
        editImgInfo.newPath = newPath;
        editImgInfo.joinedImg = joinedImg;
        editImgInfo.rotation = rotation;
        editImgInfo.cropRect = cropRect == null ? null : cropRect.clone();
        return editImgInfo;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /**
     * The edited file, or the original one when nothing was saved yet.
     */
    public String getNewPath() {
        return newPath != null ? newPath : originalPath;
    }

    public void setNewPath(String newPath) {
        this.newPath = newPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setJoinedImg(boolean joinedImg) {
        this.joinedImg = joinedImg;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = ((rotation % 360) + 360) % 360;
    }

    public float[] getCropRect() {
        return cropRect;
    }

    public void setCropRect(float[] cropRect) {
        this.cropRect = cropRect;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EditImgInfo)) return false;
        return id.equals(((EditImgInfo) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
