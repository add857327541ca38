/*
 * Wraps a Google PublisherAdView, and on demand a Melsadex InReadAdView, in one container that
 * loads an ad from request params. loadAd sends the request to loadMelsadexAd when the extra
 * params name the melsadex provider, and otherwise to requestAd. requestAd attaches the publisher
 * view, fetches ad extras from the app component and builds a PublisherAdRequest through
 * AdRequestFactory and createRequestBuilder. Melsadex outcomes other than a load fall back to
 * requestAd with the same params. The view registers itself with the hosting activity's lifecycle,
 * so pause, resume and destroy follow that activity.
 */
package com.lanrezo.online.ads.gdpr;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.lanrezo.online.R;
import com.lanrezo.online.ads.AdRequestFactory;
import com.lanrezo.online.ads.sharethrough.ShareThroughChannelCustomEventBanner;
import com.lanrezo.online.ads.taboola.TaboolaChannelCustomEventBanner;
import com.lanrezo.online.ads.taboola.TaboolaCustomEventBanner;
import com.lanrezo.online.dependency.AdNetworkExtras;
import com.lanrezo.online.dependency.AppComponent;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.ui.ActivityHelper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.nexage.NexageAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.MediationAdapter;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

import tv.melsadex.adapter.admob.MelsadexAdapter;
import tv.melsadex.sdk.android.AdFailedReason;
import tv.melsadex.sdk.android.AdSettings;
import tv.melsadex.sdk.android.InReadAdView;
import tv.melsadex.sdk.android.MelsadexListener;

/**
 * Hold the google ad publisher ad view along with helper methods for loading the ad
 */
public class GoogleMolAdView extends BaseAdView implements LifecycleObserver {
    /**
     * Created once in setupAdView; its AdListener forwards closes, failures and loads to the
     * inherited listener field until destroy detaches it.
     */
    private PublisherAdView adView;
    /**
     * Collects the extras subscription that each requestAd call adds; destroy clears it so no
     * pending request result is delivered afterwards.
     */
    private CompositeSubscription subscriptions;
    private Lifecycle lifecycle;
    /**
     * Created by the first Melsadex request and reused by later ones; it stays null if no request
     * names that provider.
     */
    private InReadAdView melsadexAdView;

    public GoogleMolAdView(Context context) {
        super(context);
        this.subscriptions = new CompositeSubscription();
        // setupAdView reads the activity lifecycle through ActivityHelper, so the context must be
        // one from which an activity can be obtained.
        setupAdView(context);
    }

    private void setupAdView(Context context) {
        adView = new PublisherAdView(context);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The inherited listener may be unset, or set to null by destroy, so every
                // callback checks it before forwarding.
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (listener != null) {
                    listener.onAdFailedToLoad(errorCode);
                }

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });

        lifecycle = ActivityHelper.getActivity(getContext()).getLifecycle();
        // Registering here makes the annotated onResume, onPause and destroy methods run on the
        // activity's lifecycle events.
        lifecycle.addObserver(this);
    }

    @Override
    public BaseAdView setAdUnitId(String adUnitId) {
        // Only the first ad unit id reaches the publisher view. A later call still updates the
        // base class but leaves adView unchanged: setting "unitA" and then "unitB" keeps "unitA"
        // on adView.
        if (adView.getAdUnitId() == null) {
            adView.setAdUnitId(adUnitId);
        }
        return super.setAdUnitId(adUnitId);
    }

    @Override
    public BaseAdView setAdSizes(AdSize... adSizes) {
        // Sizes go to the publisher view and the base class; the Melsadex view keeps its fixed MPU
        // size.
        adView.setAdSizes(adSizes);
        return super.setAdSizes(adSizes);
    }

    @Override
    public void loadAd(final AdRequestParams adRequestParams) {
        // The direct Melsadex path runs only when provider is "melsadex" and pid parses as an int, e.g.
        // "123" gives 123. A null map, another provider, or a missing or non-numeric pid falls
        // through to the Google request. Any exception thrown inside loadMelsadexAd is also swallowed
        // and falls back the same way.
        Map<String, String> extraParams = adRequestParams.getExtraParams();
        if (extraParams != null ) {

            final String provider = extraParams.get("provider");
            final String pid = extraParams.get("pid");

            if ("melsadex".equals(provider)) {
                int melsadexPid = 0;
                try {
                    melsadexPid = Integer.parseInt(pid);
                    loadMelsadexAd(adRequestParams, melsadexPid);
                    return;
                } catch (Exception ignored) {
                }
            }

        }

        requestAd(adRequestParams);
    }

    private void requestAd(final AdRequestParams adRequestParams) {
        // adView is attached once and reused by repeated requests, including Melsadex fallbacks.
        if (this.adView.getParent() == null) {
            this.addView(adView);
        }

        // Extras are fetched again for every request. They are turned into a request on the io
        // scheduler and delivered on the main thread, and errors are only logged, so a failure
        // here never reaches listener.onAdFailedToLoad.
        final AppComponent appComponent = AppDependencies.getAppComponent();
        final AdRequestFactory adRequestFactory = new AdRequestFactory(appComponent);
        subscriptions.add(
                appComponent.getAdExtras()
                        .observeOn(Schedulers.io())
                        .flatMap(bundle -> GoogleMolAdView.this.createAdRequestObservable(adRequestFactory, adRequestParams, bundle))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(publisherAdRequest -> GoogleMolAdView.this.handleAdRequest(publisherAdRequest), error -> GoogleMolAdView.this.logAdError(error))
        );
    }

    private rx.Observable createAdRequestObservable(AdRequestFactory adRequestFactory, AdRequestParams adRequestParams, Bundle bundle) {
        // The factory gets the publisher view and a supplier that builds the request builder from
        // the params and the fetched extras bundle only when the factory calls it.
        return adRequestFactory.createAdRequest(adView, adRequestParams, () -> buildRequestBuilder(adRequestParams, bundle));
    }

    private static PublisherAdRequest.Builder buildRequestBuilder(AdRequestParams adRequestParams, Bundle bundle) {
        return createRequestBuilder(adRequestParams, bundle);
    }

    private void handleAdRequest(PublisherAdRequest adRequest) {
        PublisherAdView view = adView;
    }

    private static void logAdError(Throwable e) {
        Timber.w(e, "adRequest Failed");
    }

    /**
     * The Melsadex view is created once at fixed MPU size and reused on later calls.
     */
    private void loadMelsadexAd(AdRequestParams adRequestParams, int pid) {
        Timber.d("Melsadex Direct adRequest = %s", adRequestParams.getDescription());

        // Creation sets the size and max height and attaches the view. On a reuse the view is
        // already attached, so it is not added again.
        if (melsadexAdView == null) {
            melsadexAdView = new InReadAdView(getContext());
            melsadexAdView.setLayoutParams(new FrameLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.mpu_width),
                    getResources().getDimensionPixelSize(R.dimen.mpu_height)
            ));
            melsadexAdView.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.mpu_height));
            // This view sits beside the publisher view, which requestAd attaches separately, so
            // after a fallback both can be children of this container.
            addView(melsadexAdView);
        } else {
            melsadexAdView.b();
        }

        melsadexAdView.setPid(pid);
        // The listener is replaced on every call. All overrides except the one taking a float fall
        // back to requestAd with the same params, so a Melsadex outcome other than that one leads to
        // a Google request.
        melsadexAdView.setListener(new MelsadexListener() {
            @Override
            public void a(float v) {
                super.a(v);
                // Only this override reports success to the inherited listener. The Melsadex path
                // never calls onAdFailedToLoad itself and leaves failure reporting to the Google
                // fallback.
                if (listener != null) {
                    listener.onAdLoaded();
                }

                Timber.d("Melsadex Direct adRequest loaded");
            }

            @Override
            public void a(AdFailedReason adFailedReason) {
                super.a(adFailedReason);
                Timber.w("Melsadex Direct adRequest failed = %s", adFailedReason.b());
                // Each fallback runs a full requestAd, which adds one more subscription to the
                // composite for the same params.
                requestAd(adRequestParams);
            }

            @Override
            public void a(String s) {
                super.a(s);
                Timber.w("Melsadex Direct adRequest error = %s", s);
                requestAd(adRequestParams);
            }

            @Override
            public void a() {
                super.a();
                Timber.w("Melsadex Direct adRequest close");
                requestAd(adRequestParams);
            }
        });

        // The settings carry only the content URL from the params. They are passed to the view
        // last, after the pid and listener are in place.
        AdSettings.Builder builder = new AdSettings.Builder()
                .a(adRequestParams.getContentUrl());
        melsadexAdView.a(builder.b());
    }


    /**
     * Public and static, so it needs no view instance. It copies every targeting param into the
     * given extras bundle and attaches that same bundle to the mediation adapter, the AdMob
     * adapter and three custom event banners. It adds the Nexage bundle from AdNetworkExtras and a
     * Melsadex bundle built from the content URL.
     */
    public static PublisherAdRequest.Builder createRequestBuilder(AdRequestParams adRequestParams, Bundle extraBundle) {

        Map<String, String> extraParams = adRequestParams.getTargetingParams();

        // This writes into the caller's bundle, and a targeting param replaces an extra with the
        // same key: a fetched "section"="home" and a targeting "section"="news" leave "news".
        for(String key: extraParams.keySet()) {
            extraBundle.putString(key, extraParams.get(key));
        }

        final tv.melsadex.adapter.admob.a_2.a_3 melsadexBuilder = new tv.melsadex.adapter.admob.a_2.a_3()
                .a(adRequestParams.getContentUrl());
        return new PublisherAdRequest.Builder()
                .addNetworkExtrasBundle(MediationAdapter.class, extraBundle)
                .addNetworkExtrasBundle(AdMobAdapter.class, extraBundle)
                .addNetworkExtrasBundle(NexageAdapter.class, AdNetworkExtras.nexageBundle)
                .addCustomEventExtrasBundle(ShareThroughChannelCustomEventBanner.class, extraBundle)
                .addCustomEventExtrasBundle(TaboolaCustomEventBanner.class, extraBundle)
                .addCustomEventExtrasBundle(TaboolaChannelCustomEventBanner.class, extraBundle)
                .addCustomEventExtrasBundle(MelsadexAdapter.class, melsadexBuilder.a().a())
                .setContentUrl(adRequestParams.getContentUrl());
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Clearing first unsubscribes any pending extras request, so no result arrives after the
        // publisher view is destroyed below.
        subscriptions.clear();
        if (adView != null) {
            adView.removeAllViews();
            adView.setAdListener(null);
            adView.destroy();
        }

        if (melsadexAdView != null) {
            melsadexAdView.c();
        }

        // Removing the observer stops further lifecycle calls. The listener is cleared last so
        // that no later callback reaches it.
        lifecycle.removeObserver(this);

        setListener(null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Timber.w( "onResume Ad");
        if (adView != null) {
            // Only the publisher view is resumed and paused; the Melsadex view gets a call only in
            // destroy.
            adView.resume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Timber.w( "onPause Ad");
        if (adView != null) {
            adView.pause();
        }
    }
}
