/*
 * Shows a web page from the app's assets that lists similar questions, passes it the
 * similar-question data from the launching intent, and returns what the page picks to the caller.
 * The header's confirm button runs the page's determine() script. The page calls back into Java
 * through the bridge object registered as NativeCall. Each bridge method posts its work to the
 * activity's handler instead of running it on the bridge's own thread. queryCondition1 pushes the
 * stored intent string into NativeCallBlock, and addSimilar1 sets an OK result with the given ids
 * and closes the screen.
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
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;
import com.lw.a59wrong_t.widget.webview.CustomWebView;

public class LwErrorsViewAddedSimilarActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.headerTitleLayout)
    HeaderTitleLayout headerTitleLayout;
    @BindView(R.id.webView)
    CustomWebView webView;
    private String similarDict;
    private JsObject jsObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as raw text and later inserted unquoted into a script, so it must already be a
        // JavaScript literal such as JSON; a missing extra becomes the literal null in that
        // script.
        similarDict = getIntent().getStringExtra("data");
        setContentView(R.layout.activity_lw_errors_view_added_similar);
        ButterKnife.bind(this);

        initHeader();
        // The bridge has to be added before the asset page loads on the last line, because an
        // added interface object only appears to scripts from the next page load.
        initWebView();

        addEvent();
        webView.loadAssetUrl("/lwErrors/SelectedSimilarList.html");
    }

    @Override
    public void onClick(View v) {

    }

    private void initHeader() {
         headerTitleLayout.setTitle("青禾题库-相似题");
         headerTitleLayout.setRightBtnVisible(true);
         headerTitleLayout.onClickRightBtn("确定", new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 webView.exeJavaScript("determine()");
             }
         });
         headerTitleLayout.onClickImgBack(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 finish();
             }
         });
    }

    private void initWebView() {
        jsObject = new JsObject();
        // Page scripts reach the inner object under this global name.
        webView.addJavascriptInterface(jsObject, "NativeCall");
    }

    private void addEvent() {
    }


    public class JsObject {
        @JavascriptInterface
        public void queryCondition1() {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // With similarDict equal to {"a":1}, the text becomes NativeCallBlock({"a":1})
                    // before callJsMethod appends its own parentheses.
                    callJsMethod("NativeCallBlock(" + similarDict + ")");
                }
            });
        }

        @JavascriptInterface
        public void addSimilar1(final String deleteIds) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("data", deleteIds);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }

        private void callJs(String js) {
            // The javascript: scheme makes loadUrl run the text as script in the currently loaded
            // page.
            webView.loadUrl("javascript:" + js);
        }

        private void callJsMethod(String method, String data) {
            // The value is wrapped in single quotes, so callJsMethod("f", "x") runs f('x'); a
            // quote inside data would end the string early.
            callJs(method + "('" + data + "')");
        }

        private void callJsMethod(String method) {
            callJs(method + "()");
        }
    }
}
