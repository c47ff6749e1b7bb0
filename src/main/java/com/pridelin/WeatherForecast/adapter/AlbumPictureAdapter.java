/*
 * Gives an AbsListView one square ImageView per album image, each a third of the screen wide.
 * Views come back through convertView for reuse, and each bitmap is decoded from its file at a
 * reduced sample size.
 */
package com.pridelin.WeatherForecast.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridelin.WeatherForecast.bean.ImageItem;

import java.util.ArrayList;

/**
 * The album grid: a square, scaled-down thumbnail of each image.
 */
public class AlbumPictureAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<ImageItem> images;
    private final int size;

    public AlbumPictureAdapter(Context context, ArrayList<ImageItem> images) {
        this.context = context;
        // A null list is treated as empty, so getCount returns 0.
        this.images = images == null ? new ArrayList<ImageItem>() : images;
        // A third of the screen width, the side of each cell in pixels.
        size = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only a new view gets the size and crop settings.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String path = images.get(position).getImagePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image bounds into outWidth and outHeight, without
        // decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // The shorter side divided by the cell side, at least 1: a 3000×4000 photo with 360-pixel
        // cells gives 3000/360 = 8 and decodes at 375×500. An unreadable file leaves the bounds at
        // -1, which gives 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, size));
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        return imageView;
    }
}
