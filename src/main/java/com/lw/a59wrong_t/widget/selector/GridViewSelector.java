/*
 * Shows a tappable title row above a grid of check boxes that works as a single-choice selector.
 * init inflates the layout, reads the title and column count from XML attributes, and wires the
 * title row to fold and unfold the grid. setLabels rebuilds the grid with one check box per label.
 * Checking a box unchecks the others and reports each change to an optional callback, and
 * getSelectedIndex reads the choice back from the boxes' checked states.
 */
package com.lw.a59wrong_t.widget.selector;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.MyGridView;

import java.util.ArrayList;

public class GridViewSelector extends LinearLayout {
    private MyGridView myGridView;
    private LinearLayout layoutTitle;
    private TextView tvTitle;
    private ImageView imgArrow;
    private LayoutInflater inflater;

    public GridViewSelector(Context context) {
        super(context);
        init(context, null);
    }

    public GridViewSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GridViewSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        // Animates the grid appearing and disappearing when the title row toggles it.
        setLayoutTransition(new LayoutTransition());

        inflater = LayoutInflater.from(context);
        // The inflated children are attached to this view, so the findViewById calls below find
        // them.
        inflater.inflate(R.layout.layout_selected_titled_gridview, this);
        layoutTitle = (LinearLayout) findViewById(R.id.layoutTitle);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        imgArrow = (ImageView) findViewById(R.id.imgArrow);
        myGridView = (MyGridView) findViewById(R.id.myGridView);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyGridViewSelector);
            // Attribute index 1 gives the column count, with 1 column by default; index 0 gives
            // the title text, which is null when unset.
            int colNum = typedArray.getInt(1, 1);
            myGridView.setColNum(colNum);

            String titleTxt = typedArray.getString(0);
            tvTitle.setText(titleTxt);

            if (typedArray != null)
                typedArray.recycle();
        }

        addEvent();
    }

    private void addEvent() {
        layoutTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanded shows the arrow turned to -90 degrees; collapsed resets it to 0.
                if (myGridView.getVisibility() != VISIBLE) {
                    myGridView.setVisibility(VISIBLE);
                    imgArrow.setRotation(-90);
                } else {
                    myGridView.setVisibility(GONE);
                    imgArrow.setRotation(0);
                }
            }
        });
    }

    public void setTitle(String txt) {
        tvTitle.setText(txt);
    }

    public void setLabels(ArrayList<String> labels) {
        setLabels(labels, null);
    }

    public void setLabels(ArrayList<String> labels, OnClickItem onClickItem) {
        // Old boxes are removed first, so each call replaces the labels instead of appending.
        myGridView.removeAllViews();
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                // Captured copy of i for the listener; it also equals the box's child index,
                // because boxes are added in order after clearing.
                int index = i;
                CheckBox cb = (CheckBox) inflater.inflate(R.layout.layout_label_checkbox, null);
                cb.setText(labels.get(i));
                myGridView.addView(cb);
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Unchecking the others fires their own listeners with isChecked
                            // false, so the callback for the previously chosen box runs before the
                            // one for the new box.
                            for (int i = 0; i < myGridView.getChildCount(); i++) {
                                if (index != i)
                                    ((CheckBox) myGridView.getChildAt(i)).setChecked(false);
                            }
                        }
                        if (onClickItem != null) {
                            // The label is read from labels when the callback fires, so later
                            // changes to the caller's list show up here.
                            onClickItem.onClickItem(GridViewSelector.this, myGridView, cb, index, labels.get(index), isChecked);
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the position of the first checked box, or -1 when no box is checked or the grid is
     * empty.
     */
    public int getSelectedIndex() {
        int index = -1;
        for (int i = 0; i < myGridView.getChildCount(); i++) {
            if (((CheckBox) myGridView.getChildAt(i)).isChecked()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Called for every checked-state change, both checks and unchecks, including the unchecks
     * caused by choosing another box.
     */
    public interface OnClickItem {
        void onClickItem(GridViewSelector gridViewSelector, MyGridView myGridView, CheckBox checkBox, int index, String label, boolean isChecked);
    }


}
