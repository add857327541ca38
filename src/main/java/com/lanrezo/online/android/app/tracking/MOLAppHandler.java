/*
 * Gathers the model objects for one tracking event, chosen by an event type code, from an input
 * and an output Bundle and from the app's content provider. The channel settings are resolved
 * first. Then, per type, an article is looked up by id and channel, with an optional video, an
 * image chosen by index, a swipe and a marker. Values in the output Bundle take precedence over
 * those in the input Bundle. If any item that was asked for can't be found, the whole call returns
 * null, so callers get every requested model or none; each private query closes its cursor in a
 * finally block.
 */
package com.lanrezo.online.android.app.tracking;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lanrezo.online.android.app.content.ArticleContentUri;
import com.lanrezo.online.android.app.content.ArticleContract;
import com.lanrezo.online.android.app.content.VideoContentUri;
import com.lanrezo.online.android.app.model.Article;
import com.lanrezo.online.android.app.model.ArticleImage;
import com.lanrezo.online.android.app.model.BrightcoveVideo;
import com.lanrezo.online.android.app.settings.AppSettings;
import com.lanrezo.online.android.app.settings.ChannelConf;
import com.lanrezo.online.android.app.util.ChannelCodeHelper;
import com.lanrezo.online.tracking.misc.Swipe;
import com.lanrezo.online.tracking.util.TrackingScopeHandler;

import java.util.ArrayList;
import java.util.List;

import uk.co.almelia.android.library.db.SelectionBuilder;

/**
 * Model handler for the app
 *
 */
public class MOLAppHandler implements TrackingScopeHandler {
    
    private static final String TAG_LOG = MOLAppHandler.class.getSimpleName();
    
    /**
     * This is only the starting capacity of the result list. The type 2 path can add six models
     * (channel, article, video, image, swipe, marker), and the list grows to fit them.
     */
    private static final int AVERAGE_PARAMS = 5; //for the allocation of the result list
    
    /**
     * Two placeholders bound in order: the article id as a decimal string, then the channel code,
     * matching the argument array built in getArticle.
     */
    private static final String SELECTION_ARTICLE = SelectionBuilder
                .column("articleId")
                .append(" = ? AND ")
                .append("channelCode")
                .append(" = ?")
                .toString();

    /**
     * Same two-placeholder pattern for getVideo: the video id first, then the channel code; the
     * article is chosen by the query Uri.
     */
    private static final String SELECTION_VID = SelectionBuilder
                .column("videoId")
                .append(" = ? AND ")
                .append("channelCode")
                .append(" = ? ")
                .toString();

    /**
     * One placeholder for the channel code; the article is chosen by the images Uri passed
     * alongside it.
     */
    private static final String SELECTION_IMG = SelectionBuilder
            .column("channelCode")
            .append(" = ?")
            .toString();

    
    /**
     * Constructor
     *
     */
    public MOLAppHandler() {
    }
    
    /**
     * {@inheritDoc}
     *
     */
    @Override
    public Object[] handle(Context context, 
            Bundle inputBundle, 
            Bundle outputBundle, 
            int type) {
        
        // Models are appended in a fixed order (channel settings, article, video, image, swipe,
        // marker), and items that are absent are simply left out, so callers read the array in
        // that order.
        List<Object> models = new ArrayList<Object>(AVERAGE_PARAMS);

        //The channel code
        final String sourceChannelSn =
                inputBundle.getString("com.lanrezo.online.tracking.channel_sn");
        // An empty or missing channel gives a null code, and getArticle returns null at once for a
        // null channel.
        final String channelCode = TextUtils.isEmpty(sourceChannelSn) ? 
                null : ChannelCodeHelper.toChannelCode(sourceChannelSn);
        final ChannelConf channelConf =
                AppSettings.getInstance(context).getChannelConf(channelCode);
        // Channel settings are optional; without them the other models are still gathered.
        if (channelConf != null) {
            models.add(channelConf);
        }
        final ContentResolver resolver = context.getContentResolver();
        //input extras
        long inArticleId = inputBundle.getLong("com.lanrezo.online.tracking.article_id", 
                1L);
        // The defaults mark absence: 1 for article and video ids, -1 for parent and image index, 0
        // for image count. The later tests (id > 1, index > -1) reject the defaults, so no lookup
        // runs for a missing key.
        int inParentId = inputBundle.getInt("com.lanrezo.online.tracking.parent_id", 
                -1);
        long inVideoId = inputBundle.getLong("com.lanrezo.online.tracking.video_id", 
                1L);
        int inImageId = inputBundle.getInt("icom.lanrezo.online.tracking.mage_id", 
                -1);
        int inImageCount = inputBundle.getInt("com.lanrezo.online.tracking.image_count_id", 
                0);

        // Type 2 is the only path that wraps the article with a parent id, matches the video
        // against the article's own related videos, and adds a swipe.
        if (type == 2) {
            
            long articleId = inArticleId;
            int parentId = inParentId;
            // When the output Bundle has an article id, both the id and the parent come from it,
            // and the parent defaults to -1, not the input parent. Example: input article 500 with
            // parent 12 and output article 700 with no parent give article 700, parent -1.
            if (outputBundle.containsKey("com.lanrezo.online.tracking.article_id")) {
                articleId = outputBundle.getLong("com.lanrezo.online.tracking.article_id", 
                        articleId);
                parentId = outputBundle.getInt("com.lanrezo.online.tracking.parent_id", 
                        -1);
            }
            
            // Ids of 1 or less, including the default, skip the article, video and image lookups;
            // the swipe and marker below are still added.
            if (articleId > 1L) {
                
                //retrieve the data to populate the model object
                String articleChannel = sourceChannelSn;
                Article article = getArticle(context, resolver, articleId, sourceChannelSn);
                // The retry runs only when the converted channel code differs from the raw value.
                // articleChannel records which channel matched, so the image query uses the same
                // one.
                if (article == null && !TextUtils.equals(sourceChannelSn, channelCode)) {
                    //fall back to the channel code
                    articleChannel = channelCode;
                    article = getArticle(context, resolver, articleId, channelCode);
                }
                
                // If the requested article exists in neither channel, the whole event is dropped.
                if (article == null) {
                    return null;
                }

                // The wrapper replaces the plain article in the result so trackers can read the
                // parent id; -1 means no parent.
                article = MolArticleWrapper.wrap(article).withParentId(parentId);
                
                models.add(article);

                long videoId = outputBundle.getLong("com.lanrezo.online.tracking.video_id", 
                        inVideoId);
                //Check the video passed vs the ones of the article
                if (videoId > 1L) {
                    BrightcoveVideo foundVideo = null;
                    
                    final List<BrightcoveVideo> videos = 
                           article.getRelatedVideos();
                    // No provider query is made here: the video must be one of the article's
                    // related videos, matched by id, or the call returns null.
                    for (BrightcoveVideo video : videos) {
                        if (videoId == video.getVideoId()) {
                            foundVideo = video;
                            break;
                        }
                    }
                    
                    if (foundVideo == null) {
                        return null;
                    }
                    
                    models.add(foundVideo);
                }
                
                //Gather the image
                int imageId = outputBundle.getInt("icom.lanrezo.online.tracking.mage_id", 
                            inImageId);
                if (imageId > -1) {
            
                    ArticleImage articleImageToTrack = null;
                    final List<ArticleImage> articleImages = 
                        getRelatedImages(resolver, articleId, articleChannel);
                    // imageId is a zero-based position in the image list, not an image's own id.
                    // Example: index 3 with two images fails this test, the image stays null, and
                    // the call returns null.
                    if (imageId < articleImages.size()) {
                        //Get the correct article image
                        articleImageToTrack = articleImages.get(imageId);
                    }
                    
                    if (articleImageToTrack == null) {
                        return null;
                    }
                   
                    
                    //Add the image
                    final int imageCount = 
                            outputBundle.getInt("com.lanrezo.online.tracking.image_count_id", 
                                    inImageCount);
                   // The view count comes from the output Bundle, else the input Bundle, else 0,
                   // and travels in the wrapper beside the image.
                   final MolImageWrapper imageToTrack = 
                            MolImageWrapper.wrap(articleImageToTrack)
                            .withViewCount(imageCount);
                            
                    models.add(imageToTrack);
                }
            }
            
            //Add the viewport swiped if any
            Swipe swipe = (Swipe) 
                    inputBundle.getParcelable("com.lanrezo.online.tracking.swipe");
            // The swipe is read only from the input Bundle, while the marker is read from the
            // output Bundle.
            if (swipe != null) {
                models.add(swipe);
            }
            //Checks for special marker
            Parcelable marker = 
                    outputBundle.getParcelable("com.lanrezo.online.tracking.marker");
            // Any Parcelable stored under this key is added as is, with no type check.
            if (marker != null) {
                models.add(marker);
            }
            
        } else if (type == 1) {
            
            // Type 1 reads no parent id, and the article is added unwrapped.
            long articleId = outputBundle.getLong("com.lanrezo.online.tracking.article_id", 
                    inArticleId);
            
            //Check the article passed to track
            if (articleId > 1L) {
                String articleChannel = sourceChannelSn;
                Article articleToTrack = getArticle(context, resolver, articleId, sourceChannelSn);
                if (articleToTrack == null && !TextUtils.equals(sourceChannelSn, channelCode)) {
                    //fall back to the channel code
                    articleChannel = channelCode;
                    articleToTrack = getArticle(context, resolver, articleId, channelCode);
                }
                
                if (articleToTrack == null) {
                    return null;
                }
                
                models.add(articleToTrack);

                long videoIdToTrack = outputBundle.getLong("com.lanrezo.online.tracking.video_id", 
                        inVideoId);
                // Here the video is queried from the provider under this article's videos Uri,
                // using the raw source channel value, and a missing row drops the event.
                if (videoIdToTrack > 1L) {
                    final BrightcoveVideo videoToTrack = 
                            getVideo(resolver, articleId, sourceChannelSn, videoIdToTrack);
                    
                    if (videoToTrack == null) {
                        return null;
                    }
                    
                    models.add(videoToTrack);
                }
                
                //Gather the image
                int imageId = outputBundle.getInt("icom.lanrezo.online.tracking.mage_id", 
                            inImageId);
                // Image selection works as in type 2: a zero-based index into the article's images
                // for the matched channel, with an out-of-range index returning null.
                if (imageId > -1) {
            
                    ArticleImage articleImageToTrack = null;
                    final List<ArticleImage> articleImages = 
                        getRelatedImages(resolver, articleId, articleChannel);
                    if (imageId < articleImages.size()) {
                        //Get the correct article image
                        articleImageToTrack = articleImages.get(imageId);
                    }
                    
                    if (articleImageToTrack == null) {
                        return null;
                    }
                   
                    
                    //Add the image
                    final int imageCount = 
                            outputBundle.getInt("com.lanrezo.online.tracking.image_count_id", 
                                    inImageCount);
                   final MolImageWrapper imageToTrack = 
                            MolImageWrapper.wrap(articleImageToTrack)
                            .withViewCount(imageCount);
                            
                    models.add(imageToTrack);
                }
            }
            
            //Checks for special marker
            Parcelable marker = 
                    outputBundle.getParcelable("com.lanrezo.online.tracking.marker");
            if (marker != null) {
                models.add(marker);
            }
            
        } else if (type == 4) {
            
            // Type 4 needs only the article; the video, image, swipe and marker keys are not read.
            long articleId = outputBundle.getLong("com.lanrezo.online.tracking.article_id", 
                    inArticleId);
            
            //Check the article passed to track
            if (articleId > 1L) {
                Article articleToTrack = getArticle(context, resolver, articleId, sourceChannelSn);
                if (articleToTrack == null && !TextUtils.equals(sourceChannelSn, channelCode)) {
                    //fall back to the channel code
                    articleToTrack = getArticle(context, resolver, articleId, channelCode);
                }
                
                if (articleToTrack == null) {
                    return null;
                }
                
                models.add(articleToTrack);

            }
        }
        
        // When nothing beyond the checks was requested (another type code, or an id of 1 or less),
        // this still returns an array holding only what was found, possibly empty.
        return models.toArray();
    }
    
    /**
     * Returns the first row matching the article id and channel, or null when the channel is null
     * or no row matches; the cursor is closed even if reading throws.
     */
    private Article getArticle(Context context, 
            ContentResolver resolver, 
            long articleId,
            String channelCode) {

        Article articleToTrack = null;
        if (channelCode == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(ArticleContract.CONTENT_URI,
                    null, 
                    SELECTION_ARTICLE, 
                    new String[] {String.valueOf(articleId), channelCode},
                    null);
            if (cursor.moveToNext()) {
               articleToTrack = Article.getArticle(context, cursor, false);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return articleToTrack;
    }
    
    /**
     * Looks up one video under the article's videos Uri by video id and channel, returning the
     * first matching row or null.
     */
    private BrightcoveVideo getVideo(ContentResolver resolver, 
            long articleId,
            String channelCode, 
            long videoId) {
        
        BrightcoveVideo videoToTrack = null;
        Cursor cursor = null;
        
        try {
            
            cursor = resolver.query(VideoContentUri.getVideosUri(articleId), 
                    null, 
                    SELECTION_VID, 
                    new String[] {String.valueOf(videoId), channelCode}, 
                    null);
            if (cursor.moveToNext()) {
                //Get the video
                videoToTrack = BrightcoveVideo.fromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return videoToTrack;
    }

    /**
     * Returns all image rows of the article for the given channel, built by
     * ArticleImage.getImages; the list's order defines the index that handle uses to pick an
     * image.
     */
    private List<ArticleImage> getRelatedImages(ContentResolver resolver, 
            long articleId, 
            String channelCode) {
        
        final List<ArticleImage> images = new ArrayList<ArticleImage>();
        String signature[] = { channelCode };
        
        final Uri uri = ArticleContentUri.getImagesUri(articleId);

        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, 
                    null, 
                    SELECTION_IMG, 
                    signature, 
                    null);
            // Rows are copied into a new list before the cursor is closed in finally, so the
            // returned list does not depend on the cursor.
            images.addAll(ArticleImage.getImages(cursor));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return images;
    }
}
