/*
 * Builds gallery view events for images and video items. It tracks the position where viewing
 * started and how many items were viewed since the last reset. Each view recomputes the index,
 * offset and description strings, which setGalleryPositionAttributes later copies into share data,
 * and the article id comes from the shared article tracker.
 */
package com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.domain.gallery.pojo.GalleryItem;
import com.lanrezo.online.domain.gallery.pojo.ImageVO;
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentTracker;
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource;
import com.lanrezo.online.presentation.share.ShareableData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

public class GalleryTracker implements ContentTracker
{

    /**
     * -1 means no item has been viewed since reset; the first view stores its position.
     */
    private int mStartImagePos = -1;

    private String mGalleryPosition;
    private String mGalleryIndex;
    private String mGalleryIndexDescription;

    private int mViewedImageCount;


    private final ArticleDataTracker mArticleTracker;

    private static final String IMAGE_START      = " - image start";
    private static final String IMAGE_VIEW       = " - image view";
    private static final String IMAGE            = "image ";
    private static final String CONTENT_TYPE_IMAGE = "image";
    private static final String CONTENT_TYPE_VIDEO = "video";
    private static final String IMAGE_02D         = "image - %02d";

    /**
     * Each construction replaces the static instance, so getInstance returns the latest one, or
     * null before any.
     */
    public GalleryTracker(ArticleDataTracker articleDataTracker)
    {
        mArticleTracker = articleDataTracker;
        sInstance = this;
    }

    private static GalleryTracker sInstance;

    public static GalleryTracker getInstance()
    {
        return sInstance;
    }

    @Override
    public TrackEvent trackContentView(int pos, Object pageDataObj, ReferringSource referringSource)
    {
        GalleryItem pageData = (GalleryItem) pageDataObj;

        long articleId = mArticleTracker.getLastArticleId();

        if (mStartImagePos == -1) mStartImagePos = pos;

        mViewedImageCount++;

        // Offset is the distance from the start item in either direction: start at 3, now at 1
        // gives "image - 02".
        mGalleryPosition = String.format(Locale.UK, IMAGE_02D, Math.abs(pos - mStartImagePos));
        // One-based, two digits: position 0 gives "01".
        mGalleryIndex = String.format(Locale.UK, "%02d", pos + 1);

        // A first view at position 0 reads "image 01 - image start", and a later view at position
        // 3 reads "image 04 - image view".
        mGalleryIndexDescription = IMAGE + mGalleryIndex + (mViewedImageCount > 1 ? IMAGE_VIEW : IMAGE_START);

        FirebaseCrashlytics.getInstance().log("Gallery: " + mGalleryIndexDescription);

        TrackEvent.Builder builder = TrackEvent.create("trackGalleryViewed")
                .local("article_id", Long.toString(articleId))
                .local("gallery_image_id", pageData.getImage().shareAnchor)
                .local("gallery_index", mGalleryIndex)
                .local("gallery_index_description", mGalleryIndexDescription)
                .local("gallery_offset", mGalleryPosition)
                .local("gallery_offset_description", mGalleryPosition);
        String shareShortUrl;
        // Images report their short share URL; other items, tracked as video, report the image
        // URL.
        if (pageData instanceof ImageVO)
        {
            ImageVO imageVO = (ImageVO) pageData;
            shareShortUrl = imageVO.getShareShortUrl();
        }
        else
        {
            shareShortUrl = pageData.getImage().url;
        }

        return builder
                .local("image_url", shareShortUrl)
                .local("image_referrer", referringSource.getSource())
                .local("content_type",  (pageData instanceof ImageVO) ?  CONTENT_TYPE_IMAGE : CONTENT_TYPE_VIDEO)
                .build();
    }


    /**
     * Copies the strings from the latest view; before any view they are null, and reset leaves
     * them unchanged.
     */
    public ShareableData.Builder setGalleryPositionAttributes(ShareableData.Builder shareDataBuilder)
    {
        return shareDataBuilder.setGalleryIndex(mGalleryIndex)
                .setGalleryIndexDescription(mGalleryIndexDescription)
                .setGalleryOffset(mGalleryPosition);
    }


    /**
     * Only the start position and count are cleared, so the next view begins a new session as
     * "image start".
     */
    @Override
    public void reset()
    {
        mStartImagePos = -1;
        mViewedImageCount = 0;
    }

}
