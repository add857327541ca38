/*
 * Exercises the data layer under Robolectric: Moshi parsing of channel, article and video JSON,
 * ArticleRepository saving a fetched article to disk, posting and reading comments, the alerts
 * Room database, SQLite upgrades of the user and cache databases, developer export and import,
 * global settings and billing. Before each test, setUp clears Timber trees, makes sure a
 * FirebaseApp exists, registers MolContentProvider and initialises DependencyResolverImpl. Tests
 * that need the network call apiManager, which starts a BackendServer on contentDir and keeps it
 * in backend so tearDown can stop it. Database tests first write a file with plain SQLiteDatabase
 * at an older version, so the app's helpers run their upgrade paths when they open it.
 */
package com.lanrezo.online.repository

import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import arrow.core.Some
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.lanrezo.online.dependency.BaseDependencyResolverImpl
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.billing.BillingManager
import com.lanrezo.online.domain.comments.interactors.FetchComments
import com.lanrezo.online.domain.settings.GlobalSettingsStore
import com.lanrezo.online.presentation.alerts.AlertsRepository
import com.lanrezo.online.presentation.base.AndroidDispatchers
import com.lanrezo.online.presentation.home.observables.ChannelGenericObservable
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.utils.DatabaseUtil
import com.lanrezo.online.presentation.home.views.article.ReadLaterInteractor
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.repository.api.ApiManager
import com.lanrezo.online.repository.api.NetworkDataSourceMoshi
import com.lanrezo.online.repository.api.dto.ArticleItemDto
import com.lanrezo.online.repository.api.dto.ArticleItemResponse
import com.lanrezo.online.repository.api.dto.ChannelResponseDto
import com.lanrezo.online.repository.api.dto.VideoItemDto
import com.lanrezo.online.repository.api.pojo.article.HeadlineComponent
import com.lanrezo.online.repository.api.pojo.article.NoContentComponent
import com.lanrezo.online.repository.api.pojo.article.ParagraphComponent
import com.lanrezo.online.repository.database.MolContentProvider
import com.lanrezo.online.repository.database.MolDbHelper
import com.lanrezo.online.repository.database.comment.CommentContentProvider
import com.lanrezo.online.repository.database.comment.ReaderCommentsDB
import com.lanrezo.online.domain.comments.CommentVotesStore
import com.lanrezo.online.repository.database.alerts.NotificationRoomDatabase
import com.lanrezo.online.repository.db.DBDiskDataSource
import com.lanrezo.standin.BackendServer
import com.melteno.hulksdk.HulkNotification
import androidx.room.Room
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.util.Date
import timber.log.Timber
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.robolectric.Robolectric
import com.lanrezo.online.domain.ads.AdsSettingsStore
import com.lanrezo.online.repository.database.MolArticleDB
import com.lanrezo.online.repository.database.pagecriteria.PageCriteriaRoomDatabase
import java.time.Duration
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** The data layer's jobs (parsing, article store, comments, alerts, databases, settings, billing). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataLayerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val moshi = BaseDependencyResolverImpl.moshi
    /**
     * The first existing directory of the two relative paths is used, so fixtures are found from
     * either working directory; first throws NoSuchElementException when neither exists, and that
     * fails every test at construction.
     */
    private val contentDir = listOf(File("../stubs/backend/content"), File("stubs/backend/content")).first { it.isDirectory }
    /**
     * Set by apiManager and null when no server is running; the offline test stops the server
     * itself and clears this, so tearDown skips it.
     */
    private var backend: BackendServer? = null

    @Before
    fun setUp() {
        Timber.uprootAll()
        // initializeApp fails if a default app is already registered, so it runs only when none
        // exists.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("test").build())
        }
        // Registering the provider under MolArticleDB.AUTHORITY lets contentResolver calls on
        // MolContentProvider URIs reach it; the article and read-later queries below depend on it.
        Robolectric.setupContentProvider(MolContentProvider::class.java, MolArticleDB.AUTHORITY)
        DependencyResolverImpl.initialize(app)
    }

    /** The resolver's ads settings store, on its page criteria database. */
    private fun adsSettings() = AdsSettingsStore(
        app, DependencyResolverImpl.getInstance().deviceCountry,
        Room.databaseBuilder(app, PageCriteriaRoomDatabase::class.java, "pageCriteria").build().PageCriteriaDao(),
        AndroidDispatchers()
    )

    @After
    fun tearDown() {
        // Stops the server only if apiManager started one and no test already stopped it.
        backend?.stop()
    }

    /**
     * Reads a fixture under contentDir and drops every line whose first non-blank characters are
     * //, so commented fixtures still parse as JSON; a // after JSON on the same line is kept.
     */
    private fun json(path: String) =
        File(contentDir, path).readLines().filterNot { it.trimStart().startsWith("//") }.joinToString("\n")

    /** An ApiManager as the resolver builds it, on the backend stand-in started on a free port. */
    private fun apiManager(): ApiManager {
        // Port 0 lets the server pick a free port, and baseUrl reports it. The server goes into
        // backend before ApiManager is built, so tearDown stops it even if construction throws.
        val base = BackendServer.start(contentDir.toPath(), 0).also { backend = it }.baseUrl()
        // Every endpoint is a path under the same base URL, so every API this manager builds talks
        // to the one local server.
        return ApiManager(
            true, "$base/content/", "$base/settings/", "$base/register/", "$base/social/", "test-agent",
            "$base/comments/", "$base/paywall/mailplus/", "$base/grace/", app.cacheDir,
            HttpLoggingInterceptor.Level.NONE, emptyList(), moshi
        )
    }

    @Test
    fun channelAndArticleJsonParseIntoModels() {
        // Each item is cast to ArticleItemResponse, so a different item type fails with
        // ClassCastException. The expected ids are not in ascending order, so the check fails if
        // parsing reorders the items.
        val channel = moshi.adapter(ChannelResponseDto::class.java).fromJson(json("channels/news.json"))!!
        assertEquals(listOf(1004L, 1001L, 1002L), channel.items.map { (it as ArticleItemResponse).content.itemId })
        assertEquals("big", (channel.items[0] as ArticleItemResponse).content.layout)

        val article = moshi.adapter(ArticleItemDto::class.java).fromJson(json("articles/1001.json"))!!
        // The !! calls fail with NullPointerException when content or parsedContent is missing.
        // Below, single() fails if there are zero headlines or more than one.
        val components = article.content!!.parsedContent!!
        assertEquals("Town council votes to reopen the old lido", components.filterIsInstance<HeadlineComponent>().single().content.text)
        assertTrue(components.any { it is ParagraphComponent })
        assertTrue(components.none { it is NoContentComponent })
    }

    @Test
    fun videoItemWithoutADurationParses() {
        // duration is an explicit JSON null, so the adapter must accept null for that field
        // instead of throwing.
        val video = moshi.adapter(VideoItemDto::class.java)
            .fromJson("""{"itemId": 3001, "url": "https://example.com/video/3001.mp4", "headline": "Coast walk", "duration": null}""")!!
        assertEquals(3001L, video.itemId)
        assertEquals(null, video.duration)
    }

    @Test
    fun articleRepositoryStoresFetchedArticleAndReadsItBackOffline() {
        val api = apiManager()
        // The trampoline scheduler runs the repository's work on the calling thread, so
        // blockingGet returns only after the network fetch and the disk write have both finished.
        val repository = ArticleRepository(
            NetworkDataSourceMoshi { api }, DBDiskDataSource(app),
            adsSettings(), Schedulers.trampoline()
        )
        val fetched = repository.getArticle(1001).blockingGet()
        assertTrue(fetched is Some)
        // The server is stopped before the disk read, so the article that follows can only come
        // from what getArticle stored.
        backend!!.stop()
        backend = null

        // A new DBDiskDataSource reads through the content provider; the cast to Some fails if
        // nothing was stored for 1001.
        val stored = DBDiskDataSource(app).fetchContent(1001).blockingGet()
        val article = (stored as Some).value
        assertEquals("Town council votes to reopen the old lido", article.headline)
        assertTrue(article.articleText.any { it is ParagraphComponent })
    }

    @Test
    fun refreshArticleTurnsAnUnknownArticleIntoNone() {
        val api = apiManager()
        val repository = ArticleRepository(
            NetworkDataSourceMoshi { api }, DBDiskDataSource(app),
            adsSettings(), Schedulers.trampoline()
        )
        // refreshArticle for this id must emit an empty option, and the provider must hold no row
        // for it afterwards.
        assertTrue(repository.refreshArticle(999999).blockingGet().isEmpty())
        app.contentResolver.query(MolContentProvider.buildArticleUrl(999999), null, null, null, null)!!.use { assertEquals(0, it.count) }
    }

    @Test
    fun commentIsPostedAndThreadReadBack() {
        val api = apiManager()
        // Logs in first, because the post below sends the returned userToken as authId.
        val token = api.molLoginApi.login("reader@example.com", "reader-pass", "device").blockingFirst().payload!!.userToken
        val posted = api.commentsApi.postComment(
            hashMapOf("assetId" to "1001", "authId" to token, "subscriber" to "false",
                "userAlias" to "Keen Reader", "userLocation" to "London, United Kingdom", "message" to "Good news for swimmers")
        ).blockingFirst()
        assertTrue(posted.isSuccess)

        // Reads the thread back through FetchComments.processResponse, together with the stored
        // votes for article 1001; the read asks for offset 0 and PAGE_SIZE items, sorted by
        // DATE_CREATED in DESC order.
        val thread = FetchComments.processResponse(
            null, 77,
            api.commentsApi.readComments(1001, 0, FetchComments.PAGE_SIZE, FetchComments.DATE_CREATED, FetchComments.DESC, 3).map { it.payload },
            DependencyResolverImpl.getInstance().commentVotesStore.getVotes(1001), null
        ).blockingFirst()
        // The posted message must appear somewhere in the thread, at no fixed position.
        assertTrue("Good news for swimmers" in thread.commentsWithVotes.map { it.message })
    }

    @Test
    fun alertsDatabaseStoresAndListsNotificationRecord() {
        // With destructive fallback, a schema mismatch with an existing "alerts" file drops and
        // recreates the database instead of throwing.
        val db = Room.databaseBuilder(app, NotificationRoomDatabase::class.java, "alerts")
            .fallbackToDestructiveMigration(true).build()
        val alerts = AlertsRepository(db, SharedPrefsManager.newInstance(app), AndroidDispatchers())
        // The fourth argument, "1001", comes back below as the record's articleId, with type
        // "article".
        val notification = HulkNotification("Lido reopens", "The pool is back", null, "1001", null, "c1", "r1", "org", hashMapOf())
        val saving = alerts.saveNotification(notification)
        // Advances the paused main looper in 10 ms steps until the save's job completes, so any
        // work posted there gets to run; the loop has no upper bound.
        while (!saving.isCompleted) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        val records = runBlocking { alerts.getNotifications(Date(0)).first() }
        assertEquals(listOf("article" to "1001"), records.map { it.type to it.articleId })
        assertEquals("Lido reopens", records[0].title)
    }

    @Test
    fun userDatabaseMigratesFromTheOldestVersion() {
        // Writes the file MolDbHelper opens as a version 4 database with a bare Article table, so
        // opening it must upgrade all the way from 4 to 20.
        val file = app.getDatabasePath("AlmeLia_v4.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE Article (_id INTEGER PRIMARY KEY, articleId INTEGER)")
            it.version = 4
        }
        val db = MolDbHelper(app).writableDatabase
        assertEquals(20, db.version)
        val columns = db.rawQuery("PRAGMA table_info(Article)", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(1) else null }.toList()
        }
        // rawArticle and articleType are absent from the seeded table, so the upgrade must add
        // them.
        assertTrue(columns.containsAll(listOf("articleId", "rawArticle", "articleType")))
        db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null).use { c ->
            val tables = generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet()
            assertTrue(tables.containsAll(setOf("PageItem", "Video", "Module")))
        }
    }

    @Test
    fun developerExportAndImportRestoreTheUserDatabaseFromACopyInTheAppsOwnFolder() {
        // Seeds one row, 'Kept', in the user database file so the restore can be checked after the
        // row is deleted.
        val file = app.getDatabasePath("AlmeLia_v4.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { it.execSQL("CREATE TABLE saved (headline TEXT)"); it.execSQL("INSERT INTO saved VALUES ('Kept')") }
        DatabaseUtil().exportData(app, "AlmeLia_v4.db")
        // The export must not write its copy to the root of external storage.
        assertFalse(File(Environment.getExternalStorageDirectory(), "AlmeLia_v4.db").exists())

        SQLiteDatabase.openOrCreateDatabase(file, null).use { it.execSQL("DELETE FROM saved") }
        // Importing must bring back the row deleted just above, from the copy exportData made.
        DatabaseUtil().importData(app, "AlmeLia_v4.db")
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.rawQuery("SELECT headline FROM saved", null).use { assertTrue(it.moveToFirst()); assertEquals("Kept", it.getString(0)) }
        }
    }

    @Test
    fun readLaterEntriesSurviveTheUserDatabaseMigrationsAndNewOnesAreStored() {
        // The same article JSON serves as rawArticle for the seeded row and for the new read-later
        // entry.
        val raw = json("articles/1001.json")
        // Version 8 keeps its read-later articles in an older table that the migration copies over;
        // version 9 keeps them in place, in tables without the columns added since.
        val starts = mapOf(
            8 to listOf("CREATE TABLE Article (articleId INTEGER PRIMARY KEY, channel TEXT, headline TEXT, previewText TEXT, articleText TEXT, rawArticle TEXT, articleURL TEXT, authors TEXT, created TEXT, firstPubDate INTEGER, modifiedDate INTEGER)"),
            9 to listOf(
                "CREATE TABLE Article (articleId INTEGER PRIMARY KEY, articleVersionId INTEGER, channel TEXT, headline TEXT, previewText TEXT, articleText TEXT, rawArticle TEXT, articleURL TEXT, authors TEXT, created TEXT, firstPubDate INTEGER, modifiedDate INTEGER, geoblock TEXT, hasLeadingVideo TEXT, dfp TEXT, social TEXT, shareCount INTEGER, photoCount INTEGER, videoCount INTEGER, commentsCount TEXT, readerComments TEXT, moderationStatus TEXT)",
                "CREATE TABLE PageItem (_id INTEGER PRIMARY KEY AUTOINCREMENT, itemId INTEGER, type TEXT, channel TEXT, sortType TEXT, ordering INTEGER, layout TEXT, channelHeadline TEXT, animatedPreview TEXT, UNIQUE (channel, type, itemId))",
                "CREATE TABLE Video (videoId INTEGER PRIMARY KEY)", "CREATE TABLE Module (moduleId INTEGER PRIMARY KEY, moduleData TEXT)",
                "INSERT INTO PageItem (itemId, type, channel, sortType, ordering) VALUES (1002, 'article', 'readlater', 'read_later', 1)"
            )
        )
        // Each start version gets a new file: the settings table, that version's tables, and
        // read-later article 1002 stamped with the version, so the next open runs that version's
        // upgrade.
        for ((version, schema) in starts) {
            app.deleteDatabase("AlmeLia_v4.db")
            SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("AlmeLia_v4.db").apply { parentFile!!.mkdirs() }, null).use { db ->
                db.execSQL("CREATE TABLE userdatasetting (usersettingkey TEXT PRIMARY KEY, usersettingvalue TEXT)")
                schema.forEach(db::execSQL)
                db.execSQL("INSERT INTO Article (articleId, channel, headline, rawArticle) VALUES (1002, 'readlater', 'Saved before the update', ?)", arrayOf(raw))
                db.version = version
            }
            // A new provider instance is registered each round, so the database it opens is the
            // file just seeded for this version.
            Robolectric.setupContentProvider(MolContentProvider::class.java, MolArticleDB.AUTHORITY)
            // Inserting read-later article 1001 makes the provider open, and so upgrade, the
            // seeded file before the new entry is stored.
            app.contentResolver.insert(MolContentProvider.buildReadLaterUrl(1001), ContentValues().apply { put("articleId", 1001); put("rawArticle", raw) })

            val query = ChannelGenericObservable.buildQuery(DependencyResolverImpl.getInstance().contentResolver, ChannelFetchConfig("readlater"), arrayOf("Article.headline"))
            val headlines = query.blockingFirst().run()!!.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
            // The newly saved article must come first and the pre-upgrade one second; the message
            // names the start version that failed.
            assertEquals("from version $version", listOf("Town council votes to reopen the old lido", "Saved before the update"), headlines)
        }
    }

    @Test
    fun cacheDatabasesAreRebuiltFromTheRawScriptsOnUpgrade() {
        // The article and comment caches of the previous versions, in an older shape.
        for ((name, version) in listOf(MolArticleDB.DB_NAME to MolArticleDB.DB_VERSION - 1, ReaderCommentsDB.DB_NAME to ReaderCommentsDB.DB_VERSION - 1)) {
            SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name).apply { parentFile!!.mkdirs() }, null).use {
                // The same three bare tables go into both files; Vote has only _id, so the vote
                // insert below succeeds only if the upgrade rebuilt the table.
                listOf("Article (articleId INTEGER PRIMARY KEY, headline TEXT)", "PageItem (_id INTEGER PRIMARY KEY, itemId INTEGER)", "Vote (_id INTEGER PRIMARY KEY)")
                    .forEach { table -> it.execSQL("CREATE TABLE $table") }
                it.version = version
            }
        }
        // Registers the comments provider so ReaderCommentsDB.Vote.CONTENT_URI and
        // CommentVotesStore reach the upgraded comments cache.
        Robolectric.setupContentProvider(CommentContentProvider::class.java, ReaderCommentsDB.AUTHORITY)

        DBDiskDataSource(app).persistContent(moshi.adapter(ArticleItemDto::class.java).fromJson(json("articles/1001.json"))!!)
        app.contentResolver.query(MolContentProvider.buildArticleUrl(1001), arrayOf("headline"), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("Town council votes to reopen the old lido", it.getString(0))
        }
        app.contentResolver.insert(ReaderCommentsDB.Vote.CONTENT_URI, ContentValues().apply { put("articleId", 1001); put("commentId", 7); put("votedOn", 1) })
        // getVotes for article 1001 gives commentId to votedOn, here 7 to 1, from the single vote
        // inserted above.
        assertEquals(mapOf(7L to 1), CommentVotesStore(app).getVotes(1001).blockingFirst())
    }

    @Test
    fun globalSettingsAssetDrivesFeatureChecks() {
        // No server is started here, so the asserted flags come from what getInstance loads for
        // "gb".
        val settings = GlobalSettingsStore.getInstance(app, "gb")
        assertTrue(settings.checkFeatureStatus("pushNotifications"))
        assertTrue(settings.checkFeatureStatus("openWeb"))
        assertFalse(settings.registerBeforeIAP)
    }

    @Test
    fun billingRefusesPurchaseSignedForThePlaceholderKey() {
        // The purchase arrives with an OK response code, yet afterwards findProductContains gives
        // null for its product id and hasActivePremiumSubscription stays false.
        val billing = BillingManager(DependencyResolverImpl.getInstance())
        val purchase = Purchase("""{"orderId":"GPA.1","packageName":"com.lanrezo.online","productId":"mail_plus_content","purchaseToken":"t1","purchaseState":0}""", "c2lnbmF0dXJl")
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), listOf(purchase))
        assertTrue(billing.findProductContains("mail_plus_content") == null)
        assertFalse(billing.hasActivePremiumSubscription())
    }
}
