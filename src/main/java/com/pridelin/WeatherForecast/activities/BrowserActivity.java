/*
 * Shows a page in an in-app WebView: start puts the address in the url extra, onCreate loads it,
 * and each title the page reports replaces the bar's text.
 */
package com.pridelin.WeatherForecast.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pridelin.WeatherForecast.R;

/**
 * A web page, with back and the page's title.
 */
public class BrowserActivity extends BaseActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        // A Context that is not an Activity has no task to start into, so without the new-task
        // flag startActivity would throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        final TextView titleView = findViewById(R.id.action_title);
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.webview);
        // JavaScript and DOM storage are turned on so that pages which rely on them can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps the links the page follows inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // titleView is final so this anonymous client can use it; this runs each time the
                // page reports a title.
                titleView.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
