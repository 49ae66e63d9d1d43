// Stand-in for the swipe-menu add-on of the pull-to-refresh library, which is served nowhere:
// a list row made of the adapter's own view plus the menu buttons hidden at its right edge;
// swiping shifts the content left to uncover them.
package com.handmark.pulltorefresh.library.swipemenu;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuLayout extends ViewGroup {
    private static final int ANIM_DURATION = 200;

    private View contentView;
    private final LinearLayout menuView;
    private final SwipeMenu menu;
    private int position;
    private int offset;

    public SwipeMenuLayout(View contentView, SwipeMenu menu, final SwipeMenuListView listView) {
        super(contentView.getContext());
        this.menu = menu;
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItem(i);
            TextView button = new TextView(getContext());
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setGravity(Gravity.CENTER);
            if (item.getBackground() != null) {
                button.setBackgroundDrawable(item.getBackground());
            }
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuButtonClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
        addView(menuView);
        setContentView(contentView);
    }

    void setContentView(View view) {
        if (contentView == view) return;
        if (contentView != null) removeView(contentView);
        contentView = view;
        addView(contentView);
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenu getMenu() {
        return menu;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
        closeMenuNow();
    }

    int getMenuWidth() {
        int width = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            width += item.getWidth();
        }
        return width;
    }

    boolean isOpen() {
        return offset > 0;
    }

    /**
     * @param offset how far the content is shifted left, clamped to 0..menu width
     */
    void setSwipeOffset(int offset) {
        this.offset = Math.max(0, Math.min(getMenuWidth(), offset));
        contentView.setTranslationX(-this.offset);
        menuView.setTranslationX(-this.offset);
    }

    int getSwipeOffset() {
        return offset;
    }

    void smoothOpenMenu() {
        offset = getMenuWidth();
        contentView.animate().translationX(-offset).setDuration(ANIM_DURATION).start();
        menuView.animate().translationX(-offset).setDuration(ANIM_DURATION).start();
    }

    void smoothCloseMenu() {
        offset = 0;
        contentView.animate().translationX(0).setDuration(ANIM_DURATION).start();
        menuView.animate().translationX(0).setDuration(ANIM_DURATION).start();
    }

    void closeMenuNow() {
        contentView.animate().cancel();
        menuView.animate().cancel();
        setSwipeOffset(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams lp = contentView.getLayoutParams();
        int childHeightSpec;
        if (lp != null && lp.height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        int height = contentView.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        contentView.layout(0, 0, width, height);
        // The menu waits just past the right edge and slides in with the content.
        menuView.layout(width, 0, width + getMenuWidth(), height);
    }
}
