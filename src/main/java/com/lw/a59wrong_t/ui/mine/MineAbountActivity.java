/*
 * About screen that shows the installed version name and lets the user check for a newer version.
 * A check sends HttpUpdateVersion to the server. A successful result hands its version code,
 * download url and explanation to AutoUpdateUtils; any other result shows an "already latest"
 * toast. A counter of pending checks goes up on each tap and down when a request fails, reports no
 * update, or AutoUpdateUtils reports completion. When the counter drops to zero the screen opens
 * MainActivity and finishes.
 */
package com.lw.a59wrong_t.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.HttpUpdateVersion;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.model.httpModel.HttpWithObjectResult;
import com.lw.a59wrong_t.model.httpModel.UpdateVersionModel;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.utils.autoUpdate.AutoUpdateUtils;
import com.lw.a59wrong_t.utils.autoUpdate.PackageUtils;
import com.lw.a59wrong_t.widget.ToastCommon;

public class MineAbountActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back;
    private TextView title_ll;
    private TextView verson_name;
    private TextView cheak_new_version;


    private String versionName;
    private int versionCode;


    public ToastCommon toastCommon;

    /**
     * Pending-check count; a single tap raises it to 1, and a failed request brings it back to 0,
     * which leads straight to goHomePage.
     */
    private int currentTastCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_abount);
        toastCommon = ToastCommon.createToastConfig();
        initView();
    }


    private void initView() {
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_ll.setText("关于");
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);

        verson_name = (TextView) findViewById(R.id.verson_name_text);
        verson_name.setVisibility(View.VISIBLE);
        verson_name.setOnClickListener(this);

        cheak_new_version = (TextView) findViewById(R.id.cheak_new_version);
        cheak_new_version.setOnClickListener(this);

        // 获取版本号
        versionName = PackageUtils.queryPackageInfo(MineAbountActivity.this).versionName;
        // versionName is the text shown in the view below.
        versionCode = PackageUtils.queryPackageInfo(MineAbountActivity.this).versionCode;

        verson_name.setText(versionName);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
            case R.id.cheak_new_version:
                checkUpdate();

                break;
        }
    }


    /**
     * Finishing after starting MainActivity means a finished update check leaves the user on the
     * home screen rather than back here.
     */
    public void goHomePage() {
        Intent intent=new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void onTaskOver() {
        goHomePage();
    }

    private void taskRelease() {
        currentTastCount--;
        // With two quick taps the count reaches 2; the first finished check brings it to 1 and
        // stays here, and only the second one navigates home.
        if (currentTastCount <= 0) {
            onTaskOver();
        }
    }

    private void taskRetain() {
        currentTastCount++;
    }

    private void checkUpdate() {
        taskRetain();
        // The request object is created lazily on the first tap, registered with autoCancelHttp
        // once, and reused by later taps.
        if (httpUpdateVersion == null) {
            httpUpdateVersion = new HttpUpdateVersion();
            autoCancelHttp(httpUpdateVersion);
        }
        httpUpdateVersion.setHttpCallback(new SimpleHttpCallback<HttpWithObjectResult<UpdateVersionModel>>() {
            @Override
            public void onSuccess(HttpWithObjectResult<UpdateVersionModel> updateVersionModelHttpWithObjectResult) {
                super.onSuccess(updateVersionModelHttpWithObjectResult);
                // Any response that HttpHelper.isSuccess rejects is treated as "no newer version"
                // rather than as an error.
                if (HttpHelper.isSuccess(updateVersionModelHttpWithObjectResult)) {
                    showUpdate(updateVersionModelHttpWithObjectResult.getData());
                }else {
                    taskRelease();
                toastCommon.ToastShowLong(MineAbountActivity.this,"当前已是最新版本");}
            }

            @Override
            public void onFailure(Status status) {
                taskRelease();
            }
        });
        httpUpdateVersion.setParams();
        httpUpdateVersion.request();
    }

    /**
     * Declared here but shared by checkUpdate above; it stays null until the first check.
     */
    private HttpUpdateVersion httpUpdateVersion;
    private void showUpdate(UpdateVersionModel data) {
        // onComplete ignores its three flags and releases the task whatever AutoUpdateUtils
        // decided.
        AutoUpdateUtils.checkUpdate(this, data.getVersion_code(), data.getUrl(), data.getExplain(), new AutoUpdateUtils.OnCheckAutoUpdateComplete() {
            @Override
            public void onComplete(boolean sameVersion, boolean versionIgnore, boolean showDownloadDialog) {
                taskRelease();
            }
        }, true);
    }
}
