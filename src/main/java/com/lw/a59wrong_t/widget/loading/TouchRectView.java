/*
 * Overlays a full-size layer on an Activity's content view or on a given layout. The layer blocks
 * touches everywhere except inside a set of pass-through rectangles, and it can show a content
 * view inside one of them. Callers register views and offsets with the add methods, then call
 * setUp. setUp sizes contentRect to the root, clips it against the registered edges and turns each
 * touch view into a rectangle in root coordinates. show then attaches the overlay and lays out
 * contentView at contentRect. Both setUp and show repost themselves until the root has a width.
 */
package com.lw.a59wrong_t.widget.loading;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class TouchRectView extends FrameLayout {

    private ViewGroup rootLayout;
    private boolean drawTouchableRect = false;//是否绘制触摸区域
    /**
     * Added to touchableRect by reference in the constructor, so every clip setUp applies here
     * also reshapes the first pass-through area; a zero-area rect tells setUp to refill it with
     * the root's bounds.
     */
    private Rect contentRect = new Rect();//内容所在的矩形区域

    private Paint touchRectPatint;
    private boolean useCustomViewParent = false;//使用自定义的View 替代 ViewContent
    private Activity targetActivity;
    /**
     * Rectangles in rootLayout coordinates where the overlay lets touches through; entry 0 is
     * always contentRect, since nothing removes entries.
     */
    private ArrayList<Rect> touchableRect = new ArrayList<>();//触摸区域
    private View contentView;//内容 根据Rect显示
    private ArrayList<View> touchedViewList;
    private ArrayList<View> toTopOfViews;
    private ArrayList<View> toRightOfViews;
    private ArrayList<View> toLeftOfViews;
    private ArrayList<View> toBottomOfViews;
    /**
     * Raw y offsets relative to rootLayout; setUp moves contentRect's top down to each one before
     * any view-based clipping.
     */
    private ArrayList<Integer> toBottomOfNums;
    public TouchRectView(Context context) {
        this(context, null);
    }

    public TouchRectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchableRect.add(contentRect);
        touchedViewList = new ArrayList<>();
        toTopOfViews = new ArrayList<>();
        toRightOfViews = new ArrayList<>();
        toLeftOfViews = new ArrayList<>();
        toBottomOfViews = new ArrayList<>();
        toBottomOfNums = new ArrayList<>();
    }


    /**
     * @param targetActivity 待遮罩的Activity
     */
    public void setTargetActivity(Activity targetActivity, ViewGroup targetLayout) {
        this.targetActivity = targetActivity;
        setCustomViewParent(targetLayout);
    }

    /**
     * @param targetLayout 自定义的显示层view 若为null 则直接显示在Activity上
     */
    public void setCustomViewParent(ViewGroup targetLayout) {
        this.useCustomViewParent = targetLayout != null;
        if (!useCustomViewParent) {
            // With no custom layout the overlay goes into the Activity's content frame, so
            // targetActivity must already be set at this point.
            this.rootLayout = (ViewGroup) targetActivity.findViewById(android.R.id.content);
        } else {
            this.rootLayout = targetLayout;
        }
    }

    public void addToBottomOfNums(int nums){
        toBottomOfNums.add(nums);
    }
    public void addToTopOfView(View view) {
        if (view != null)
            toTopOfViews.add(view);
    }

    public void addToBottomOfView(View view) {
        if (view != null)
            toBottomOfViews.add(view);
    }

    public void addToLeftOfView(View view) {
        if (view != null)
            toLeftOfViews.add(view);
    }

    public void addToRightOfView(View view) {
        if (view != null)
            toRightOfViews.add(view);
    }

    /**
     * Needs laid-out views, so while the root width is still 0 it retries through post. Each call
     * appends one more rectangle per touch view, so repeated calls add duplicate rects.
     */
    public void setUp() {
        if (rootLayout != null) {
            if (rootLayout.getWidth() <= 0) {
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        setUp();
                    }
                });
            } else {
                // Only a zero-area rect is reset to the full root size; a rect clipped by an
                // earlier setUp keeps its bounds, while one collapsed by a fix is refilled.
                if (contentRect.width() * contentRect.height() == 0) {
                    contentRect.left = 0;
                    contentRect.top = 0;
                    contentRect.right = rootLayout.getWidth();
                    contentRect.bottom = rootLayout.getHeight();
                }
                if(!toBottomOfNums.isEmpty()){
                    for (Integer num : toBottomOfNums){
                        fixContentRectToBottomOf(num);
                    }
                }
                // Views are placed by their window position less the root's position in the window.
                int[] rootLocation = {0, 0};
                rootLayout.getLocationInWindow(rootLocation);
                if (!touchedViewList.isEmpty()) {
                    for (View view : touchedViewList) {
                        int[] location = {0, 0};
                        view.getLocationInWindow(location);
                        location[0] -= rootLocation[0];
                        location[1] -= rootLocation[1];
                        // Example: root at window (0, 80) and view at window (20, 300) sized
                        // 100x40 give Rect(20, 220, 120, 260).
                        addTouchRect(new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()));
                    }
                }
                if (!toTopOfViews.isEmpty()) {
                    for (View view : toTopOfViews) {
                        int[] location = {0, 0};
                        view.getLocationInWindow(location);
                        location[1] -= rootLocation[1];
                        // Keeps the content area above this view's top edge.
                        fixContentRectToTopOf(location[1]);
                    }
                }
                if (!toBottomOfViews.isEmpty()) {
                    for (View view : toBottomOfViews) {
                        int[] location = {0, 0};
                        view.getLocationInWindow(location);
                        location[1] -= rootLocation[1];
                        // Uses the view's bottom edge, so the content starts just below it; e.g. a
                        // view at y 100 with height 50 moves a top of 0 down to 150.
                        fixContentRectToBottomOf(location[1] + view.getHeight());
                    }
                }
                if (!toLeftOfViews.isEmpty()) {
                    for (View view : toLeftOfViews) {
                        int[] location = {0, 0};
                        view.getLocationInWindow(location);
                        location[0] -= rootLocation[0];
                        fixContentRectToLeftOf(location[0]);
                    }
                }
                if (!toRightOfViews.isEmpty()) {
                    for (View view : toRightOfViews) {
                        int[] location = {0, 0};
                        view.getLocationInWindow(location);
                        location[0] -= rootLocation[0];
                        // Uses the view's right edge, so the content starts just right of it.
                        fixContentRectToRightOf(location[0] + view.getWidth());
                    }
                }

            }
        }
    }

    /**
     * 显示并设置contentView
     */
    private void addContentView() {
        // If the first child is not contentView, all children are dropped before contentView is
        // attached again.
        if (getChildCount() > 0 && !getChildAt(0).equals(contentView)) {
            removeAllViews();
        }
        if (contentView != null) {
            // Already attached here: margins and size are rewritten only when they differ from
            // contentRect, so an unchanged layout is not set again.
            if (contentView != null && this.equals(contentView.getParent())) {
                LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
                if (!(layoutParams.width == contentRect.width() && layoutParams.height == contentRect.height()
                        && layoutParams.leftMargin == contentRect.left && layoutParams.topMargin == contentRect.top)) {
                    layoutParams.leftMargin = contentRect.left;
                    layoutParams.topMargin = contentRect.top;
                    layoutParams.width = contentRect.width();
                    layoutParams.height = contentRect.height();
                    contentView.setLayoutParams(layoutParams);
                }

            } else {
                // A view can have only one parent, so it is detached from its current one before
                // addView.
                if (contentView.getParent() != null)
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                LayoutParams layoutParams = new LayoutParams(contentRect.width(), contentRect.height());
                layoutParams.leftMargin = contentRect.left;
                layoutParams.topMargin = contentRect.top;
                contentView.setLayoutParams(layoutParams);
                addView(contentView);
            }
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Hides without detaching; a later show finds the overlay already attached and only makes it
     * visible again.
     */
    public void dismiss() {
        if (rootLayout != null) {
            if (getParent() != null)
                setVisibility(GONE);
        }
    }

    public void show() {
        if (rootLayout != null) {
            if (rootLayout.getWidth() <= 0) {
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        show();
                    }
                });
            } else {

                // Only FrameLayout and RelativeLayout roots are handled; with any other root type
                // show does nothing.
                if (rootLayout instanceof FrameLayout || rootLayout instanceof RelativeLayout) {
                    if (getParent() == null) {
                        // Fills the root, so the root-relative rects line up with this view's own
                        // coordinates for drawing and hit tests.
                        rootLayout.addView(this, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    addContentView();
                    if (getVisibility() != VISIBLE)
                        setVisibility(VISIBLE);
                }
            }
        }
    }

    public void addTouchView(View view) {
        if (view != null)
            touchedViewList.add(view);
    }

    /**
     * The rect must be in rootLayout coordinates and is stored as given, without a copy.
     */
    public void addTouchRect(Rect rect) {
        touchableRect.add(rect);
    }

    private void setRectZero(Rect rect) {
        if (rect != null) {
            rect.left = 0;
            rect.right = 0;
            rect.top = 0;
            rect.bottom = 0;
        }
    }

    /**
     * Limits contentRect to the area left of x = val. A rect lying wholly right of val collapses
     * to zero, a rect straddling val gets right = val, and a rect already left of val is
     * unchanged; e.g. left 0, right 1080, val 300 gives right 300.
     */
    private void fixContentRectToLeftOf(int val) {
        if (contentRect.right >= val) {
            if (contentRect.left > val) {
                setRectZero(contentRect);
            } else {
                contentRect.right = val;
            }
        }
    }

    /**
     * Mirror of the left case: a rect wholly left of val collapses to zero, and a straddling rect
     * gets left = val; e.g. left 0, right 1080, val 300 gives left 300.
     */
    private void fixContentRectToRightOf(int val) {
        if (contentRect.left <= val) {
            if (contentRect.right < val) {
                setRectZero(contentRect);
            } else {
                contentRect.left = val;
            }
        }
    }


    /**
     * Limits contentRect to the area below y = val; e.g. top 0, bottom 1920, val 200 gives top
     * 200, while bottom < val collapses it to zero.
     */
    private void fixContentRectToBottomOf(int val) {
        if (contentRect.top <= val) {
            if (contentRect.bottom < val) {
                setRectZero(contentRect);
            } else {
                contentRect.top = val;
            }
        }
    }

    /**
     * Limits contentRect to the area above y = val; e.g. top 0, bottom 1920, val 1500 gives bottom
     * 1500, while top > val collapses it to zero.
     */
    private void fixContentRectToTopOf(int val) {
        if (contentRect.bottom >= val) {
            if (contentRect.top > val) {
                setRectZero(contentRect);
            } else {
                contentRect.bottom = val;
            }
        }
    }

    public void setDrawTouchableRect(boolean drawTouchableRect) {
        this.drawTouchableRect = drawTouchableRect;
        // A ViewGroup with no background normally skips its own drawing, so a transparent
        // background makes sure draw runs and the rects get painted.
        if (drawTouchableRect && getBackground() == null) {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (touchRectPatint == null) {
            touchRectPatint = new Paint();
            // Translucent blue, alpha 66 of 255, so the highlighted areas do not hide what lies
            // beneath.
            touchRectPatint.setColor(Color.argb(66, 0, 0, 200));
        }
        drawTouchableRect(canvas);
    }

    private void drawTouchableRect(Canvas canvas) {
        if (this.drawTouchableRect) {
            for (Rect rect : this.touchableRect) {
                canvas.drawRect(rect, touchRectPatint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = super.onTouchEvent(event);
        // Outside every pass-through rect the event is always consumed, so views underneath never
        // get it. Inside one, the result is whatever View.onTouchEvent returns, which is false for
        // a non-clickable overlay, so the touch falls through to the views below.
        if (!pointInRects(event.getX(), event.getY(), touchableRect)) {
            flag = true;

        }
        requestDisallowInterceptTouchEvent(true);
        return flag;
    }

    private boolean pointInRects(float x, float y, ArrayList<Rect> rects) {
        // A null or empty list counts as no hit, which would block every touch; here the list
        // always holds contentRect.
        if (rects != null && !rects.isEmpty()) {
            boolean isInRect = false;
            for (Rect rect : rects) {
                if (pointInRect(x, y, rect)) {
                    isInRect = true;
                    break;
                }
            }
            return isInRect;
        }
        return false;
    }

    private boolean pointInRect(float x, float y, Rect rect) {
        if (rect != null) {
            // The comparisons are strict, so a point exactly on an edge (x == rect.left, for
            // example) counts as outside and is blocked.
            if (x > rect.left && x < rect.right && y > rect.top && y < rect.bottom) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = super.onInterceptTouchEvent(ev);
        return flag;
    }
}
