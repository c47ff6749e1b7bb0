/*
 * Static helpers shared by the screens: the wallpaper path in settings decides the root
 * background, the status-bar height pads a bar, a crop Intent writes into the app's external
 * files, files are copied into internal storage, and an update dialog opens a new version's url.
 * The helpers keep no state of their own, and settings go through PreferenceUtil.
 */
package com.pridelin.WeatherForecast.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.bean.NewVersionBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers of the screens: wallpaper, status bar, crop, files, settings and the update dialog.
 */
public class AppUtil {

    /**
     * Shows the wallpaper chosen by the user (setting wallpaper_path) on the root, or the default background when
     * there is none or its file is gone.
     */
    public static void setWallpaper(ViewGroup root, Context context) {
        String path = PreferenceUtil.get(context).getString("wallpaper_path", null);
        // The file is checked before decoding, and a failed decode also yields null, so a deleted
        // or unreadable image falls back to bg_default.
        Bitmap bitmap = path != null && new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
        if (bitmap != null) {
            root.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        } else {
            root.setBackgroundResource(R.drawable.bg_default);
        }
    }

    /**
     * Does only what setWallpaper does.
     */
    public static void applyBackground(ViewGroup root, Context context) {
        setWallpaper(root, context);
    }

    /**
     * Moves the bar's content below the translucent status bar (API 21+).
     */
    public static void applyStatusBarPadding(ViewGroup bar, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reads the system's own status_bar_height dimension; if it is not found, id is 0 and
            // nothing is added.
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
            // The height is added to the top padding already there, so a second call on the same
            // bar pads it twice.
            bar.setPadding(bar.getPaddingLeft(), bar.getPaddingTop() + height, bar.getPaddingRight(), bar.getPaddingBottom());
        }
    }

    /**
     * The system crop of the image at uri into getFilePath(fileName): type 0 in the screen's aspect, type 1 square.
     */
    public static Intent getCropIntent(Context context, Uri uri, String fileName, int type) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Type 0 takes the screen's pixel size as the ratio, such as 1080 by 1920; any other type
        // gives 1 by 1.
        intent.putExtra("aspectX", type == 0 ? metrics.widthPixels : 1);
        intent.putExtra("aspectY", type == 0 ? metrics.heightPixels : 1);
        intent.putExtra("scale", true);
        // With return-data false and an output Uri, the crop app is asked to write the image to
        // that file instead of returning it in the result.
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(new File(getFilePath(context, fileName))));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    /**
     * The path of the file under the app's external files dir; its folder is made.
     */
    public static String getFilePath(Context context, String fileName) {
        File file = new File(context.getExternalFilesDir(null), fileName);
        // The parent is the external files dir, or a folder inside it when fileName contains
        // folders; mkdirs changes nothing when the folder already exists.
        file.getParentFile().mkdirs();
        return file.getAbsolutePath();
    }

    public static void saveString(Context context, String key, String value) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        PreferenceUtil.get(context).edit().putString(key, value).apply();
    }

    /**
     * Copies the file into the app's files dir, under its own name.
     */
    public static void copyFile(Context context, String path) {
        File source = new File(path);
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(new File(context.getFilesDir(), source.getName()))) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks and writes only the n bytes that each read returned.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // The error is logged and not thrown, so the caller gets no sign that the copy failed.
            LogUtil.log("copyFile " + path + ": " + e);
        }
    }

    /**
     * Offers the new version: update opens its url, cancel closes.
     */
    public static Dialog createUpdateDialog(final Context context, final NewVersionBean versionBean) {
        // The dialog is returned but not shown; the caller must call show.
        return new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(versionBean.getContent())
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the url in whatever app handles ACTION_VIEW for it, and the dialog
                        // closes after the click.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionBean.getUrl())));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
