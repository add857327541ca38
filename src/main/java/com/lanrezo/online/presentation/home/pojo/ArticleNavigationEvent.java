/*
 * Describes navigation to an article's details together with the channel it was opened from. An
 * event can only be built through Builder.navigateTo(article), then finished by fromChannel(code)
 * or fromArticleChannel().
 */
package com.lanrezo.online.presentation.home.pojo;

import androidx.annotation.NonNull;

/**
 * Event describing navigation to the details of an article
 */
public class ArticleNavigationEvent
{

    private final String mFromChannel;
    private final ChannelItemData mArticle;

    private ArticleNavigationEvent(@NonNull Builder builder)
    {
        super();
        mFromChannel = builder.mFromChannel;
        mArticle = builder.mArticle;
    }

    public ChannelItemData getArticle()
    {
        return mArticle;
    }

    public String getFromChannel()
    {
        return mFromChannel;
    }

    public static class Builder
    {
        private final ChannelItemData mArticle;
        private String mFromChannel;

        private Builder(@NonNull ChannelItemData article)
        {
            mArticle = article;
        }

        public static Builder navigateTo(@NonNull ChannelItemData article)
        {
            return new Builder(article);
        }

        /**
         * Each finishing call sets the source channel on the builder and returns a new event, so
         * one builder can produce several events.
         */
        public ArticleNavigationEvent fromChannel(@NonNull String channelCode)
        {
            this.mFromChannel = channelCode;
            return new ArticleNavigationEvent(this);
        }

        /**
         * Uses the article's own channel code as the source channel.
         */
        public ArticleNavigationEvent fromArticleChannel()
        {
            this.mFromChannel = mArticle.getChannelCode();
            return new ArticleNavigationEvent(this);
        }
    }
}
