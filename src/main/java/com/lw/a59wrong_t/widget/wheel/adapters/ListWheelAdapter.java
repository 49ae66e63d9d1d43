/*
 * Wheel text adapter that shows each element of the list it holds as text, using CharSequence
 * elements as they are.
 */
package com.lw.a59wrong_t.widget.wheel.adapters;

import android.content.Context;

import java.util.List;

/**
 * The simple List wheel adapter
 * 
 * @param <T>
 *            the element type
 */
public class ListWheelAdapter<T> extends AbstractWheelTextAdapter {

    private List<T> list;

    public ListWheelAdapter(Context context, List<T> list) {
        super(context);
        this.list = list;
    }

    @Override
    public CharSequence getItemText(int index) {
        CharSequence ret = null;
        // Negative or too-large indexes give null instead of throwing.
        if (index >= 0 && index < list.size()) {
            T item = list.get(index);

            // Any element that is not a CharSequence is shown through its toString result.
            ret = (item instanceof CharSequence) ? (CharSequence) item : item.toString();
        }

        return ret;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }
}
