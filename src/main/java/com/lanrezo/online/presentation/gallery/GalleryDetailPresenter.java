/*
 * Presenter that loads an article's media, rotates the list so the start index comes first, and
 * may insert ad entries at configured positions. It then hands the result to the view on the main
 * thread. attachView builds and subscribes to the pipeline. detachView clears the view and
 * disposes the subscription, so no data is delivered after detaching. The ads step is skipped when
 * injection was not requested, when no ad positions are configured, or when the user has an active
 * subscription.
 */
package com.lanrezo.online.presentation.gallery;

import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.ads.AdsSettingsStore;
import com.lanrezo.online.domain.ads.Placement;
import com.lanrezo.online.domain.iap.SubscriptionState;
import com.lanrezo.online.domain.settings.entities.ChannelSettings;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.gallery.observable.ArticleMediaObservable;
import com.lanrezo.online.presentation.gallery.pojo.GalleryDetailMainData;
import com.lanrezo.online.domain.gallery.pojo.GalleryItem;
import com.lanrezo.online.presentation.galleryconstraint.AdGalleryItem;
import com.lanrezo.online.presentation.interfaces.DataRecipient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class GalleryDetailPresenter extends Presenter<GalleryDetailPresenter.ViewContract> {

    private ViewContract mView;
    /**
     * Starts as an empty disposable, so detachView is harmless even if attachView never ran.
     */
    private Disposable mDisposable = Disposables.empty();
    private final ChannelSettings mChannel;
    private final long mArticleId;
    private final int mStartIdx;
    /**
     * Ad items are inserted only when this is true; the short factory passes false.
     */
    private boolean mInjectAdPositions;

    public static GalleryDetailPresenter newInstance(ChannelSettings channel, long articleId) {
        return newInstance(channel, articleId, 0, false);
    }

    public static GalleryDetailPresenter newInstance(ChannelSettings channel, long articleId, int startIdx, boolean injectAdPositions) {
        return new GalleryDetailPresenter(channel, articleId, startIdx, injectAdPositions);
    }

    protected GalleryDetailPresenter(ChannelSettings channel, long articleId, int startIdx, boolean injectAdPositions) {
        mChannel = channel;
        mArticleId = articleId;
        mStartIdx = startIdx;
        mInjectAdPositions = injectAdPositions;
    }

    public interface ViewContract extends DataRecipient<GalleryDetailMainData> {
    }

    @Override
    public void attachView(ViewContract view) {
        mView = view;

        // Both map steps run on whichever thread fetchData emits on. Only the final delivery is
        // moved to the main thread.
        mDisposable = new ArticleMediaObservable()
                .fetchData(ArticleMediaObservable.createFetchConfig(
                        mChannel.getChannelCode(), mArticleId))
                .map(mainData -> moveToStartIdx(mStartIdx, mainData))
                .map(mainData -> createAdPositions(mChannel, mainData))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setDataProvider,
                        e -> Timber.e(e, "Error getting gallery data"));
    }

    private GalleryDetailMainData moveToStartIdx(int startIdx, GalleryDetailMainData galleryDetailMainData) {
        // Zero means no rotation, so the original data object is returned unchanged.
        if (startIdx == 0) return galleryDetailMainData;

        final List<GalleryItem> list = new LinkedList<>();
        List<GalleryItem> articleMedia = galleryDetailMainData.getArticleMedia();
        final int listSize = articleMedia.size();
        for (int i = 0; i < listSize; i++) {
            // Rotates with wraparound: 5 items and startIdx 2 give the order 2, 3, 4, 0, 1. An
            // empty list skips the loop, so no modulo by zero occurs.
            list.add(articleMedia.get((i + startIdx) % listSize));
        }

        return galleryDetailMainData.builder()
                .setArticleMedia(list)
                .build();
    }

    private GalleryDetailMainData createAdPositions(ChannelSettings channel,
                                                    GalleryDetailMainData galleryDetailMainData) {

        // Works on a copy, so the fetched list is never changed in place.
        final List<GalleryItem> list = new LinkedList<>(galleryDetailMainData.getArticleMedia());

        final DependencyResolverImpl resolver = DependencyResolverImpl.getInstance();
        final AdsSettingsStore adsSettings = resolver.getAdsSettings();

        final List<Integer> adsPositions = adsSettings
                .getAdsPositions(channel.getChannelCode(), Placement.Gallery, "inline_gallery_ad_");
        if (!adsPositions.isEmpty() && mInjectAdPositions) {

            // if the user is premium ignore the ads from the configuration
            if (resolver.getIapStore().getSubscriptionState() == SubscriptionState.Subscribed.INSTANCE) {
                return galleryDetailMainData;
            }

            // Counts ads already inserted. Each configured position therefore counts images only
            // and is shifted past earlier ads.
            int adNumber = 0;
            // i advances inside the body so the break can end the loop early.
            for (int i = 0; i < adsPositions.size(); ) {
                final int adPositionInApp = adsPositions.get(i);
                // the gallery may have fewer images than the configured ad positions,
                // this check prevents an exception
                if ((adPositionInApp + adNumber) <= list.size()) {
                    // The key suffix is the position's index plus one, so the first configured
                    // position maps to inline_gallery_ad_1.
                    final String adPosition = "inline_gallery_ad_" + (i + 1);
                    if (adsSettings.getAdsConfig(channel.getChannelCode(),
                            Placement.Gallery, adPosition).getEnabled()) {
                        final AdGalleryItem adItem = new AdGalleryItem(
                                GalleryItem.MPU, adPosition);
                        list.add(adPositionInApp + adNumber, adItem);
                        // A disabled ad still consumes its position index, but it does not shift
                        // later ads.
                        adNumber++;
                    }
                    i++;
                } else {
                    // Stops at the first position that does not fit, so later positions are not
                    // checked.
                    break;
                }
            }

            galleryDetailMainData = galleryDetailMainData.builder()
                    .setArticleMedia(list)
                    .build();
        }
        return galleryDetailMainData;
    }

    @Override
    public void detachView() {
        mView = null;
        mDisposable.dispose();
    }

    private void setDataProvider(GalleryDetailMainData galleryDetailMainData) {
        // Only reached while attached, because detachView disposes the subscription before any
        // further emission can arrive.
        mView.setDataProvider(galleryDetailMainData);
    }

}
