/*
 * Draws one bitmap scaled to fit inside a 16dp padded area. It shades everything outside a crop
 * frame and lets one finger move the frame or drag one of its corners. The frame lives in crop as
 * fractions of the picture. frameRect maps those fractions to view pixels through imgRect, and
 * touch movements are divided by imgRect's size before moveFrame clamps them. setBitmap and
 * onSizeChanged recompute imgRect, so the frame stays on the same part of the picture when the
 * view resizes.
 */
package com.lw.a59wrong_t.utils.bucket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪框：显示一张图片（适应控件大小），上面一个可拖动、可从四角缩放的裁剪框。
 * The frame is kept and handed out as fractions (0..1) of the picture, so it does not depend on
 * the size the picture is shown at.
 */
public class CropView extends View {
    /**
     * Smallest frame side as a fraction of the picture: 10%.
     */
    private static final float MIN_FRACTION = 0.1f;

    private Bitmap bitmap;
    /**
     * Where the picture is drawn, in view pixels.
     */
    private RectF imgRect = new RectF();
    /**
     * The frame as fractions of the picture: left, top, right, bottom.
     */
    private float[] crop = new float[]{0f, 0f, 1f, 1f};

    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint shadePaint = new Paint();
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The frame can be moved as a whole or dragged by one of its four corners; there are no edge
     * handles.
     */
    private static final int DRAG_NONE = 0, DRAG_MOVE = 1, DRAG_LT = 2, DRAG_RT = 3, DRAG_LB = 4, DRAG_RB = 5;
    private int dragMode = DRAG_NONE;
    /**
     * Position of the previous touch event, in view pixels.
     */
    private float lastX, lastY;

    public CropView(Context context) {
        super(context);
        init();
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Stroke widths are given in dp and multiplied by density, so the lines look the same on
        // every screen.
        float density = getResources().getDisplayMetrics().density;
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(4 * density);
    }

    /**
     * Shows bitmap with the frame at cropRect (fractions), or around the whole picture when
     * cropRect is null.
     */
    public void setBitmap(Bitmap bitmap, float[] cropRect) {
        this.bitmap = bitmap;
        // The frame is cloned so that dragging never writes into the caller's array. A null frame
        // or one whose length is not 4 becomes the whole picture.
        this.crop = cropRect != null && cropRect.length == 4 ? cropRect.clone() : new float[]{0f, 0f, 1f, 1f};
        updateImgRect();
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The frame as fractions of the picture: left, top, right, bottom.
     */
    public float[] getCropRect() {
        // Returns a copy, so callers cannot move the frame without going through this view.
        return crop.clone();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImgRect();
    }

    private void updateImgRect() {
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        float w = getWidth() - 2 * padding, h = getHeight() - 2 * padding;
        // Before layout the width is 0, so imgRect stays empty and nothing is drawn until
        // onSizeChanged computes it.
        if (bitmap == null || w <= 0 || h <= 0) {
            imgRect.setEmpty();
            return;
        }
        // Fit-center example: with a 400×600 area and an 800×600 bitmap, scale = min(0.5, 1) =
        // 0.5. The drawn size is 400×300, centered with a 150px top offset inside the padding.
        float scale = Math.min(w / bitmap.getWidth(), h / bitmap.getHeight());
        float bw = bitmap.getWidth() * scale, bh = bitmap.getHeight() * scale;
        float left = padding + (w - bw) / 2, top = padding + (h - bh) / 2;
        imgRect.set(left, top, left + bw, top + bh);
    }

    private RectF frameRect() {
        return new RectF(imgRect.left + crop[0] * imgRect.width(), imgRect.top + crop[1] * imgRect.height(),
                imgRect.left + crop[2] * imgRect.width(), imgRect.top + crop[3] * imgRect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || imgRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imgRect, bitmapPaint);
        RectF frame = frameRect();
        // The picture outside the frame is darkened.
        canvas.drawRect(imgRect.left, imgRect.top, imgRect.right, frame.top, shadePaint);
        canvas.drawRect(imgRect.left, frame.bottom, imgRect.right, imgRect.bottom, shadePaint);
        canvas.drawRect(imgRect.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, imgRect.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
        // Each corner arm is a sixth of the frame's shorter side, so the arms shrink along with
        // the frame.
        float len = Math.min(frame.width(), frame.height()) / 6;
        drawCorner(canvas, frame.left, frame.top, len, len);
        drawCorner(canvas, frame.right, frame.top, -len, len);
        drawCorner(canvas, frame.left, frame.bottom, len, -len);
        drawCorner(canvas, frame.right, frame.bottom, -len, -len);
    }

    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, cornerPaint);
        canvas.drawLine(x, y, x, y + dy, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no picture there is nothing to drag, so the view falls back to default touch
        // handling.
        if (bitmap == null || imgRect.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = findDragMode(x, y);
                lastX = x;
                lastY = y;
                // Returning false on a down event outside the frame means this view gets no more
                // events from that gesture.
                return dragMode != DRAG_NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode != DRAG_NONE) {
                    // Pixel movement is turned into fractions. Example: a 40px move across a
                    // 400px-wide picture gives 0.1.
                    moveFrame((x - lastX) / imgRect.width(), (y - lastY) / imgRect.height());
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int findDragMode(float x, float y) {
        RectF frame = frameRect();
        float touch = 24 * getResources().getDisplayMetrics().density;
        // A touch within 24dp of a frame line counts as near that line.
        boolean nearLeft = Math.abs(x - frame.left) < touch, nearRight = Math.abs(x - frame.right) < touch;
        boolean nearTop = Math.abs(y - frame.top) < touch, nearBottom = Math.abs(y - frame.bottom) < touch;
        // The corners are checked in a fixed order. On a frame smaller than the touch zone,
        // several corners may match and the first one checked wins.
        if (nearLeft && nearTop) return DRAG_LT;
        if (nearRight && nearTop) return DRAG_RT;
        if (nearLeft && nearBottom) return DRAG_LB;
        if (nearRight && nearBottom) return DRAG_RB;
        // A touch inside the frame that is not near a corner moves the whole frame.
        if (frame.contains(x, y)) return DRAG_MOVE;
        return DRAG_NONE;
    }

    /**
     * Moves the frame or one corner by dx, dy (fractions), keeping it inside the picture and not
     * smaller than MIN_FRACTION on a side.
     */
    private void moveFrame(float dx, float dy) {
        switch (dragMode) {
            case DRAG_MOVE:
                // The movement is clamped so the whole frame stays within 0..1 without changing
                // size. Example: right edge at 0.9 and dx 0.3 → dx becomes 0.1.
                dx = Math.max(-crop[0], Math.min(dx, 1 - crop[2]));
                dy = Math.max(-crop[1], Math.min(dy, 1 - crop[3]));
                crop[0] += dx;
                crop[2] += dx;
                crop[1] += dy;
                crop[3] += dy;
                break;
            case DRAG_LT:
                // Each dragged corner stays inside the picture and at least MIN_FRACTION from the
                // opposite side.
                crop[0] = clamp(crop[0] + dx, 0, crop[2] - MIN_FRACTION);
                crop[1] = clamp(crop[1] + dy, 0, crop[3] - MIN_FRACTION);
                break;
            case DRAG_RT:
                crop[2] = clamp(crop[2] + dx, crop[0] + MIN_FRACTION, 1);
                crop[1] = clamp(crop[1] + dy, 0, crop[3] - MIN_FRACTION);
                break;
            case DRAG_LB:
                crop[0] = clamp(crop[0] + dx, 0, crop[2] - MIN_FRACTION);
                crop[3] = clamp(crop[3] + dy, crop[1] + MIN_FRACTION, 1);
                break;
            case DRAG_RB:
                crop[2] = clamp(crop[2] + dx, crop[0] + MIN_FRACTION, 1);
                crop[3] = clamp(crop[3] + dy, crop[1] + MIN_FRACTION, 1);
                break;
        }
    }

    private static float clamp(float value, float min, float max) {
        // If min is larger than max, the result is min.
        return Math.max(min, Math.min(value, max));
    }
}
