/*
 * Starts MainActivity against a fresh ApiServer per test, seeding the city store first when a test
 * needs more pages. Each test waits through ApiServer.await until a page has filled from the
 * served JSON. It then compares views, toasts, dialogs, preferences, the cache file and started
 * Intents with the data. Some tests overwrite an answer and start a second MainActivity to reach
 * the other branch.
 */
package com.pridelin.WeatherForecast.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.bean.Event.AdUpdateEvent;
import com.pridelin.WeatherForecast.db.CityManageStore;
import com.pridelin.WeatherForecast.fragment.WeaFragment;
import com.pridelin.WeatherForecast.util.EventBusUtil;
import com.pridelin.WeatherForecast.util.PreferenceUtil;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The main screen with its weather pages, its remote data and its wallpaper, against the tests' API server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Created anew for each test, so answers changed in one test never reach the next.
     */
    private ApiServer api;

    @Before
    public void startServer() throws Exception {
        // Also sets weatherforecast.api before any activity is built.
        api = new ApiServer();
    }

    @After
    public void stopServer() {
        // Frees the port without delay.
        api.stop();
    }

    /**
     * Rows go straight into city_manage before the screen starts, so its pages come from them.
     */
    private static void saveCities(String... names) {
        for (String name : names) {
            ContentValues values = new ContentValues();
            values.put("city_name", name);
            CityManageStore.getInstance().getWritableDatabase().insert("city_manage", null, values);
        }
    }

    private static WeaFragment page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.fragment_container);
        // The fragment that the pager's adapter returns for that index.
        return (WeaFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static String text(WeaFragment page, int id) {
        // Works only once the fragment has a view.
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void homePageShowsTheDefaultCityAndTheFirstBackPressOnlyWarns() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.fragment_container);
        // With no saved city there is a single page.
        assertEquals(1, pager.getAdapter().getCount());
        WeaFragment home = page(main, 0);
        JSONObject weather = ApiServer.weather("北京").getJSONObject("result");
        // Waits until the page shows the minutely description from 北京's entry.
        ApiServer.await(() -> text(home, R.id.detail_tv).equals(weather.getJSONObject("minutely").getString("description")));
        // The city label shows the auto_location string, not a city name.
        assertEquals(main.getString(R.string.auto_location), text(home, R.id.city));
        double first = weather.getJSONObject("hourly").getJSONArray("temperature").getJSONObject(0).getDouble("value");
        // The temperature is the first hourly value rounded, e.g. 12.6 shows 13°.
        assertEquals(Math.round(first) + "°", text(home, R.id.wendu));
        // handlerScheduled together with the ended refresh marks a completed load.
        assertTrue(home.handlerScheduled);
        assertFalse(home.refreshLayout.isRefreshing());

        // A single back press only shows the press_again_exit toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void savedCitiesGetAPageEachAutoLocationFirstShowingTheirOwnWeather() throws Exception {
        // 自动定位 is saved after 上海 but still gets page 0.
        saveCities("上海", "自动定位");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.fragment_container);
        assertEquals(2, pager.getAdapter().getCount());
        // Page 0 fills without being selected.
        ApiServer.await(() -> text(page(main, 0), R.id.detail_tv).length() > 0);
        assertEquals("自动定位", text(page(main, 0), R.id.city));

        pager.setCurrentItem(1);
        String description = ApiServer.weather("上海").getJSONObject("result").getJSONObject("minutely").getString("description");
        // Page 1 shows the weather of its own city, 上海.
        ApiServer.await(() -> text(page(main, 1), R.id.detail_tv).equals(description));
        assertEquals("上海", text(page(main, 1), R.id.city));
    }

    @Test
    public void returningAfterTheCityListChangedShowsTheNewPages() throws Exception {
        saveCities("上海");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Waits for the first load to finish before changing the store.
        ApiServer.await(() -> page(main, 0).handlerScheduled);
        saveCities("北京");
        // Request code 1 with RESULT_OK and null data makes the screen rebuild its pages from the
        // store.
        main.onActivityResult(1, android.app.Activity.RESULT_OK, null);
        ViewPager pager = main.findViewById(R.id.fragment_container);
        assertEquals(2, pager.getAdapter().getCount());
        // The city that was already there keeps page 0, and the new one comes after it.
        assertEquals("上海", text(page(main, 0), R.id.city));

        pager.setCurrentItem(1);
        String description = ApiServer.weather("北京").getJSONObject("result").getJSONObject("minutely").getString("description");
        ApiServer.await(() -> text(page(main, 1), R.id.detail_tv).equals(description));
    }

    @Test
    public void unknownCityShowsTheErrorToastAndEndsTheRefresh() throws Exception {
        // No answer exists for this name, so the server replies 404.
        saveCities("火星");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        String failed = main.getString(R.string.load_failed);
        // The failed load shows the load_failed toast.
        ApiServer.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page(main, 0).refreshLayout.isRefreshing());
        // A failed load ends the refresh and schedules nothing.
        assertFalse(page(main, 0).handlerScheduled);
    }

    @Test
    public void descriptionOpensRain24OnlyWhenTheAppListAllowsIt() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Default false means only a stored true passes, so the app-list answer must have been
        // processed.
        ApiServer.await(() -> PreferenceUtil.getBoolean(main, "rain24", false) && page(main, 0).handlerScheduled);
        page(main, 0).getView().findViewById(R.id.detail_tv).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Rain24Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("自动定位", intent.getStringExtra(LifeSizeActivity.cityKey));
        // The Intent carries the page's city and its weather bean.
        assertTrue(intent.getSerializableExtra("JiangYuBean") != null);

        // An app list that names only another app.
        api.answers.put("/tqData", "[{\"contents\":[{\"name\":\"别的应用\"}]}]");
        MainActivity other = Robolectric.setupActivity(MainActivity.class);
        // Default true here, so only a stored false passes.
        ApiServer.await(() -> !PreferenceUtil.getBoolean(other, "rain24", true) && page(other, 0).handlerScheduled);
        page(other, 0).getView().findViewById(R.id.detail_tv).performClick();
        // With the setting off, the tap starts nothing.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /**
     * Records every AdUpdateEvent that the bus delivers to it.
     */
    public static class AdListener {
        final List<AdUpdateEvent> events = new ArrayList<>();

        @Subscribe
        public void onAd(AdUpdateEvent event) {
            events.add(event);
        }
    }

    @Test
    public void adListIsPostedAndCachedForADay() throws Exception {
        // Registered before the screen starts, so the post is not missed.
        AdListener listener = new AdListener();
        EventBusUtil.getInstance().register(listener);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // One start posts exactly one event.
        ApiServer.await(() -> listener.events.size() == 1);
        // Unregistered so that the shared static bus keeps no reference to this test's listener.
        EventBusUtil.getInstance().unregister(listener);
        try (Scanner cached = new Scanner(new File(main.getCacheDir(), "data_cache/MyAd_New"), "UTF-8")) {
            // The first line holds the expiry time in milliseconds, and the second holds the JSON.
            long expires = Long.parseLong(cached.nextLine());
            // Expiry lies one day ahead: 86400000 ms = 24 h, within a tolerance of one minute.
            assertEquals(System.currentTimeMillis() + 86400000L, expires, 60000);
            // Compared after a JSONObject round trip, the same normalization the served answer
            // went through.
            assertEquals(api.answers.get("/api/weather/list"), new JSONObject(cached.nextLine()).toString());
        }
    }

    @Test
    public void updateDialogOnlyForAHigherVersion() throws Exception {
        MainActivity same = Robolectric.setupActivity(MainActivity.class);
        ApiServer.await(() -> page(same, 0).handlerScheduled);
        // The version in the data file brings no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Version number 2 makes the dialog appear, with the content field as its message.
        api.answers.put("/api/app/list/tqData", "{\"number\":\"2\",\"url\":\"https://example.com/a.apk\",\"content\":\"新功能\"}");
        Robolectric.setupActivity(MainActivity.class);
        ApiServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("新功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
