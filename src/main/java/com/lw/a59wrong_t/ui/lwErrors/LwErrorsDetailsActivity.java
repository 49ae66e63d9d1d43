/*
 * Shows one problem in a web page loaded from the app's assets. startSelf packs the problem model
 * into the intent as the serializable extra "data". onCreate binds the views, reads that extra
 * back and sets up the header. It then exposes the activity to the page's JavaScript as "app"
 * before loading the page. The page fetches the problem as JSON through getDataJson.
 */
package com.lw.a59wrong_t.ui.lwErrors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.httpModel.LwProblemModel;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;
import com.lw.a59wrong_t.widget.webview.CustomWebView;

public class LwErrorsDetailsActivity extends BaseActivity {

    @BindView(R.id.headerTitleLayout)
    HeaderTitleLayout headerTitleLayout;
    @BindView(R.id.customWebView)
    CustomWebView customWebView;

    /**
     * Null when the intent carries no "data" extra; getDataJson checks for that case.
     */
    public LwProblemModel data;
    private boolean showAnswer = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lw_errors_webview_details);
        ButterKnife.bind(this);
        data = (LwProblemModel) getIntent().getSerializableExtra("data");

        headerTitleLayout.setTitle("题目详情");
        headerTitleLayout.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerTitleLayout.setRightBtnVisible(false);

        // A WebView only injects a JavaScript interface on the next page load, so this must come
        // before loadAssetUrl or the page would not see "app".
        customWebView.addJavascriptInterface(this, "app");
        customWebView.loadAssetUrl("/LwSimilarErrorDetails.html");
    }

    public static void startSelf(Activity activity, LwProblemModel data) {
        Intent intent = new Intent(activity, LwErrorsDetailsActivity.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    /**
     * Called by the page's script on a WebView background thread, not the UI thread. It returns
     * null to the page when no model was passed.
     */
    @JavascriptInterface
    public String getDataJson() {
        return data != null ? data.getHtmlJsonInfoWithShowAnswer() : null;
    }
}
