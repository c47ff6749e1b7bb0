/*
 * Hosts the main screen: a ViewPager of WeaFragment pages, one per stored city with the
 * auto-location city moved to the front, or a single default page when no city is stored, plus dot
 * indicators and four tab views that jump the pager. onCreate starts background requests whose
 * results are posted on the event bus, cached and written to preferences, along with a version
 * check that may show an update dialog. The activity registers on the event bus in onCreate and
 * unregisters in onDestroy, and redraws the wallpaper when a WallpaperEvent arrives. The fragments
 * list feeds the adapter, the indicator and the delayed refreshes, so it must be rebuilt before
 * the adapter is notified.
 */
package com.pridelin.WeatherForecast.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.squareup.otto.Subscribe;
import com.tencent.beacon.event.UserAction;
import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.bean.CityManage;
import com.pridelin.WeatherForecast.bean.Event.AdUpdateEvent;
import com.pridelin.WeatherForecast.bean.Event.WallpaperEvent;
import com.pridelin.WeatherForecast.bean.MyAdBean;
import com.pridelin.WeatherForecast.bean.MyAdNewBean;
import com.pridelin.WeatherForecast.bean.NewVersionBean;
import com.pridelin.WeatherForecast.cache.ConfigProvider;
import com.pridelin.WeatherForecast.cache.CacheStore;
import com.pridelin.WeatherForecast.db.CityManageStore;
import com.pridelin.WeatherForecast.fragment.WeaFragment;
import com.pridelin.WeatherForecast.util.LogUtil;
import com.pridelin.WeatherForecast.util.EventBusUtil;
import com.pridelin.WeatherForecast.util.PreferenceUtil;
import com.pridelin.WeatherForecast.util.ToastUtil;
import com.pridelin.WeatherForecast.util.VersionUtil;
import com.pridelin.WeatherForecast.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主界面Activity
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pager pages in display order; the adapter, the indicator's circle count and the delayed
     * refresh runnables all index into this list.
     */
    private List<WeaFragment> fragments;
    /**
     * Starts at -1 so the first selectTab(0) in onCreate is not skipped by the equality check.
     */
    private int currentTab = -1;//当前Fragment的index
    /**
     * Always created in initViews but only placed in the pager when no city is stored; selectTab
     * still stops its refresh work in both cases, null-checking each field it touches.
     */
    private WeaFragment homeFragment;
    private FragmentManager fragmentManager;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    FragmentListAdapter adapter;
    private ViewGroup rootLayout;
    private List<CityManage> cityManages;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long lastBackPressTime = 0;
    /**
     * Stays null if CacheStore.get throws in onCreate; the ad response is then still posted but
     * not cached.
     */
    private CacheStore dataCache;
    ConfigProvider.AppConfig appCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appCache = ConfigProvider.get(this);
        try {
            // A failing cache lookup is swallowed so the screen still opens without a cache.
            dataCache = CacheStore.get(this);
        } catch (Exception e) {
        }
        // Started before the layout exists; its listeners touch only the bus, the cache and
        // preferences, not views.
        loadRemoteData();

        UserAction.initUserAction(MainActivity.this);

        setFullScreen(false);

        setContentView(R.layout.activity_main);
        // Paired with unregister in onDestroy so the bus drops its reference to this activity.
        EventBusUtil.getInstance().register(this);
        rootLayout = findViewById(R.id.llyt_activity_main);
        fragmentManager = getSupportFragmentManager();
        initViews();
        selectTab(0);//默认显示首页

        refreshWallpaper();

        //更新
        initCommon();
        AndroidNetworking.get("https://weather-api.example/api/app/list/tqData")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        NewVersionBean versionBean = null;
                        try {

                            // A null or malformed body, or a non-numeric version number, throws
                            // inside this try and is only printed, so no dialog appears.
                            versionBean = new Gson().fromJson(jsonObject.toString(), NewVersionBean.class);

                            //得到当前软件的版本号
                            int versionCode = VersionUtil.getVersionCode(MainActivity.this, getPackageName());

                            LogUtil.log("返回的--3---->" + Integer.parseInt(versionBean.getNumber()));
                            //如果不是最新版本，则提示升级
                            if (versionCode < Integer.parseInt(versionBean.getNumber())) {

                                AppUtil.createUpdateDialog(MainActivity.this, versionBean).show();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // Network failures are ignored; the user simply gets no update prompt.
                    @Override
                    public void onError(ANError anError) {

                    }
                });


    }

    @Subscribe
    public void onWallpaperUpdate(WallpaperEvent event) {
        // Events that arrive while no root layout has been found are ignored.
        if (rootLayout != null) {
            refreshWallpaper();
        }
    }

    private void refreshWallpaper() {
        AppUtil.setWallpaper(rootLayout, MainActivity.this);
    }

    private void initViews() {
        magicIndicator = findViewById(R.id.magic_indicator);
        ViewGroup alarmClock = findViewById(R.id.tab_alarm_clock);
        ViewGroup wea = findViewById(R.id.tab_wea);
        ViewGroup time = findViewById(R.id.tab_time);
        ViewGroup more = findViewById(R.id.tab_more);

        alarmClock.setOnClickListener(this);
        wea.setOnClickListener(this);
        time.setOnClickListener(this);
        more.setOnClickListener(this);

        //初始化Fragment集合
        fragments = new ArrayList<>();
        homeFragment = WeaFragment.newInstance(null, true);

        cityManages = CityManageStore.getInstance().getCityManages();
        if (cityManages != null && cityManages.size() > 0) {
            for (int i = 0; i < cityManages.size(); i++) {
                CityManage cityManage = cityManages.get(i);
                String cityName = cityManage.getCityName();
                // Example: stored cities [A, auto-location, B] give pages [auto-location, A, B],
                // because each match is inserted at index 0 and the others are appended in stored
                // order.
                if (cityName != null && getString(R.string.auto_location).equals(cityName)) {
                    fragments.add(0, WeaFragment.newInstance(cityManage, false));
                } else {
                    fragments.add(WeaFragment.newInstance(cityManage, false));
                }

            }
        } else {
            // With no stored cities the pager holds only homeFragment.
            fragments.add(homeFragment);
        }


        // The pager must exist before the indicator, which binds to it.
        initViewPager();
        initIndicator();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after any returning activity, whatever requestCode and resultCode are, and reloads
        // the city list from the store.
        cityManages = CityManageStore.getInstance().getCityManages();
        if (cityManages != null && cityManages.size() > 0) {
            // Pages are replaced only when the store is non-empty, otherwise the old pages stay;
            // the rebuilt list keeps stored order without moving the auto-location city to the
            // front as initViews does.
            fragments.clear();
            for (int i = 0; i < cityManages.size(); i++) {
                CityManage cityManage = cityManages.get(i);

                fragments.add(WeaFragment.newInstance(cityManage, false));

            }
        }
        // New WeaFragment instances have new identity hashes, so getItemId gives them fresh ids
        // and getItemPosition reports the old ones as POSITION_NONE, making the pager drop them
        // rather than reuse the old fragments.
        adapter.notifyDataSetChanged();

        // Recreated so the circle count matches the new page count.
        initIndicator();
    }


    private void initViewPager() {
        adapter = new FragmentListAdapter(fragmentManager);
        viewPager = findViewById(R.id.fragment_container);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                viewPager.setCurrentItem(position);
                // Waits 300 ms before refreshing the newly shown page; the list is read when the
                // runnable runs, not when the page is selected.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragments.get(position).refreshData();
                    }
                }, 300);


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Gives the first page its data 200 ms after setup; later pages get theirs through
        // onPageSelected.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragments.get(0).refreshData();
            }
        }, 200);
    }

    private void initIndicator() {
        CircleNavigator circleNavigator = new CircleNavigator(this);

        // With one page no navigator is created or bound here, so this call sets up no dots.
        if (fragments.size() > 1) {
            circleNavigator.setCircleCount(fragments.size());
            circleNavigator.setCircleColor(Color.WHITE);
            magicIndicator.setNavigator(circleNavigator);
            ViewPagerHelper.bind(magicIndicator, viewPager);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab view maps to a fixed pager index from 0 to 3.
        switch (v.getId()) {
            case R.id.tab_alarm_clock:
                selectTab(0);

                break;
            case R.id.tab_wea:
                selectTab(1);

                break;
            case R.id.tab_time:
                selectTab(2);
                break;
            case R.id.tab_more:
                selectTab(3);
                break;
        }
    }

    private void selectTab(int tab) {
        // Re-selecting the current index does nothing.
        if (currentTab == tab) {
            return;
        } else if (tab != 1) {
            //停止更新数据
            if (homeFragment.handler != null && homeFragment.handlerScheduled) {
                // Any index other than 1 cancels homeFragment's pending refresh runnable and
                // clears its scheduled flag.
                homeFragment.handler.removeCallbacks(homeFragment.refreshRunnable);
                homeFragment.handlerScheduled = false;
            }
            //结束刷新同步
            if (homeFragment.refreshLayout != null && homeFragment.refreshLayout.isRefreshing()) {
                // Ends an in-progress pull-to-refresh so its indicator does not stay showing.
                homeFragment.refreshLayout.onRefreshComplete();
            }
            //清除动画同步
            if (homeFragment.loadingView != null) {
                homeFragment.loadingView.clearAnimation();
            }
        }

        currentTab = tab;
        // false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(tab, false);
    }

    /**
     * Serves the pre-built fragments from the list instead of creating them in getItem, with ids
     * and positions tied to each instance so notifyDataSetChanged can swap them out.
     */
    class FragmentListAdapter extends FragmentPagerAdapter {

        public FragmentListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            return fragments.get(index);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int index) {
            // FragmentPagerAdapter uses this id to tag and look up attached fragments, so an id
            // tied to the instance keeps a new fragment at the same index from being matched to an
            // old one.
            return System.identityHashCode(fragments.get(index));
        }

        @Override
        public int getItemPosition(Object object) {
            int index = fragments.indexOf(object);
            // Fragments no longer in the list are removed by the pager; the rest report their
            // current index.
            return index < 0 ? POSITION_NONE : index;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBusUtil.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a first press at t=10000 ms shows the toast; a second at 11500 (1500 ms
            // later) exits, while one at 12500 (2500 ms later) shows the toast again and restarts
            // the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show(MainActivity.this, getString(R.string.press_again_exit));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                // Ends the whole process after finishing, not just this activity.
                System.exit(0);
            }
            // The back key is consumed in both branches, so the default back handling never runs
            // for it.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private void loadRemoteData() {
        AndroidNetworking.get("https://weather-api.example/api/weather/list")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {

                            MyAdNewBean myAdNewBean = new Gson().fromJson(jsonObject.toString(), MyAdNewBean.class);
                            // Posted before caching, so subscribers get the new bean even when
                            // dataCache is null.
                            EventBusUtil.getInstance().post(new AdUpdateEvent(myAdNewBean));

                            if (dataCache != null) {

                                // Keeps the raw JSON rather than the parsed bean, with a lifetime
                                // argument of 24 * 60 * 60 = 86400.
                                dataCache.put("MyAd_New", jsonObject, 24 * 60 * 60);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                    }
                });
        // This second request is wrapped in its own try, so a failure while building or sending it
        // cannot disturb the first request, which is already under way.
        try {
            AndroidNetworking.get("https://weather-api.example/tqData")
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsJSONArray(new JSONArrayRequestListener() {

                        @Override
                        public void onResponse(JSONArray response) {
                            try {
                                // Only the first array element and its first content entry are
                                // read; an empty array or content list throws and is caught,
                                // leaving rain24 unchanged.
                                MyAdBean myAdBean = new Gson().fromJson(response.get(0).toString(), MyAdBean.class);

                                // rain24 becomes true only when that entry's name equals this
                                // app's name string, and false for any other name.
                                if (getResources().getString(R.string.app_name).equals(myAdBean.getContents().get(0).getName())) {
                                    PreferenceUtil.putBoolean(MainActivity.this, "rain24", true);
                                } else {
                                    PreferenceUtil.putBoolean(MainActivity.this, "rain24", false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        // On failure the stored rain24 value is left as it was.
                        @Override
                        public void onError(ANError anError) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
