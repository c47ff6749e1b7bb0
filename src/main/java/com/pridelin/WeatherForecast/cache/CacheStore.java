/*
 * Writes JSON answers to files in a data_cache folder under the app's cache dir, each stamped with
 * the time it expires. get makes sure the folder exists before any store is built, and put writes
 * one entry.
 */
package com.pridelin.WeatherForecast.cache;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * A file cache of JSON answers under the app's cache dir: one file a key, its first line the time (ms) at which it
 * expires, the JSON after it.
 */
public class CacheStore {

    private final File dir;

    private CacheStore(File dir) {
        this.dir = dir;
    }

    public static CacheStore get(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), "data_cache");
        // Throws when the folder is missing and cannot be made, so a store always has a directory
        // to write into.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        return new CacheStore(dir);
    }

    public void put(String key, JSONObject value, int seconds) throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, key)), "UTF-8")) {
            // The key is used as the file name and any earlier file for it is replaced; 600
            // seconds at a clock of 1,000,000 ms gives the stamp 1,600,000.
            writer.write((System.currentTimeMillis() + seconds * 1000L) + "\n" + value);
        }
    }
}
