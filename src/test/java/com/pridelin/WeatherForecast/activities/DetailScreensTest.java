/*
 * Builds single screens under Robolectric with extras made by hand or parsed from the tests' data
 * file, then checks the views, the loaded web pages and the Intents the screens start. No API
 * server runs here; the rain screen's bean comes from ApiServer.weather, which only reads the
 * file.
 */
package com.pridelin.WeatherForecast.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.bean.JiangYuBean;
import com.pridelin.WeatherForecast.bean.MyAdNewBean;
import com.pridelin.WeatherForecast.view.Today24HourView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.Serializable;
import java.util.ArrayList;

/** The life index page, the rain detail screen and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    /**
     * An explicit Intent to the given screen, ready for extras.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static String text(android.app.Activity activity, int id) {
        // Assumes that the view with that id is a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void lifeIndexShowsItsTipAndLoadsTheMatchingAdThenOpensTappedLinks() {
        // Two ads in the shape MyAdNewBean.DataBean parses; only the first one's name begins with
        // the index title 雨伞指数.
        ArrayList<MyAdNewBean.DataBean> ads = new Gson().fromJson(
                "[{\"name\":\"雨伞指数推荐\",\"url\":\"www.example.com/umbrella\"},{\"name\":\"其他\",\"url\":\"https://example.com/o\"}]",
                new TypeToken<ArrayList<MyAdNewBean.DataBean>>() { }.getType());
        LifeSizeActivity life = Robolectric.buildActivity(LifeSizeActivity.class, intent(LifeSizeActivity.class)
                .putExtra("title", "雨伞指数").putExtra("detail", "带伞").putExtra("list_ad", (Serializable) ads)).setup().get();
        // The comon_tip view shows the common_tip1 string, whatever the detail extra holds.
        assertEquals(life.getString(R.string.common_tip1), text(life, R.id.comon_tip));
        // The umbrella title selects its own icon resource.
        assertEquals(R.drawable.ic_lifeindex_umbrella, shadowOf(life.findViewById(R.id.icon).getBackground()).getCreatedFromResId());
        WebView webView = life.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, life.findViewById(R.id.webview_rl).getVisibility());
        assertEquals("http://www.example.com/umbrella", shadowOf(webView).getLastLoadedUrl());

        // A link tap is faked by setting an anchor hit result and then calling the client's
        // override hook with the same link.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/link"));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/link");
        // The link opens in BrowserActivity, which the test then builds from that same Intent to
        // check that it loads the link.
        Intent browser = shadowOf(life).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, browser).setup().get();
        assertEquals("https://example.com/link", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void unknownIndexGetsTheAlarmIconAndNoPage() {
        // A title with no icon of its own and no ad list.
        LifeSizeActivity life = Robolectric.buildActivity(LifeSizeActivity.class, intent(LifeSizeActivity.class)
                .putExtra("title", "空气指数")).setup().get();
        // An unknown title falls back to the alarm icon, and the page area stays hidden with
        // nothing loaded.
        assertEquals(R.drawable.ic_alarm, shadowOf(life.findViewById(R.id.icon).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, life.findViewById(R.id.webview_rl).getVisibility());
        assertNull(shadowOf((WebView) life.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void rain24DrawsTheChartsFromTheBeanAndHidesTheRainLineWhenDry() throws Exception {
        for (String city : new String[]{"北京", "上海"}) {
            // Each city's weather from the data file, parsed into the bean that the screen reads
            // from its JiangYuBean extra.
            JiangYuBean bean = new Gson().fromJson(ApiServer.weather(city).toString(), JiangYuBean.class);
            Rain24Activity rain = Robolectric.buildActivity(Rain24Activity.class, intent(Rain24Activity.class)
                    .putExtra(LifeSizeActivity.cityKey, city).putExtra("JiangYuBean", bean)).setup().get();
            assertEquals(city, text(rain, R.id.action_title));
            assertEquals(bean.getResult().getMinutely().getDescription(), text(rain, R.id.detail_tv));
            // The chart layout is visible for 北京 and gone for 上海, going by each city's data.
            assertEquals(city.equals("北京") ? View.VISIBLE : View.GONE, rain.findViewById(R.id.chat_layout).getVisibility());
            // The hourly chart is the first child of the scroll view.
            assertTrue(((ViewGroup) rain.findViewById(R.id.indexHorizontalScrollView)).getChildAt(0) instanceof Today24HourView);
        }
        // Without the extras the screen finishes at once.
        assertTrue(Robolectric.setupActivity(Rain24Activity.class).isFinishing());
    }

    @Test
    public void policyPagesLoadForFlagOneAndTwoOnlyAndOnlyBackLeaves() {
        // Both policy screens, each started with flg 0, 1 and 2.
        for (Class<? extends android.app.Activity> screen : new Class[]{MmActivity.class, QnActivity.class}) {
            for (int flag = 0; flag <= 2; flag++) {
                android.app.Activity page = Robolectric.buildActivity(screen, intent(screen).putExtra("flg", flag)).setup().get();
                ViewGroup content = page.findViewById(android.R.id.content);
                // The web view is the first child of the content root's first child.
                WebView webView = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
                String url = shadowOf(webView).getLastLoadedUrl();
                // flg 0 loads nothing, while 1 and 2 each load a page on a host of their own.
                assertEquals(flag == 0 ? null : flag == 1 ? "policy.example" : "docs.example",
                        url == null ? null : android.net.Uri.parse(url).getHost());
                // Another key leaves the screen open, and only back finishes it.
                page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
                assertFalse(page.isFinishing());
                page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                assertTrue(page.isFinishing());
            }
        }
    }
}
