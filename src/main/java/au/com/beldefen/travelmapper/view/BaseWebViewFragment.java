/*
 * Hosts a WebView page whose URL and data come from fragment arguments or from saved state,
 * showing a progress bar and status text while it loads. Subclasses plug in through protected
 * hooks that do nothing here, and they may replace the layout or the WebViewClient. The lifecycle
 * order matters: onCreate restores url and data, onCreateView configures the WebView and loads
 * when loadOnCreate is true, and onViewCreated registers the JavaScript bridge and otherwise
 * starts the load. The page calls back through the "Android" bridge on a non-UI thread, so the
 * helpers that touch views hop to the UI thread first. The options menu offers the ad-free
 * purchase until it has been bought.
 */
package au.com.beldefen.travelmapper.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.beldefen.travelmapper.R;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.smartlook.sdk.smartlook.Smartlook;

import app.loader.Prefs;
import logging.Logger2;
import messages.MessageDialogs;
import app.purchase.NpProductCatalog;
import app.support.ViewAnimations;

public class BaseWebViewFragment extends Fragment {
    /**
     * configureWebView and the loading hooks use this field and the view fields below, so they
     * must be assigned before onCreateView reaches configureWebView, for example by an overriding
     * inflateLayout.
     */
    protected WebView webView;
    protected String url;
    protected String data;
    protected ProgressBar progressBar;
    protected TextView statusText;
    protected Button retryButton;
    /**
     * True loads the page in onCreateView. False defers the load to onViewCreated, after the
     * JavaScript bridge is registered, so the page can reach "Android" from its first script.
     */
    protected boolean loadOnCreate = true;

    /**
     * Passed as the purchase source when the ad-free menu item starts a purchase; subclasses may
     * set their own name.
     */
    protected String sourceName = "World_Map";
    protected boolean showAdPopup = false;

    //click back button to go back
    private static boolean onBackKey(final View view, int keyCode, KeyEvent event) {
        // Only key-down is handled. The key is consumed only when the WebView has history to go
        // back to; otherwise false lets back reach the activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            WebView webView = (WebView) view;
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    /**
     * The download is not performed. The URL and the content-disposition value from the download
     * listener are returned as the activity result under "url" and "data", and the activity
     * finishes, so an attached activity is required.
     */
    private void onDownload(String url1, String userAgent, String content, String mimetype, long len) {
        Intent intent = new Intent();
        intent.putExtra("url", url1);
        intent.putExtra("data", content);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }


    private void showMessage(String message) {
        // The dialogs need a context, so the call is dropped once the fragment is detached.
        // Messages containing "Removed" get the icon dialog; all others get a plain text message.
        if (!isAdded()) return;
        //show message
        if (message.contains("Removed")) {
            MessageDialogs.createIconMessage(getContext(), message, R.drawable.ic_remove_outline_white_24dp, R.color.colorPrimary, 0, true, true).show();
        } else {
            MessageDialogs.createTextMessage(getContext(), message).show();
        }
    }

    private void showContent() {
        if (!isAdded()) return;
        // Fades the progress bar out and the WebView in, then hides the status and retry views.
        ViewAnimations.crossFade(webView, progressBar, false);
        statusText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * This posts once more through showContentOnUi, so the content appears on a later UI pass, and
     * showContent checks isAdded again at that point.
     */
    private void showContentIfAdded() {
        if (isAdded()) {
            showContentOnUi();
        }
    }

    /**
     * Forwards page start, finish and main-frame load errors to the overridable hooks. The start
     * hook runs before super, so the loading UI is set before default handling.
     */
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                BaseWebViewFragment.this.onPageLoaded(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                BaseWebViewFragment.this.onPageLoadStarted(view, url, favicon);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger2.d("Received web error: " + errorCode + " - " + description + " url: " + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only these four codes count as load failures. An ERROR_FILE_NOT_FOUND, for
                // example, is only logged and never reaches onPageError. The failing URL is what
                // the hook receives as its error argument.
                boolean isLoadError = errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_CONNECT ||
                        errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_UNKNOWN;
                if (isLoadError)
                    BaseWebViewFragment.this.onPageError(view, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Routing this overload through the legacy one keeps a single filter. On newer
                // platforms this overload also fires for subresources, whose errors are only
                // skipped here.
                if (!request.isForMainFrame()) return;
                this.onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        };
    }

    protected View inflateLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    protected void configureWebView() {
        // Enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        //set wide floating and zoom view
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom works but the on-screen zoom buttons stay hidden. Pages open zoomed out to
        // their full width and honour a viewport meta tag.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        //no scroll bars
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        //do not open url in browser
        webView.setWebViewClient(createWebViewClient());

        //click back button to go back
        webView.setOnKeyListener((v, keyCode, event) -> onBackKey(v, keyCode, event));
        //download listener, return url and data to the calling activity
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> onDownload(url, userAgent, contentDisposition, mimetype, contentLength));
        //show js alert and update progress
        webView.setWebChromeClient(new WebChromeClient() {
            //show js alerts
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100, matching the bar maximum set in onPageLoadStarted.
                BaseWebViewFragment.this.onProgressUpdated(view, progress);
                super.onProgressChanged(view, progress);
            }
        });
    }

    /**
     * Defaults to allowing back navigation; subclasses may override it to restrict that per key
     * code.
     */
    protected boolean allowBackNavigation(int keyCode) {
        return true;
    }

    protected void restoreArguments(Bundle savedInstanceState) {
        // On first creation the fragment must have been given an arguments bundle. After
        // recreation the values saved in onSaveInstanceState are read back under the same keys.
        if (savedInstanceState == null) {
            url = getArguments().getString("url");
            data = getArguments().getString("data");
        } else {
            url = savedInstanceState.getString("url");
            data = savedInstanceState.getString("data");
        }
    }

    protected void showToast2(String message) {
        // Called from the JavaScript bridge thread, so the dialog is posted to the UI thread; the
        // message is dropped when no activity is attached.
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> showMessage(message));
    }

    /**
     * Called directly on the bridge thread, so an override that touches views must switch to the
     * UI thread itself.
     */
    protected void onMapError(String id, String error) {

    }

    protected void showContentOnUi() {
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> showContent());
    }

    protected void onMapUriSet() {
        //show content if not visible or still loading
        if (webView.getVisibility() != View.VISIBLE || progressBar.getVisibility() == View.VISIBLE) {
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> showContentIfAdded());
        }
    }

    /**
     * Called on the bridge thread with the state value exactly as the page sent it.
     */
    protected void onVisitStateUpdated(String locationId, int state) {

    }

    protected void onPageLoaded(WebView view, String url) {

    }

    protected void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
        // INVISIBLE keeps the WebView's layout space while it is hidden. The text and tint need
        // resources, so they are skipped without a context, while the progress reset always runs.
        webView.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        if (getContext() != null) {
            statusText.setText(getString(R.string.loading_map));
            progressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        }
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * error holds the failing URL passed from the WebViewClient.
     */
    protected void onPageError(WebView view, String error) {

    }

    protected void onProgressUpdated(WebView view, int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        showAdPopup = remoteConfig.getBoolean("QuickAdView_Popup");
        // This must run before onCreateView, which loads url.
        restoreArguments(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflateLayout(inflater, container);
        configureWebView();
        // Only url is loaded; data is kept and saved but not passed to the WebView here.
        if (loadOnCreate) webView.loadUrl(url);
        return layoutView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ad_free) {
            // Without the purchase flag, and inside MainActivity, this starts the ad-free purchase
            // tagged with sourceName; otherwise it shows the already-ad-free message.
            boolean adFreePurchased = Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"));
            if (!adFreePurchased && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).purchaseWithSource("tm_upgrade_ad_free", sourceName);
            } else {
                MessageDialogs.createResMessage(getContext(), R.string.already_ad_free).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Both menu titles get trailing spaces and an asterisk appended to the localized text.
        MainActivity.setMenuItemTitleIcon(getContext(), menu.findItem(R.id.menu_tutorial), this.getString(R.string.show_tutorial) + "       *", R.drawable.ic_help_black_24);

        MenuItem item = menu.findItem(R.id.ad_free);
        if (item != null) {
            //not free version, show upgrade
            boolean adFreePurchased = Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"));
            // The item is hidden once the ad-free product has been bought.
            item.setVisible(!adFreePurchased);
            MainActivity.setMenuItemTitleIcon(getContext(), item, this.getString(R.string.remove_ads) + "   *", R.drawable.ic_noads_black_24dp);
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones restoreArguments reads after recreation.
        outState.putString("url", url);
        outState.putString("data", data);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //javascript interface to show toast
        JsBridge jsBridge = new JsBridge(getContext());
        // Page scripts reach the bridge as window.Android. Its methods run on a WebView background
        // thread, not the UI thread.
        webView.addJavascriptInterface(jsBridge, "Android");
        //a first load deferred by loadOnCreate starts here
        if (!loadOnCreate) webView.loadUrl(url);
        // Registers the WebView with Smartlook's whitelisted views.
        Smartlook.registerWhitelistedView(webView);
    }


    //javascript callbacks exposed to the web page as "Android"
    protected class JsBridge {
        /**
         * Holds the fragment's context as it was when the view was created.
         */
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void logMessage(String message) {
            // Lets page scripts write to the app log.
            Logger2.d("JS Log: %s", message);
        }


        @JavascriptInterface
        public void setMapError(String id, String error) {
            onMapError(id, error);
        }

        @JavascriptInterface
        public void setMapUri(String uri) {
            // The uri argument is not forwarded; the call only signals that the map is set, and
            // onMapUriSet decides whether to reveal the content.
            onMapUriSet();
        }

        @JavascriptInterface
        public void showToast(String message) {
            showToast2(message);
        }

        @JavascriptInterface
        public void updateVisitState(String locationId, int state) {
            onVisitStateUpdated(locationId, state);
        }
    }
}
