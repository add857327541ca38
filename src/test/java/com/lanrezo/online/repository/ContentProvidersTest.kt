/*
 * Exercises local storage with article JSON read from the stubs content folder. One test persists
 * article 1001 under "home" and adds it to read later. It then sees it through
 * ReadLaterInteractor, the "readlater" list and a direct query on MolContentProvider's read-later
 * URL. The other test rates a comment and reads the vote back through CommentVotesStore.
 */
package com.lanrezo.online.repository

import android.app.Application
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.BaseDependencyResolverImpl
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.comments.CommentVotesStore
import com.lanrezo.online.domain.comments.interactors.ArticleCommentRater
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.views.article.ReadLaterInteractor
import com.lanrezo.online.repository.api.dto.ArticleItemDto
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.database.MolContentProvider
import com.lanrezo.online.repository.db.DBDiskDataSource
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The article and comment content providers, as the manifest declares them, store and answer what their jobs write. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentProvidersTest {

    @get:Rule
    val standIn = StandInApp()

    /**
     * The first of the two listed folders that exists is used. Lines whose first non-blank text is
     * // are dropped before parsing, so the JSON files may carry line comments.
     */
    private fun json(path: String) = listOf(File("../stubs/backend/content"), File("stubs/backend/content")).first { it.isDirectory }
        .resolve(path).readLines().filterNot { it.trimStart().startsWith("//") }.joinToString("\n")

    @Test
    fun contentProviderStoresChannelPageItemsAndReadLaterEntry() {
        val app = standIn.app
        val disk = DBDiskDataSource(app)
        val article = BaseDependencyResolverImpl.moshi.adapter(ArticleItemDto::class.java).fromJson(json("articles/1001.json"))!!
        disk.persistList(ChannelFetchConfig("home"), listOf(article))
        // This takes only the first emission of the observed list and expects exactly the one
        // article.
        assertEquals(1, disk.observeList(ChannelFetchConfig("home")).blockingFirst().size)

        ReadLaterInteractor.addToReadLater(app, 1001).blockingFirst()
        val resolver = DependencyResolverImpl.getInstance().contentResolver
        assertTrue(ReadLaterInteractor.isInReadLater(resolver, 1001).blockingFirst())
        assertEquals(1, disk.observeList(ChannelFetchConfig("readlater")).blockingFirst().size)
        // The projection asks only for "headline", so column 0 is the headline, and use closes the
        // cursor afterwards.
        app.contentResolver.query(MolContentProvider.buildReadLaterUrl(1001), arrayOf("headline"), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("Town council votes to reopen the old lido", it.getString(0))
        }
    }

    @Test
    fun commentVoteIsStoredAndReadBack() {
        // Rating comment 77 of asset 1001 with false as the second argument leads to a stored vote
        // of -1, read back as a map keyed by comment id.
        ArticleCommentRater.operation(Comment(assetId = 1001, id = 77, voteCount = 2, voteRating = 1), false).blockingFirst()
        assertEquals(mapOf(77L to -1), CommentVotesStore(standIn.app).getVotes(1001).blockingFirst())
    }
}
