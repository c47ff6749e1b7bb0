/*
 * Shows the images of one local album in a grid and acts on a tapped image according to albumType,
 * read from the request_local_album_type extra: 0 crops it into the wallpaper theme file, 1
 * returns its path to the caller, 2 crops it into the QR code logo file. Crops go through
 * startCrop with request codes 1 and 2, and onActivityResult matches those codes to save the
 * wallpaper path or copy the logo, post the matching EventBus events and close. The cancel button
 * follows the same three modes, and back simply finishes.
 */
package com.pridelin.WeatherForecast.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.adapter.AlbumPictureAdapter;
import com.pridelin.WeatherForecast.bean.Event.FinishLocalAlbumActivityEvent;
import com.pridelin.WeatherForecast.bean.Event.QRcodeLogoEvent;
import com.pridelin.WeatherForecast.bean.Event.WallpaperEvent;
import com.pridelin.WeatherForecast.bean.ImageItem;
import com.pridelin.WeatherForecast.util.AppUtil;
import com.pridelin.WeatherForecast.util.EventBusUtil;
import com.pridelin.WeatherForecast.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class LocalAlbumDetailActivity extends BaseActivity implements View.OnClickListener {

    private AlbumPictureAdapter adapter;
    /**
     * A missing extra defaults to 0, the wallpaper crop mode; any value other than 0, 1 or 2 makes
     * both taps and cancel do nothing.
     */
    private int albumType; // 0:裁剪为背景主题，1:返回所选图片，2:裁剪为二维码logo

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_album_detail);

        // Status bar padding is applied to the title bar container before the views are wired.
        View titleBar = findViewById(R.id.background);
        AppUtil.applyStatusBarPadding((ViewGroup) titleBar, this);

        albumType = getIntent().getIntExtra("request_local_album_type", 0);

        initViews();
    }

    private void initViews() {
        ImageView actionBack = findViewById(R.id.action_back);
        TextView actionCancel = findViewById(R.id.action_cancel);
        actionBack.setOnClickListener(this);
        actionCancel.setOnClickListener(this);

        TextView titleView = findViewById(R.id.action_title);
        // The layout's own title text is kept when the album name extra is missing or empty.
        String albumName = getIntent().getStringExtra("album_name");
        if (!TextUtils.isEmpty(albumName)) {
            titleView.setText(albumName);
        }

        // The image list comes straight from the intent and is handed to the adapter, which the
        // click handler asks for the tapped item.
        ArrayList<ImageItem> paths = getIntent().getParcelableArrayListExtra("album_path");
        adapter = new AlbumPictureAdapter(this, paths);
        GridView gridView = findViewById(R.id.album_picture_detail_gv);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String imagePath = ((ImageItem) adapter.getItem(position)).getImagePath();
                switch (albumType) {
                    case 0: // 裁剪图片作为背景主题
                        // Crop type 0 with request code 1 writes to the wallpaper file that
                        // onActivityResult case 1 reads back, so the file names must match.
                        startCrop(0, 1, imagePath, "/wallpaper/theme.jpg");
                        break;
                    case 1:
                        // 返回所选图片
                        Intent intent = new Intent();
                        // Returns the plain file path, not a URI, under image_url.
                        intent.putExtra("image_url", imagePath);
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(0, R.anim.zoomout);
                        break;
                    case 2: // 裁剪图片作为二维码logo
                        // Crop type 1 with request code 2 pairs with the logo handling in
                        // onActivityResult case 2, which reads the same file name.
                        startCrop(1, 2, imagePath, "/qrcode/logo.jpg");
                        break;
                }
            }
        });
    }

    /**
     * Builds the crop intent from a file URI of the image and the result file name; it launches
     * only if some activity can handle it, otherwise a toast reports the missing crop action and
     * the grid stays open.
     */
    private void startCrop(int requestCropType, int requestCode, String imagePath, String resultFilename) {
        File imageFile = new File(imagePath);
        Intent intent = AppUtil.getCropIntent(this, Uri.fromFile(imageFile), resultFilename, requestCropType);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
            overridePendingTransition(0, 0);
        } else {
            ToastUtil.show(this, getString(R.string.no_crop_action));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed crop keeps this screen open and only plays the zoom-out
        // transition.
        if (resultCode != RESULT_OK) {
            overridePendingTransition(0, R.anim.zoomout);
        } else {
            switch (requestCode) {
                case 1:
                    // The path is rebuilt from the same relative name given to startCrop, stored
                    // under wallpaper_path and announced by WallpaperEvent before
                    // FinishLocalAlbumActivityEvent is posted and this screen finishes.
                    String wallpaperPath = AppUtil.getFilePath(LocalAlbumDetailActivity.this, "/wallpaper/theme.jpg");
                    AppUtil.saveString(this, "wallpaper_path", wallpaperPath);
                    EventBusUtil.getInstance().post(new WallpaperEvent());
                    EventBusUtil.getInstance().post(new FinishLocalAlbumActivityEvent());
                    finish();
                    overridePendingTransition(0, R.anim.zoomout);
                    break;
                case 2:
                    String qrcodeLogoPath = AppUtil.getFilePath(LocalAlbumDetailActivity.this, "/qrcode/logo.jpg");
                    // The cropped logo is copied through AppUtil.copyFile and its path travels in
                    // QRcodeLogoEvent; this mode closes with the bottom slide-out instead of
                    // zoom-out.
                    AppUtil.copyFile(this, qrcodeLogoPath);
                    EventBusUtil.getInstance().post(new QRcodeLogoEvent(qrcodeLogoPath));
                    EventBusUtil.getInstance().post(new FinishLocalAlbumActivityEvent());
                    finish();
                    overridePendingTransition(0, R.anim.move_out_bottom);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back only closes this screen: no event is posted and no result is set.
            case R.id.action_back:
                finish();
                break;
            case R.id.action_cancel:
                // Cancel acts by mode: modes 0 and 2 post FinishLocalAlbumActivityEvent, while
                // mode 1 returns RESULT_OK with finish_activity set to true and no image_url, so
                // the caller can tell a cancel from a picked image.
                switch (albumType) {
                    case 0:
                        EventBusUtil.getInstance().post(new FinishLocalAlbumActivityEvent());
                        finish();
                        overridePendingTransition(0, R.anim.zoomout);
                        break;
                    case 1:
                        Intent intent = new Intent();
                        intent.putExtra("finish_activity", true);
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(0, R.anim.zoomout);
                        break;
                    case 2:
                        EventBusUtil.getInstance().post(new FinishLocalAlbumActivityEvent());
                        finish();
                        overridePendingTransition(0, R.anim.move_out_bottom);
                        break;
                }
                break;
        }
    }
}
