/*
 * Test screen that opens TeachingSchoolMapActivity as soon as it is created. It is not finished,
 * so it stays in the back stack beneath that screen. Its other overrides only call super or do
 * nothing.
 */
package com.lw.a59wrong_t.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.activity.TeachingSchoolMapActivity;
import com.lw.a59wrong_t.utils.autoUpdate.PackageUtils;
import com.lw.a59wrong_t.utils.log.L;

/**
 * 描述：测试专用
 */
public class TestWzcActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(this, TeachingSchoolMapActivity.class));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Logs the app drawable and the versionCode that PackageUtils returns for this context.
     */
    public void queryAppInfo() {
        L.i(PackageUtils.queryAppDrawable(this));
        L.i(PackageUtils.queryPackageInfo(this).versionCode);
    }

    @Override
    protected void onCreateAfterVisible(@Nullable Bundle savedInstanceState) {
        super.onCreateAfterVisible(savedInstanceState);
    }
}
