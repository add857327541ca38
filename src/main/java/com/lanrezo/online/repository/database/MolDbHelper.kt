/*
 * Creates, upgrades and downgrades the app's SQLite database from SQL scripts stored as raw
 * resources, and offers write helpers for user settings and the custom channel order. onCreate
 * runs the table scripts and then seeds settings: a migration flag if a matching device account is
 * found, otherwise a default bundle. onUpgrade runs a fixed chain of steps, each gated on
 * oldVersion and each in its own transaction. onDowngrade drops tables and then rebuilds them
 * through onCreate. Every settings write goes through saveSingleSetting, which also pushes the key
 * and value to a relay that callers reach through asObservable.
 */
package com.lanrezo.online.repository.database

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentValues
import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.text.TextUtils
import androidx.core.util.Pair
import com.lanrezo.online.R
import com.lanrezo.online.constants.Profile
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelUserData
import com.lanrezo.online.presentation.utils.ResourceUtils.getRawAsString
import com.jakewharton.rxrelay2.PublishRelay
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Opens "AlmeLia_v4.db" at schema version 20. A new migration needs this number raised and a
 * step in onUpgrade gated on oldVersion below the new value.
 */
class MolDbHelper(private val mContext: Context) :
    SQLiteOpenHelper(mContext, "AlmeLia_v4.db", null, MolDB.DB_VERSION) {
    /**
     * Receives a (key, value) pair after each row saveSingleSetting writes. A PublishRelay replays
     * nothing, so only subscribers attached at write time see an event, and it carries no error or
     * completion events.
     */
    private val mPublishRelay: PublishRelay<Pair<String, Any?>> = PublishRelay.create()

    override fun onCreate(db: SQLiteDatabase) {
        try {
            // SQLiteOpenHelper already calls onCreate inside its own transaction, so this one is
            // nested. The create scripts and the seeding below commit or roll back together.
            db.beginTransaction()

            //table creation script
            db.execSQL(
                getRawAsString(
                    mContext,
                    R.raw.create_favourite_channel_table
                )
            )
            db.execSQL(
                getRawAsString(
                    mContext,
                    R.raw.create_user_setting_table
                )
            )
            // Each script goes to a single execSQL call, which runs one statement, so each of
            // these raw files must hold exactly one statement.
            db.execSQL(getRawAsString(mContext, R.raw.create_article_table))
            db.execSQL(getRawAsString(mContext, R.raw.create_page_item_table))
            db.execSQL(getRawAsString(mContext, R.raw.create_video_table))
            db.execSQL(getRawAsString(mContext, R.raw.create_module_table))
            db.execSQL(
                getRawAsString(
                    mContext,
                    R.raw.create_viewed_article_table
                )
            )
            // oldAccount looks up a device account named in shared preferences, falling back to an
            // anonymous name. When one exists, only the MIGRATE_NEEDED flag is stored (as the text
            // "true") and no defaults are written. Otherwise the full default bundle is seeded.
            if (oldAccount != null) {
                saveSingleSetting(db, "com.lanrezo.online.accounts.key.MIGRATE_NEEDED", true)
            } else {
                saveBundleSetting(db, defaultUserSettingsData)
            }
            // Marked successful only after seeding, whose saveSingleSetting calls run as
            // transactions nested inside this one.
            db.setTransactionSuccessful()
            Timber.i(
                "%s  Successfully created for version  %s",
                "AlmeLia_v4.db",
                MolDB.DB_VERSION
            )
        } catch (ex: Exception) {
            Timber.e(ex, "Error creating DB  %s", "AlmeLia_v4.db")
            // Rethrown, unlike in the upgrade steps, so a failed create reaches the caller. The
            // finally still ends the transaction, which then rolls back because it was never
            // marked successful.
            throw ex
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Drops a set of tables and then rebuilds through onCreate, so data in the dropped tables is
     * lost.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        try {
            Timber.i("%s  onDowngrade  %s -> %s", "AlmeLia_v4.db", oldVersion, newVersion)

            db.beginTransaction()
            // executeRawSql reads the script and runs it as one statement, the same as the execSQL
            // calls in onCreate.
            executeRawSql(mContext, db, R.raw.drop_channel_delta_table)
            executeRawSql(mContext, db, R.raw.drop_page_item_table)
            executeRawSql(mContext, db, R.raw.drop_article_table)
            executeRawSql(
                mContext,
                db,
                R.raw.drop_video_table
            )
            executeRawSql(mContext, db, R.raw.drop_module_table)
            db.setTransactionSuccessful()
            Timber.i(
                "%s  Successfully created for version  %s",
                "AlmeLia_v4.db",
                MolDB.DB_VERSION
            )
        } catch (ex: Exception) {
            // Drop errors are only logged, not rethrown, so onCreate below runs either way. If
            // onCreate throws, that exception does leave onDowngrade.
            Timber.e(ex, "Error creating DB  %s", "AlmeLia_v4.db")
        } finally {
            db.endTransaction()
        }
        // Called after endTransaction, so onCreate opens its own transaction rather than nesting
        // in the drop transaction.
        onCreate(db)
    } //onDowngrade end

    /**
     * Steps run in this fixed order, and each one checks oldVersion itself. A device several
     * versions behind therefore runs every step whose gate it passes, one after another. Gates
     * overlap at their edges: with oldVersion equal to DB_VERSION_SETTINGS_MIGRATION_NEED, the
     * settings migration (<=) runs, and so do the read-later and hidden-channel steps (>=).
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Timber.d("onUpgrade %s -> %s", oldVersion, newVersion)
        // Each step's transaction nests in the one the helper opens around onUpgrade. When a step
        // catches an error, it ends its transaction without marking it successful, and Android
        // then also rolls back the enclosing transaction when that one ends.
        upgradeWithSettingsMigration(db, oldVersion)
        upgradeForReadLater(db, oldVersion)
        upgradeHiddenChannels(db, oldVersion)
        // Must stay before upgradeForArticleVersion5. That step renames whatever table is named
        // Article when it runs, so when both steps match, the table it moves to Article_old4 is
        // the one this step has just created.
        upgradeForArticleVersion4(db, oldVersion)
        upgradeForArticleVersion5(db, oldVersion)
        upgradeForLimitedAccess(db, oldVersion)
        upgradeForArticleTags(db, oldVersion)
        upgradeForAffiliate(db, oldVersion)
        upgradeForPayWall(db, oldVersion)
        upgradeForArticleGroup(db, oldVersion)
        upgradeForBannerImage(db, oldVersion)
        upgradeImagesForChannel(db, oldVersion)
        upgradeKeyUpdates(db, oldVersion)
        upgradeAddArticleType(db, oldVersion)
    }

    /**
     * Runs migrate_add_article_type as a single statement. An SQLException from it is logged, and
     * the step's transaction is still marked successful.
     */
    private fun upgradeAddArticleType(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < MolDB.DB_VERSION_ARTICLE_TYPE) {
            try {
                db.beginTransaction()
                // Tables created at the current schema already have the column; the duplicate
                // column error is ignored like in the other ALTER steps.
                try {
                    db.execSQL(getRawAsString(mContext, R.raw.migrate_add_article_type))
                } catch (t: SQLException) {
                    Timber.w(t, "Ignoring")
                }
                db.setTransactionSuccessful()
                Timber.i(
                    "%s  Successfully created for version  %s",
                    "AlmeLia_v4.db",
                    MolDB.DB_VERSION
                )
            } catch (ex: Exception) {
                Timber.e(ex, "Error creating DB  %s", "AlmeLia_v4.db")
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * Same shape as upgradeAddArticleType, applied to migrate_add_keyupdates: one statement, and
     * an SQLException is ignored.
     */
    private fun upgradeKeyUpdates(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < MolDB.DB_VERSION_KEY_UPDATES) {
            try {
                db.beginTransaction()
                // Tables created at the current schema already have the column; the duplicate
                // column error is ignored like in the other ALTER steps.
                try {
                    db.execSQL(getRawAsString(mContext, R.raw.migrate_add_keyupdates))
                } catch (t: SQLException) {
                    Timber.w(t, "Ignoring")
                }
                db.setTransactionSuccessful()
                Timber.i(
                    "%s  Successfully created for version  %s",
                    "AlmeLia_v4.db",
                    MolDB.DB_VERSION
                )
            } catch (ex: Exception) {
                Timber.e(ex, "Error creating DB  %s", "AlmeLia_v4.db")
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * Splits the script on every ';' so each statement runs on its own. For example, "A;B;" yields
     * "A", "B" and an empty trailing piece. A ';' inside a statement, such as in a string literal,
     * would also be cut there.
     */
    private fun upgradeImagesForChannel(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < MolDB.DB_VERSION_IMAGES) {
            try {
                db.beginTransaction()
                val sql =
                    getRawAsString(mContext, R.raw.migrate_add_channel_images)

                // Split and execute the cases separately, we can ignore 'duplicate column name' errors
                val cases = sql.split(";")
                for (item in cases) {
                    // Blank pieces are skipped before execSQL, such as the empty text after the
                    // final ';' or a piece that is only whitespace.
                    if (item.isBlank()) continue
                    try {
                        Timber.d("Executing: %s", item)
                        db.execSQL(item)
                    } catch (t: SQLException) {
                        // An SQLException from one statement is logged and the loop moves on.
                        // Later statements still run, and the step is still marked successful.
                        Timber.w(t, "Ignoring")
                    }
                }
                db.setTransactionSuccessful()
                Timber.i(
                    "%s  Successfully created for version  %s",
                    "AlmeLia_v4.db",
                    MolDB.DB_VERSION
                )
            } catch (ex: Exception) {
                Timber.e(ex, "Error creating DB  %s", "AlmeLia_v4.db")
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * Same split-and-ignore loop as upgradeImagesForChannel, applied to migrate_add_banner_image.
     */
    private fun upgradeForBannerImage(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < MolDB.DB_VERSION_BANNER) {
            try {
                db.beginTransaction()
                val sql =
                    getRawAsString(
                        mContext,
                        R.raw.migrate_add_banner_image
                    )

                // Split and execute the cases separately, we can ignore 'duplicate column name' errors
                val cases = sql.split(";")
                for (item in cases) {
                    if (item.isBlank()) continue
                    try {
                        Timber.d("Executing: %s", item)
                        db.execSQL(item)
                    } catch (t: SQLException) {
                        Timber.w(t, "Ignoring")
                    }
                }
                db.setTransactionSuccessful()
                Timber.i(
                    "%s  Successfully created for version  %s",
                    "AlmeLia_v4.db",
                    MolDB.DB_VERSION
                )
            } catch (ex: Exception) {
                Timber.e(ex, "Error creating DB  %s", "AlmeLia_v4.db")
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * Splits migrate_add_paywall on ';' and runs each piece alone, ignoring an SQLException from
     * any single piece.
     */
    private fun upgradeForPayWall(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < MolDB.DB_VERSION_PAYWALL) {
            try {
                db.beginTransaction()
                val sql = getRawAsString(mContext, R.raw.migrate_add_paywall)

                // SQLite ALTER TABLE command can execute only one schema-altering operation at a time,
                // so we break the SQL into subcases.
                val cases = sql.split(";")
                for (item in cases) {
                    // Only truly empty pieces are skipped here. A piece that is only whitespace or
                    // a newline after the last ';' still reaches execSQL, and any SQLException it
                    // raises is caught below.
                    if (item.isEmpty()) continue
                    try {
                        Timber.d("Executing: %s", item)
                        db.execSQL(item)
                    } catch (t: SQLException) {
                        Timber.w(t, "Ignoring")
                    }
                }
                db.setTransactionSuccessful()
                Timber.i(
                    "%s  Successfully created for version  %s",
                    "AlmeLia_v4.db",
                    MolDB.DB_VERSION
                )
            } catch (ex: Exception) {
                Timber.e(ex, "Error creating DB  %s", "AlmeLia_v4.db")
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * Splits migrate_add_affiliate on ';' and runs each non-blank piece alone, ignoring an
     * SQLException from any single piece.
     */
    private fun upgradeForAffiliate(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < MolDB.DB_VERSION_AFFILIATE) {
            try {
                db.beginTransaction()
                val sql = getRawAsString(
                    mContext,
                    R.raw.migrate_add_affiliate
                )

                // SQLite ALTER TABLE command can execute only one schema-altering operation at a time,
                // so we break the SQL into subcases.
                val cases = sql.split(";")
                for (item in cases) {
                    try {
                        // trim().isNotEmpty() skips whitespace-only pieces, which matches the
                        // isBlank checks in the other split loops.
                        if (item.trim().isNotEmpty()) {
                            Timber.d("Executing: %s", item)
                            db.execSQL(item)
                        }
                    } catch (t: SQLException) {
                        Timber.w(t, "Ignoring")
                    }
                }
                db.setTransactionSuccessful()
                Timber.i(
                    "%s  Successfully created for version  %s",
                    "AlmeLia_v4.db",
                    MolDB.DB_VERSION
                )
            } catch (ex: Exception) {
                Timber.e(ex, "Error creating DB  %s", "AlmeLia_v4.db")
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * Runs migrate_add_group as one statement. A duplicate-column or other SQLException is logged,
     * and the step is still marked successful.
     */
    private fun upgradeForArticleGroup(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < MolDB.DB_VERSION_GROUP) {
            try {
                db.beginTransaction()
                // Tables created at the current schema already have the column; the duplicate
                // column error is ignored like in the other ALTER steps.
                try {
                    db.execSQL(getRawAsString(mContext, R.raw.migrate_add_group))
                } catch (t: SQLException) {
                    Timber.w(t, "Ignoring")
                }
                db.setTransactionSuccessful()
                Timber.i(
                    "%s  Successfully created for version  %s",
                    "AlmeLia_v4.db",
                    MolDB.DB_VERSION
                )
            } catch (ex: Exception) {
                Timber.e(ex, "Error creating DB  %s", "AlmeLia_v4.db")
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * Runs migrate_add_article_tags_column as one statement, ignoring an SQLException the same way
     * as upgradeForArticleGroup.
     */
    private fun upgradeForArticleTags(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < MolDB.DB_VERSION_ARTICLE_TAGS) {
            try {
                db.beginTransaction()
                // Tables created at the current schema already have the column; the duplicate
                // column error is ignored like in the other ALTER steps.
                try {
                    db.execSQL(getRawAsString(mContext, R.raw.migrate_add_article_tags_column))
                } catch (t: SQLException) {
                    Timber.w(t, "Ignoring")
                }
                db.setTransactionSuccessful()
                Timber.i(
                    "%s  Successfully created for version  %s",
                    "AlmeLia_v4.db",
                    MolDB.DB_VERSION
                )
            } catch (ex: Exception) {
                Timber.e(ex, "Error creating DB  %s", "AlmeLia_v4.db")
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * Creates the viewed-article table with the same script onCreate uses. There is no inner
     * catch, so any error skips setTransactionSuccessful and is only logged by the outer catch.
     */
    private fun upgradeForLimitedAccess(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < MolDB.DB_VERSION_LIMITED_ACCESS) {
            try {
                db.beginTransaction()
                db.execSQL(
                    getRawAsString(
                        mContext,
                        R.raw.create_viewed_article_table
                    )
                )
                db.setTransactionSuccessful()
                Timber.i(
                    "%s  Successfully created for version  %s",
                    "AlmeLia_v4.db",
                    MolDB.DB_VERSION
                )
            } catch (ex: Exception) {
                Timber.e(ex, "Error creating DB  %s", "AlmeLia_v4.db")
            } finally {
                db.endTransaction()
            }
        }
    }

    private fun upgradeWithSettingsMigration(db: SQLiteDatabase, oldVersion: Int) {
        // Uses <=, so the boundary version itself is migrated too. All older versions also pass,
        // and they get every table rebuilt.
        if (oldVersion <= MolDB.DB_VERSION_SETTINGS_MIGRATION_NEED) {
            try {
                db.beginTransaction()
                // Drop the PageItem, Article, Video, Module and viewed article tables, then recreate all tables
                db.execSQL(
                    getRawAsString(
                        mContext,
                        R.raw.drop_page_item_table
                    )
                )
                db.execSQL(
                    getRawAsString(
                        mContext,
                        R.raw.drop_article_table
                    )
                )
                db.execSQL(
                    getRawAsString(
                        mContext,
                        R.raw.drop_video_table
                    )
                )
                db.execSQL(
                    getRawAsString(mContext, R.raw.drop_module_table)
                )
                db.execSQL(
                    getRawAsString(
                        mContext,
                        R.raw.drop_viewed_article_table
                    )
                )
                // onCreate runs nested in this transaction, recreates all tables and seeds
                // settings again. This includes the favourite-channel and user-setting tables,
                // which were not dropped above. Errors that onCreate rethrows land in the catch
                // here and are only logged.
                onCreate(db)
                db.setTransactionSuccessful()
                Timber.i(
                    "%s  Successfully created for version  %s",
                    "AlmeLia_v4.db",
                    MolDB.DB_VERSION
                )
            } catch (ex: Exception) {
                Timber.e(ex, "Error creating DB  %s", "AlmeLia_v4.db")
            } finally {
                db.endTransaction()
            }
        }
    }

    // Recreate the Article table without keeping the older data.
    private fun upgradeForReadLater(db: SQLiteDatabase, oldVersion: Int) {
        // Only versions from DB_VERSION_SETTINGS_MIGRATION_NEED up to, but not including,
        // DB_VERSION_READLATER_ADDED match. Older ones already got a fresh Article table from the
        // settings migration.
        if (oldVersion < MolDB.DB_VERSION_READLATER_ADDED && oldVersion >= MolDB.DB_VERSION_SETTINGS_MIGRATION_NEED) {
            try {
                db.beginTransaction()
                db.execSQL(
                    getRawAsString(
                        mContext,
                        R.raw.drop_article_table
                    )
                )
                db.execSQL(
                    getRawAsString(mContext, R.raw.create_article_table)
                )
                db.setTransactionSuccessful()
                Timber.i(
                    "%s  Successfully created for version  %s",
                    "AlmeLia_v4.db",
                    MolDB.DB_VERSION
                )
            } catch (ex: Exception) {
                Timber.e(ex, "Error creating DB  %s", "AlmeLia_v4.db")
            } finally {
                db.endTransaction()
            }
        }
    }

    // Rename the old Article table and create a new one.
    private fun upgradeForArticleVersion4(db: SQLiteDatabase, oldVersion: Int) {
        // Matches oldVersion from DB_VERSION_READLATER_ADDED up to, but not including,
        // DB_VERSION_ARTICLE_4. The Article rows move to Article_old, and a new empty Article
        // table is created.
        if (oldVersion < MolDB.DB_VERSION_ARTICLE_4 && oldVersion >= MolDB.DB_VERSION_READLATER_ADDED) {
            try {
                db.beginTransaction()
                // RENAME the old Article table
                db.execSQL("ALTER TABLE Article RENAME TO Article_old")
                // recreate the new table
                db.execSQL(
                    getRawAsString(mContext, R.raw.create_article_table)
                )
                db.setTransactionSuccessful()
                Timber.i(
                    "%s  Successfully created for version  %s",
                    "AlmeLia_v4.db",
                    MolDB.DB_VERSION
                )
            } catch (ex: Exception) {
                Timber.e(ex, "Error creating DB  %s", "AlmeLia_v4.db")
            } finally {
                db.endTransaction()
            }
        }
    }

    // Rename the old Article table, recreate the tables and copy the old read later data into them
    private fun upgradeForArticleVersion5(db: SQLiteDatabase, oldVersion: Int) {
        // Matches oldVersion from DB_VERSION_READLATER_ADDED up to, but not including,
        // DB_VERSION_ARTICLE_5. Besides Article, it runs the create scripts for page item, video
        // and module, all in one transaction.
        if (oldVersion < MolDB.DB_VERSION_ARTICLE_5 && oldVersion >= MolDB.DB_VERSION_READLATER_ADDED) {
            try {
                db.beginTransaction()
                // RENAME the old Article table
                db.execSQL("ALTER TABLE Article RENAME TO Article_old4")
                // recreate the new table
                db.execSQL(getRawAsString(mContext, R.raw.create_article_table))
                db.execSQL(
                    getRawAsString(mContext, R.raw.create_page_item_table)
                )
                db.execSQL(getRawAsString(mContext, R.raw.create_video_table))
                db.execSQL(getRawAsString(mContext, R.raw.create_module_table))
                // Only the row count is used, and the cursor is closed right after reading it.
                val cursor = db.rawQuery("select * from Article_old4", null)
                val count = cursor.count
                cursor.close()
                // The copy scripts run only when Article_old4 has rows. With zero rows, the new
                // tables stay empty and the step still commits.
                if (count > 0) {
                    //Add data from old table to new table
                    db.execSQL(
                        getRawAsString(
                            mContext,
                            R.raw.migrate_readlater_4_5_article
                        )
                    )
                    db.execSQL(
                        getRawAsString(
                            mContext,
                            R.raw.migrate_readlater_4_5_page_item
                        )
                    )
                }
                db.setTransactionSuccessful()
                Timber.i(
                    "%s  Successfully created for version  %s",
                    "AlmeLia_v4.db",
                    MolDB.DB_VERSION
                )
            } catch (ex: Exception) {
                Timber.e(ex, "Error creating DB  %s", "AlmeLia_v4.db")
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * Runs migrate_favourite_channel_table statement by statement for versions from
     * DB_VERSION_SETTINGS_MIGRATION_NEED up to, but not including, DB_VERSION_HIDDEN_CHAN_ADDED.
     */
    private fun upgradeHiddenChannels(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < MolDB.DB_VERSION_HIDDEN_CHAN_ADDED && oldVersion >= MolDB.DB_VERSION_SETTINGS_MIGRATION_NEED) {
            try {
                db.beginTransaction()
                val migrate = getRawAsString(
                    mContext,
                    R.raw.migrate_favourite_channel_table
                )
                // The regex split plus dropLastWhile removes trailing empty pieces, so "A;B;"
                // gives ["A", "B"]. The trim check below also skips pieces that are only
                // whitespace or control characters.
                for (item in migrate.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                    if (!TextUtils.isEmpty(item.trim { it <= ' ' })) {
                        // There is no per-statement catch here. An SQLException ends the loop, the
                        // outer catch logs it, and the transaction rolls back, undoing any
                        // statements that already ran.
                        db.execSQL(item)
                    }
                }
                db.setTransactionSuccessful()
                Timber.i(
                    "%s  Successfully created for version  %s",
                    "AlmeLia_v4.db",
                    MolDB.DB_VERSION
                )
            } catch (ex: Exception) {
                Timber.e(ex, "Error creating DB  %s", "AlmeLia_v4.db")
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * Builds a new JSONObject on every read. Values keep their JSON types here, but
     * saveBundleSetting stores each one as text, so FONT_SIZE 1 becomes "1".
     */
    private val defaultUserSettingsData: JSONObject
        private get() {
            val settings = JSONObject()
            try {
                settings.put("com.lanrezo.online.accounts.key.AUTO_SYNC", true)
                settings.put("com.lanrezo.online.accounts.key.MORE_ARTICLE_CONF", true)
                settings.put(
                    "com.lanrezo.online.accounts.key.CHANNEL_VIEW_legacy",
                    Profile.DisplayOptions.CHANNEL_VIEW_DEFAULT
                )
                settings.put("com.lanrezo.online.accounts.key.FONT_SIZE", 1)
                settings.put(
                    "com.lanrezo.online.accounts.key.LAYOUT",
                    SettingsStore.singleChannelDefault
                )
                settings.put(
                    "com.lanrezo.online.accounts.key.DISPLAY_OPTIONS",
                    SettingsStore.displayOptionsDefault
                )
                settings.put("com.lanrezo.online.accounts.props.CURRENT_PROFILE_PROP_NAME", "anonymous")
                settings.put("com.lanrezo.online.accounts.key.LOAD_SPLASH_SCREEN", true)
                settings.put("com.lanrezo.online.accounts.key.LOAD_FAVOURITE_CHANNEL_SHOW_CASE", true)
                settings.put("com.lanrezo.online.accounts.key.CUSTOM_CONFIGURATION", false)
                settings.put("com.lanrezo.online.accounts.key.ENABLE_DEVELOPER_VIDEO_ADS", false)
                settings.put("com.lanrezo.online.accounts.key.READLATER_SHORTCUT_KEY", true)
                settings.put("com.lanrezo.online.accounts.key.SEARCH_SHORTCUT_KEY", true)
            } catch (jx: JSONException) {
                // A JSONException stops the filling, and the keys put before it are still
                // returned.
                Timber.e("JSONException =  %s", jx.message)
            }
            return settings
        }

    @Synchronized
    fun saveBundleSetting(db: SQLiteDatabase, settings: JSONObject) {
        try {
            // Each saveSingleSetting call nests inside this transaction, so all keys commit
            // together when the finally ends it.
            db.beginTransactionNonExclusive()
            val keysIterator = settings.keys()
            while (keysIterator.hasNext()) {
                val key = keysIterator.next()
                try {
                    // getString turns any value into text, so true becomes "true". The relay event
                    // for that key therefore carries a String, not the original type.
                    val value = settings.getString(key)
                    saveSingleSetting(db, key, value)
                } catch (jsonException: JSONException) {
                    // A key whose value cannot be read as a string is logged and skipped, and the
                    // remaining keys are still saved.
                    Timber.e(jsonException)
                }
            }
            db.setTransactionSuccessful()
        } catch (sx: Exception) {
            Timber.e(sx, "Transaction did not work")
        } finally {
            db.endTransaction()
        }
    }

    @Synchronized
    fun saveSingleSetting(db: SQLiteDatabase, key: String, value: Any?) {
        try {
            db.beginTransactionNonExclusive()
            val contentQuery =
                "INSERT OR REPLACE INTO userdatasetting (usersettingkey, usersettingvalue) VALUES (?, ?)"
            // value.toString() stores text for every type. A null value is stored as the
            // four-letter text "null", because Kotlin's Any?.toString() returns that.
            db.execSQL(contentQuery, arrayOf<Any?>(key, value.toString()))
            db.setTransactionSuccessful()
            // The event is sent after the write is marked successful but before endTransaction
            // commits. When called inside an outer transaction, as from onCreate or
            // saveBundleSetting, it is also sent before that outer commit. On an exception, no
            // event is sent.
            mPublishRelay.accept(Pair(key, value))
        } catch (sx: Exception) {
            Timber.e(sx, "Transaction did not work")
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Replaces the stored order for one country code with the given list in one transaction. Only
     * rows for channelChanges[0].locale are deleted, so every item should share that locale. An
     * empty list throws IndexOutOfBoundsException at that index; the catch logs it and nothing
     * changes.
     */
    fun saveCustomChannelOrder(db: SQLiteDatabase, channelChanges: List<ChannelUserData>) {
        try {
            db.beginTransaction()

            // delete existing order and save new
            db.delete(
                "favouritechannelsetting",
                "countrycode = ?",
                arrayOf(channelChanges[0].locale)
            )
            for (channel in channelChanges) {
                val cv = ContentValues()
                cv.put("channelname", channel.channelName)
                cv.put("channeltitle", channel.channelTitle)
                cv.put("countrycode", channel.locale)
                cv.put("state", channel.state)
                // Positions are stored exactly as given. Nothing here renumbers them or checks
                // them for gaps or duplicates.
                cv.put("position", channel.channelPosition)
                // CONFLICT_REPLACE makes a row that clashes with an existing one on a unique
                // constraint replace it, rather than failing the loop.
                db.insertWithOnConflict(
                    "favouritechannelsetting",
                    null,
                    cv,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            db.setTransactionSuccessful()
        } catch (sx: Exception) {
            Timber.e(sx, "Transaction did not work")
        } finally {
            db.endTransaction()
        }
    }

    /**
     * A null where clause deletes every row in favouritechannelsetting, for all country codes, in
     * one transaction.
     */
    fun resetCustomChannelOrder(db: SQLiteDatabase) {
        try {
            db.beginTransaction()

            db.delete(
                "favouritechannelsetting",
                null,
                null
            )

            db.setTransactionSuccessful()
        } catch (sx: Exception) {
            Timber.e(sx, "Transaction did not work")
        } finally {
            db.endTransaction()
        }
    }

    private val oldAccount: Account?
        private get() {
            val settings = mContext.getSharedPreferences(
                "com.lanrezo.online.accounts.prefs.USER_PREFS_NAME",
                Context.MODE_PRIVATE
            )
            var accountName = settings.getString(AccountManager.KEY_ACCOUNT_NAME, null)
            var accountType = settings.getString(AccountManager.KEY_ACCOUNT_TYPE, null)
            // A missing or empty stored name falls back to the anonymous name and this app's
            // account type, and any stored type is then discarded. A device with no saved name
            // therefore still looks up the anonymous account.
            if (TextUtils.isEmpty(accountName)) {
                accountName = "anonymous"
                accountType =
                    "com.lanrezo.online.accounts.account.lanrezo"
            }
            return getAccount(accountType, accountName)
        }

    /**
     * Returns the first account of the given type whose name equals accountName, ignoring case, so
     * "Anonymous" matches "anonymous". Returns null when none matches.
     */
    private fun getAccount(accountType: String?, accountName: String?): Account? {
        val mAccountManager = getAccountManager(mContext)
        val accounts = mAccountManager.getAccountsByType(accountType)

        // case-insensitive match on the account name
        for (acnt in accounts) {
            if (accountName.equals(acnt.name, ignoreCase = true)) {
                return acnt
            }
        }
        return null
    } //getAccount end

    /**
     * Returns the relay itself, not a read-only view, so a caller can both subscribe and push
     * pairs into it with accept.
     */
    fun asObservable(): PublishRelay<Pair<String, Any?>> {
        return mPublishRelay
    }

    /**
     * Resolved from the application context on every call, and the result is not kept in a field.
     */
    private fun getAccountManager(context: Context): AccountManager {
        return AccountManager.get(context.applicationContext)
    }

    @Throws(IOException::class)
    private fun executeRawSql(context: Context, db: SQLiteDatabase, rawResource: Int) {
        val dropSql = getRawAsString(context, rawResource)
        db.execSQL(dropSql)
    }
}
