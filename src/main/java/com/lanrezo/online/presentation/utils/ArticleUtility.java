/*
 * Static helpers that turn raw article and link values into the forms the app uses: source names,
 * compact share counts, channel codes, sort types and image URLs. The deep-link source is resolved
 * to the default channel for the device country through RuleManager.
 */
package com.lanrezo.online.presentation.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.channel.ChannelFetcher;
import com.lanrezo.online.domain.rules.RuleManager;

import java.text.NumberFormat;

/**
 * Encapsulates logic for articles
 */
public final class ArticleUtility {
    public static final String DEEP_LINK_SN = "deep_link";
    private static final String RELATED_PREFIX = "rel_";

    private ArticleUtility() {
        throw new AssertionError("Never invoke me!! I'm an utility class!!!");
    }

    public static String src(final String sn) {
        if (sn == null) {
            return null;
        } else if (sn.indexOf(RELATED_PREFIX) == 0 && sn.length() > RELATED_PREFIX.length()) {
            return sn.substring(RELATED_PREFIX.length());
        }
        // The deep_link marker is replaced by the default channel for the device country.
        if (DEEP_LINK_SN.equals(sn)) {
            return RuleManager.getDefaultChannel(DependencyResolverImpl.getInstance().getDeviceCountry());
        }
        return sn;
    }

    public static String formatSharebarCount(int numberOfShares) {
        String formattedShares;
        // Below 1000 the count is shown as a plain integer; above that it is scaled with at most
        // one decimal digit and a suffix, e.g. 1500 gives 1.5K and 100000 gives 0.1M. The decimal
        // separator follows the default locale.
        if (numberOfShares < 1000) {
            formattedShares = String.valueOf(numberOfShares);
        } else {
            final NumberFormat formatter = NumberFormat.getInstance();
            formatter.setMaximumFractionDigits(1);
            if (numberOfShares < 100000) {
                formattedShares = formatter.format(((double)numberOfShares) /1000) + 'K';
            } else {
                formattedShares = formatter.format(((double)numberOfShares) /1000000) + 'M';
            }
        }
        return formattedShares;
    }

    /**
     * Maps channel codes coming from links to the channel codes used by the application.
     *
     * @param channelCode original channel code from link
     * @return specific codes required by application
     */
    public static String correctChannelCode(@Nullable String channelCode) {
        // A null code and each of the listed codes all map to home.
        if (channelCode == null
                || "coffeebreak".equals(channelCode)
                || "columnists".equals(channelCode)
                || "mostread".equals(channelCode)
                || "royalwedding".equals(channelCode)
                || "virals".equals(channelCode)
                || "wires".equals(channelCode)) {
            return "home";
        }
        if ("home.event".equals(channelCode)) {
            return "event";
        }
        if ("home.you".equals(channelCode)) {
            return "you";
        }
        if ("worldhome".equals(channelCode)) {
            return "worldnews";
        }
        if ("debate".equals(channelCode)) {
            return "home";
        }
        // Any code not listed is passed through unchanged.
        return channelCode;
    }

    /**
     * If SortType is implicitly declared inside special channel, we need to reflect
     * that on default SortType
     */
    public static ChannelFetcher.SortType correctChannelSortType(ChannelFetcher.SortType sortType,
                                                                 String channelCode) {
        // A switch on a null String would throw NullPointerException, so null is handled first.
        if (channelCode == null) {
            return sortType;
        }
        switch (channelCode) {
            case "video":
            case "pictures":
                // Video and picture channels always sort by latest, read-later channels by their
                // own sort, and podcasts by editor, whatever sort was requested.
                return ChannelFetcher.SortType.LATEST;
            case "readlater_old":
            case "readlater":
                return ChannelFetcher.SortType.READ_LATER;
            case "podcasts":
                return ChannelFetcher.SortType.EDITOR;
        }
        return sortType;
    }

    /**
     * Define if imageUrl has host info, otherwise then append it to that image
     *
     * @return formatted imageUrl
     */
    @Nullable
    public static String formatImageUrl(@NonNull Context context, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        // A host-relative path such as /img/a.jpg gets the images_host string prefixed; anything
        // else is returned as is.
        if (imageUrl.startsWith("/")) {
            return context.getString(R.string.images_host) + imageUrl;
        }
        return imageUrl;
    }
}
