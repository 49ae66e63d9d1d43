/*
 * Lays children out in a wrapping grid of equal-width cells and lets the user reorder the movable
 * ones by long-press dragging. onMeasure derives the column count from the widest child and stores
 * it for onLayout. A down event schedules startDragTask after the long-press timeout, and moving
 * past touchSlop first cancels it. While dragging, moveDrag reorders children by detaching and
 * re-attaching one, and followFinger keeps the lifted view under the finger across relayouts. A
 * short tap without a drag is reported through OnClickByIndex.
 */
package com.lw.a59wrong_t.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖动排序的网格：子view按顺序排成多列（每个子view的宽高取自它的AbsoluteLayout.LayoutParams，
 * x、y作为左、上间距），长按后可拖到别的位置。开头startFixedNum个、结尾endFixedNum个子view不可拖动，
 * 其它子view也不能拖到它们的位置上。
 */
public class DragGridView extends AbsoluteLayout {
    /**
     * Counts of leading and trailing children that cannot move or be displaced; the setters clamp
     * them to 0 or more.
     */
    private int startFixedNum;
    private int endFixedNum;
    private OnClickByIndex onClickByIndex;

    private final int touchSlop;
    /**
     * Holds the down point, then the latest finger position during a drag, which onLayout reuses
     * to place the lifted view.
     */
    private float downX, downY;
    /**
     * The child under the down point; it is the candidate for both the drag and the tap.
     */
    private View downChild;
    /**
     * Non-null only while a drag is in progress; every drag branch tests it.
     */
    private View dragView;
    /** The finger's place inside the dragged view, kept while the view changes slots. */
    private float dragStartX, dragStartY;
    /**
     * Written by onMeasure and read by onLayout, so layout uses the count from the last measure
     * pass.
     */
    private int columnCount = 1;

    /**
     * Runs on the UI thread after the long-press timeout unless a move past the slop, an up, a
     * cancel or detachment removes it first.
     */
    private final Runnable startDragTask = new Runnable() {
        @Override
        public void run() {
            if (downChild != null && isDraggable(indexOfChild(downChild))) {
                dragView = downChild;
                // Example: a down at (130, 60) on a child whose left/top is (100, 40) stores (30,
                // 20), keeping the grabbed point under the finger.
                dragStartX = downX - dragView.getLeft();
                dragStartY = downY - dragView.getTop();
                // Drawn above the other tiles without changing the child order.
                dragView.setTranslationZ(8 * getResources().getDisplayMetrics().density);
                // Scaling uses the default pivot at the view's center, so the tile grows by 10%
                // around its middle.
                dragView.setScaleX(1.1f);
                dragView.setScaleY(1.1f);
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture while the tile is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
    };

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The slop is the system's scaled touch distance in pixels.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @return the children in their current (dragged) order
     */
    public List<View> getFinalViewList() {
        // A new list in current child index order, which moveDrag changes, so it matches the
        // on-screen order; fixed and GONE children are included.
        List<View> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            list.add(getChildAt(i));
        }
        return list;
    }

    public void setStartFixedNum(int startFixedNum) {
        this.startFixedNum = Math.max(0, startFixedNum);
    }

    public void setEndFixedNum(int endFixedNum) {
        this.endFixedNum = Math.max(0, endFixedNum);
    }

    public void setOnClickByIndex(OnClickByIndex onClickByIndex) {
        this.onClickByIndex = onClickByIndex;
    }

    private boolean isDraggable(int index) {
        // Example: with 6 children, startFixedNum 1 and endFixedNum 1, indexes 1 to 4 are
        // draggable. The same test rejects fixed target slots.
        return index >= startFixedNum && index < getChildCount() - endFixedNum;
    }

    // ---------------------------------------------------------------- layout

    private LayoutParams params(View child) {
        android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Layout params of another type count as zero margins.
        return lp instanceof LayoutParams ? (LayoutParams) lp : null;
    }

    /**
     * The cell width is the widest measured child plus its x margin among non-GONE children, or 0
     * when there are none.
     */
    private int cellWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = params(child);
            width = Math.max(width, child.getMeasuredWidth() + (lp == null ? 0 : lp.x));
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first because cellWidth reads their measured widths.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int cell = cellWidth();
        // Example: a width of 1080 with 20 + 20 padding leaves 1040, and a cell of 250 gives 4
        // columns. A cell of 0, or a count below 1, becomes 1 column.
        columnCount = cell <= 0 ? 1 : Math.max(1, available / cell);

        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = params(child);
            // Each row is as tall as its tallest child plus its y margin. A row's height is added
            // when the row fills, and the last partial row after the loop.
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + (lp == null ? 0 : lp.y));
            column++;
            if (column == columnCount) {
                height += rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }
        height += rowHeight;
        // With an unspecified width, the width becomes the padding plus one cell per child.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getPaddingLeft() + getPaddingRight() + cell * Math.max(1, getChildCount());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int cell = cellWidth();
        // What is left over is shared out between the columns.
        int spacing = columnCount > 0 ? Math.max(0, (available - cell * columnCount) / columnCount) : 0;
        int top = getPaddingTop();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = params(child);
            int marginLeft = lp == null ? 0 : lp.x;
            int marginTop = lp == null ? 0 : lp.y;
            // Example: available 1040, cell 250 and 4 columns give a spacing of 10, so column c
            // starts at the left padding plus c * 260 + 5, plus the child's x margin.
            int left = getPaddingLeft() + column * (cell + spacing) + spacing / 2 + marginLeft;
            int childTop = top + marginTop;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + marginTop);
            column++;
            if (column == columnCount) {
                top += rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }
        // A relayout during a drag moves the lifted view's left/top to its new slot. Reapplying
        // the translation from the last finger point keeps it under the finger.
        if (dragView != null) {
            followFinger(downX, downY);
        }
    }

    // ---------------------------------------------------------------- touch

    private View findChildAt(float x, float y) {
        // Searching from the last child finds the topmost drawn child first. Only VISIBLE children
        // count, and layout bounds are used rather than translated positions.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /**
     * The index of the slot under the point, or -1.
     */
    private int findSlotAt(float x, float y) {
        View child = findChildAt(x, y);
        // The point must be over another child; gaps, empty space and the dragged view's own slot
        // give -1.
        if (child != null && child != dragView) return indexOfChild(child);
        return -1;
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downChild = findChildAt(downX, downY);
        // Clears a task still pending from an earlier gesture before scheduling a new one.
        removeCallbacks(startDragTask);
        if (downChild != null) {
            postDelayed(startDragTask, ViewConfiguration.getLongPressTimeout());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is recorded here because a child may consume the gesture, and
                // onTouchEvent would then never see it.
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    // Take the rest of the gesture from the child.
                    return true;
                }
                // Moving past the slop before the timeout cancels the pending drag, so a swipe
                // does not turn into a drag.
                if (Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    removeCallbacks(startDragTask);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDragTask);
                if (dragView != null) {
                    // Returning true here sends the child a cancel for the rest of the gesture.
                    endDrag();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // onInterceptTouchEvent already saw this down.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    moveDrag(ev.getX(), ev.getY());
                } else if (Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    removeCallbacks(startDragTask);
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(startDragTask);
                if (dragView != null) {
                    endDrag();
                } else if (downChild != null && downChild == findChildAt(ev.getX(), ev.getY())
                        && Math.hypot(ev.getX() - downX, ev.getY() - downY) <= touchSlop) {
                    if (onClickByIndex != null) {
                        onClickByIndex.onClickByIndex(this, downChild, indexOfChild(downChild));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDragTask);
                if (dragView != null) {
                    endDrag();
                }
                return true;
        }
        // Other actions, such as extra pointers, fall back to the default handling.
        return super.onTouchEvent(ev);
    }

    private void moveDrag(float x, float y) {
        downX = x;
        downY = y;
        int target = findSlotAt(x, y);
        int from = indexOfChild(dragView);
        // Example: with 6 children and endFixedNum 1, dragging index 2 over index 4 moves it to 4,
        // and the old 3 and 4 shift to 2 and 3. Hovering over index 5 changes nothing.
        if (target >= 0 && target != from && isDraggable(target)) {
            // The dragged view takes the slot under the finger; the others close up.
            detachViewFromParent(dragView);
            // Inserting at target in the list without the dragged view leaves it exactly at index
            // target, whether it moves forward or back.
            attachViewToParent(dragView, target, dragView.getLayoutParams());
            // The other tiles move in the next layout pass, which also calls followFinger with the
            // new slot.
            requestLayout();
        }
        // Applied at once with the old left/top, and corrected after the relayout.
        followFinger(x, y);
    }

    private void followFinger(float x, float y) {
        // Example: a finger at x 300, a grab offset of 30 and a slot left of 100 give translationX
        // 170, so the tile is drawn with its left edge at 270.
        dragView.setTranslationX(x - dragStartX - dragView.getLeft());
        dragView.setTranslationY(y - dragStartY - dragView.getTop());
    }

    private void endDrag() {
        // Clearing translation, scale and elevation lets the tile settle into the slot it was last
        // moved to.
        dragView.setTranslationX(0);
        dragView.setTranslationY(0);
        dragView.setScaleX(1f);
        dragView.setScaleY(1f);
        dragView.setTranslationZ(0);
        dragView = null;
        downChild = null;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps a pending long-press from lifting a tile after the view has left the window.
        removeCallbacks(startDragTask);
        super.onDetachedFromWindow();
    }

    /**
     * index counts all children, fixed ones included, in the current order.
     */
    public interface OnClickByIndex {
        void onClickByIndex(DragGridView parent, View clickView, int index);
    }
}
