/*
 * Shows the detail screen for one life index. onCreate reads the title, detail, type, city,
 * temperature and an optional ad list from the launching intent, fills the views that bindViews
 * looks up, and picks a tip text and icon by matching the title against eight fixed names. The
 * title, possibly replaced, is then searched for among the ad entries' names, and the URL of the
 * last match is loaded into an embedded WebView, whose area is shown only if that URL is valid.
 * The WebView client sends links that hit a page element to BrowserActivity and loads others in
 * place; a key listener maps Back to page history, and onPause and onDestroy reload and destroy
 * the WebView.
 */
package com.pridelin.WeatherForecast.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.bean.MyAdNewBean;
import com.pridelin.WeatherForecast.util.AppUtil;
import com.pridelin.WeatherForecast.util.LogUtil;

import java.util.List;

/**
 * 生活指数详情页
 */
public class LifeSizeActivity extends BaseActivity {

    /**
     * Public extra keys that the launching intent must use for type, city and temperature; title,
     * detail and the ad list use literal keys inside onCreate instead.
     */
    public static String typeKey = "type";
    public static String cityKey = "city";
    public static String temperatureKey = "wendu";
    private String title; // 标题
    private String detail; // 内容
    private String type; // 类型
    private String city; // 城市
    private String temperature; // 温度
    private TextView titleView;
    private TextView detailView;
    private TextView tipView;
    private TextView tipTitleView;
    private TextView typeView;
    private TextView cityView;
    private TextView temperatureView;

    /**
     * Ad entries from the intent; only their names and URLs are read, to choose the page for the
     * WebView.
     */
    private List<MyAdNewBean.DataBean> adList;
    /**
     * Starts empty so that, when no ad matches, URLUtil.isValidUrl rejects it and the web area
     * stays hidden.
     */
    private String url = "";
    private ImageView iconView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lifesize);

        // Translucent status bar from API 21 up; initHeader then applies status bar padding to the
        // title bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        initHeader();

        // Extras are read inside try so that a non-List serializable extra under list_ad does not
        // stop the screen; any field not read stays null.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                title = intent.getStringExtra("title");
                detail = intent.getStringExtra("detail");
                type = intent.getStringExtra(typeKey);
                city = intent.getStringExtra(cityKey);
                temperature = intent.getStringExtra(temperatureKey);
                adList = (List<MyAdNewBean.DataBean>) intent.getSerializableExtra("list_ad");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before any setText below, since it assigns every view field.
        bindViews();

        // A full-width space is prefixed as a leading indent for the body text.
        detailView.setText("　" + detail);
        titleView.setText(title);
        typeView.setText(type);
        cityView.setText(city);
        temperatureView.setText(temperature);

        // Each known title picks its own tip heading, tip string and icon; for example the first
        // name gets common_tip1 and ic_lifeindex_umbrella.
        if ("雨伞指数".equals(title)) {
            tipTitleView.setText("雨伞指数小知识");
            tipView.setText(getString(R.string.common_tip1));
            iconView.setBackgroundResource(R.drawable.ic_lifeindex_umbrella);
        } else if ("紫外线强度".equals(title)) {
            tipTitleView.setText("紫外线指数小知识");
            tipView.setText(getString(R.string.common_tip2));
            iconView.setBackgroundResource(R.drawable.ic_lifeindex_ultraviolet_rays);
        } else if ("穿衣指数".equals(title)) {
            tipTitleView.setText("穿衣指数小知识");
            tipView.setText(getString(R.string.common_tip3));
            iconView.setBackgroundResource(R.drawable.ic_lifeindex_dress);
        } else if ("感冒指数".equals(title)) {
            tipTitleView.setText("感冒指数小知识");
            tipView.setText(getString(R.string.common_tip4));
            iconView.setBackgroundResource(R.drawable.ic_lifeindex_coldl);
        } else if ("旅游指数".equals(title)) {
            tipTitleView.setText("旅游指数小知识");
            tipView.setText(getString(R.string.common_tip5));
            iconView.setBackgroundResource(R.drawable.ic_lifeindex_morning_exercise);
        } else if ("运动指数".equals(title)) {
            tipTitleView.setText("运动指数小知识");
            tipView.setText(getString(R.string.common_tip6));
            iconView.setBackgroundResource(R.drawable.ic_lifeindex_sport);
        } else if ("洗车指数".equals(title)) {
            tipTitleView.setText("洗车指数小知识");
            tipView.setText(getString(R.string.common_tip7));
            iconView.setBackgroundResource(R.drawable.ic_lifeindex_carwash);
        } else if ("晾晒指数".equals(title)) {
            tipTitleView.setText("晾晒指数小知识");
            tipView.setText(getString(R.string.common_tip8));
            iconView.setBackgroundResource(R.drawable.ic_lifeindex_air_cure);
        } else {
            // Any other title, including null, is treated as a warning: the field is overwritten
            // with a fixed name for the ad search, while the title view keeps the original text
            // and the tip views keep whatever the layout defines.
            title = "预警指数";
            iconView.setBackgroundResource(R.drawable.ic_alarm);
        }

        // Scans the whole list, so the last ad whose name contains the title wins; with names
        // "A-title" and "B-title" both matching, B's URL is used. A null list leaves url empty.
        if (adList != null) {
            for (MyAdNewBean.DataBean bean : adList) {
                if (bean.getName() != null && bean.getName().contains(title)) {
                    url = bean.getUrl();
                }
            }
        }

        // Failures while preparing or loading the page are caught so the activity still opens
        // without the web area.
        try {
            ensureHttpPrefix();
            if (URLUtil.isValidUrl(url)) {
                this.findViewById(R.id.webview_rl).setVisibility(View.VISIBLE);
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ensureHttpPrefix(){
        if (url.startsWith("www")){
            url = "http://" + url;
        }
    }

    /**
     * Looks up every view field and configures the WebView, so it must run after setContentView.
     */
    private void bindViews() {
        detailView = findViewById(R.id.detail_tv);
        tipView = findViewById(R.id.comon_tip);
        tipTitleView = findViewById(R.id.comon_tip2);
        titleView = findViewById(R.id.action_title);
        typeView = findViewById(R.id.type);
        cityView = findViewById(R.id.city);
        temperatureView = findViewById(R.id.wendu);
        iconView = findViewById(R.id.icon);

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setHorizontalScrollBarEnabled(false);//用于设置水平滚动条是否显示
        webView.setVerticalScrollBarEnabled(false); //垂直滚动条不显示
        webView.getSettings().setLoadWithOverviewMode(true);//以概览模式加载页面
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

       /*
        * setWebViewClient类主要用来处理各种通知和请求事件，比如网页覆写Touch事件等
        */
        webView.setWebViewClient(new WebViewClient() {

            // Returning true on every path means the WebView never follows a link by itself; http
            // and https links are handled here and other schemes are dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // The hit test tells whether the navigation touched a page element: a non-null
                    // extra opens the link in BrowserActivity, while a null extra loads it in this
                    // WebView with zoom controls enabled.
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    if (url == null || hitTestResult == null)
                        return true;

                    String hitExtra = hitTestResult.getExtra();
                    LogUtil.log("hit_str-------->" + hitExtra);
                    if (hitExtra != null) {
                        BrowserActivity.start(LifeSizeActivity.this, url);
                    } else {//直接加载
                        webView.getSettings().setBuiltInZoomControls(true);
                        view.loadUrl(url);
                    }
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
            }
        });

        /********
         * setWebChromeClient类主要用来处理JavaScript的对话框,网站图标,网站标题以及网页加载进度等回调事件
         */
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

        });

        // Back steps through page history first; with no history, or for other keys, the event is
        // left unhandled so the activity processes it.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Wires the back icon to close the screen; onCreate calls it before the intent is read.
     */
    private void initHeader(){
        View titleBar = findViewById(R.id.background);
        AppUtil.applyStatusBarPadding((ViewGroup) titleBar, this);
        ImageView actionBack = findViewById(R.id.action_back);
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // Reloads the current page on each pause, ahead of the superclass call.
        webView.reload();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity is torn down.
        webView.destroy();
        super.onDestroy();
    }
}
