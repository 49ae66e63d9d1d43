/*
 * Lets the user pick a year from a wheel covering the last twenty years plus a final no-limit
 * entry, and returns the choice through getSelectedYear after OK or cancel fires. onCreate builds
 * the range from the current calendar year and selects the current year. OK and cancel run their
 * optional listeners and then dismiss. Texts and listeners must be set before the first show,
 * because onCreate reads them when it builds the views.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.wheel.WheelView;
import com.lw.a59wrong_t.widget.wheel.adapters.NumericWheelAdapter;

import java.util.Calendar;

/**
 * 年选择
 */
public class YearSelectorDialog extends Dialog {
    private WheelView wheelView;
    private TextView tvOK, tvCancel;
    private View.OnClickListener onClickOk;
    private String okText = "确定";
    private String cancelText = "取消";
    private CharSequence msg;
    private View.OnClickListener onClickCancel;

    private int nowYear;
    private int oldYear;
    private NumericWheelAdapter adapter;


    public YearSelectorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public YearSelectorDialog(Context context) {
        this(context, R.style.CustomDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_year_selector);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        wheelView = (WheelView) findViewById(R.id.wheelView);
        tvOK = (TextView) findViewById(R.id.tvOK);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvOK.setText(okText);
        tvCancel.setText(cancelText);
        Calendar calendar = Calendar.getInstance();
        nowYear = calendar.get(Calendar.YEAR);
        // The range is inclusive, so a current year Y gives Y-20 through Y, which is 21 years.
        oldYear = nowYear - 20;
        adapter = new NumericWheelAdapter(getContext(), oldYear, nowYear) {
            @Override
            public CharSequence getItemText(int index) {
                String result = null;
                if (index >= 0 && index < getItemsCount()) {
                    int value = minValue + index;
                    // An index past the year range maps to the label 不限. With minValue Y-20 and
                    // maxValue Y, index 20 gives Y and index 21 gives the label.
                    result = value > maxValue ? "不限" : Integer.toString(value);
                }
                return result;
            }

            @Override
            public int getItemsCount() {
                // Adding one more than the year count creates the label slot, giving 22 items for
                // the 21 years.
                return maxValue - minValue + 2;
            }

        };
        adapter.setTextColor(getContext().getResources().getColor(R.color.txt_black));
        wheelView.setViewAdapter(adapter);
        // The count minus two is the last real year, so the wheel opens on the current year rather
        // than on the label.
        wheelView.setCurrentItem(adapter.getItemsCount() - 2);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onClickOk != null) {
                    onClickOk.onClick(view);
                }
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickCancel != null) {
                    onClickCancel.onClick(view);
                }
                dismiss();
            }
        });
    }

    /**
     * Returns the selected year as text, or an empty string when the label slot at the last index
     * is chosen. Any exception, such as a call before onCreate has created the wheel, is printed
     * and also yields the empty string.
     */
    public String getSelectedYear() {
        String year = "";
        try {
            int index = wheelView.getCurrentItem();
            if (index != (adapter.getItemsCount() - 1)) {
                year = adapter.getItemText(index).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return year;
    }


    public void setMsg(CharSequence msg) {
        this.msg = msg;
    }

    public YearSelectorDialog setOnClickOk(View.OnClickListener onClickOk) {
        this.onClickOk = onClickOk;
        return this;
    }

    public View.OnClickListener getOnClickCancel() {
        return onClickCancel;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public YearSelectorDialog setOnClickCancel(View.OnClickListener onClickCancel) {
        this.onClickCancel = onClickCancel;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

}
