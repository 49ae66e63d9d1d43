/*
 * A dialog that lists the toString of each element of a data list as a tappable row under an
 * optional title block. Title, subtitle and data are read once in onCreate, so they must be set
 * before the first show. Tapping a row passes the dialog, the same list, the index and the row
 * view to the listener, then dismisses; back or outside touch closes it with no callback.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.utils.common.SimpleTools;

import java.util.ArrayList;

public class CommonListDialog extends Dialog {
    private LinearLayout rootView;
    private LinearLayout layoutTitle;
    private TextView tvTitle;
    private TextView tvSubTitle;

    private String title;
    private String subTitle;
    /**
     * Raw type, so elements can be of any class; getDataList returns it as ArrayList<Object>
     * through an unchecked conversion.
     */
    private ArrayList dataList;
    private OnClickItem onClickItem;


    public CommonListDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public CommonListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_list);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        rootView = (LinearLayout) findViewById(R.id.rootView);
        layoutTitle = (LinearLayout) findViewById(R.id.layoutTitle);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSubTitle = (TextView) findViewById(R.id.tvSubTitle);

        // TextUtils.isEmpty treats null and an empty string as absent.
        boolean hasTitle = !TextUtils.isEmpty(title);
        boolean hasSubTitle = !TextUtils.isEmpty(subTitle);
        // The block shows if either text exists, and each line hides on its own: with a title but
        // a null subtitle, layoutTitle and tvTitle are visible and tvSubTitle is gone.
        if (hasTitle || hasSubTitle) {
            layoutTitle.setVisibility(View.VISIBLE);
            if (hasTitle) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            if (hasSubTitle) {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(subTitle);
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }
        } else {
            layoutTitle.setVisibility(View.GONE);
        }

        addItemViewByListData(dataList);

    }

    /**
     * The parameter is final so each row's click listener can capture it; listeners get back the
     * same list reference.
     */
    private void addItemViewByListData(final ArrayList dataList) {
        // A null or empty list adds no rows and leaves only the title area.
        if (dataList != null && !dataList.isEmpty()) {
            int lineColor = getContext().getResources().getColor(R.color.line_gray);
            int txtColor = getContext().getResources().getColor(R.color.txt_blue);
            final int dp10 = SimpleTools.dip2px(10);

            for (int i = 0; i < dataList.size(); i++) {
                final int index = i;
                // 添加分隔线
                View lineView = new View(getContext());
                // A line comes before every row, the first one too, so n items add 2n children to
                // rootView.
                lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                lineView.setBackgroundColor(lineColor);
                rootView.addView(lineView);

                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Long texts stay on one line and are cut with an ellipsis at the end.
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setGravity(Gravity.CENTER);
                // 20dp of vertical padding against 10dp at the sides, from dp10 doubled.
                textView.setPadding(dp10, dp10 * 2, dp10, dp10 * 2);
                // A null element shows as an empty row but still reports its index when tapped.
                textView.setText(dataList.get(i) == null ? "" : dataList.get(i).toString());
                textView.setTextColor(txtColor);
                textView.setTextSize(18);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickItem != null) {
                            onClickItem.onClickItem(CommonListDialog.this, dataList, index, v);
                        }
                        CommonListDialog.this.dismiss();
                    }
                });

                rootView.addView(textView);
            }//end for
        }
    }//end addItemViewByListData

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public String getTitle() {
        return title;
    }

    /**
     * This String overload of Dialog.setTitle only stores the text for the title block that
     * onCreate builds; String arguments land here, not on the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public ArrayList<Object> getDataList() {
        return dataList;
    }

    /**
     * Kept by reference; changes made after onCreate do not add or remove rows.
     */
    public void setDataList(ArrayList dataList) {
        this.dataList = dataList;
    }


    @Override
    public void show() {
        super.show();
    }

    public interface OnClickItem {

        /**
         * <br> 功能简述:点击条目
         * @param dialog 当前dialog
         * @param dataList 展示的数据
         * @param index 点击的下标
         * @param view 被点击的条目
         */
        void onClickItem(CommonListDialog dialog, ArrayList dataList, int index, View view);
    }
}
