/*
 * Loads one article's stored row and turns its body into an ordered list of gallery media, each
 * carrying the article's share details. fetchData subscribes to an article query on the IO
 * scheduler and passes each emitted query to processQuery. processQuery runs the query, hands the
 * cursor to getResponse and closes the cursor afterwards. getResponse reads the PROJECTION columns
 * by the index constants, parses the social JSON and looks up a share handle for the corrected
 * channel. It then builds the result with collectArticleMedia, using processItem as the mapper;
 * both of those static methods can also be called on their own.
 */
package com.lanrezo.online.presentation.gallery.observable;

import android.database.Cursor;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.article.observables.ArticleObservable;
import com.lanrezo.online.domain.gallery.pojo.GalleryItem;
import com.lanrezo.online.presentation.gallery.pojo.ArticleFetchConfig;
import com.lanrezo.online.presentation.gallery.pojo.GalleryDetailMainData;
import com.lanrezo.online.presentation.interfaces.DataObservable;
import com.lanrezo.online.domain.gallery.pojo.ImageVO;
import com.lanrezo.online.presentation.utils.ArticleUtility;
import com.lanrezo.online.presentation.utils.TextUtils;
import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.lanrezo.online.repository.api.pojo.article.BaseComponent;
import com.lanrezo.online.repository.api.pojo.article.CalloutComponent;
import com.lanrezo.online.repository.api.pojo.article.ColumnsComponent;
import com.lanrezo.online.repository.api.pojo.article.ImageComponent;
import com.lanrezo.online.repository.api.pojo.article.ImageGroupComponent;
import com.lanrezo.online.repository.api.pojo.article.ImagePreviewComponent;
import com.lanrezo.online.repository.api.pojo.article.VideoComponent;
import com.lanrezo.online.repository.api.pojo.article.content.SocialContent;
import com.google.gson.JsonParseException;
import com.squareup.moshi.JsonDataException;
import com.squareup.sqlbrite3.SqlBrite;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import timber.log.Timber;

public class ArticleMediaObservable implements DataObservable<ArticleFetchConfig, GalleryDetailMainData> {
    /**
     * Source-retained IntDef that limits an int parameter to one of the four column indexes below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GALLERY_DETAIL_MAIN_ID, GALLERY_DETAIL_MAIN_ARTICLE_ID, GALLERY_DETAIL_MAIN_ARTICLE_TEXT,
            GALLERY_DETAIL_MAIN_SOCIAL})
    public @interface MainColumnIndex {
    }

    /**
     * Each index is a position in PROJECTION, so reordering one without the other makes
     * getResponse read the wrong column.
     */
    public static final int GALLERY_DETAIL_MAIN_ID = 0;
    public static final int GALLERY_DETAIL_MAIN_ARTICLE_ID = 1;
    public static final int GALLERY_DETAIL_MAIN_ARTICLE_TEXT = 2;
    public static final int GALLERY_DETAIL_MAIN_SOCIAL = 3;

    public static final String ARTICLE_ID = "articleId";
    public static final String CHANNEL_CODE = "channelCode";

    /**
     * Column list passed to the article query; its order fixes the index constants above, so "_id"
     * is 0 and "social" is 3.
     */
    String[] PROJECTION = {
            "_id",
            "articleId",
            "articleText",
            "social",
    };

    /**
     * Sets both fields of the config; a bare Builder leaves the article id at 0 and the channel
     * null unless the setters are called.
     */
    public static ArticleFetchConfig createFetchConfig(String channel, long articleId) {
        return new ArticleFetchConfig.Builder()
                .setChannelCode(channel)
                .setArticleId(articleId)
                .build();
    }

    @NonNull
    @Override
    public Observable<GalleryDetailMainData> fetchData(ArticleFetchConfig fetchConfig) {
        // Every Query the article observable emits is run and mapped on its own through
        // processQuery.
        return ArticleObservable.articleQuery(fetchConfig.getChannelCode(), fetchConfig.getArticleId(), PROJECTION)
                .flatMap(query -> {
                    GalleryDetailMainData data = processQuery(fetchConfig.getChannelCode(), query);
                    // A missing row or a caught JSON failure gives null. This becomes an empty
                    // observable, so nothing is emitted and no null reaches RxJava, which rejects
                    // nulls.
                    return data == null ? Observable.<GalleryDetailMainData>empty() : Observable.just(data);
                })
                .subscribeOn(Schedulers.io());
    }

    private GalleryDetailMainData processQuery(String channelCode, SqlBrite.Query query) {
        Cursor cursor = null;
        GalleryDetailMainData data = null;
        // Parse and IO errors are logged and swallowed here, leaving data null, and the finally
        // block closes the cursor on every path, including those.
        try {
            cursor = query.run();
            data = getResponse(channelCode, cursor);
        } catch (JsonParseException | JsonDataException jsonParseException) {
            Timber.e(jsonParseException, "JSON corrupted");
        } catch (IOException ioException) {
            Timber.e(ioException, "JSON IOE");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    @Nullable
    private GalleryDetailMainData getResponse(String channelCode, Cursor cursor) throws JsonParseException,
            IOException {
        // An empty result, meaning no row for this channel and article, returns null, and
        // fetchData then emits nothing.
        if (!cursor.moveToFirst()) {
            return null;
        }

        long ArticleId = cursor.getLong(GALLERY_DETAIL_MAIN_ARTICLE_ID);

        String articleTextString = cursor.getString(GALLERY_DETAIL_MAIN_ARTICLE_TEXT);

        String socialJson = cursor.getString(GALLERY_DETAIL_MAIN_SOCIAL);
        // Moshi parses the social column into the article URL, short share URL and headline given
        // to every media item. A JsonDataException or IOException thrown here is caught in
        // processQuery.
        SocialContent socialContent = ArticleObservable.Companion.getMOSHI().adapter(SocialContent.class)
                .fromJson(socialJson);

        String articleUrl = socialContent.getUrl();
        String shareUrl = socialContent.getShortUrl();
        // The corrected channel code is used both for the settings lookup and as the channel
        // stored in the result.
        String fixedChannelCode = ArticleUtility.correctChannelCode(channelCode);
        String shareHandle = DependencyResolverImpl.getInstance().getSettingStore()
                .getChannelSettings(fixedChannelCode)
                .getTwitterHandle();
        // The unlimited overload collects every image, every image-group member, every non-null
        // video and the media nested in callouts and columns; image previews are left out.
        List<GalleryItem> articleMedia = collectArticleMedia(
                ArticleObservable.parseArticleText(articleTextString),
                galleryItem -> processItem(galleryItem, articleUrl, shareUrl, socialContent.getHeadline(), shareHandle)
        );

        // The media count is taken from the collected list, so it matches
        // getArticleMedia().size().
        GalleryDetailMainData.Builder builder = new GalleryDetailMainData.Builder()
                .setArticleId(ArticleId)
                .setArticleMedia(articleMedia)
                .setArticleChannel(fixedChannelCode).setMediaCount(articleMedia.size());

        return builder.build();
    }

    /**
     * Overload with no element limit and with image previews excluded; nested callouts and columns
     * recurse through it.
     */
    public static <T> List<T> collectArticleMedia(@NonNull List<BaseComponent> articleText, Function1<GalleryItem,
            T> mapItem) {
        return collectArticleMedia(articleText, Integer.MAX_VALUE, false, mapItem);
    }

    /**
     * Walks the components in order and maps each media item through mapItem, so results come back
     * in document order. A component whose type is empty or not recognised adds nothing.
     */
    public static <T> List<T> collectArticleMedia(@NonNull List<BaseComponent> articleText, int maxElements,
                                                   boolean includeImagePreview, Function1<GalleryItem, T> mapItem) {
        List<T> articleMedia = new LinkedList<>();
        for (BaseComponent component : articleText) {
            String componentType = component.getType();
            if (TextUtils.isEmpty(componentType)) {
                continue;
            }

            // Each cast relies on the type string matching the component's class.
            if ("image".equals(componentType)) {
                articleMedia.add(mapItem.invoke(((ImageComponent) component).getContent()));
            } else if (includeImagePreview && "imagePreview".equals(componentType)) {
                articleMedia.add(mapItem.invoke(((ImagePreviewComponent) component).getContent()));
            } else if ("imageGroup".equals(componentType)) {
                ImageGroupComponent igc = (ImageGroupComponent) component;
                // Every image in a group is added before the limit check runs.
                for (ImageVO imageVO : igc.getContent().getImages()) {
                    articleMedia.add(mapItem.invoke(imageVO));
                }
            } else if ("video".equals(componentType)) {
                VideoChannelData video = ((VideoComponent) component).getContent();
                if (video != null) {
                    articleMedia.add(mapItem.invoke(video));
                }
            } else if ("callout".equals(componentType)) {
                CalloutComponent calloutComponent = (CalloutComponent) component;
                // Callouts and columns recurse through the unlimited overload, so their nested
                // media ignore maxElements, and nested image previews are never collected.
                articleMedia.addAll(collectArticleMedia(calloutComponent.getContent().getContent(), mapItem));
            } else if ("columns".equals(component.getType())) {
                for (List<BaseComponent> bc : ((ColumnsComponent) component).getContent().getColumns()) {
                    articleMedia.addAll(collectArticleMedia(bc, mapItem));
                }
            }

            // The limit is checked only after a whole component is added. Example: with
            // maxElements 2, an image then a three-image group gives size 1, then size 4, and only
            // then does the loop stop, so the result can exceed maxElements.
            if (articleMedia.size() >= maxElements) {
                break;
            }
        }
        return articleMedia;
    }

    /**
     * Writes the article's share details onto the item in place and returns the same object. An
     * item that is neither an ImageVO nor a VideoChannelData comes back unchanged.
     */
    public static GalleryItem processItem(GalleryItem item, String articleUrl, String shareUrl, String socialHeadline,
        String shareHandle) {
        if (item instanceof ImageVO) {
            ImageVO imageVO = (ImageVO) item;
            imageVO.articleUrl = articleUrl;
            imageVO.shareUrl = shareUrl;
            imageVO.socialHeadline = socialHeadline;
            imageVO.shareHandle = shareHandle;
        } else if (item instanceof VideoChannelData) {
            VideoChannelData videoData = (VideoChannelData) item;
            // For videos an empty short URL falls back to the article URL: shareUrl "" with
            // articleUrl A passes (A, A). Images keep the raw shareUrl.
            videoData.setArticleUrl(articleUrl, TextUtils.isEmpty(shareUrl) ? articleUrl : shareUrl);
            videoData.shareHandle = shareHandle;
        }
        return item;
    }
}
