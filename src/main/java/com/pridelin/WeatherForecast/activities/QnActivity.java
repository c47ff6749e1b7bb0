/*
 * Displays one of two fixed web pages in a WebView that fills the screen, picked by the int extra
 * "flg": 1 and 2 each load their own address, and other values load nothing. onCreate lays out the
 * view in code, applies WebView settings and sets a client that loads http and https links in
 * place and passes other schemes to outside apps. On destroy it clears cookies and cache and
 * releases the WebView; the back key first steps through the page history.
 */
package com.pridelin.WeatherForecast.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class QnActivity extends Activity implements View.OnClickListener {

    /**
     * Taken from the "flg" extra, 0 when the extra is missing.
     */
    private int pageFlag;
    private WebView webView;

    @Override
    public void onClick(View v) {
        // Any click routed to this listener finishes the activity.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageFlag = getIntent().getIntExtra("flg", 0);
        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(layout);

        webView = new WebView(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(webView, layoutParams);

        WebSettings set = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Page content can be debugged remotely only in a debuggable build of the app.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        set.setJavaScriptEnabled(true);
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setUseWideViewPort(true);
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        set.setDisplayZoomControls(false);
        set.setJavaScriptEnabled(true);
        set.setAllowFileAccess(false);
        set.setBuiltInZoomControls(true);
        set.setSupportZoom(true);
        set.setLoadWithOverviewMode(true);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WebSettings.ZoomDensity zoomDensity;
        // Example: DENSITY_LOW (120 dpi) maps to CLOSE, DENSITY_TV (213 dpi) to FAR, and an
        // unlisted density such as 640 dpi to the MEDIUM default.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
            case DisplayMetrics.DENSITY_TV:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            default:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
        }
        set.setDefaultZoom(zoomDensity);
        // Overrides the SINGLE_COLUMN value set earlier; repeated settings take effect from their
        // last call.
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        set.setDomStorageEnabled(true);
        set.setAllowFileAccess(false);
        set.setAppCacheEnabled(true);
        set.setDomStorageEnabled(true);
        // The app cache lives in the app's own cache directory.
        set.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());
        set.setDatabaseEnabled(true);
        set.setJavaScriptEnabled(true);
        if (pageFlag == 1) {
            webView.loadUrl("https://policy.example/re/?aname=%25E4%25B8%2596%25E7%2595%258C%25E5%25A4%25A9%25E6%25B0%2594&cname=Example%2520Tech%2520Co.&ctime=2002%25E5%25B9%25B405%25E6%259C%258823%25E6%2597%25A5&cpyaddr=1%2520Example%2520Road&phone=10000000002");
        }
        if (pageFlag == 2) {
            webView.loadUrl("https://docs.example/resourcelabel/word/0d1M0Uu04hMXR9IozXP.html");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, String url) {
                try {
                    // Any scheme containing "http" stays in the view. Example: a mailto: link
                    // launches another app, while an http link loads here.
                    if (!Uri.parse(url).getScheme().contains("http")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector leaves resolution to action, data and
                        // category only.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // NEW_TASK starts the target app in a task of its own.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        QnActivity.this.startActivity(intent);
                    } else {
                        webView.loadUrl(url);
                    }
                    // true tells the WebView not to handle the URL itself, because it was already
                    // reloaded here or sent out.
                    return true;
                } catch (Exception e) {
                    // A scheme-less URL (getScheme returns null) or a link no app can handle
                    // (startActivity throws) ends up here and finishes the activity.
                    e.printStackTrace();
                    QnActivity.this.finish();
                    return false;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // getInstance of CookieSyncManager throws unless createInstance ran first.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes all cookies held by the app-wide CookieManager, not just this page's.
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        if (webView != null) {
            // Clients and JavaScript are shut off before destroy(), so the WebView no longer holds
            // this activity's callbacks.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            // Passing true removes cached files on disk as well as in memory.
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With page history, back goes to the previous page and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no history, onBackPressed finishes the activity, and the key is still passed on
            // to the default handling.
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

}
