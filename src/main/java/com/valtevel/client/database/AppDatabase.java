/*
 * Declares the Room database contract: five abstract accessors, one per data-access object, which
 * a concrete subclass supplies so that callers get every DAO from one database instance.
 */
package com.valtevel.client.database;

import android.arch.persistence.room.RoomDatabase;

import com.valtevel.client.database.dao.AdClickDao;
import com.valtevel.client.database.dao.BannerInfoDao;
import com.valtevel.client.database.dao.EventDao;
import com.valtevel.client.database.dao.ScreenshotDao;
import com.valtevel.client.database.dao.StatsDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract ScreenshotDao screenshotDao();
    public abstract BannerInfoDao bannerInfoDao();
    public abstract StatsDao statsDao();
    public abstract EventDao eventDao();
    public abstract AdClickDao adClickDao();

}
