/*
 * Wraps one image file path and makes it Parcelable, so a list of them can go into an Intent, as
 * ThemeFragment sends it to the album screen.
 */
package com.pridelin.WeatherForecast.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of the device's album.
 */
public class ImageItem implements Parcelable {

    private final String imagePath;

    public ImageItem(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
    }

    /**
     * Reads back the single string that writeToParcel writes; if fields are added, both sides must
     * keep the same order.
     */
    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source.readString());
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
