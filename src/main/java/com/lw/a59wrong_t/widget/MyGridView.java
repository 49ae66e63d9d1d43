/*
 * Grid container that places children in colNum equal-width columns, filling each row left to
 * right. onMeasure gives every child the same exact width, measures its natural height, records
 * each row's tallest child in rowHeights, and by default measures every child again at its row's
 * height. onLayout then stacks rows using those recorded heights plus vSpace, so it depends on the
 * preceding measure pass. The width must be exact, as with match_parent or a fixed value, or the
 * view measures to zero.
 */
package com.lw.a59wrong_t.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lw.a59wrong_t.R;

import java.util.HashMap;

public class MyGridView extends LinearLayout {
    /**
     * 纵列数量
     */
    private int colNum = 2;
    /**
     * 列间隔
     */
    private int hSpace = 10;
    /**
     * 行间隔
     */
    private int vSpace = 10;

    /**
     * 一行高度一致
     */
    private boolean rowSameHeight = true;
    /**
     * 存记录行高(第几行,该行最大高度)
     */
    private HashMap<Integer, Integer> rowHeights;

    public MyGridView(Context context) {
        super(context);
        init(context, null);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyGridView);
            // Attributes are read by index; when inflated from XML the column count defaults to 1,
            // while code-created instances keep the field default of 2.
            colNum = ta.getInteger(0, 1);
            float space = ta.getDimension(3, -1);
            // The attribute at index 3 acts as a shared spacing: when present it sets both gaps
            // and the separate ones are ignored.
            if (space != -1) {
                hSpace = (int) space;
                vSpace = (int) space;
            } else {
                hSpace = (int) ta.getDimension(1, 0);
                vSpace = (int) ta.getDimension(2, 0);
            }
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    public int getColNum() {
        return colNum;
    }

    public void setColNum(int colNum) {
        this.colNum = colNum;
    }

    public int gethSpace() {
        return hSpace;
    }

    public void sethSpace(int hSpace) {
        this.hSpace = hSpace;
    }

    public int getvSpace() {
        return vSpace;
    }

    public void setvSpace(int vSpace) {
        this.vSpace = vSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);// View's width value
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // A non-exact width or a column count below 1 gives nothing to divide, so the view
        // collapses to 0 x 0.
        if (widthMode != MeasureSpec.EXACTLY || colNum < 1) { // only accept match_parent or exact value
            setMeasuredDimension(0, 0);
            return;
        }
        int cCount = getChildCount();
        int sumWidth = width - getPaddingLeft() - getPaddingRight();
        int sumSpaceWidth = (colNum - 1) * hSpace;
        // E.g. width 330, no padding, 3 columns, hSpace 15: (330 - 30) / 3 = 100; any remainder of
        // the division is left empty at the right.
        int childWidth = (sumWidth - sumSpaceWidth) / colNum;// 计算出每个子view的宽度

        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        // UNSPECIFIED lets each child report its natural height for the row-height pass.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int sumHeight = 0;
        int rowHeight = 0;
        rowHeights = new HashMap<>();
        for (int i = 0; i < cCount; i++) {// 遍历每个子view
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec); // make sure the height of the child will be calculated
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row closes on every colNum-th child or on the last child; with 3 columns and 7
            // children rows close at i = 2, 5 and 6, stored under keys 0, 1 and 2.
            if ((i + 1) % colNum == 0 || i == cCount - 1) {// 到最后一个位置或者超过每行个数
                rowHeights.put(i / colNum, rowHeight);// 记录该行高度
                // No vSpace before the first row; later rows add the gap before their height.
                if (sumHeight <= 0) {
                    sumHeight += rowHeight;
                } else {
                    sumHeight = sumHeight + vSpace + rowHeight;
                }
                rowHeight = 0;
            }
        }

        if (rowSameHeight) {// 每行子view高度相同
            for (int i = 0; i < cCount; i++) {
                View child = getChildAt(i);
                int rowIndex = i / colNum;
                int rowH = rowHeights.get(rowIndex);
                int sameHeightSpec = MeasureSpec.makeMeasureSpec(rowH, MeasureSpec.EXACTLY);
                // Re-measures at the row's height with EXACTLY so every cell in a row ends up
                // equally tall.
                child.measure(childWidthSpec, sameHeightSpec);
            }
        }

        int finalHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            finalHeight = height;
        } else {
            finalHeight = sumHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, finalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();
        if (cCount <= 0 || colNum <= 0 || rowHeights == null || rowHeights.isEmpty()) {
            return;
        }

        // Same column width formula as in onMeasure, so children and their slots line up.
        int colWidth = (getMeasuredWidth() -
                getPaddingLeft() - getPaddingRight() - (colNum - 1) * hSpace) / colNum;

        int currentRowTop = 0;

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            int row = i / colNum;
            int col = i % colNum;

            // At the first child of each row after the first, moves down by the previous row's
            // height plus the gap.
            if (i % colNum == 0 && row >= 1) {
                currentRowTop += rowHeights.get(row - 1) + vSpace;
            }

            // Each column is offset by one column width plus one gap from the previous.
            int left = getPaddingLeft() + (hSpace + colWidth) * col;
            int top = getPaddingTop() + currentRowTop;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }

    }
}
