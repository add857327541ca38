/*
 * Turns the current row of a cursor over stored video items into a VideoChannelData. Plain columns
 * are read directly, while the JSON columns for the article, episode, animated preview and still
 * image go to companion helpers. These helpers parse them with the shared ArticleObservable.MOSHI
 * instance and turn caught failures into null fields. The layout comes from the cursor's position,
 * so the cursor must sit on the row being read.
 */
package com.lanrezo.online.presentation.home.observables.deserializer

import android.database.Cursor
import com.lanrezo.online.presentation.article.observables.ArticleObservable
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.presentation.video.data.DmtvEpisode
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.api.dto.ImageDto
import com.lanrezo.online.repository.api.dto.VideoImagesDto
import com.lanrezo.online.repository.api.pojo.article.content.ArticleInstance
import timber.log.Timber
import java.io.IOException
import java.util.Date

class VideoDataDeserializer : CursorDeserializer<ChannelFetchConfig, VideoChannelData>() {

    companion object {
        /**
         * Rows at positions 0, 5, 10 and so on get the large VIDEO layout.
         */
        private const val LARGE_VIDEO_ITEM_DELIMITER = 5

        /**
         * Any Exception, not only IOException, is logged as an error and gives null, which leaves
         * the article field empty.
         */
        private fun fillArticleData(cursor: Cursor): ArticleInstance? {
            try {
                return ArticleObservable.MOSHI.adapter(ArticleInstance::class.java)
                        .fromJson(getString(cursor, "articleInstance"))
            } catch (t: Exception) {
                Timber.e(t, "Failed to parse Article for video")
                return null
            }
        }

        /**
         * The JSON is parsed as another VideoChannelData. A null column returns null before any
         * parsing, and an IOException is logged as a warning and also gives null.
         */
        private fun animatedPreview(cursor: Cursor): VideoChannelData? {
            return try {
                val animatedPreviewJson = getString(
                    cursor,
                    "animatedPreview"
                ) ?: return null

                ArticleObservable.MOSHI.adapter(VideoChannelData::class.java)
                    .fromJson(animatedPreviewJson)
            } catch (e: IOException) {
                Timber.w(e, "Animated preview failed to deserialise")
                null
            }
        }

        /**
         * A layout value of trending_video wins over position. Otherwise position 5 gives VIDEO,
         * while positions 1 to 4 or 7 give VIDEO_SMALL.
         */
        private fun resolveLayout(cursor: Cursor): ChannelItemData.ChannelItemLayout {
            return when {
                "trending_video" == getString(cursor, "layout") -> {
                    ChannelItemData.ChannelItemLayout.TRENDING_VIDEOS
                }
                cursor.position % LARGE_VIDEO_ITEM_DELIMITER == 0 -> {
                    ChannelItemData.ChannelItemLayout.VIDEO
                }
                else -> {
                    ChannelItemData.ChannelItemLayout.VIDEO_SMALL
                }
            }
        }

        /**
         * An empty value per TextUtils.isEmpty skips parsing, and an IOException while parsing is
         * dropped silently. Both cases give null.
         */
        private fun getDmtvEpisode(cursor: Cursor): DmtvEpisode? {
            val raw = getString(cursor, "dmtvEpisode")
            return if (TextUtils.isEmpty(raw)) {
                null
            } else {
                try {
                    ArticleObservable.MOSHI.adapter(DmtvEpisode::class.java).fromJson(raw)
                } catch (ignore: IOException) {
                    null
                }
            }
        }

        /**
         * Returns null on IOException without logging anything.
         */
        private fun parseImageDto(rawVideoImage: String): ImageDto? {
            return try {
                ArticleObservable.MOSHI.adapter(ImageDto::class.java)
                    .fromJson(rawVideoImage)
            } catch (ignored: IOException) {
                null
            }
        }
    }

    override fun deserialize(deserializationContext: ChannelFetchConfig, cursor: Cursor): VideoChannelData {
        val videoId = getLong(cursor, "videoId")
        val headline = getString(cursor, "headline")
        val createdDate = getLong(cursor, "createdDate")
        // Date(Long) takes milliseconds since the epoch, so createdDate must be stored in
        // milliseconds.
        val publishedTime = Date(createdDate)
        val stillImage = parseImageDto(getString(cursor, "stillImage"))
        // If the still image failed to parse, the images object is still built but holds null.
        val videoImages = VideoImagesDto (stillImage)
        val externalFileName = getString(cursor, "externalFilename")
        val externalVideoId = getString(cursor, "externalVideoId")
        // Only the stored value 1 counts as true, and 0 or any other integer gives false;
        // isCommercial is read the same way.
        val isAdEnabled = getInt(cursor, "adsEnabled") == 1
        val isCommercial = getInt(cursor, "isCommercial") == 1
        val articleInstance = fillArticleData(cursor)
        val duration = getLong(cursor, "duration")
        val episode = getDmtvEpisode(cursor)
        val animatedPreview = animatedPreview(cursor)
        val layout = resolveLayout(cursor)


        return VideoChannelData(
                videoId,
                headline,
                publishedTime,
                externalVideoId,
                externalFileName,
                images = videoImages,
                adsEnabled = isAdEnabled,
                isCommercial = isCommercial,
                animatedPreview = animatedPreview,
                article = articleInstance,
                duration =  duration,
                mLayout = layout,
                dmtvEpisode = episode
        )
    }

}
