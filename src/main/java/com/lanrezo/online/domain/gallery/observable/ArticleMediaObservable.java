/*
 * Turns one stored article into gallery data that lists its media. fetchData runs the article
 * query, and processQuery reads its first row: the social JSON supplies the article URL, short URL
 * and headline, and the article text is parsed into components. collectArticleMedia walks those
 * components in document order, descending into callouts and columns. processItem stamps each
 * image or video with the URLs, the headline and the channel's share handle before the list and
 * its size go into GalleryDetailMainData.
 */
package com.lanrezo.online.domain.gallery.observable;

import android.database.Cursor;

import androidx.annotation.IntDef;

import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.gallery.pojo.ArticleFetchConfig;
import com.lanrezo.online.domain.gallery.pojo.GalleryDetailMainData;
import com.lanrezo.online.domain.gallery.pojo.GalleryItem;
import com.lanrezo.online.domain.gallery.pojo.ImageVO;
import com.lanrezo.online.presentation.article.observables.ArticleObservable;
import com.lanrezo.online.presentation.interfaces.DataObservable;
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
import com.lanrezo.online.repository.api.pojo.article.VideoOriginalsComponent;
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

	public static final String CHANNEL_CODE = "channelCode";
	public static final String ARTICLE_ID = "articleId";
	/**
	 * Column indexes into PROJECTION; they must follow its order, since getResponse reads columns
	 * by position.
	 */
	public static final int GALLERY_DETAIL_MAIN_ID = 0;
	public static final int GALLERY_DETAIL_MAIN_ARTICLE_ID = 1;
	public static final int GALLERY_DETAIL_MAIN_ARTICLE_TEXT = 2;
	public static final int GALLERY_DETAIL_MAIN_SOCIAL = 3;

	@IntDef({GALLERY_DETAIL_MAIN_ID, GALLERY_DETAIL_MAIN_ARTICLE_TEXT, GALLERY_DETAIL_MAIN_ARTICLE_ID, GALLERY_DETAIL_MAIN_SOCIAL})
	@Retention(RetentionPolicy.SOURCE)
	public @interface MainColumnIndex { }

	String[] PROJECTION = {
			"_id",
			"articleId",
			"articleText",
			"social",
	};

	public static ArticleFetchConfig createFetchConfig(String channelCode, long articleId) {
		return new ArticleFetchConfig.Builder()
				.setChannelCode(channelCode)
				.setArticleId(articleId)
				.build();
	}

	/**
	 * A query that yields no row, or whose JSON fails to parse, produces null, which becomes an
	 * empty stream because RxJava cannot emit null. The work is subscribed on the IO scheduler.
	 */
	@Override
	public Observable<GalleryDetailMainData> fetchData(ArticleFetchConfig config) {
		return ArticleObservable.articleQuery(config.getChannelCode(), config.getArticleId(), PROJECTION, DependencyResolverImpl.getInstance())
				.flatMap(query -> {
					GalleryDetailMainData data = processQuery(config.getChannelCode(), query);
					return data == null ? Observable.<GalleryDetailMainData>empty() : Observable.just(data);
				})
                .subscribeOn(Schedulers.io());
	}

	/**
	 * Returns null when parsing fails with a JSON or IO error; the cursor is closed in the finally
	 * block on success or failure.
	 */
	private GalleryDetailMainData processQuery(String channelCode, SqlBrite.Query query) {
		GalleryDetailMainData response = null;
		Cursor cursor = null;

		try {
			cursor = query.run();
			response = getResponse(channelCode, cursor);
		} catch (JsonParseException | JsonDataException e) {
			Timber.e(e, "JSON corrupted");

		} catch (IOException e) {
			Timber.e(e, "JSON IOE");

		} finally {
			if (cursor != null) cursor.close();
		}

		return response;
	}

	private GalleryDetailMainData getResponse(String channel, Cursor cursor) throws JsonParseException, IOException {
		// An empty result yields null; only the first row is ever read.
		if (!cursor.moveToFirst()) {
			return null;
		}

		long articleId = cursor.getLong(GALLERY_DETAIL_MAIN_ARTICLE_ID);
		String articleText = cursor.getString(GALLERY_DETAIL_MAIN_ARTICLE_TEXT);
		SocialContent socialContent = ArticleObservable.Companion.getMOSHI().adapter(SocialContent.class).fromJson(cursor.getString(GALLERY_DETAIL_MAIN_SOCIAL));

		String articleTextUrl = socialContent.getUrl();
		String articleTextShareUrl = socialContent.getShortUrl();
		// The corrected channel code is used both to look up the share handle and as the channel
		// stored in the result.
		String channelCode = ArticleUtility.correctChannelCode(channel);
		String shareHandle = DependencyResolverImpl.getInstance().getSettingStore().getChannelSettings(channelCode).getTwitterHandle();
		List<GalleryItem> articleMedia = collectArticleMedia(ArticleObservable.parseArticleText(articleText), item -> processItem(item, articleTextUrl, articleTextShareUrl, socialContent.getHeadline(), shareHandle));
		GalleryDetailMainData.Builder builder = new GalleryDetailMainData.Builder();
		builder.setArticleId(articleId)
				.setArticleMedia(articleMedia)
				.setArticleChannel(channelCode)
				.setMediaCount(articleMedia.size());
		return builder.build();
	}

	/**
	 * Overload with no item cap and with image previews included. The recursive calls for callouts
	 * and columns use it, so nested content ignores the caller's cap and preview flag.
	 */
	public static <T> List<T> collectArticleMedia(List<BaseComponent> components, Function1<GalleryItem, T> mapFunction) {
			return collectArticleMedia(components, Integer.MAX_VALUE, true, mapFunction);
	}

	/**
	 * The type string decides each cast, so a component must be the class its type names or a
	 * ClassCastException is thrown. Components with an empty or unknown type are skipped, and so
	 * are image previews when includeImagePreviews is false.
	 */
	public static <T> List<T> collectArticleMedia(List<BaseComponent> components, int maxItems, boolean includeImagePreviews, Function1<GalleryItem, T> mapFunction) {
		List<T> galleryItemList = new LinkedList<>();
		// Page through the components looking for those that we want to add to the list
		for (BaseComponent component : components) {
			String componentType = component.getType();
			if (TextUtils.isEmpty(componentType)) {
				continue;
			}

			// It's an image, add it to the list
			if ("image".equals(componentType)) {
				GalleryItem galleryItem = ((ImageComponent)component).getContent();
				galleryItemList.add(mapFunction.invoke(galleryItem));
			}
			else if (includeImagePreviews && "imagePreview".equals(componentType)) {
				GalleryItem galleryItem = ((ImagePreviewComponent)component).getContent();
				galleryItemList.add(mapFunction.invoke(galleryItem));
			}

			// It's an image group, so go through and add in each image in the group
			else if ("imageGroup".equals(componentType)) {
				for (ImageVO image : ((ImageGroupComponent)component).getContent().getImages()) {
					galleryItemList.add(mapFunction.invoke(image));
				}
			}

			// It's a video, add it if it is here
			else if ("video".equals(componentType)) {
				VideoChannelData video = ((VideoComponent)component).getContent();
				// A missing single video is skipped rather than passed to mapFunction.
				if (video != null) {
					galleryItemList.add(mapFunction.invoke(video));
				}
			}

			// It's a video originals, so go through the stream and add videos to the list
			else if ("videoOriginals".equals(componentType)) {
				for (VideoChannelData video : ((VideoOriginalsComponent)component).getContent().getVideos()) {
					galleryItemList.add(mapFunction.invoke(video));
				}
			}

			// There's a callout
			else if ("callout".equals(componentType)) {
				galleryItemList.addAll(collectArticleMedia(((CalloutComponent)component).getContent().getContent(), mapFunction));
			}

			// There are some columns, so add all the contents to the list
			else if ("columns".equals(component.getType())) {
				for (List<BaseComponent> column : ((ColumnsComponent)component).getContent().getColumns()) {
					galleryItemList.addAll(collectArticleMedia(column, mapFunction));
				}
			}

			// If we've got enough items, break out of the loop
			if (galleryItemList.size() >= maxItems) {
				// The cap is checked only after a whole component is added, so it can be overshot:
				// with maxItems 3 and a first imageGroup of five images, all five are added before
				// the break.
				break;
			}
		}

		return galleryItemList;
	}

	/**
	 * Mutates the item in place and returns the same instance; items that are neither images nor
	 * videos come back untouched.
	 */
	public static GalleryItem processItem(GalleryItem galleryItem, String articleTextUrl, String articleTextShareUrl, String socialHeadline, String shareHandle) {
		if (galleryItem instanceof ImageVO) {
			ImageVO imageVO = (ImageVO) galleryItem;
			imageVO.articleUrl = articleTextUrl;
			imageVO.shareUrl = articleTextShareUrl;
			imageVO.socialHeadline = socialHeadline;
			imageVO.shareHandle = shareHandle;
		} else if (galleryItem instanceof VideoChannelData) {
			VideoChannelData videoChannelData = (VideoChannelData)galleryItem;
			// The share URL falls back to the article URL when the short URL is empty, so an empty
			// short URL gives both arguments the article URL. Videos get no headline.
			videoChannelData.setArticleUrl(articleTextUrl,TextUtils.isEmpty(articleTextShareUrl) ? articleTextUrl : articleTextShareUrl);
			videoChannelData.shareHandle = shareHandle;
		}
		return galleryItem;
	}

}
