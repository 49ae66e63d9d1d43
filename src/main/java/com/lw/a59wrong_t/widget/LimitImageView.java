/*
 * ImageView that limits its measured size so neither side exceeds limitMaxSize, scaling the other
 * side to keep the aspect ratio, then adds extraPadding on every side. Both values come from the
 * view's styled attributes when inflated from XML. In the usual path the size measured by the
 * parent class is scaled down; a second path sizes from the drawable's intrinsic size when
 * autoResizeByDrawable is set.
 */
package com.lw.a59wrong_t.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lw.a59wrong_t.R;

public class LimitImageView extends ImageView {
    /**
     * 最大宽度 或 高度
     */
    private float limitMaxSize = -1;
    /**
     * 添加额外空间
     */
    private float extraPadding = 0;
    /**
     * 是否根据图片自动调整大小
     */
    private boolean autoResizeByDrawable = false;

    public LimitImageView(Context context) {
        super(context);
        init(context, null);
    }

    public LimitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LimitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LimitImageView);
            // The attributes are read by index in the styleable; defaults of -1 and 0 mean no
            // limit and no padding.
            limitMaxSize = typedArray.getDimension(0, -1);
            extraPadding = typedArray.getDimension(1, 0);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (autoResizeByDrawable && getDrawable() != null) {
            int picW = getDrawable().getIntrinsicWidth();
            int picH = getDrawable().getIntrinsicHeight();
            // A zero or negative side, as for drawables with no intrinsic size, leaves the parent
            // class's measurement in place.
            if (picW * picH <= 0) {
                return;
            }
            float wrapW = 0;
            float wrapH = 0;
            if (limitMaxSize > 0) {
                if (picW <= limitMaxSize && picH <= limitMaxSize) {
                    wrapW = picW;
                    wrapH = picH;
                } else if (picW > picH) {
                    float scalePercent = limitMaxSize / picW;
                    wrapW = limitMaxSize;
                    wrapH = picH * scalePercent;
                } else {
                    float scalePercent = limitMaxSize / picH;
                    wrapH = limitMaxSize;
                    wrapW = picW * scalePercent;
                }
            }
            setMeasuredDimension((int) (wrapW + extraPadding * 2), (int) (wrapH + extraPadding * 2));
        } else if (limitMaxSize <= 0) {
            return;//do nothing
        } else {
            int measuredW = getMeasuredWidth();
            int measuredH = getMeasuredHeight();
            if (measuredH * measuredW <= 0) {
                return;
            }
            float wrapW = measuredW;
            float wrapH = measuredH;
            // Already within the limit on both sides, so extraPadding is not added either.
            if (measuredH <= limitMaxSize && measuredW <= limitMaxSize) {
                return;
            } else {
                if (measuredW > measuredH) {
                    // E.g. measured 400 x 200, limit 100: scale 0.25 gives 100 x 50, and
                    // extraPadding 8 makes the final size 116 x 66.
                    float scalePercent = limitMaxSize / measuredW;
                    wrapW = (int) limitMaxSize;
                    wrapH = (int) (measuredH * scalePercent);
                } else {
                    float scalePercent = limitMaxSize / measuredH;
                    wrapH = (int) limitMaxSize;
                    wrapW = (int) (measuredW * scalePercent);
                }
            }
            setMeasuredDimension((int) (wrapW + extraPadding * 2), (int) (wrapH + extraPadding * 2));
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }
}
