/*
 * Checks how ThemeActivity hands an image choice to LocalAlbumDetailActivity and how the album
 * answers, depending on its "request_local_album_type" extra. Type 0 crops the picked image
 * through an outside CROP activity and makes the result MainActivity's background, finishing both
 * the album and the theme screen. Type 1 returns the picked path as a result. On cancel, type 1
 * returns "finish_activity" true and leaves the theme screen open, while types 0 and 2 finish it.
 */
package com.pridelin.WeatherForecast.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/** The theme screen and the album: choosing, cropping and returning an image. */
@RunWith(RobolectricTestRunner.class)
public class ThemeAlbumTest {

    @Test
    public void albumCropBecomesTheMainWallpaperAndClosesTheThemeScreen() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Puts one PNG entry in Robolectric's MediaStore, and the album lists it as its single
        // item.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // MainActivity stays alive so that its background can be checked at the end.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ThemeActivity theme = Robolectric.setupActivity(ThemeActivity.class);
        theme.findViewById(R.id.theme_album).performClick();
        Intent albumIntent = shadowOf(theme).getNextStartedActivity();
        // The theme screen's album button asks for type 0, the crop flow.
        assertEquals(0, albumIntent.getIntExtra("request_local_album_type", -1));
        LocalAlbumDetailActivity albumScreen = Robolectric.buildActivity(LocalAlbumDetailActivity.class, albumIntent).setup().get();
        GridView grid = albumScreen.findViewById(R.id.album_picture_detail_gv);
        assertEquals(1, grid.getAdapter().getCount());

        // No activity answers the CROP action yet, so picking only shows the no_crop_action toast
        // and starts nothing.
        grid.performItemClick(null, 0, 0);
        assertEquals(albumScreen.getString(R.string.no_crop_action), ShadowToast.getTextOfLatestToast());

        // Registers a test activity whose filter matches CROP with an image type, so the next pick
        // finds a cropper and starts it.
        ComponentName cropApp = new ComponentName("com.example.gallery", "com.example.gallery.Crop");
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(albumScreen.getPackageManager()).addActivityIfNotPresent(cropApp);
        shadowOf(albumScreen.getPackageManager()).addIntentFilterForActivity(cropApp, filter);
        grid.performItemClick(null, 0, 0);
        Intent crop = shadowOf(albumScreen).getNextStartedActivity();
        assertTrue(crop.getData().getPath().contains("/Pictures/photo"));
        // Acts as the cropper by copying a PNG from the app's resources to the file named by the
        // "output" extra, which the result handler then reads.
        Files.copy(Paths.get("src/main/res/drawable/ic_alarm.png"), Paths.get(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(albumScreen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(albumScreen.isFinishing());
        assertTrue(theme.isFinishing());
        // The width the test expects of the copied PNG shows that the background came from the
        // crop output file.
        assertEquals(48, ((BitmapDrawable) main.findViewById(R.id.llyt_activity_main).getBackground()).getBitmap().getWidth());
    }

    @Test
    public void pickReturnsThePathAndCancelClosesAsEachTypeAsks() {
        // Type 1 with a one-item "album_path" list: picking returns that path as "image_url" with
        // RESULT_OK and finishes the album.
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(new ImageItem("/sdcard/DCIM/a.jpg"));
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), LocalAlbumDetailActivity.class)
                .putParcelableArrayListExtra("album_path", images).putExtra("request_local_album_type", 1);
        LocalAlbumDetailActivity album = Robolectric.buildActivity(LocalAlbumDetailActivity.class, pick).setup().get();
        ((GridView) album.findViewById(R.id.album_picture_detail_gv)).performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals("/sdcard/DCIM/a.jpg", shadowOf(album).getResultIntent().getStringExtra("image_url"));
        assertTrue(album.isFinishing());

        // For each type, with a theme screen open, cancel always finishes the album. Only type 1
        // leaves the theme screen running and returns "finish_activity" true instead.
        for (int type = 0; type <= 2; type++) {
            ThemeActivity theme = Robolectric.setupActivity(ThemeActivity.class);
            LocalAlbumDetailActivity cancelled = Robolectric.buildActivity(LocalAlbumDetailActivity.class,
                    new Intent(pick).putExtra("request_local_album_type", type)).setup().get();
            cancelled.findViewById(R.id.action_cancel).performClick();
            assertTrue(cancelled.isFinishing());
            assertEquals(type != 1, theme.isFinishing());
            assertEquals(type == 1, shadowOf(cancelled).getResultIntent() != null
                    && shadowOf(cancelled).getResultIntent().getBooleanExtra("finish_activity", false));
        }
    }
}
