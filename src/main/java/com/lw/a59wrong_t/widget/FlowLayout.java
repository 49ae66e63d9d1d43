/*
 * Arranges its children in rows from left to right, wrapping to a new row when the next child
 * would not fit in the width left after padding. onMeasure measures every visible child, groups
 * them into RowInfo entries stored in rowInfos, and sizes the container from the widest row and
 * the summed row heights. onLayout then places each row's children from that stored list, so it
 * relies on a measure pass having run first. mGravity picks left, centered or right placement for
 * each row, and hSpace and vSpace are the gaps between children and between rows.
 */
package com.lw.a59wrong_t.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lw.a59wrong_t.utils.log.L;

import java.util.ArrayList;

public class FlowLayout extends ViewGroup {
    private static final String TAG = "FlowLayout";

    /**
     * Allowed values for mGravity; setmGravity accepts any int, and onLayout places rows as for
     * LEFT when the value matches none of these.
     */
    private static final int LEFT = -1;
    private static final int CENTER = 0;
    private static final int RIGHT = 1;
    private int mGravity = LEFT;

    /**
     * Horizontal gap in pixels between neighbours in a row, and vertical gap between rows.
     */
    private int hSpace = 20;
    private int vSpace = 40;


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

    public int getmGravity() {
        return mGravity;
    }

    public void setmGravity(int mGravity) {
        this.mGravity = mGravity;
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    /**
     * 行
     */
    public class RowInfo {
        ArrayList<ChildInfo> childInfos;
        /**
         * h is the tallest child in the row including its vertical margins; w is the sum of the
         * children's widths with margins plus one hSpace between each pair.
         */
        int h;
        int w;

        @Override
        public String toString() {
            return "h:" + h + ",w:" + w + ",viewsize:" + childInfos.size();
        }
    }

    /**
     * view的高，宽，位置
     */
    public class ChildInfo {
        /**
         * width and height include the child's margins; l, t, r and b hold the margins themselves,
         * not positions.
         */
        View view;// width,height,margin
        int width;
        int height;
        int l;
        int t;
        int r;
        int b;
    }

    /**
     * Rebuilt on every onMeasure and only read by onLayout, so layout always reflects the last
     * measure.
     */
    private ArrayList<RowInfo> rowInfos;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int mline_left = getPaddingLeft();
        int mline_right = getPaddingRight();
        int mparentMaxW = width - mline_left - mline_right;//最大宽度

        int mfinallyW = 0;//总计高度，宽度
        int mfinallyH = 0;//总计高度，宽度
        int mcurrentW = 0;//一行高度，宽度
        int mcurrentH = 0;//一行高度，宽度

        int mChildrenCount = getChildCount();
        ArrayList<ChildInfo> tempChildInfos = null;
        rowInfos = new ArrayList<>();
        for (int i = 0; i < mChildrenCount; i++) {
            View mChildView = getChildAt(i);
            // GONE children take no space and get no ChildInfo.
            if (mChildView.getVisibility() == GONE) {
                // The end-of-loop flush below only runs for a visible last child, so a trailing
                // GONE child must flush the pending row here or that row would be lost.
                if (i == mChildrenCount - 1) {
                    if (tempChildInfos != null && !tempChildInfos.isEmpty()) {
                        // 最后一个不可见，记录当前未结束的行
                        mfinallyW = Math.max(mfinallyW, mcurrentW);
                        if (mfinallyH > 0) {
                            mfinallyH += vSpace;
                        }
                        mfinallyH += mcurrentH;
                        addRowInfo(tempChildInfos, mcurrentW, mcurrentH);
                        tempChildInfos = null;
                    }
                }
                continue;
            }
            measureChild(mChildView, widthMeasureSpec, heightMeasureSpec);// 先测量子view的宽高
            MarginLayoutParams mMarginLayoutParams = (MarginLayoutParams) mChildView.getLayoutParams();// 得到子view的布局参数
            int mChildW = mChildView.getMeasuredWidth() + mMarginLayoutParams.leftMargin + mMarginLayoutParams.rightMargin;// 加上子view的外边距
            int mChildH = mChildView.getMeasuredHeight() + (mMarginLayoutParams.topMargin + mMarginLayoutParams.bottomMargin);
            ChildInfo childInfo = new ChildInfo();
            childInfo.view = mChildView;
            childInfo.width = mChildW;
            childInfo.height = mChildH;
            childInfo.l = mMarginLayoutParams.leftMargin;
            childInfo.t = mMarginLayoutParams.topMargin;
            childInfo.r = mMarginLayoutParams.rightMargin;
            childInfo.b = mMarginLayoutParams.bottomMargin;

            // An empty row always takes the child, even one wider than mparentMaxW, which is what
            // lets the rewind below terminate.
            if (tempChildInfos == null || tempChildInfos.isEmpty()) {
                tempChildInfos = new ArrayList<>();
                mcurrentW = childInfo.width;
                mcurrentH = childInfo.height;
                tempChildInfos.add(childInfo);
            } else {
                // With mparentMaxW 300 and hSpace 20, a row 200 wide followed by an 80-wide child
                // gives 300 >= 300, so the child wraps even though it would end exactly at the
                // edge.
                if (mcurrentW + childInfo.width + hSpace >= mparentMaxW) { // 超过了最大宽度，换行
                    mfinallyW = Math.max(mfinallyW, mcurrentW);
                    // vSpace goes only between rows: it is added once earlier rows have
                    // contributed height.
                    if (mfinallyH > 0) {
                        mfinallyH += vSpace;
                    }
                    mfinallyH += mcurrentH;// 累计高度
                    addRowInfo(tempChildInfos, mcurrentW, mcurrentH);
                    tempChildInfos = null;
                    // Steps back so the same child is handled again as the first child of a new
                    // row; it is measured a second time.
                    i--;//回退一次
                    continue;
                } else {
                    mcurrentW += hSpace + mChildW;
                    mcurrentH = Math.max(mcurrentH, mChildH);
                    tempChildInfos.add(childInfo);
                }
            }

            // Closes the last row, since no later child will trigger the wrap branch for it.
            if (mChildrenCount - 1 == i) {
                mfinallyW = Math.max(mfinallyW, mcurrentW);
                if (mfinallyH > 0) {
                    mfinallyH += vSpace;
                }
                mfinallyH += mcurrentH;// 累计高度
                addRowInfo(tempChildInfos, mcurrentW, mcurrentH);
                tempChildInfos = null;
                //记录最后一个了
            }
        }
        // An EXACTLY spec wins; in any other mode the size is the widest row or total row height
        // plus padding.
        int w = widthMode == MeasureSpec.EXACTLY ? width : mfinallyW + getPaddingLeft() + getPaddingRight();
        int h = heightMode == MeasureSpec.EXACTLY ? height : mfinallyH + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(w, h);
    }

    private void addRowInfo(ArrayList<ChildInfo> tempChildInfos, int mcurrentW, int mcurrentH) {
        RowInfo rowInfo = new RowInfo();
        rowInfo.childInfos = tempChildInfos;
        rowInfo.h = mcurrentH;
        rowInfo.w = mcurrentW;
        rowInfos.add(rowInfo);
        L.i(rowInfo.toString());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (rowInfos != null) {
            int top = getPaddingTop();
            int left;
            for (RowInfo rowInfo : rowInfos) {
                switch (mGravity) {
                    case LEFT:
                        left = getPaddingLeft();
                        break;
                    case CENTER:
                        // Centers the row in the padded width, e.g. width 400, paddings 10 each,
                        // row 200: 10 + (380 - 200) / 2 = 100.
                        left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowInfo.w) / 2;
                        break;
                    case RIGHT:
                        left = getWidth() - getPaddingRight() - rowInfo.w;
                        break;
                    default:
                        left = getPaddingLeft();
                }
                for (ChildInfo childInfo : rowInfo.childInfos) {
                    // The child starts past its left and top margins and takes its measured size,
                    // so margins stay outside its bounds.
                    childInfo.view.layout(left + childInfo.l, top + childInfo.t,
                            left + childInfo.l + childInfo.view.getMeasuredWidth(),
                            top + childInfo.t + childInfo.view.getMeasuredHeight());
                    // Advances by the margin-inclusive width plus the gap, mirroring how rowInfo.w
                    // was summed.
                    left += childInfo.width + hSpace;
                }
                // Rows stack by their stored height, including margins, plus vSpace.
                top += rowInfo.h + vSpace;
            }
        }
    }

    /**
     * These overrides keep the MarginLayoutParams cast in onMeasure valid for XML children,
     * for addView without params, and for foreign params.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get zero margins and wrap_content in both directions.
        MarginLayoutParams params = new MarginLayoutParams(0, 0);
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        return params;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
