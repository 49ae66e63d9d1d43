/*
 * Wheel picker that draws adapter item views itself without attaching them. Its state is
 * currentItem plus offset, combined as a pixel position currentItem * itemHeight + offset. Drags
 * move that position through setPosition, which clamps it and rounds currentItem to the nearest
 * row. Releases, taps and cancels start Scroller animations toward a row's resting position, and
 * computeScroll feeds each frame back through setPosition. Item height is measured from item 0
 * once and kept until the adapter changes.
 */
package com.lw.a59wrong_t.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.lw.a59wrong_t.widget.wheel.adapters.WheelViewAdapter;

/**
 * 滚轮选择控件：显示若干行，中间一行为当前项；拖动、快速滑动后停在最近的一项，点击某行则滚到该行
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Converted to pixels in getItemHeight.
     */
    private static final int DEFAULT_ITEM_HEIGHT = 40;//dp
    private static final int SCROLL_DURATION = 300;//ms

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /**
     * Distance in pixels of the wheel from the current item's resting place (while dragging).
     */
    private int offset;
    /**
     * 0 means not yet worked out; getItemHeight fills it in.
     */
    private int itemHeight;

    /** Parent handed to the adapter; the item views are drawn, never attached. */
    private final LinearLayout itemsParent;
    /**
     * Handed back to getItem as the view to reuse, so one item view serves each row in turn.
     */
    private View cachedItemView;
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int maxFlingVelocity;
    private float downY, lastY;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Cleared so the new adapter's first item is measured again; the current index is clamped
        // to the new count.
        cachedItemView = null;
        itemHeight = 0;
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        offset = 0;
        // An empty or missing adapter gives 0.
        currentItem = clampItem(index);
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int clampItem(int index) {
        int count = getItemsCount();
        if (count <= 0) return 0;
        return Math.max(0, Math.min(count - 1, index));
    }

    private int getItemHeight() {
        // Falls back to 40 dp unless item 0 measures to a positive height.
        if (itemHeight <= 0) {
            itemHeight = (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
            if (getItemsCount() > 0) {
                View view = viewAdapter.getItem(0, null, itemsParent);
                if (view != null) {
                    view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    if (view.getMeasuredHeight() > 0) {
                        itemHeight = view.getMeasuredHeight();
                    }
                }
            }
        }
        return itemHeight;
    }

    /**
     * Wheel position in pixels: 0 is the first item in the middle.
     */
    private int getPosition() {
        return currentItem * getItemHeight() + offset;
    }

    private void setPosition(int position) {
        int h = getItemHeight();
        // Resting position of the last item.
        int max = Math.max(0, getItemsCount() - 1) * h;
        // A little over-pull past either end, half an item at most.
        position = Math.max(-h / 2, Math.min(max + h / 2, position));
        // Example: position 140 gives item 1 and offset 40; 950 rounds to 10, clamps to 9, offset
        // 50.
        currentItem = clampItem(Math.round(position / (float) h));
        offset = position - currentItem * h;
        invalidate();
    }

    private void scrollToItem(int index) {
        index = clampItem(index);
        int from = getPosition();
        // Animates the position from its current value to the row's resting value index * h over
        // 300 ms.
        scroller.startScroll(0, from, 0, index * getItemHeight() - from, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame pushes the scroller's y through setPosition and asks for another frame until
        // the animation ends.
        if (scroller.computeScrollOffset()) {
            setPosition(scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultWidth = (int) (100 * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultWidth, widthMeasureSpec);
        // Default height is five rows, e.g. 40 dp items at density 2 give 400 pixels.
        int height = resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getItemHeight();
        int width = getWidth();
        float centerY = getHeight() / 2f;
        int count = getItemsCount();
        int position = getPosition();
        // Rows needed on each side of the middle plus one for partly visible rows; height 400 with
        // h 80 gives 400 / 80 / 2 + 1 = 3.
        int half = getHeight() / h / 2 + 1;
        for (int index = currentItem - half; index <= currentItem + half; index++) {
            if (index < 0 || index >= count) continue;
            // The same cached view is measured, laid out and drawn for each row before the next
            // getItem call.
            View view = viewAdapter.getItem(index, cachedItemView, itemsParent);
            if (view == null) continue;
            cachedItemView = view;
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, h);
            // When position equals index * h this is centerY - h / 2, so that row sits centred.
            float top = centerY - h / 2f + index * h - position;
            // Rows fade with their distance from the middle.
            float distance = Math.abs(top + h / 2f - centerY) / (getHeight() / 2f);
            // The middle row gets 255; a row at the edge, distance 1, gets 255 * 0.2 = 51, the
            // minimum.
            int alpha = (int) (255 * Math.max(0.2f, 1f - distance * 0.8f));
            // The layer applies the alpha to the whole row; restoreToCount also undoes the
            // translate.
            int save = canvas.saveLayerAlpha(0, top, width, top + h, alpha);
            canvas.translate(0, top);
            view.draw(canvas);
            canvas.restoreToCount(save);
        }
        // Lines around the selected row.
        canvas.drawLine(0, centerY - h / 2f, width, centerY - h / 2f, linePaint);
        canvas.drawLine(0, centerY + h / 2f, width, centerY + h / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel declines touches, so the parent receives them.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts only past the touch slop, so small moves still count as taps.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger down lowers the position, toward earlier items.
                    setPosition(getPosition() - (int) (event.getY() - lastY));
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity in pixels per second, capped at the platform's maximum fling speed.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    // The wheel keeps going for about a quarter second of the fling.
                    int target = getPosition() - (int) (velocity * 0.25f);
                    scrollToItem(Math.round(target / (float) getItemHeight()));
                } else {
                    // A tap on a row brings that row to the middle.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
                    scrollToItem(currentItem + rows);
                    performClick();
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Snaps back to the nearest row, because setPosition keeps currentItem rounded to
                // it.
                scrollToItem(currentItem);
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
