/*
 * Holds one channel entry with final fields, built through the nested Builder. It maps each
 * ChannelItemLayout constant to a delegate that creates its view and view holder and answers its
 * width, divider and gesture queries. Items compare and hash by id alone. createShareableData
 * turns the social content, url and image map into ShareData, resolveTextType classifies an item
 * as NONE, DESCRIPTION or HEADLINE, and toBuilder copies the fields back into a Builder for making
 * a changed item.
 */
package com.lanrezo.online.modules.home.pojo;

import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.created.CreatedContent;
import com.lanrezo.online.api.pojo.article.share.SocialContent;
import com.lanrezo.online.modules.gallery.GalleryItem;
import com.lanrezo.online.modules.home.adapters.channel.delegate.AdDelegate;
import com.lanrezo.online.modules.home.adapters.channel.delegate.CardDelegate;
import com.lanrezo.online.modules.home.adapters.channel.delegate.ChannelItemDelegate;
import com.lanrezo.online.modules.home.adapters.channel.delegate.DividerDelegate;
import com.lanrezo.online.modules.home.adapters.channel.delegate.FooterDelegate;
import com.lanrezo.online.modules.home.adapters.channel.delegate.JtpDelegate;
import com.lanrezo.online.modules.home.adapters.channel.delegate.TopicGridDelegate;
import com.lanrezo.online.modules.home.adapters.channel.delegate.VideoDelegate;
import com.lanrezo.online.modules.home.adapters.channel.item.ChannelItem;
import com.lanrezo.online.modules.justpics.data.ImageVO;
import com.lanrezo.online.modules.share.Shareable;
import com.lanrezo.online.modules.share.ShareData;
import com.lanrezo.online.modules.video.data.VideoChannelData;
import com.lanrezo.online.query.ArticleQueries;
import com.lanrezo.online.util.ChannelUtils;
import com.lanrezo.online.util.StringUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The layout returned through ChannelItem decides view creation and, in MolLayoutManager, row
 * grouping.
 */
public class ChannelItemData implements ChannelItem, Shareable, Serializable {

	private final long id;
	private final SocialContent socialContent;
	private final CreatedContent createdContent;
	private final String title;
	private final String url;
	private final ChannelItemLayout layout;
	private final String sectionName;
	/**
	 * position, column and rowIndex are stored as given; nothing in this class reads them.
	 */
	private final int position;
	private final int column;
	private final int rowIndex;

	/**
	 * An unmodifiable view over the builder's map; the other collections are kept as the same
	 * objects the builder held.
	 */
	private final Map<String, ImageVO> images;
	private final VideoChannelData videoData;
	private final String description;
	private final List<GalleryItem> galleryItems;
	private final HashMap<String, String> extras;

	/**
	 * Public, so an item can be made from a Builder without build(); that path skips the extras
	 * default and can leave extras null.
	 */
	public ChannelItemData(Builder builder) {
		id = builder.id;
		socialContent = builder.socialContent;
		createdContent = builder.createdContent;
		title = builder.title;
		url = builder.url;
		layout = builder.layout;
		sectionName = builder.sectionName;
		position = builder.position;
		column = builder.column;
		rowIndex = builder.rowIndex;
		images = Collections.unmodifiableMap(builder.images);
		videoData = builder.videoData;
		description = builder.description;
		galleryItems = builder.galleryItems;
		extras = builder.extras;
	}


	public long getId() {
		return id;
	}

	public SocialContent getSocialContent() {
		return socialContent;
	}

	public CreatedContent getCreatedContent() {
		return createdContent;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public ChannelItemLayout getLayout() {
		return layout;
	}

	public String getSectionName() {
		return sectionName;
	}

	public int getPosition() {
		return position;
	}

	public int getColumn() {
		return column;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public Map<String, ImageVO> getImages() {
		return images;
	}

	public VideoChannelData getVideoData() {
		return videoData;
	}

	public String getDescription() {
		return description;
	}

	public List<GalleryItem> getGalleryItems() {
		return galleryItems;
	}

	public HashMap<String, String> getExtras() {
		return extras;
	}


	@Keep
	public enum ChannelItemLayout {
		/**
		 * Each constant owns one delegate instance, shared by every item with that layout. Two of
		 * these strings are the keys createShareableData looks up in images.
		 */
		EDITORIAL_BANNER(new CardDelegate(
				R.layout.view_item_channel_editorial_banner,
				"articleLargeDoubleImage", false)),
		EDITORIAL_BANNER_VIDEO_PREVIEW(new CardDelegate(
				R.layout.view_item_channel_editorial_banner_video_preview,
				"animatedPreview", true)),
		EDITORIAL_SPLASH(new CardDelegate(
				R.layout.view_item_channel_editorial_splash,
				"articlePreviewLargeImage", false)),
		EDITORIAL_BIG_PICTURE(new CardDelegate(
				R.layout.view_item_channel_editorial_big_picture,
				"articleLargeDoubleImage", false)),
		EDITORIAL_BIG_PICTURE_VIDEO_PREVIEW(new CardDelegate(
				R.layout.view_item_channel_editorial_big_picture_video_preview,
				"animatedPreview", true)),
		EDITORIAL_PREVIEW(new CardDelegate(
				R.layout.view_item_channel_editorial_preview,
				"articleLlPuffThumbImage", false, 320)),
		EDITORIAL_PUFF(new CardDelegate(
				R.layout.view_item_channel_editorial_puff,
				"articleLlPuffThumbImage", false)),

		STANDARD_HEADER(new CardDelegate(
				R.layout.view_item_channel_home_header,
				"articlePreviewLargeImage", false)),
		STANDARD_OTHER_NEWS(new CardDelegate(
				R.layout.view_item_channel_home,
				"articlePreviewThumbImage", false)),
		STANDARD_OTHER_SHOWBIZ(new CardDelegate(
				R.layout.view_item_channel_showbiz,
				"articleLlPuffThumbImage", false)),
		STANDARD_VIDEO_PREVIEW(new CardDelegate(
				R.layout.view_item_channel_video_preview,
				"animatedPreview", true)),
		FOOTER(new FooterDelegate()),
		DIVIDER(new DividerDelegate()),
		VIDEO(new VideoDelegate()),
		VIDEO_SMALL(new VideoDelegate(320)),
		AD_MPU(new AdDelegate(R.layout.layout_article_mpu_adview)),
		AD_NATIVE(new AdDelegate(R.layout.layout_article_ad_container)),
		JTP(new JtpDelegate()),
        TOPIC_GRID(new TopicGridDelegate()),

		;

		private final ChannelItemDelegate mChannelItemDelegate;

		ChannelItemLayout(ChannelItemDelegate channelItemDelegate) {
			mChannelItemDelegate = channelItemDelegate;
		}

		public View createView(final ViewGroup parent) {
			return mChannelItemDelegate.createView(parent);
		}

		public RecyclerView.ViewHolder createViewHolder(final View v) {
			return mChannelItemDelegate.createViewHolder(v);
		}

		/**
		 * MolLayoutManager scales this by display density, and any value of 0 or less gives the
		 * item a full row of its own.
		 */
		public int getMinWidth() {
			return mChannelItemDelegate.getMinWidth();
		}

		public ChannelItemDelegate getChannelItemDelegate() {
			return mChannelItemDelegate;
		}

		/**
		 * These three pass the constant itself, so a delegate can answer per layout.
		 */
		public boolean hasTopDivider() {
			return mChannelItemDelegate.hasTopDivider(this);
		}

		public boolean areGesturesSupported() {
			return mChannelItemDelegate.areGesturesSupported(this);
		}

		public boolean isDoubleTapSupported() {
			return mChannelItemDelegate.isDoubleTapSupported(this);
		}
	}

	public enum TextType {
		NONE,
		DESCRIPTION,
		HEADLINE
	}

	public Builder toBuilder() {
        return new Builder(this);
    }

	/**
	 * A mutable, chainable builder; images starts as an empty HashMap so putImage works on a fresh
	 * builder.
	 */
	public static class Builder {
		private long id;
		private SocialContent socialContent;
		private CreatedContent createdContent;
		private String title;
		private String url;

		private ChannelItemLayout layout;
		private String sectionName;
		private int position;
		private int column;
		private int rowIndex;

		private Map<String, ImageVO> images = new HashMap<>();
		private VideoChannelData videoData;
        private String description;
        private List<GalleryItem> galleryItems;
		private HashMap<String, String> extras;

		public Builder() { }

        /**
         * Copies references from an existing item. images becomes an unmodifiable map, so putImage
         * on this builder throws UnsupportedOperationException unless setImages has replaced the
         * map first.
         */
        public Builder(ChannelItemData originalItem) {
            id = originalItem.id;
            socialContent = originalItem.socialContent;
            createdContent = originalItem.createdContent;
            title = originalItem.title;
            url = originalItem.url;
            layout = originalItem.layout;
            sectionName = originalItem.sectionName;
            position = originalItem.position;
            column = originalItem.column;
            rowIndex = originalItem.rowIndex;
            images = Collections.unmodifiableMap(originalItem.images);
            videoData = originalItem.videoData;
            description = originalItem.description;
            galleryItems = originalItem.galleryItems;
            extras = originalItem.extras;
        }

		public Builder setId(long id) {
			this.id = id;
			return this;
		}

		public Builder setSocialContent(SocialContent socialContent) {
			this.socialContent = socialContent;
			return this;
		}

		public Builder setCreatedContent(CreatedContent createdContent) {
			this.createdContent = createdContent;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder setLayout(ChannelItemLayout layout) {
			this.layout = layout;
			return this;
		}

		public Builder setSectionName(String sectionName) {
			this.sectionName = sectionName;
			return this;
		}

		public Builder setPosition(int position) {
			this.position = position;
			return this;
		}

		public Builder setColumn(int column) {
			this.column = column;
			return this;
		}

		public Builder setRowIndex(int rowIndex) {
			this.rowIndex = rowIndex;
			return this;
		}

		/**
		 * Stores the caller's map itself, so later putImage calls change that map.
		 */
		public Builder setImages(HashMap<String, ImageVO> images) {
			this.images = images;
			return this;
		}

		public Builder setVideoData(VideoChannelData videoData) {
			this.videoData = videoData;
			return this;
		}

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public Builder setGalleryItems(List<GalleryItem> galleryItems) {
			this.galleryItems = galleryItems;
			return this;
		}

		public Builder setExtras(HashMap<String, String> extras) {
			this.extras = extras;
			return this;
		}

		public Builder putImage(String key, ImageVO imageVO) {
			this.images.put(key, imageVO);
			return this;
		}

		public ChannelItemData build() {
			// Items made here always have non-null extras; an empty map is supplied when none was
			// set.
			if (extras == null) {
				extras = new HashMap<>();
			}
			return new ChannelItemData(this);
		}
	}

	@Override
	public ShareData createShareableData() {
		// socialContent must be non-null here. An empty headline falls back to the item's own
		// title, and an empty short URL falls back to the share url the same way.
		String title = StringUtils.isEmpty(socialContent.getHeadline()) ? this.title : socialContent.getHeadline();
        String shareUrl = socialContent.getUrl();

        // Prefers the large double image, then the large preview image; with neither, the share
        // carries a null image URL.
        ImageVO image = images.get("articleLargeDoubleImage");
        if (image == null) {
            image = images.get("articlePreviewLargeImage");
        }
        // The share key comes from the item's own url, while the link urls come from
        // socialContent.
        return new ShareData.Builder("article")
                .setShareKey(ArticleQueries.toShareKey(ChannelUtils.parseUrl(url)))
				.setUrl(shareUrl)
                .setShortUrl(!StringUtils.isEmpty(socialContent.getShortUrl()) ? socialContent.getShortUrl() : shareUrl)
				.setImageUrl(image == null ? null : image.url)
				.setTitle(title)
				.build();
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final ChannelItemData that = (ChannelItemData) o;

		// Two items with the same id but different layouts or titles are equal, and the getClass
		// check keeps subclass instances unequal to this class.
		return id == that.id;
	}

	@Override
	public int hashCode() {
		// Uses the id alone, as equals does. Example: id 5 gives 5.
		return (int) (id ^ (id >>> 32));
	}

	/**
	 * An empty description yields NONE whatever the layout. Otherwise the four STANDARD_ layouts
	 * get DESCRIPTION, and every other layout, a null one included, gets HEADLINE.
	 */
	public static TextType resolveTextType(ChannelItemData item){
		 if(StringUtils.isEmpty(item.getDescription())){
		 	return TextType.NONE;
		 }

		ChannelItemLayout layout = item.getLayout();
		if (layout == ChannelItemLayout.STANDARD_HEADER ||
				layout == ChannelItemLayout.STANDARD_OTHER_NEWS ||
				layout == ChannelItemLayout.STANDARD_OTHER_SHOWBIZ ||
				layout == ChannelItemLayout.STANDARD_VIDEO_PREVIEW) {
			return TextType.DESCRIPTION;
		}
		return TextType.HEADLINE;
	}
}
