/*
 * Lets the user pick a wallpaper from the device's images: the album button queries MediaStore,
 * newest first, and opens LocalAlbumDetailActivity with the list as parcelables. The fragment is
 * on the event bus from onCreate until onDestroy, and a FinishLocalAlbumActivityEvent makes it
 * finish its host activity.
 */
package com.pridelin.WeatherForecast.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.activities.LocalAlbumDetailActivity;
import com.pridelin.WeatherForecast.bean.Event.FinishLocalAlbumActivityEvent;
import com.pridelin.WeatherForecast.bean.ImageItem;
import com.pridelin.WeatherForecast.util.EventBusUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * The theme screen: choosing a wallpaper from the device's album. It closes when the album screens are done.
 */
public class ThemeFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, not in onResume, keeps the fragment subscribed while the album screen
        // covers it, which is when the finish event arrives.
        EventBusUtil.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme, container, false);
        view.findViewById(R.id.theme_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LocalAlbumDetailActivity.class);
                intent.putExtra("album_name", getString(R.string.album));
                // The query runs again on every tap, so images added since the last tap show up in
                // the list.
                intent.putParcelableArrayListExtra("album_path", loadImages());
                intent.putExtra("request_local_album_type", 0);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * The device's images, newest first.
     */
    private ArrayList<ImageItem> loadImages() {
        ArrayList<ImageItem> images = new ArrayList<>();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty list, and the album screen opens with no images.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(new ImageItem(cursor.getString(0)));
            }
            cursor.close();
        }
        return images;
    }

    @Subscribe
    public void onFinishLocalAlbum(FinishLocalAlbumActivityEvent event) {
        // getActivity is null once the fragment is detached, and the event is then ignored.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.getInstance().unregister(this);
    }
}
