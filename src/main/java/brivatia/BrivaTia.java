/*
 * Popup that shows a title and a web page, loading the given URL as soon as it is constructed.
 * While a page loads, the WebView is hidden and the progress bar shown, and the two swap back when
 * loading finishes. The back key walks back through the WebView history and is passed on once no
 * history remains.
 */
package brivatia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import au.com.beldefen.travelmapper.R;

public class BrivaTia extends BasePopup {
    private WebView webView;
    private ProgressBar progressBar;

    public BrivaTia(Activity activity, ViewGroup container, String title, String url) {
        super(activity, container);
        // These ids come from layout_web_popup, which super has already inflated into container.
        this.progressBar = container.findViewById(R.id.web_popup_progress);
        this.webView = container.findViewById(R.id.web_popup_cont);
        this.titleView.setText(title);
        // Turns on JavaScript and DOM storage, allows pinch zoom without on-screen buttons, and
        // scales pages to fit the width.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setWebViewClient(this.createWebViewClient());
        this.webView.setOnKeyListener(BrivaTia::handleBackKey);
        this.webView.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Only delegates to the default, so alerts behave as with a plain WebChromeClient.
                return super.onJsAlert(view, url, message, result);
            }
        });
        // Loaded last so the client and key listener handle the first page.
        this.webView.loadUrl(url);
    }

    static ProgressBar getProgressBar(BrivaTia popup) {
        return popup.progressBar;
    }

    static WebView getWebView(BrivaTia popup) {
        return popup.webView;
    }

    private static boolean handleBackKey(View view, int keyCode, KeyEvent event) {
        // 0 is ACTION_DOWN and 4 is KEYCODE_BACK; the up event and a back press with no history
        // return false, leaving the key to other handlers.
        if (event.getAction() == 0) {
            WebView webView = (WebView) view;
            if (keyCode == 4 && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }

        return false;
    }

    protected int getLayoutId() {
        return R.layout.layout_web_popup;
    }

    /**
     * An override replaces both callbacks below, so it takes over the swap between progress bar
     * and WebView.
     */
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                BrivaTia.getProgressBar(BrivaTia.this).setVisibility(8);
                BrivaTia.getWebView(BrivaTia.this).setVisibility(0);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                BrivaTia.getWebView(BrivaTia.this).setVisibility(8);
                BrivaTia.getProgressBar(BrivaTia.this).setVisibility(0);
                super.onPageStarted(view, url, favicon);
            }
        };
    }
}
