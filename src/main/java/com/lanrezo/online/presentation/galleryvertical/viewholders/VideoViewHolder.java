/*
 * Shows a video gallery item by building a fresh ArticleItemVideoView on every bind. The item is
 * wrapped in a VideoComponent and bound with the settings of the article's channel, and that view
 * then becomes the container's only child.
 */
package com.lanrezo.online.presentation.galleryvertical.viewholders;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.entities.ChannelSettings;
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter;
import com.lanrezo.online.presentation.article.pojo.BaseArticleData;
import com.lanrezo.online.presentation.article.video.ArticleItemVideoView;
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding;
import com.lanrezo.online.presentation.gallery.GalleryItem;
import com.lanrezo.online.presentation.galleryvertical.VerticalGalleryAdapter;
import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.lanrezo.online.repository.api.pojo.article.VideoComponent;

public class VideoViewHolder extends RecyclerView.ViewHolder implements VerticalGalleryAdapter.GalleryViewContract {
    private final FrameLayout container;
    /**
     * grid_2 in pixels, used as the left and right inset of the video view; the top and bottom
     * insets are 0.
     */
    private final int gridPadding;
    private ArticleDetailAdapter.ArticleViewContract articleView;

    public VideoViewHolder(View itemView) {
        super(itemView);

        // disable re-cycling for this gallery item
        setIsRecyclable(false);

        container = itemView.findViewById(R.id.video_container);
        gridPadding = container.getResources().getDimensionPixelSize(R.dimen.grid_2);
    }

    @Override
    public void bind(BaseArticleData articleData, GalleryItem item) {
        // A new view is created on each bind, with no attributes and style 0, so nothing from an
        // earlier bind carries over.
        articleView = new ArticleItemVideoView(itemView.getContext(), null, 0);
        ChannelSettings channelSettings =
            DependencyResolverImpl.getInstance().getSettingStore().getChannelSettings(
                articleData.getChannel()
            );

        VideoComponent component = new VideoComponent();
        // The cast requires the item to be VideoChannelData; the component is the form the article
        // video view binds from.
        component.setContent((VideoChannelData) item);

        if (articleView instanceof InsetPadding) {
            ((InsetPadding) articleView).setInsetPadding(
                gridPadding, 0,
                gridPadding, 0);
        }
        //noinspection unchecked
        articleView.bind(channelSettings, component, null);
        // Clearing first keeps a single child: without it, a second bind would stack the new video
        // view on top of the old one.
        container.removeAllViews();
        container.addView((View) articleView);
    }
}
