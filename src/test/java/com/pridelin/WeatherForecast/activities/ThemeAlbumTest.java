package com.pridelin.WeatherForecast.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/** The theme screen and the album: choosing, cropping and returning an image. */
@RunWith(RobolectricTestRunner.class)
public class ThemeAlbumTest {

    /** The device's album: one image, in the app's files dir. */
    public static class Images extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void albumCropBecomesTheMainWallpaperAndClosesTheThemeScreen() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        Files.copy(Paths.get("src/main/res/drawable/ic_alarm.png"), image.toPath());
        Images.path = image.getPath();
        Robolectric.setupContentProvider(Images.class, "media");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ThemeActivity theme = Robolectric.setupActivity(ThemeActivity.class);
        theme.findViewById(R.id.theme_album).performClick();
        Intent albumIntent = shadowOf(theme).getNextStartedActivity();
        assertEquals(0, albumIntent.getIntExtra("request_local_album_type", -1));
        LocalAlbumDetailActivity album = Robolectric.buildActivity(LocalAlbumDetailActivity.class, albumIntent).setup().get();
        GridView grid = album.findViewById(R.id.album_picture_detail_gv);
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        assertEquals(album.getString(R.string.no_crop_action), ShadowToast.getTextOfLatestToast());

        ComponentName cropApp = new ComponentName("com.example.gallery", "com.example.gallery.Crop");
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(album.getPackageManager()).addActivityIfNotPresent(cropApp);
        shadowOf(album.getPackageManager()).addIntentFilterForActivity(cropApp, filter);
        grid.performItemClick(null, 0, 0);
        Intent crop = shadowOf(album).getNextStartedActivity();
        assertEquals(Uri.fromFile(image), crop.getData());
        Files.copy(image.toPath(), Paths.get(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(album).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(album.isFinishing());
        assertTrue(theme.isFinishing());
        assertEquals(48, ((BitmapDrawable) main.findViewById(R.id.llyt_activity_main).getBackground()).getBitmap().getWidth());
    }

    @Test
    public void pickReturnsThePathAndCancelClosesAsEachTypeAsks() {
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(new ImageItem("/sdcard/DCIM/a.jpg"));
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), LocalAlbumDetailActivity.class)
                .putParcelableArrayListExtra("album_path", images).putExtra("request_local_album_type", 1);
        LocalAlbumDetailActivity album = Robolectric.buildActivity(LocalAlbumDetailActivity.class, pick).setup().get();
        ((GridView) album.findViewById(R.id.album_picture_detail_gv)).performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals("/sdcard/DCIM/a.jpg", shadowOf(album).getResultIntent().getStringExtra("image_url"));
        assertTrue(album.isFinishing());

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
