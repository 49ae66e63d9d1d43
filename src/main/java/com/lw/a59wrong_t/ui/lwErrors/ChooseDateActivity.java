/*
 * Lets the user type a four-digit year and returns it to the caller. onCreate reads the starting
 * year from the "date" extra, clears it unless it is exactly four digits, and shows it in the
 * field. The header's confirm button re-checks the trimmed text and hands it back under the "data"
 * extra with RESULT_OK, while the back image just closes the screen.
 */
package com.lw.a59wrong_t.ui.lwErrors;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

/**
 * 选择年份
 */
public class ChooseDateActivity extends BaseActivity {
    @BindView(R.id.headerTitleLayout)
    HeaderTitleLayout headerTitleLayout;
    @BindView(R.id.etDate)
    EditText etDate;
    private String year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        year = getIntent().getStringExtra("date");
        // An empty value passes untouched: "2019" is kept, while "19" or "20190" becomes "".
        if (!TextUtils.isEmpty(year) && !year.matches("^\\d{4}$"))
            year="";
        setContentView(R.layout.activity_choose_date);
        ButterKnife.bind(this);
        initTitle();
        etDate.setText(year);
        etDate.setSelection(etDate.getText().length());
    }

    private void initTitle() {
        headerTitleLayout.setTitle("选择年份");
        headerTitleLayout.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headerTitleLayout.onClickRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String date=etDate.getText().toString().trim();
                // An empty field is accepted and returned as "", so the caller can receive a
                // cleared year. " 2020 " trims to "2020" and passes, while "20a0" keeps the screen
                // open.
                if (!TextUtils.isEmpty(date) && !date.matches("^\\d{4}$"))
                    T.tOnCenter("请输入正确的年份");
                else{
                    Intent intent=new Intent();
                    intent.putExtra("data",date);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }
}
