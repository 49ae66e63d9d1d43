/*
 * Builds the rows of a text wheel: getItem and getEmptyItem both return a single-line, centred
 * TextView. They reuse the convertView when it already is one, and otherwise create a new one with
 * the adapter's colour, size and padding. Subclasses supply only getItemsCount and getItemText.
 * Observers registered through the adapter are kept in a list that is created on first use.
 */
package com.lw.a59wrong_t.widget.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 文字滚轮的适配器基类：每项是一个居中的TextView，文字由getItemText给出
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    private static final int DEFAULT_TEXT_COLOR = 0xFF101010;
    private static final int DEFAULT_TEXT_SIZE = 18;//sp
    /**
     * Converted to pixels with the screen density when a view is made: at density 2.0 it gives 16
     * px above and below, and the int cast drops any fraction.
     */
    private static final int ITEM_PADDING = 8;//dp

    protected Context context;
    /**
     * Read only when a new TextView is built, so a later setTextColor does not change views that
     * are reused.
     */
    private int textColor = DEFAULT_TEXT_COLOR;
    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * 获取指定位置的文字
     */
    protected abstract CharSequence getItemText(int index);

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Returns null for any index outside 0 to getItemsCount() - 1 without asking the subclass.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        CharSequence text = getItemText(index);
        // A null text from the subclass shows as an empty row.
        textView.setText(text == null ? "" : text);
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        textView.setText("");
        return textView;
    }

    private TextView createTextView() {
        TextView textView = new TextView(context);
        // Item views are drawn, never attached, so they carry their own params.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        textView.setLines(1);
        int padding = (int) (ITEM_PADDING * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            // Removes one registration; LinkedList.remove drops only the first match if the same
            // observer was added twice.
            datasetObservers.remove(observer);
        }
    }
}
