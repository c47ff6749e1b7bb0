/*
 * Shows rain details for one place: a minutely precipitation line chart, an hourly chart of
 * temperature, weather icons and PM2.5, header text passed in through the intent, and a WebView
 * that loads a link from the intent. onCreate reads the extras and finishes at once when no
 * JiangYuBean arrives. Otherwise it sets up the WebView, then the minutely chart, then the hourly
 * chart. initViews must run first, since the later steps use the views it looks up.
 */
package com.pridelin.WeatherForecast.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.bean.JiangYuBean;
import com.pridelin.WeatherForecast.suitlines.SuitLines;
import com.pridelin.WeatherForecast.suitlines.SuitLinePoint;
import com.pridelin.WeatherForecast.util.WeatherIconUtil;
import com.pridelin.WeatherForecast.util.LogUtil;
import com.pridelin.WeatherForecast.util.AppUtil;
import com.pridelin.WeatherForecast.view.IndexHorizontalScrollView;
import com.pridelin.WeatherForecast.view.Today24HourView;

import java.util.ArrayList;
import java.util.List;

public class Rain24Activity extends BaseActivity {

    @BindView(R.id.wendu)
    TextView wendu;
    @BindView(R.id.weather_type)
    TextView weatherType;
    @BindView(R.id.weather_type_icon)
    ImageView weatherTypeIcon;
    @BindView(R.id.detail_tv)
    TextView detailTv;
    @BindView(R.id.webview)
    WebView mWebView;

    @BindView(R.id.action_back)
    ImageView actionBack;
    @BindView(R.id.action_title)
    TextView actionTitle;
    private SuitLines suitLinesView;

    /**
     * Parsed forecast from the "JiangYuBean" extra; every chart reads from it, so onCreate stops
     * before building any of them when it is null.
     */
    private JiangYuBean weatherData;
    private String title = "";
    private int weatherIconRes;
    private String temperatureText = "";
    private String weatherTypeText = "";
    private String adLink = "";
    private Today24HourView today24HourView;
    /**
     * Parallel lists handed to Today24HourView. temperatures and hourLabels share one index per
     * hour, while skyconIcons and pm25Values are filled from their own hourly arrays.
     */
    private ArrayList<Integer> temperatures;
    private ArrayList<String> hourLabels;
    private ArrayList<Integer> skyconIcons;
    private ArrayList<Double> pm25Values;
    private IndexHorizontalScrollView indexScrollView;
    private ViewGroup chartLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jy_detil);
        initViews();
        initAd(this, "YOUR_AD_PLACE_ID");
        Intent intent = null;
        // A failure while reading extras is only printed and leaves the remaining fields at their
        // defaults; the null check below decides whether to go on.
        try {
            intent = getIntent();
            if (intent != null) {
                title = intent.getStringExtra(LifeSizeActivity.cityKey);
                weatherIconRes = intent.getIntExtra("weatherId_today", 0);
                temperatureText = intent.getStringExtra(LifeSizeActivity.temperatureKey);
                weatherTypeText = intent.getStringExtra("skycon");
                adLink = intent.getStringExtra("ADlink");
                weatherData = (JiangYuBean) intent.getSerializableExtra("JiangYuBean");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (weatherData == null) {
            finish();
            return;
        }
        initWebView();
        showMinutelyRain();
        initHourlyCharts();
    }

    private void initWebView() {
        // Looks up the same view id as the bound field, so it refers to the same WebView.
        mWebView = findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String locationStr) {
                // Only web links are handled here, yet the method returns true for every URL, so
                // other schemes are never loaded by this WebView.
                if (locationStr.startsWith("http:")
                        || locationStr.startsWith("https:")) {
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    if (locationStr != null && hitTestResult != null) {
                        // A non-null extra comes from a touched link or image, so a user tap opens
                        // BrowserActivity. A load without one, such as a redirect, stays in this
                        // WebView.
                        String hitExtra = hitTestResult.getExtra();
                        LogUtil.log("hit_str-------->" + hitExtra);
                        if (hitExtra != null) {
                            BrowserActivity.start(
                                    Rain24Activity.this, locationStr);
                        } else {
                        	mWebView.getSettings().setBuiltInZoomControls(true);
                            view.loadUrl(locationStr);
                        }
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

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Back walks the WebView history first; when there is none, the key is left
                // unconsumed for normal handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK
                        && mWebView.canGoBack()) {
                    mWebView.goBack();
                    result = true;
                }
                return result;
            }
        });

        // An empty or malformed link leaves the WebView without a page.
        if (URLUtil.isValidUrl(adLink)) {
            mWebView.loadUrl(adLink);
        }
    }

    private void initHourlyCharts() {
        temperatures = new ArrayList<>();
        hourLabels = new ArrayList<>();
        skyconIcons = new ArrayList<>();
        pm25Values = new ArrayList<>();
        for (JiangYuBean.ResultBean.HourlyBean.TemperatureBean hourlyTemp: weatherData.getResult().getHourly().getTemperature()) {
            // The cast drops the fraction toward zero: 23.7 becomes 23 and -1.5 becomes -1.
            temperatures.add((int) hourlyTemp.getValue());
            // Keeps the text after the first space as the hour label; a datetime without a space
            // throws ArrayIndexOutOfBoundsException.
            hourLabels.add(hourlyTemp.getDatetime().split(" ")[1]);
        }
        // The first midnight label gets one fixed name and the last gets another; with a single
        // 00:00 both calls hit the same slot and the second wins. At least one 00:00 entry is
        // required, since indexOf returns -1 otherwise and set then throws.
        hourLabels.set(hourLabels.indexOf("00:00"), "明天");
        hourLabels.set(hourLabels.lastIndexOf("00:00"), "后天");
        String preSkycon = "";
        // only the first hour of each weather change gets an icon, the rest -1
        for (JiangYuBean.ResultBean.HourlyBean.SkyconBean hourlySkycon: weatherData.getResult().getHourly().getSkycon()) {
            if (!preSkycon.equals(hourlySkycon.getValue())) {
                preSkycon = hourlySkycon.getValue();
                skyconIcons.add(WeatherIconUtil.getIconRes(hourlySkycon.getValue(),false));
            } else {
                skyconIcons.add(-1);
            }
        }

        for (JiangYuBean.ResultBean.HourlyBean.Pm25Bean hourlyPM25: weatherData.getResult().getHourly().getPm25()) {
            // Values arrive as strings; a non-numeric one throws NumberFormatException here.
            pm25Values.add(Double.parseDouble(hourlyPM25.getValue()));
        }

        today24HourView = new Today24HourView(this,temperatures,hourLabels,skyconIcons,pm25Values);
        indexScrollView.addView(today24HourView);
        indexScrollView.setToday24HourView(today24HourView);

    }

    private void showMinutelyRain() {
        actionTitle.setText(title);
        wendu.setText(temperatureText);
        weatherType.setText(weatherTypeText);
        weatherTypeIcon.setImageResource(weatherIconRes);

        detailTv.setText(weatherData.getResult().getMinutely().getDescription());
        List<SuitLinePoint> lines = new ArrayList<>();

        // One string per minute; the labels below cover indices up to 59.
        List<String> precipitation = weatherData.getResult().getMinutely().getPrecipitation();
        int rainyMinutes = 0;
        for(int i = 0; i < precipitation.size(); i ++) {

            float rainValue = Float.parseFloat(precipitation.get(i));
            // rainyMinutes counts the minutes with any precipitation. Fewer than 10 hides the chart
            // layout below.
            if (rainValue > 0) {
                rainyMinutes = rainyMinutes + 1;
            }
            // Values above 0.25 are doubled and then capped below 1. For example, 0.2 stays 0.2,
            // 0.3 becomes 0.6, and 0.6 becomes 1.2 and then 0.99.
            if (rainValue > 0.25) rainValue = rainValue * 2;
            if (rainValue>=1.0f) {
                rainValue = 0.99f;
            }
            // Index 0 and every odd index become points, with labels at 9, 19, 29, 39, 49 and 59
            // and blank labels elsewhere; other even indices are dropped. For 60 minutes that
            // gives 1 + 30 = 31 points.
            if (i == 0)
                lines.add(new SuitLinePoint(rainValue, "现在"));
            else if (i == 9)
                lines.add(new SuitLinePoint(rainValue, "10分钟"));
            else if (i == 19)
                lines.add(new SuitLinePoint(rainValue, "20分钟"));
            else if (i == 29)
                lines.add(new SuitLinePoint(rainValue, "半小时"));
            else if (i == 39)
                lines.add(new SuitLinePoint(rainValue, "40分钟"));
            else if (i == 49)
                lines.add(new SuitLinePoint(rainValue, "50分钟"));
            else if (i == 59)
                lines.add(new SuitLinePoint(rainValue, "1小时"));
            else if ((i&1) != 0)
                lines.add(new SuitLinePoint(rainValue, ""));
        }
        LogUtil.log("j--------------"+rainyMinutes);
        if (rainyMinutes < 10) {
            chartLayout.setVisibility(View.GONE);
        }
        LogUtil.log("lines----------"+lines.size());
        suitLinesView.setLineData(lines);
    }
    /**
     * Must run before the other setup steps, which use suitLinesView, chartLayout and
     * indexScrollView.
     */
    private void initViews() {
        AppUtil.applyBackground(findViewById(R.id.background), this);
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        suitLinesView = findViewById(R.id.suitLines);
        chartLayout = findViewById(R.id.chat_layout);
        indexScrollView = findViewById(R.id.indexHorizontalScrollView);
    }
}
