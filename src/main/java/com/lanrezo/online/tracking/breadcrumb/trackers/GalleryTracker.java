/*
 * Tracks each image or video shown in a gallery. Views are numbered relative to the first position
 * seen since the last reset, and each event carries the id of the last article read from
 * ArticleDataTracker. The formatted index, offset and description are kept in fields so that
 * setGalleryPositionAttributes can copy the latest values into share data. reset must run when a
 * new gallery starts, or the start position and view count carry over from the previous gallery.
 */
package com.lanrezo.online.tracking.breadcrumb.trackers;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.crashlytics.android.Crashlytics;
import com.lanrezo.online.modules.gallery.GalleryItem;
import com.lanrezo.online.modules.justpics.data.ImageVO;
import com.lanrezo.online.modules.share.ShareData;
import com.lanrezo.online.tracking.breadcrumb.interfaces.ContentTracker;

import java.util.Locale;

public class GalleryTracker implements ContentTracker {

    private static final String IMAGE = "image ";
    private static final String IMAGE_VIEW = " - image view";
    private static final String IMAGE_02D = "image - %02d";
    private static final String IMAGE_START = " - image start";

    private static final String CONTENT_TYPE_IMAGE = "image";
    private static final String CONTENT_TYPE_VIDEO = "video";

    private static GalleryTracker sInstance;

    private final ArticleDataTracker mArticleTracker;
    /**
     * -1 means no item has been viewed since construction or the last reset.
     */
    private int mStartImagePos = -1;
    private int mViewedImageCount;

    private String mGalleryIndexDescription;
    private String mGalleryPosition;
    private String mGalleryIndex;

    public GalleryTracker(ArticleDataTracker articleTracker) {
        mArticleTracker = articleTracker;

        // Each new instance replaces the static one, so getInstance returns the most recently
        // constructed tracker, or null before any has been constructed.
        sInstance = this;
    }

    public static GalleryTracker getInstance() {
        return sInstance;
    }

    @Override
    public TrackEvent trackContentView(int position, Object data, String selectionSource) {
        GalleryItem galleryItem = (GalleryItem) data;

        long mArticleId = mArticleTracker.getLastArticleId();

        // Worked example: a first view at position 3 gives offset "image - 00", index "04" and
        // description "image 04 - image start". A next view at position 5 gives "image - 02", "06"
        // and "image 06 - image view". Math.abs keeps the offset positive when moving backwards.
        if (mStartImagePos == -1) { mStartImagePos = position; }

        mViewedImageCount++;

        mGalleryPosition = String.format(Locale.UK, IMAGE_02D, Math.abs(position - mStartImagePos));
        mGalleryIndex = String.format(Locale.UK, "%02d", position + 1);
        mGalleryIndexDescription = IMAGE + mGalleryIndex + (mViewedImageCount > 1 ? IMAGE_VIEW : IMAGE_START);

        Crashlytics.log("Gallery: " + mGalleryIndexDescription);

        // An ImageVO reports its share short URL with content type "image"; any other GalleryItem
        // reports its image URL with "video".
        return TrackEvent.create("trackGalleryViewed")
                .local("article_id", Long.toString(mArticleId))
                .local("gallery_index", mGalleryIndex)
                .local("gallery_index_description", mGalleryIndexDescription)
                .local("gallery_offset", mGalleryPosition)
                .local("image_url", galleryItem instanceof ImageVO ? ((ImageVO)galleryItem).getShareShortUrl() : galleryItem.getImage().url)
                .local("image_referrer", selectionSource)
                .local("content_type", galleryItem instanceof ImageVO ? CONTENT_TYPE_IMAGE : CONTENT_TYPE_VIDEO)
                .build();
    }

    /**
     * Copies the values from the most recent trackContentView; before any view they are all null.
     */
    public ShareData.Builder setGalleryPositionAttributes(ShareData.Builder builder) {
        return builder
                .galleryIndex(mGalleryIndex)
                .galleryIndexDescription(mGalleryIndexDescription)
                .galleryOffset(mGalleryPosition);
    }

    @Override
    public void reset() {
        mStartImagePos = -1;
        mViewedImageCount = 0;
    }
}
