/*
 * Implements the database contract on top of Room. It builds the SQLite schema for five tables at
 * schema version 11, checks an existing or migrated file against that layout, and hands out one
 * lazily created DAO per accessor. Room calls createOpenHelper and createInvalidationTracker while
 * setting the database up. The open helper's delegate then creates or drops tables, validates them
 * after a migration, and on open stores the connection and starts change tracking before any
 * registered callbacks run. Table names, column definitions, the identity hash and the version
 * appear in several places below and must be kept in step.
 */
package com.valtevel.client.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.valtevel.client.database.dao.AdClickDao;
import com.valtevel.client.database.dao.AdClickDaoImpl;
import com.valtevel.client.database.dao.BannerInfoDao;
import com.valtevel.client.database.dao.BannerInfoDaoImpl;
import com.valtevel.client.database.dao.EventDao;
import com.valtevel.client.database.dao.EventDaoImpl;
import com.valtevel.client.database.dao.ScreenshotDao;
import com.valtevel.client.database.dao.ScreenshotDaoImpl;
import com.valtevel.client.database.dao.StatsDao;
import com.valtevel.client.database.dao.StatsDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Every DAO accessor follows the same pattern: an unlocked volatile read for the common case, then
 * a locked re-check, so concurrent first callers still share one instance built with this
 * database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends com.valtevel.client.database.AppDatabase {
    // Cached DAO instances stay null until their accessor is first called. They are volatile so
    // that a thread seeing a non-null reference also sees the fully constructed object.
    private volatile ScreenshotDao _screenshotDao;

    private volatile BannerInfoDao _bannerInfoDao;

    private volatile StatsDao _statsDao;

    private volatile EventDao _eventDao;

    private volatile AdClickDao _adClickDao;

    // Returns the single ScreenshotDaoImpl bound to this database, building it on first use.
    @Override
    public final ScreenshotDao screenshotDao() {
        if (_screenshotDao != null) {
            return _screenshotDao;
        } else {
            synchronized(this) {
                // Re-checked under the lock because another thread may have created the DAO
                // between the unlocked test and entering the monitor. Without this check, two
                // instances could be built and a caller could get one while the field holds the
                // other.
                if(_screenshotDao == null) {
                    _screenshotDao = new ScreenshotDaoImpl(this);
                }
                return _screenshotDao;
            }
        }
    }

    // Uses the same double-checked pattern as screenshotDao, yielding one BannerInfoDaoImpl per
    // database.
    @Override
    public final BannerInfoDao bannerInfoDao() {
        if (_bannerInfoDao != null) {
            return _bannerInfoDao;
        } else {
            synchronized(this) {
                if(_bannerInfoDao == null) {
                    _bannerInfoDao = new BannerInfoDaoImpl(this);
                }
                return _bannerInfoDao;
            }
        }
    }

    // Uses the same double-checked pattern, yielding one StatsDaoImpl per database.
    @Override
    public final StatsDao statsDao() {
        if (_statsDao != null) {
            return _statsDao;
        } else {
            synchronized(this) {
                if(_statsDao == null) {
                    _statsDao = new StatsDaoImpl(this);
                }
                return _statsDao;
            }
        }
    }

    // Registers the five table names whose writes the tracker watches, so observers of query
    // results learn when those tables change. A table left out of this list would never trigger
    // such notifications.
    @SuppressWarnings("OptionalGetWithoutIsPresent")
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "Screenshots","BannerInfo","Stats","Events","AdClicks");
    }

    // Wraps a delegate for version 11, together with the identity hash, in a RoomOpenHelper. It
    // then asks the configured factory for a SQLite open helper that uses this wrapper as its
    // callback. On open, RoomOpenHelper compares the hash stored in the file with the one passed
    // here. On a version change it runs migrations and then validateMigration, or recreates the
    // tables through dropAllTables and createAllTables when destructive fallback applies.
    @SuppressWarnings("OptionalGetWithoutIsPresent")
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version passed here and the hash string passed at the end of this call are what an
        // existing file is compared against. Both must change together with any edit to the table
        // definitions below.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
            // Builds the schema on a fresh file, keying each table on its id column. Every
            // statement must match the column names, types and nullability that validateMigration
            // expects, or the next migration check throws. IF NOT EXISTS keeps the statements from
            // failing where a table is already present.
            @Override
            public final void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Screenshots` (`id` INTEGER NOT NULL, `phash` TEXT, `ahash` TEXT, `timeSinceAdLoaded` INTEGER NOT NULL, `demo` INTEGER NOT NULL, `bannerId` INTEGER NOT NULL, `filename` TEXT, `started` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BannerInfo` (`id` INTEGER NOT NULL, `url` TEXT, `pageSource` TEXT, `creativeID` TEXT, `SDKName` TEXT, `sdkVersion` TEXT, `extraData` TEXT, `blocked` INTEGER NOT NULL, `clickUrls` TEXT, `hashCode` INTEGER NOT NULL, `endTs` INTEGER, `adFormat` TEXT, `video` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Stats` (`id` INTEGER NOT NULL, `name` TEXT, `date` TEXT, `date_num` INTEGER NOT NULL, `requestedAds` INTEGER NOT NULL, `renderedAds` INTEGER NOT NULL, `sdkVersion` TEXT, `bannerId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Events` (`id` INTEGER NOT NULL, `sdk` TEXT, `sdkVersion` TEXT, `type` TEXT, `screenshot` TEXT, `adServerResponse` TEXT, `dom` TEXT, `uuid` TEXT, `idfa` TEXT, `model` TEXT, `osVersion` TEXT, `cellNetwork` TEXT, `bundleId` TEXT, `appVersion` TEXT, `pgSdkVersion` TEXT, `buildNumber` TEXT, `connection` TEXT, `url` TEXT, `eventType` TEXT, `phash` TEXT, `ahash` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AdClicks` (`id` INTEGER NOT NULL, `bannerId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // room_master_table stores the identity hash. INSERT OR REPLACE keeps a single row
                // with id 42, so rebuilding the tables overwrites the row rather than duplicating
                // it. Later opens compare the stored value with the hash given to RoomOpenHelper.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f24684603ec942311dfe26742655210e\")");
            }

            // Drops only the five data tables and leaves room_master_table in place;
            // createAllTables then replaces its row. IF EXISTS keeps the drop from failing when a
            // table is already gone.
            @Override
            public final void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Screenshots`");
                _db.execSQL("DROP TABLE IF EXISTS `BannerInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `Stats`");
                _db.execSQL("DROP TABLE IF EXISTS `Events`");
                _db.execSQL("DROP TABLE IF EXISTS `AdClicks`");
            }

            // Runs once the tables have first been created and forwards the new database to each
            // registered callback in list order. A null list means no callbacks were configured,
            // so the loop is skipped.
            @Override
            protected final void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Stores the opened database and ties change tracking to it before user callbacks run,
            // so work done in a callback meets a database that is already set up.
            @Override
            public final void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                // Links the invalidation tracker to this connection so it can follow changes to
                // the five tables registered in createInvalidationTracker.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Checks that every table found on disk matches the expected entity schema.
            @Override
            protected final void validateMigration(SupportSQLiteDatabase _db) {
                // Each Column gives the column name, the SQLite type, whether it is NOT NULL, and
                // its position in the primary key. A position of 1 marks the sole key column and 0
                // any other column. The map is sized to the table's eight columns.
                final HashMap<String, TableInfo.Column> _columnsScreenshots = new HashMap<String, TableInfo.Column>(8);
                _columnsScreenshots.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsScreenshots.put("phash", new TableInfo.Column("phash", "TEXT", false, 0));
                _columnsScreenshots.put("ahash", new TableInfo.Column("ahash", "TEXT", false, 0));
                _columnsScreenshots.put("timeSinceAdLoaded", new TableInfo.Column("timeSinceAdLoaded", "INTEGER", true, 0));
                _columnsScreenshots.put("demo", new TableInfo.Column("demo", "INTEGER", true, 0));
                _columnsScreenshots.put("bannerId", new TableInfo.Column("bannerId", "INTEGER", true, 0));
                _columnsScreenshots.put("filename", new TableInfo.Column("filename", "TEXT", false, 0));
                _columnsScreenshots.put("started", new TableInfo.Column("started", "INTEGER", true, 0));
                // Empty foreign-key and index sets mean the table on disk must have neither. A
                // migration that adds an index not declared here fails the comparison.
                final HashSet<TableInfo.ForeignKey> _foreignKeysScreenshots = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesScreenshots = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoScreenshots = new TableInfo("Screenshots", _columnsScreenshots, _foreignKeysScreenshots, _indicesScreenshots);
                // Reads the actual layout from the open file and compares it with the expected
                // one; any difference in a column's name, type, nullability or key position
                // throws. For example, a migration that leaves started as a nullable INTEGER gives
                // notNull false where true is expected. Opening then stops, and the message prints
                // both layouts.
                final TableInfo _existingScreenshots = TableInfo.read(_db, "Screenshots");
                if (! _infoScreenshots.equals(_existingScreenshots)) {
                    throw new IllegalStateException("Migration didn't properly handle Screenshots(com.valtevel.client.database.beans.Screenshots).\n"
                            + " Expected:\n" + _infoScreenshots + "\n"
                            + " Found:\n" + _existingScreenshots);
                }
                // Of BannerInfo's thirteen columns, only id, blocked and hashCode are NOT NULL.
                // endTs is an INTEGER that may be null.
                final HashMap<String, TableInfo.Column> _columnsBannerInfo = new HashMap<String, TableInfo.Column>(13);
                _columnsBannerInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsBannerInfo.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsBannerInfo.put("pageSource", new TableInfo.Column("pageSource", "TEXT", false, 0));
                _columnsBannerInfo.put("creativeID", new TableInfo.Column("creativeID", "TEXT", false, 0));
                _columnsBannerInfo.put("SDKName", new TableInfo.Column("SDKName", "TEXT", false, 0));
                _columnsBannerInfo.put("sdkVersion", new TableInfo.Column("sdkVersion", "TEXT", false, 0));
                _columnsBannerInfo.put("extraData", new TableInfo.Column("extraData", "TEXT", false, 0));
                _columnsBannerInfo.put("blocked", new TableInfo.Column("blocked", "INTEGER", true, 0));
                _columnsBannerInfo.put("clickUrls", new TableInfo.Column("clickUrls", "TEXT", false, 0));
                _columnsBannerInfo.put("hashCode", new TableInfo.Column("hashCode", "INTEGER", true, 0));
                _columnsBannerInfo.put("endTs", new TableInfo.Column("endTs", "INTEGER", false, 0));
                _columnsBannerInfo.put("adFormat", new TableInfo.Column("adFormat", "TEXT", false, 0));
                _columnsBannerInfo.put("video", new TableInfo.Column("video", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBannerInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBannerInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBannerInfo = new TableInfo("BannerInfo", _columnsBannerInfo, _foreignKeysBannerInfo, _indicesBannerInfo);
                final TableInfo _existingBannerInfo = TableInfo.read(_db, "BannerInfo");
                // Tables are checked in a fixed order and the first mismatch aborts the check. A
                // mismatch in Screenshots therefore hides any later one in BannerInfo or the
                // tables after it.
                if (! _infoBannerInfo.equals(_existingBannerInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle BannerInfo(com.valtevel.client.database.beans.BannerInfo).\n"
                            + " Expected:\n" + _infoBannerInfo + "\n"
                            + " Found:\n" + _existingBannerInfo);
                }
                // Stats has eight columns. name, date and sdkVersion may be null, while date_num,
                // both ad counts and bannerId must be present.
                final HashMap<String, TableInfo.Column> _columnsStats = new HashMap<String, TableInfo.Column>(8);
                _columnsStats.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsStats.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsStats.put("date", new TableInfo.Column("date", "TEXT", false, 0));
                _columnsStats.put("date_num", new TableInfo.Column("date_num", "INTEGER", true, 0));
                _columnsStats.put("requestedAds", new TableInfo.Column("requestedAds", "INTEGER", true, 0));
                _columnsStats.put("renderedAds", new TableInfo.Column("renderedAds", "INTEGER", true, 0));
                _columnsStats.put("sdkVersion", new TableInfo.Column("sdkVersion", "TEXT", false, 0));
                _columnsStats.put("bannerId", new TableInfo.Column("bannerId", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStats = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStats = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStats = new TableInfo("Stats", _columnsStats, _foreignKeysStats, _indicesStats);
                final TableInfo _existingStats = TableInfo.read(_db, "Stats");
                if (! _infoStats.equals(_existingStats)) {
                    throw new IllegalStateException("Migration didn't properly handle Stats(com.valtevel.client.database.beans.Stats).\n"
                            + " Expected:\n" + _infoStats + "\n"
                            + " Found:\n" + _existingStats);
                }
                // Events holds twenty-one columns, all of them nullable TEXT apart from the
                // INTEGER id key. A migration that makes any of them NOT NULL fails this check.
                final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(21);
                _columnsEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsEvents.put("sdk", new TableInfo.Column("sdk", "TEXT", false, 0));
                _columnsEvents.put("sdkVersion", new TableInfo.Column("sdkVersion", "TEXT", false, 0));
                _columnsEvents.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                _columnsEvents.put("screenshot", new TableInfo.Column("screenshot", "TEXT", false, 0));
                _columnsEvents.put("adServerResponse", new TableInfo.Column("adServerResponse", "TEXT", false, 0));
                _columnsEvents.put("dom", new TableInfo.Column("dom", "TEXT", false, 0));
                _columnsEvents.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
                _columnsEvents.put("idfa", new TableInfo.Column("idfa", "TEXT", false, 0));
                _columnsEvents.put("model", new TableInfo.Column("model", "TEXT", false, 0));
                _columnsEvents.put("osVersion", new TableInfo.Column("osVersion", "TEXT", false, 0));
                _columnsEvents.put("cellNetwork", new TableInfo.Column("cellNetwork", "TEXT", false, 0));
                _columnsEvents.put("bundleId", new TableInfo.Column("bundleId", "TEXT", false, 0));
                _columnsEvents.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0));
                _columnsEvents.put("pgSdkVersion", new TableInfo.Column("pgSdkVersion", "TEXT", false, 0));
                _columnsEvents.put("buildNumber", new TableInfo.Column("buildNumber", "TEXT", false, 0));
                _columnsEvents.put("connection", new TableInfo.Column("connection", "TEXT", false, 0));
                _columnsEvents.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsEvents.put("eventType", new TableInfo.Column("eventType", "TEXT", false, 0));
                _columnsEvents.put("phash", new TableInfo.Column("phash", "TEXT", false, 0));
                _columnsEvents.put("ahash", new TableInfo.Column("ahash", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEvents = new TableInfo("Events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
                final TableInfo _existingEvents = TableInfo.read(_db, "Events");
                if (! _infoEvents.equals(_existingEvents)) {
                    throw new IllegalStateException("Migration didn't properly handle Events(com.valtevel.client.database.beans.Events).\n"
                            + " Expected:\n" + _infoEvents + "\n"
                            + " Found:\n" + _existingEvents);
                }
                // AdClicks has three INTEGER NOT NULL columns, and id is the only key column.
                final HashMap<String, TableInfo.Column> _columnsAdClicks = new HashMap<String, TableInfo.Column>(3);
                _columnsAdClicks.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsAdClicks.put("bannerId", new TableInfo.Column("bannerId", "INTEGER", true, 0));
                _columnsAdClicks.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAdClicks = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAdClicks = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAdClicks = new TableInfo("AdClicks", _columnsAdClicks, _foreignKeysAdClicks, _indicesAdClicks);
                final TableInfo _existingAdClicks = TableInfo.read(_db, "AdClicks");
                if (! _infoAdClicks.equals(_existingAdClicks)) {
                    throw new IllegalStateException("Migration didn't properly handle AdClicks(com.valtevel.client.database.beans.AdClicks).\n"
                            + " Expected:\n" + _infoAdClicks + "\n"
                            + " Found:\n" + _existingAdClicks);
                }
            }
        }, "f24684603ec942311dfe26742655210e");
        // The file name comes from the configuration. The delegate-backed callback is what
        // creates, upgrades and validates the schema when the helper opens the file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory supplied in the configuration decides which concrete SQLite helper is built,
        // so nothing here depends on a particular implementation.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    // Uses the same double-checked pattern, yielding one EventDaoImpl per database.
    @Override
    public final EventDao eventDao() {
        if (_eventDao != null) {
            return _eventDao;
        } else {
            synchronized(this) {
                if(_eventDao == null) {
                    _eventDao = new EventDaoImpl(this);
                }
                return _eventDao;
            }
        }
    }

    // Uses the same double-checked pattern, yielding one AdClickDaoImpl per database.
    @Override
    public final AdClickDao adClickDao() {
        if (_adClickDao != null) {
            return _adClickDao;
        } else {
            synchronized(this) {
                if(_adClickDao == null) {
                    _adClickDao = new AdClickDaoImpl(this);
                }
                return _adClickDao;
            }
        }
    }
}
