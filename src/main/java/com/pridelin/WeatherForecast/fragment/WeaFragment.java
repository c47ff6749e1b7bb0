/*
 * Shows one city's weather: onCreateView decides whether the page is located, refreshData fetches
 * the detail JSON, Gson turns it into a JiangYuBean and showWeather fills the views. After each
 * successful answer the handler schedules the next refresh ten minutes later, replacing any
 * refresh still pending; a failure shows a toast and schedules nothing. Tapping the rain text
 * opens Rain24Activity with the fetched data, but only after data has arrived and only while the
 * rain24 setting is on.
 */
package com.pridelin.WeatherForecast.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.activities.LifeSizeActivity;
import com.pridelin.WeatherForecast.activities.Rain24Activity;
import com.pridelin.WeatherForecast.bean.CityManage;
import com.pridelin.WeatherForecast.bean.JiangYuBean;
import com.pridelin.WeatherForecast.util.PreferenceUtil;
import com.pridelin.WeatherForecast.util.ToastUtil;
import com.pridelin.WeatherForecast.util.WeatherIconUtil;
import com.pridelin.WeatherForecast.view.RefreshLayout;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * One city's weather page: city, temperature, weather and the rain of the next hour, refreshed on pull and every
 * ten minutes. The located page (the home page, or the saved auto-location city) asks for the server's default city.
 */
public class WeaFragment extends Fragment {

    /**
     * Ten minutes in milliseconds: 10 × 60 × 1000 = 600,000.
     */
    private static final long REFRESH_INTERVAL = 10 * 60 * 1000;

    /**
     * Bound to the looper of the thread that creates the fragment; refreshRunnable is posted to
     * it.
     */
    public Handler handler = new Handler();
    /**
     * Becomes true once a successful answer has scheduled the next refresh.
     */
    public boolean handlerScheduled;
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshData();
        }
    };
    public RefreshLayout refreshLayout;
    public View loadingView;

    private String cityName;
    private boolean located;
    private TextView temperatureView;
    private TextView weatherTypeView;
    private ImageView weatherIconView;
    private TextView detailView;
    private JiangYuBean weatherData;
    private int weatherIconRes;

    public static WeaFragment newInstance(CityManage cityManage, boolean isHome) {
        WeaFragment fragment = new WeaFragment();
        Bundle args = new Bundle();
        args.putSerializable("city", cityManage);
        args.putBoolean("isHome", isHome);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wea, container, false);
        // May be null; a page with no city is treated as located.
        CityManage cityManage = (CityManage) getArguments().getSerializable("city");
        String autoLocation = getString(R.string.auto_location);
        // A page is located if it is the home page, has no city, or its saved city carries the
        // auto_location text itself.
        located = getArguments().getBoolean("isHome") || cityManage == null
                || autoLocation.equals(cityManage.getCityName());
        // A located page shows the auto_location text as its city name, not a real city.
        cityName = located ? autoLocation : cityManage.getCityName();
        ((TextView) view.findViewById(R.id.city)).setText(cityName);
        temperatureView = view.findViewById(R.id.wendu);
        weatherTypeView = view.findViewById(R.id.weather_type);
        weatherIconView = view.findViewById(R.id.weather_type_icon);
        detailView = view.findViewById(R.id.detail_tv);
        loadingView = view.findViewById(R.id.loading);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a refresh has succeeded, or while the rain24 setting is off,
                // which is its default.
                if (weatherData != null && PreferenceUtil.getBoolean(getActivity(), "rain24", false)) {
                    Intent intent = new Intent(getActivity(), Rain24Activity.class);
                    // Passes what the page already shows (city, temperature text, weather text,
                    // icon resource) together with the whole JiangYuBean.
                    intent.putExtra(LifeSizeActivity.cityKey, cityName);
                    intent.putExtra(LifeSizeActivity.temperatureKey, temperatureView.getText().toString());
                    intent.putExtra("skycon", weatherTypeView.getText().toString());
                    intent.putExtra("weatherId_today", weatherIconRes);
                    intent.putExtra("JiangYuBean", weatherData);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Asks the server for this page's weather and shows it; the next refresh follows in ten minutes.
     */
    public void refreshData() {
        // The scheduled runnable can fire before onCreateView or after the view is destroyed; then
        // nothing is fetched.
        if (getView() == null) {
            return;
        }
        // Spins the loading view around its centre, one turn a second, until endRefresh clears it.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        loadingView.startAnimation(rotate);
        // A located page sends an empty city so that the server answers with its default one;
        // other names are URL-encoded, so spaces or non-ASCII names stay one parameter.
        AndroidNetworking.get("https://weather-api.example/api/weather/detail?city=" + Uri.encode(located ? "" : cityName))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The answer can arrive after the view is gone; nothing is then shown and
                        // no next refresh is scheduled.
                        if (getView() == null) {
                            return;
                        }
                        // showWeather needs result, non-empty hourly temperature and skycon lists,
                        // and minutely in the answer.
                        showWeather(new Gson().fromJson(response.toString(), JiangYuBean.class));
                        endRefresh();
                        // Removing first leaves at most one refresh pending when a pull and the
                        // timer overlap.
                        handler.removeCallbacks(refreshRunnable);
                        handler.postDelayed(refreshRunnable, REFRESH_INTERVAL);
                        handlerScheduled = true;
                    }

                    @Override
                    public void onError(ANError anError) {
                        // An error schedules no new refresh; only a refresh that was already
                        // pending will still run.
                        if (getView() == null) {
                            return;
                        }
                        ToastUtil.show(getActivity(), getString(R.string.load_failed));
                        endRefresh();
                    }
                });
    }

    private void showWeather(JiangYuBean data) {
        weatherData = data;
        JiangYuBean.ResultBean.HourlyBean hourly = data.getResult().getHourly();
        // The first hourly value, rounded: 21.6 becomes "22°" and 21.4 becomes "21°".
        temperatureView.setText(Math.round(hourly.getTemperature().get(0).getValue()) + "°");
        String skycon = hourly.getSkycon().get(0).getValue();
        // Hours before 6 or from 18 on count as night for the icon: 5:59 and 18:00 are night, 6:00
        // and 17:59 are day.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        weatherIconRes = WeatherIconUtil.getIconRes(skycon, hour < 6 || hour >= 18);
        weatherIconView.setImageResource(weatherIconRes);
        weatherTypeView.setText(WeatherIconUtil.getText(skycon));
        detailView.setText(data.getResult().getMinutely().getDescription());
    }

    /**
     * Called on both success and error, so the pull indicator and the spinning view stop after
     * either outcome.
     */
    private void endRefresh() {
        refreshLayout.onRefreshComplete();
        loadingView.clearAnimation();
    }
}
