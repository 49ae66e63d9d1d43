/*
 * WebView set up for local asset pages with JavaScript and DOM storage, forwarding progress, page
 * finished, commit-visible and content-height changes to one optional listener.
 * setDisabledTouchEvent makes the view decline touches so its parent gets them. setCannotScroll
 * pins the scroll position to 0,0. Content height is checked after every draw and reset when a
 * page starts, so each page reports its heights afresh.
 */
package com.lw.a59wrong_t.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 加载assets下页面的WebView：开启js，可禁用触摸/滚动，页面进度、完成及内容高度变化回调
 */
public class CustomWebView extends WebView {
    private static final String ASSET_URL_BASE = "file:///android_asset";

    private WebViewListener listener;
    private boolean cannotScroll;
    private boolean disabledTouchEvent;
    /**
     * -1 means no height yet for the current page, so the first report passes oldHeight -1.
     */
    private int lastContentHeight = -1;

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new page starts measuring its content again.
                lastContentHeight = -1;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every callback checks for a null listener, so setting one is optional.
                if (listener != null) listener.onPageFinished(view, url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // The platform calls onPageCommitVisible only from API 23 on.
                if (listener != null) listener.onPageCommitVisible(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (listener != null) listener.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * @param path a path under assets, e.g. "/lwErrors/index.html"
     */
    public void loadAssetUrl(String path) {
        if (path == null) return;
        loadUrl(ASSET_URL_BASE + (path.startsWith("/") ? path : "/" + path));
    }

    /**
     * @param js a script such as "determine()"
     */
    public void exeJavaScript(String js) {
        // Runs the script in the current page through a javascript: URL; no result comes back.
        loadUrl("javascript:" + js);
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * true: the page never scrolls inside the view (its parent shows it whole)
     */
    public void setCannotScroll(boolean cannotScroll) {
        this.cannotScroll = cannotScroll;
        setVerticalScrollBarEnabled(!cannotScroll);
        setHorizontalScrollBarEnabled(!cannotScroll);
        if (cannotScroll) {
            // Resets to the top; while the flag is on, scrollTo forces 0,0 anyway.
            scrollTo(0, 0);
        }
    }

    /**
     * true: touches pass through to the parent (e.g. a list item's click)
     */
    public void setDisabledTouchEvent(boolean disabledTouchEvent) {
        this.disabledTouchEvent = disabledTouchEvent;
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disabledTouchEvent) {
            // Declines any touch that still reaches this view, so it does not act on it.
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (disabledTouchEvent) {
            // Not handled, so the parent gets the touch.
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (cannotScroll) {
            // Skips the base call, so drag and fling deltas are not applied to the scroll
            // position.
            return false;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll request, internal ones included, lands at 0,0 while cannotScroll is set.
        super.scrollTo(cannotScroll ? 0 : x, cannotScroll ? 0 : y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        checkContentHeight();
    }

    private void checkContentHeight() {
        // Content height is in CSS pixels; multiplied by the scale it is in view pixels, e.g. 500
        // at scale 2.0 gives 1000.
        int contentHeight = (int) (getContentHeight() * getScale());
        // Reports only changes, not every frame; canScroll is true when the content is taller than
        // the view, e.g. 1000 against a view 800 high.
        if (contentHeight != lastContentHeight) {
            int oldHeight = lastContentHeight;
            lastContentHeight = contentHeight;
            if (listener != null) {
                listener.onContentHeightChanged(this, oldHeight, contentHeight, contentHeight > getHeight());
            }
        }
    }

    public interface WebViewListener {
        void onProgressChanged(WebView view, int newProgress);

        void onPageFinished(WebView view, String url);

        void onPageCommitVisible(WebView view, String url);

        /**
         * @param canScroll the content is taller than the view
         */
        void onContentHeightChanged(CustomWebView webView, int oldContentViewHeight, int newContentViewHeight, boolean canScroll);
    }
}
