/*
 * Builds an IMA ad tag URL for a video, gives it to a player wrapper and starts playback.
 * requestAd drives an Rx chain in this order: createImaUrl fills an ImaUrlBuilder with channel,
 * size, article and paywall params; addIdentifiers adds advertising ID, consent, location and
 * Welredor tags; Amazon video bids are merged in; then the URL is built. A failed bid request
 * keeps the builder as it stood, and an error that ends the chain leads to play with a null ad
 * URL, so the content video is still prepared and played.
 */
package com.lanrezo.online.presentation.videoplayer.ads;

import android.location.Location;
import android.net.Uri;

import arrow.core.Option;
import arrow.core.OptionKt;

import com.lanrezo.cmplib.AdRequestDecoratorOptions;
import com.lanrezo.cmplib.GDPRSpecialFeature;
import com.lanrezo.cmplib.MOLCmp;
import com.lanrezo.online.R;
import com.lanrezo.online.constants.GDPRVendor;
import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.domain.ads.WelredorHeaderBidder;
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest;
import com.lanrezo.online.presentation.interfaces.ResourceProvider;
import com.lanrezo.online.presentation.utils.ResourceProviderImpl;
import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.lanrezo.online.presentation.videoplayer.ads.ima.ImaUrlBuilder;
import com.lanrezo.online.presentation.videoplayer.player.ExoPlayerWrapper;
import com.lanrezo.online.repository.api.pojo.article.content.ArticleInstance;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 *  Adds bids from Amazon to IMA ad url  as params
 */
public class AmazonImaDelegate {

    private final DependencyResolver mDependencyResolver;

    public AmazonImaDelegate(final DependencyResolver dependencyResolver) {
        mDependencyResolver = dependencyResolver;
    }

    /**
     * Emits an Option with the finished URL string; both the bid and bid-failure paths below wrap
     * the builder in some.
     */
    private Observable<Option<String>> createImaUrl(String channelCode,
                                                        VideoChannelData data,
                                                        int playedVideos,
                                                        boolean isFromAutoplay) {
        ResourceProvider resourceProvider = ResourceProviderImpl.newInstance(mDependencyResolver.getApplication());

        // Only the code "video" is swapped for VIDEO_CHANNEL ("videos"); any other code, null
        // included, goes through, and setSource only logs for null.
        final String videoChannel = "video".equals(channelCode) ? ImaUrlBuilder.VIDEO_CHANNEL : channelCode;
        final int iu15 = R.string.ima_iu15;
        final int iu = R.string.ima_iu;
        // Durations of 25000 ms or more pick the ima_iu unit and shorter ones ima_iu15, e.g. 30000
        // gives ima_iu and 20000 gives ima_iu15.
        String adCode = resourceProvider.getString(data.duration >= TimeUnit.SECONDS.toMillis(25) ? iu : iu15);

        final ArticleInstance article = data.article;

        final ImaUrlBuilder imaUrlBuilder = ImaUrlBuilder.create(resourceProvider, adCode)
                                                         .setSource(videoChannel, isFromAutoplay)
                                                         .setSz(resourceProvider.getString(R.string.ima_sz))
                                                         .setCustomParam("build", "v" + mDependencyResolver.getAppVersion())
                                                         .setCustomParam(ImaUrlBuilder.ARTICLE_IDS, String.valueOf(data.getArticleId()))
                                                         .setCustomParam(ImaUrlBuilder.VIDEO_ID, String.valueOf(data.itemId))
                                                         .setCustomParam(ImaUrlBuilder.SOURCE, data.source)
                                                         .setCustomParam(ImaUrlBuilder.PLAY, String.valueOf(playedVideos))
                                                         .setCustomParam(ImaUrlBuilder.WIDTH, resourceProvider.getString(R.string.ima_width))
                                                         .setCustomParam(ImaUrlBuilder.HEIGHT, resourceProvider.getString(R.string.ima_height))
                                                         .setCustomParam("watershed", String.valueOf(mDependencyResolver.checkWatershed()))
                                                         .setDescriptionUrl(data.fullUrl);

        // With no article both flags stay null, and getAdPaywallStatus still yields the paywall
        // value from them.
        final Boolean isPaywalled = article == null ? null : article.isPaywalled();
        final Boolean wasPaywalled = article == null ? null : article.getWasPaywalled();
        imaUrlBuilder.setCustomParam("paywall", MolAdRequest.getAdPaywallStatus(mDependencyResolver, isPaywalled, wasPaywalled));
        // Article dfp pairs come after the params above, so a dfp key equal to one of them
        // replaces its value but keeps its earlier position in the ordered map.
        imaUrlBuilder.setArticleCustomParams(article);
        // add params from amazon
        return Observable.just(imaUrlBuilder)
                .flatMap(this::addIdentifiers)
                .observeOn(Schedulers.io())
                .flatMap(
                        builder -> {
                            String slot = "Video";
                            // Amazon bids are merged after the identifiers, so their keys override
                            // equal keys from earlier steps; this request runs after
                            // observeOn(Schedulers.io()).
                            return mDependencyResolver.getAmazonAdsManager()
                                    .attachVideoBids(slot)
                                    .map(bidProps -> {
                                        // bidProps is an Option; when it is none the builder goes
                                        // on without Amazon params.
                                        bidProps.map(builder::addCustomParams);
                                        return OptionKt.some(builder);
                                    }).onErrorReturn(throwable -> {
                                        // A failed bid request is logged and the builder goes on
                                        // unchanged, so the ad URL is still built.
                                        Timber.w(throwable);
                                        return OptionKt.some(builder);
                                    });
                        })
                .map(it -> it.map(ImaUrlBuilder::build).map(Uri::toString));
    }

    /**
     * CMP params are appended first, so location and Welredor tags set afterwards win on any
     * shared key.
     */
    private Observable<ImaUrlBuilder> addIdentifiers(ImaUrlBuilder base) {
        return Observable.just(base)
                .flatMap(this::addAdvertisingId)
                .map(builder -> {
                    // The builder is an AdKeyValue whose putString writes through setCustomParam,
                    // so CMP pairs join the same ordered map.
                    MOLCmp.appendCmpParams(builder, new AdRequestDecoratorOptions());
                    // Latitude and longitude are added only when Google and the location feature
                    // are consented or consent does not apply; an unknown location writes empty
                    // strings, which build leaves out of cust_params.
                    if (MOLCmp.notApplicableOrConsented(GDPRVendor.Google, GDPRSpecialFeature.Location)) {
                        Location lastKnownLocation = mDependencyResolver.getApplication().getUserLocation();
                        builder.setCustomParam(ImaUrlBuilder.AD_MOB_LAT, lastKnownLocation != null ? String.valueOf(lastKnownLocation.getLatitude()) : "")
                                .setCustomParam(ImaUrlBuilder.AD_MOB_LON, lastKnownLocation != null ? String.valueOf(lastKnownLocation.getLongitude()) : "");
                    }
                    // These tags also come after the advertising ID step, so they replace an equal
                    // advertisingId or dnt key too.
                    builder.addCustomParams(new WelredorHeaderBidder(mDependencyResolver.getWelredor()).getTags());
                    return builder;
                });
    }

    /**
     * Without Google consent where consent applies, the builder passes on untouched; otherwise ad
     * info fills advertisingId and dnt, and an error fetching it also leaves the builder
     * untouched.
     */
    private Observable<ImaUrlBuilder> addAdvertisingId(ImaUrlBuilder imaUrlBuilder) {
        if (MOLCmp.notApplicableOrConsented(GDPRVendor.Google)) {
            return mDependencyResolver.getAdvertInfoObservable()
                    .map(advertisingIdGetResult -> {
                        // dnt is "1" when limit-ad-tracking is on or unknown and "0" only when it
                        // is known to be off; a missing ID becomes an empty string, which build
                        // omits.
                        final Boolean dnt = advertisingIdGetResult.map(AdvertisingIdClient.Info::isLimitAdTrackingEnabled).orNull();
                        String id = advertisingIdGetResult.map(AdvertisingIdClient.Info::getId).orNull();

                        imaUrlBuilder.setCustomParam("advertisingId", id == null ? "" : id)
                                .setCustomParam(ImaUrlBuilder.ADMOB_DNT, dnt == null || dnt ? "1" : "0");
                        return imaUrlBuilder;
                    })
                    .onErrorReturnItem(imaUrlBuilder);
        }
        return Observable.just(imaUrlBuilder);
    }

    /**
     * Returns the subscription for the caller to dispose; results are handled on the main thread,
     * and any error, such as build's IllegalStateException, still plays with a null ad URL.
     */
    public Disposable requestAd(String channelCode,
                                VideoChannelData data,
                                int playedVideos,
                                final ExoPlayerWrapper playerWrapper,
                                boolean isFromAutoplay) {
        return createImaUrl(channelCode, data, playedVideos, isFromAutoplay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adUrl -> play(adUrl.orNull(), playerWrapper),
                        throwable -> {
                            Timber.w(throwable);
                            play(null, playerWrapper);
                        });
    }

    /**
     * The ad URL, possibly null, is set on the wrapper before prepare and play are called.
     */
    private void play(String adUrl, final ExoPlayerWrapper playerWrapper) {
        Timber.d("play adUrl: %s", adUrl);
        playerWrapper.setAdUrl(adUrl);
        // show video ad
        playerWrapper.prepare();
        playerWrapper.play();
    }
}
