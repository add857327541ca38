/*
 * Shows one article row by binding a ChannelItemData onto the ArticleView that is the holder's
 * root. The holder first loads the row image; the image key comes from the layout's article
 * delegate. It then passes the data and callbacks to the view and wires touch, comment-click,
 * gesture and auto-play settings from the callbacks.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.domain.gallery.pojo.ImageVO;
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.ArticleChannelItemDelegate;
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem;
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks;
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface;
import com.lanrezo.online.presentation.home.pojo.ChannelItemData;
import com.lanrezo.online.presentation.home.views.article.AnimatedPreviewArticleView;
import com.lanrezo.online.presentation.home.views.article.ArticleView;

import kotlin.Unit;

import timber.log.Timber;

public class ChannelArticleViewHolder extends RecyclerView.ViewHolder implements BindableChannelItem
{
    @NonNull
    private final ArticleView mView;

    /**
     * itemView must be an ArticleView (or a subclass), otherwise the cast throws
     * ClassCastException.
     */
    public ChannelArticleViewHolder(@NonNull View itemView)
    {
        super(itemView);
        mView = (ArticleView) itemView;
    }

    @Override
    public void bind(
            @NonNull final ChannelItemInterface item,
            @Nullable ChannelCallbacks callbacks)
    {
        // Any other item type is logged and skipped, leaving whatever the recycled view last
        // showed.
        final ChannelItemData itemData;
        if (item instanceof ChannelItemData)
        {
            itemData = (ChannelItemData) item;
        }
        else
        {
            Timber.e("Wrong item, expected ChannelItemData");
            return;
        }

        loadImage(itemData, mView);

        mView.setContentDescription(item.getLayout().contentDescription());
        mView.setChannelItemData(itemData, callbacks);

        // With null callbacks only the image, content description and data are set; no listeners
        // or gesture flags are touched.
        if (callbacks != null)
        {
            mView.setOnTouchListener(callbacks.getArticleTouchListener());

            // The listener returns Unit.INSTANCE because the view takes a Kotlin function that
            // returns Unit.
            mView.setOnCommentClickListener(() ->
            {
                callbacks.getCommentsClickListener().onCommentsClick(itemData);
                return Unit.INSTANCE;
            });

            // Gestures, and double tap below, turn on only when the callbacks allow article
            // gestures and the item's layout supports that gesture.
            mView.setGesturesEnabled(callbacks.isArticleGesturesEnabled()
                    && item.getLayout().areGesturesSupported());

            mView.setDoubleTapEnabled(callbacks.isArticleGesturesEnabled()
                    && item.getLayout().isDoubleTapSupported());

            if(mView instanceof AnimatedPreviewArticleView) {
                ((AnimatedPreviewArticleView)mView).setAutoPlay(callbacks.isAutoPlayVideosEnabled());
            }
        }
    }

    /**
     * The layout's delegate must be an ArticleChannelItemDelegate, otherwise the cast throws; its
     * image key picks which image to show.
     */
    private void loadImage(@NonNull ChannelItemData itemData, final ArticleView view)
    {
        String imageType = ((ArticleChannelItemDelegate)
                (itemData.getLayout().getChannelItemDelegate()))
                .getImage();
        ImageVO imageVO = null;
        // "animatedPreview" reads from the animated preview. Any other key is looked up in the
        // images map and falls back to "channelMainImage"; if that is missing too, imageVO stays
        // null and the view is cleared.
        if("animatedPreview".equals(imageType))
        {
            imageVO = itemData.getAnimatedPreview().getImage();
        }
        else
        {
            imageVO = itemData.getImages().get(imageType);
            if(imageVO == null)
            {
                imageType = "channelMainImage";
                imageVO = itemData.getImages().get(imageType);
            }
        }
        loadImage(imageVO, view);
    }

    private void loadImage(ImageVO imageVO, final ArticleView view)
    {
        // A present image gets the placeholder and is loaded with its own width and height; a null
        // image calls loadImage(null) with no placeholder set.
        if (imageVO != null)
        {
            final int width = imageVO.width;
            final int height = imageVO.height;
            view.setPlaceholderResId(R.drawable.ic_article_placeholder_s);
            view.loadImage(imageVO.url, width, height);
        }
        else
        {
            view.loadImage(null);
        }
    }

    public void setMarginOverride(int startOverrideDp, int endOverrideDp) {
        mView.setMarginOverride(startOverrideDp, endOverrideDp);
    }
}
