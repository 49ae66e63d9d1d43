/*
 * Banner view that, when its XML attributes give a positive ratio, sets its height to exactly its
 * width divided by that ratio. The base banner then measures with that height.
 */
package com.lw.a59wrong_t.widget.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lw.a59wrong_t.R;

public class RatioBGABanner extends BGABanner {
    /**
     * Width-to-height ratio. It stays -1 when there are no attributes or the value is missing, and
     * any value not above zero leaves measuring unchanged.
     */
    private float ratio = -1f;

    public RatioBGABanner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public RatioBGABanner(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);

            // Reads the first entry of the RatioLayout styleable, falling back to -1.
            ratio = typedArray.getFloat(0, -1f);

            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // Only an exact, positive width can set the height. For example, width 720 with ratio
            // 2.0 gives an exact height of 360, and the int cast drops any fraction.
            if (widthMode == MeasureSpec.EXACTLY && width > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
