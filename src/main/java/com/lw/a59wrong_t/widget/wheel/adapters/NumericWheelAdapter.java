/*
 * Shows the integers from minValue through maxValue, item i reading minValue + i: with 1 and 12
 * there are 12 items, index 0 reads "1" and index 11 reads "12".
 */
package com.lw.a59wrong_t.widget.wheel.adapters;

import android.content.Context;

/**
 * 数字滚轮适配器：minValue 到 maxValue（含）
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    protected int minValue;
    protected int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return Integer.toString(minValue + index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
