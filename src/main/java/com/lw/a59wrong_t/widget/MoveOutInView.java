/*
 * Button that reports the stages of a touch gesture to one optional listener: the press, each time
 * the finger crosses into or out of the button's bounds while moving, and the release or cancel
 * together with whether it ended inside. isInRect remembers the last known side so move events
 * only fire on a change.
 */
package com.lw.a59wrong_t.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * 按钮能够响应 移入移出 点击事件
 */
public class MoveOutInView extends Button {
    private boolean isInRect = false;
    private MoveOutInListener moveOutInListener;

    public MoveOutInView(Context context) {
        super(context);
    }

    public MoveOutInView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveOutInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent class still handles the event so pressed state and click handling keep
        // working; its result is ignored.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press always starts inside the view, so the tracked state resets to inside.
                isInRect = true;
                if (moveOutInListener != null) {
                    moveOutInListener.onDown(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 在按钮范围内
                boolean currentInRect = containPoint(event);
                // Only a change of side fires a callback; moves that stay on one side are silent.
                if (currentInRect != isInRect) {
                    if (currentInRect) {
                        if (moveOutInListener != null) {
                            moveOutInListener.onMoveIn(this);
                        }
                    } else {
                        if (moveOutInListener != null) {
                            moveOutInListener.onMoveOut(this);
                        }
                    }
                }
                isInRect = currentInRect;
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is reported through onUp like a release, with the position of the final
            // event.
            case MotionEvent.ACTION_CANCEL:
                if (moveOutInListener != null) {
                    moveOutInListener.onUp(this, containPoint(event));
                }
                break;
        }
        // Always consumes the event so this view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * 检测落点是否在范围内
     *
     * @param event
     * @return
     */
    private boolean containPoint(MotionEvent event) {
        // Uses view-local coordinates; Rect.contains counts the left and top edges as inside and
        // the right and bottom edges as outside.
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    public MoveOutInListener getMoveOutInListener() {
        return moveOutInListener;
    }

    public void setMoveOutInListener(MoveOutInListener moveOutInListener) {
        this.moveOutInListener = moveOutInListener;
    }

    public interface MoveOutInListener {
        void onDown(MoveOutInView view);

        void onUp(MoveOutInView view, boolean isInside);

        void onMoveIn(MoveOutInView view);

        void onMoveOut(MoveOutInView view);
    }
}
