/*
 * Opens weather.db through SQLiteOpenHelper, which creates the city_manage table on first open,
 * and reads its rows back as CityManage objects. One shared instance is kept, tied to
 * WeatherApplication's context.
 */
package com.pridelin.WeatherForecast.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pridelin.WeatherForecast.WeatherApplication;
import com.pridelin.WeatherForecast.bean.CityManage;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved cities, in weather.db's table city_manage.
 */
public class CityManageStore extends SQLiteOpenHelper {

    private static CityManageStore instance;
    private final Context context;

    private CityManageStore(Context context) {
        super(context, "weather.db", null, 1);
        this.context = context;
    }

    /**
     * The store of the running application.
     */
    public static synchronized CityManageStore getInstance() {
        // This is null before the application's onCreate has run.
        Context context = WeatherApplication.getContext();
        // The helper is rebuilt when the application context has changed; the old one is closed
        // first so its database connection is released.
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.close();
            }
            instance = new CityManageStore(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE city_manage (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The saved cities in the order they were saved.
     */
    public List<CityManage> getCityManages() {
        List<CityManage> cityManages = new ArrayList<>();
        // Ordering by _id, which AUTOINCREMENT only ever raises, gives the cities in the order
        // they were inserted; an empty table gives an empty list.
        Cursor cursor = getReadableDatabase().query("city_manage", new String[]{"city_name"},
                null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                cityManages.add(new CityManage(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return cityManages;
    }
}
