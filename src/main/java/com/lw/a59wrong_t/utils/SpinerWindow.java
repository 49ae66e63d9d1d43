/*
 * Wraps a ListView in a focusable PopupWindow that acts as a drop-down. The caller sets an
 * adapter, a listener and the TextView the choice is for, then shows the popup under an anchor. A
 * tap on a row closes the popup first and then passes the row's position and that TextView to the
 * listener.
 */
package com.lw.a59wrong_t.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lw.a59wrong_t.adapter.SpinerAdapter;

/**
 * 下拉选择框：在锚点下方弹出列表，选中后关闭并把位置和对应的TextView回调出去
 */
public class SpinerWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    /**
     * Serves as both the popup's content and the source of row taps, which this window handles
     * itself.
     */
    private final ListView listView;
    private SpinerAdapter adapter;
    private SpinerAdapter.IOnItemSelectListener itemListener;
    private TextView textView;

    public SpinerWindow(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        // Because this window is the click listener, every row tap reaches onItemClick below.
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take input focus, so touches and keys go to it and not to the
        // window beneath.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for outside touches and back to close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The adapter is also stored so that showAsDropDown can refresh it before each display.
     */
    public void setAdatper(SpinerAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setItemListener(SpinerAdapter.IOnItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * The TextView the choice belongs to; handed back with the chosen position.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The caller refills the adapter's list in place before showing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is closed before the listener runs. textView is null if setTextView was never
        // called.
        dismiss();
        if (itemListener != null) {
            itemListener.onItemClick(position, textView);
        }
    }
}
