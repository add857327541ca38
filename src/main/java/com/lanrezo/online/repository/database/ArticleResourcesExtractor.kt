/*
 * Reads the stored articles of one channel and gathers the resource URLs to prefetch, sorted into
 * three ImageSyncWorker queues. The constructor resolves the channel's settings and fetch config
 * once. After that, extractImages runs the channel query, and processImages walks the cursor row
 * by row, parsing each article's text into components. Preview images come from two JSON columns
 * through extractPreviewImages and extractUrl. Body media come from ArticleMediaObservable, and XP
 * module scripts and styles come from a recursive scan of the components.
 */
package com.lanrezo.online.repository.database

import android.content.Context
import android.database.Cursor
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.gallery.observable.ArticleMediaObservable
import com.lanrezo.online.domain.rules.RuleManager
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.observables.ArticleObservable
import com.lanrezo.online.presentation.home.observables.ChannelGenericObservable
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.repository.api.imagesync.ImageSyncWorker
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.CalloutComponent
import com.lanrezo.online.repository.api.pojo.article.XPModuleComponent
import io.reactivex.Observable
import java.util.EnumMap
import java.util.HashSet
import java.util.LinkedList
import java.util.TreeSet
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class ArticleResourcesExtractor(context: Context, channel: String, prefetchBodyImages: Boolean) {

    /**
     * Only these four columns are read: the two JSON preview-image columns, the serialized article
     * body, and the id that appears in error logs.
     */
    private val PROJECTION = arrayOf(
            MolArticleDB.Article.Image.CHANNEL,
            MolArticleDB.Article.Image.THUMB_IMAGE,
            MolArticleDB.Article.ARTICLE_TEXT,
            MolArticleDB.Article.ARTICLE_ID)

    private val mImagesNeeded = TreeSet<String>()
    private val mChannelSettings: ChannelSettings
    private val mFetchConfig: ChannelFetchConfig
    private val mIsHome: Boolean
    private val mPrefetchBodyImages: Boolean

    init {

        val settingStore = DependencyResolverImpl.instance!!.settingStore
        mChannelSettings = settingStore.getChannelSettings(channel)
        // The channel's stored sort type goes into the fetch config, so the query in extractImages
        // uses the same ordering as the stored channel settings.
        mFetchConfig = ChannelFetchConfig(channel, settingStore.getChannelSortType(channel))

        mImagesNeeded.add(context.getString(R.string.channel_header_image_type))
        mImagesNeeded.add(context.getString(R.string.channel_news_image_type))
        mImagesNeeded.add(context.getString(R.string.channel_showbiz_image_type))
        mImagesNeeded.add(context.getString(R.string.article_news_image_type))
        mImagesNeeded.add(context.getString(R.string.article_showbiz_image_type))

        mIsHome = context.resources.getBoolean(R.bool.isTablet) || mChannelSettings.layout == "news"
        mPrefetchBodyImages = prefetchBodyImages

        Timber.d("Processing images:  %s  includeBody:  %s", channel, prefetchBodyImages)

    }

    /**
     * Only the first emission of the channel query is used: it is run to get a cursor, and that
     * cursor is turned into one map from queue to URLs. articleCount is passed through to the
     * query builder unchanged.
     */
    fun extractImages(articleCount: Int): Observable<Map<ImageSyncWorker.QueueType, Collection<String>>> {

        return ChannelGenericObservable.buildQuery(
                DependencyResolverImpl.instance!!.contentResolver,
                mFetchConfig,
                PROJECTION,
                articleCount
        )
                .take(1)
                .map { it.run() }
                .map { this.processImages(it) }

    }

    /**
     * All three queues are put in the map before anything else, so each key always maps to a
     * collection; a null or empty cursor yields three empty collections.
     */
    private fun processImages(cursor: Cursor?): Map<ImageSyncWorker.QueueType, Collection<String>> {
        // The high and low queues are lists and keep duplicates in row order, while the XP module
        // queue is a set, so a script shared by several articles is queued once.
        val imageUrls = EnumMap<ImageSyncWorker.QueueType, MutableCollection<String>>(ImageSyncWorker.QueueType::class.java)
        imageUrls[ImageSyncWorker.QueueType.IMAGES_HIGH] = ArrayList<String>()
        imageUrls[ImageSyncWorker.QueueType.IMAGES_LOW] = ArrayList<String>()
        imageUrls[ImageSyncWorker.QueueType.XP_MODULES_RESOURCE] = HashSet<String>()

        if (cursor == null) {
            return imageUrls
        }

        try {

            while (cursor.moveToNext()) {
                // A row whose article text is null is skipped entirely, including its preview
                // images.
                val articleText = cursor.getString(cursor.getColumnIndex(MolArticleDB.Article.ARTICLE_TEXT)) ?: continue

                // A row whose text fails to parse is logged and skipped, and the remaining rows
                // are still processed.
                val content = try {
                    ArticleObservable.parseArticleText(articleText)
                } catch (e: Exception) {
                    Timber.e(e, "Failed article text deserializing: %s len=%s, %s",
                            cursor.getLong(cursor.getColumnIndex(MolArticleDB.Article.ARTICLE_ID)),
                            articleText.length,
                            articleText.substring(0, 30.coerceAtMost(articleText.length))
                    )
                    continue
                }

                // In the pictures channel, body media go to the high queue whatever
                // mPrefetchBodyImages is, and the preview-image columns are not read.
                if ("pictures" == mChannelSettings.channelCode) {
                    imageUrls[ImageSyncWorker.QueueType.IMAGES_HIGH]?.addAll(
                            ArticleMediaObservable.collectArticleMedia(
                                    content,
                                    RuleManager.getLowPriorityImagesNumber(),
                                    true
                            ) { it.image.url }
                    )

                } else {
                    // Each row adds up to two preview URLs to the high queue. For example, two
                    // articles with both columns set and body prefetch on leave IMAGES_HIGH with
                    // four URLs (channel, thumb, channel, thumb), and IMAGES_LOW with each body's
                    // media.
                    imageUrls[ImageSyncWorker.QueueType.IMAGES_HIGH]?.addAll(extractPreviewImages(cursor))
                    if (mPrefetchBodyImages) {
                        imageUrls[ImageSyncWorker.QueueType.IMAGES_LOW]?.addAll(
                                ArticleMediaObservable.collectArticleMedia(
                                        content,
                                        RuleManager.getLowPriorityImagesNumber(),
                                        true
                                ) { it.image.url }
                        )
                    }
                }

                // XP MODULES
                extractXpModulesResources(content, imageUrls[ImageSyncWorker.QueueType.XP_MODULES_RESOURCE])

            }

        } catch (e: Exception) {
            // Any error while reading the cursor ends the loop, but the URLs gathered from earlier
            // rows are still returned.
            Timber.e(e, "Failed reading cursor")
        } finally {
            // This method owns the cursor and closes it on success and failure alike.
            cursor.close()
        }

        Timber.d("%s Extracted: \n- IMAGES_HIGH: %d \n- IMAGES_LOW: %d \n- XP_MODULES: %d",
                mChannelSettings.channelCode,
                imageUrls[ImageSyncWorker.QueueType.IMAGES_HIGH]?.size,
                imageUrls[ImageSyncWorker.QueueType.IMAGES_LOW]?.size,
                imageUrls[ImageSyncWorker.QueueType.XP_MODULES_RESOURCE]?.size
        )

        return imageUrls
    }


    /**
     * Only the head of an xpModule component is read, and components of any type other than
     * xpModule or callout are ignored. A null content list or a module without a head adds
     * nothing.
     */
    private fun extractXpModulesResources(content: List<BaseComponent>?, xpModulesQueue: MutableCollection<String>?) {

        content?.forEach {
            if ("xpModule" == it.type) {
                (it as XPModuleComponent).content.head?.let { head ->
                    xpModulesQueue?.addAll(head.scripts)
                    xpModulesQueue?.addAll(head.styles)
                }

            } else if ("callout" == it.type) {
                // Callouts nest further components, so scan them recursively
                extractXpModulesResources((it as CalloutComponent).content.content, xpModulesQueue)
            }
        }

    }

    /**
     * Returns the channel image URL before the thumbnail URL; a column that is null or not a JSON
     * object adds nothing.
     */
    private fun extractPreviewImages(cursor: Cursor): LinkedList<String> {
        val images = LinkedList<String>()
        extractUrl(images, cursor.getString(cursor.getColumnIndex(MolArticleDB.Article.Image.CHANNEL)))
        extractUrl(images, cursor.getString(cursor.getColumnIndex(MolArticleDB.Article.Image.THUMB_IMAGE)))
        return images
    }

    private fun extractUrl(images: MutableList<String>, jsonImage: String?) {
        if (jsonImage != null) {
            try {
                // org.json's optString does not throw when the url key is missing, so only text
                // that is not a JSON object reaches the catch.
                images.add(JSONObject(jsonImage).optString("url"))
            } catch (e: JSONException) {
                Timber.e("Image does not URL, not adding")
            }
        }
    }

}
