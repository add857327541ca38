/*
 * Adds inline ad views to a comment list for users who are not subscribed. checkAndLoadAds runs
 * only once the adapter has data. It builds one MolAdView per enabled comment ad position through
 * prepareAds, then sends each view an ad request carrying the article's targeting data. A loaded
 * ad inserts its CommentInlineAd into the adapter at the configured index, and a failed one
 * removes it. When the list later shows that row, bind moves the matching view into the row's
 * container. The two maps hold the state shared by all of these steps.
 */
package com.lanrezo.online.presentation.comment.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.ads.AdsSettingsStore;
import com.lanrezo.online.domain.ads.Placement;
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest;
import com.lanrezo.online.domain.iap.SubscriptionState;
import com.lanrezo.online.presentation.ads.MolAdView;
import com.lanrezo.online.presentation.comment.adapters.CommentListAdapter;
import com.lanrezo.online.presentation.comment.constants.CommentConstants;
import com.lanrezo.online.presentation.comment.pojo.CommentConfig;

import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class CommentsAdsDelegate {

    private final Context mContext;
    private final CommentListAdapter mAdapter;
    private final DependencyResolver mDependencyResolver;
    private final AdsSettingsStore mAdsSettings;
    private final CommentConfig mCommentConfig;
    private final String mCommentSection;

    /**
     * Both maps are keyed by position name, such as mpu_comments_2, and prepareAds fills them
     * together. A non-empty mInlineAds is what stops checkAndLoadAds from preparing and loading
     * again.
     */
    private final HashMap<String, MolAdView> mAdViews = new HashMap<>();
    private final HashMap<String, CommentInlineAd> mInlineAds = new HashMap<>();

    public CommentsAdsDelegate(final Context context, final CommentListAdapter adapter, final CommentConfig commentConfig, final int sortType) {
        mContext = context;
        mAdapter = adapter;
        mDependencyResolver = DependencyResolverImpl.getInstance();
        mAdsSettings = mDependencyResolver.getAdsSettings();
        mCommentConfig = commentConfig;
        // Computed once, so the section tag on every request follows the sort type the delegate
        // was built with; an unrecognised sort type yields a null section.
        mCommentSection = mapToDfpSection(sortType);
    }

    private void prepareAds(CommentConfig commentConfig) {

        // Once any view exists the views are never rebuilt, so each position keeps a single view.
        if (!mAdViews.isEmpty()) return;

        // Subscribers get no views at all, so the maps stay empty and every later checkAndLoadAds
        // call reaches this check again.
        if (mDependencyResolver.getIapStore().getSubscriptionState() == SubscriptionState.Subscribed.INSTANCE)
            return;

        // Each entry is an adapter index, and the entry's place in the list picks the name. For
        // positions [3, 10], index 3 becomes mpu_comments_1 and index 10 becomes mpu_comments_2.
        List<Integer> positions = mAdsSettings.getAdsPositions(commentConfig.getChannelCode(), Placement.Comments, "mpu_comments_");
        for (int i = 0; i < positions.size(); i++) {

            int pos = positions.get(i);

            // Ad position names are numbered from 1
            String adPositionName = "mpu_comments_" + (i + 1);

            // A disabled name is skipped without renumbering, so the maps can hold mpu_comments_2
            // without mpu_comments_1.
            if (mAdsSettings.getAdsConfig(commentConfig.getChannelCode(), Placement.Comments, adPositionName).getEnabled()) {

                CommentInlineAd inlineAd = createInlineChannelAdPosition(commentConfig.getChannelCode(), commentConfig.getSubchannel(), adPositionName);
                MolAdView commentChannelAd = prepareAdView(inlineAd, pos);
                mAdViews.put(adPositionName, commentChannelAd);
                mInlineAds.put(adPositionName, inlineAd);
            }
        }
    }

    /**
     * Builds the view with the ad unit and sizes looked up for this position name. It stores two
     * tags that checkAndLoadAds reads back: the CommentInlineAd as the default tag and the adapter
     * index under R.id.position.
     */
    private MolAdView prepareAdView(CommentInlineAd commentInlineAd, int position) {
        boolean isTablet = mContext.getResources().getBoolean(R.bool.isTablet);

        MolAdView adView = MolAdView.createAdView(mContext)
                .setAdUnitId(mDependencyResolver.getDFPAdUnitId(mCommentConfig.getChannelCode(), false, commentInlineAd.adPosition, isTablet))
                .setAdSizes(mDependencyResolver.getAdsSettings().getAdsConfig(mCommentConfig.getChannelCode(), Placement.Comments, commentInlineAd.adPosition).getAdSizes());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        adView.setLayoutParams(layoutParams);

        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        adView.setTag(commentInlineAd);
        adView.setTag(R.id.position, position);

        return adView;
    }

    private CommentInlineAd createInlineChannelAdPosition(final String channelCode, final String subchannel, final String adPosition) {
        return new CommentInlineAd(channelCode, adPosition);
    }

    /**
     * Does nothing until the adapter has data, because ads are inserted at adapter indexes. After
     * a pass that created any ads, later calls return at once.
     */
    public void checkAndLoadAds() {
        List<Object> data = mAdapter.getData();
        if (data != null && !data.isEmpty() && mInlineAds.isEmpty()) {
            prepareAds(mCommentConfig);

            for (final MolAdView adView : mAdViews.values()) {
                loadAdView((int) adView.getTag(R.id.position), adView, (CommentInlineAd) adView.getTag(), mCommentConfig);
            }
        }
    }

    /**
     * Without connectivity no listener is set and no request is sent, so this ad never enters the
     * list during this pass.
     */
    private void loadAdView(final int position, final MolAdView adView, final CommentInlineAd tag, final CommentConfig commentConfig) {
        final String channelCode = tag.channelCode;

        if (mDependencyResolver.getConnectivity().isConnected()) {

            adView.setListener(new MolAdView.Listener() {

                @Override
                public void onAdLoaded(final int offset) {
                    Timber.d("%s\t%s\tInline comment Ad Loaded", channelCode, tag.adPosition);
                    adView.setVisibility(View.VISIBLE);
                    // The CommentInlineAd itself becomes the list item at the configured index,
                    // and bind later pairs it with its view by position name.
                    mAdapter.insertItem(position, tag);
                }

                @Override
                public void onAdFailedToLoad(final int errorCode) {
                    Timber.e("%s - Inline comment Ad Loaded - %s - error: %d", channelCode, tag.adPosition, errorCode);
                    // Removes this ad's item if the adapter holds one, so the list keeps no empty
                    // ad slot.
                    mAdapter.removeItem(tag);
                }
            });

            adView.loadAd(new MolAdRequest.Builder()
                    .setAdConfig(mDependencyResolver.getAdsSettings().getAdsConfig(channelCode, Placement.Comments, tag.adPosition))
                    .setTags(mCommentConfig.getDfp())
                    .setPos(tag.adPosition)
                    .setContentUrl(commentConfig.getArticleUrl())
                    .setTag("article", String.valueOf(commentConfig.getArticleId()))
                    .setTag("channelCode", channelCode)
                    .setTag("section", mCommentSection)
                    .setIsPaywalled(commentConfig.isPaywalled())
                    .setWasPaywalled(commentConfig.wasPaywalled())
                    .build());
        }
    }

    /**
     * Called with a row's container and position name. With no view for that name, it first tries
     * to prepare and load ads again and then removes the row's item.
     */
    public synchronized void bind(FrameLayout adContainer, String adPosition) {
        MolAdView adView = mAdViews.get(adPosition);
        if (adView == null) {
            checkAndLoadAds();
            mAdapter.removeItem(mInlineAds.get(adPosition));
            return;
        }

        // A View can have only one parent, and addView would throw IllegalStateException
        // otherwise. The old container is emptied completely, which assumes it holds only this ad.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeAllViews();
        }
        adContainer.addView(adView);

        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Turns a CommentConstants sort code into the section tag value, for example SORT_BEST_RATED
     * into best.
     */
    private String mapToDfpSection(int sortType) {
        switch (sortType) {
            case CommentConstants.SORT_NEWEST:
                return "newest";
            case CommentConstants.SORT_OLDEST:
                return "oldest";
            case CommentConstants.SORT_BEST_RATED:
                return "best";
            case CommentConstants.SORT_WORST_RATED:
                return "worst";
            default:
                return null;
        }
    }
}
