/*
 * Serves one Taboola recommendation as a mediation banner built from the item's own thumbnail,
 * title and description views. requestBannerAd takes the page URL from an ArticleScreen context,
 * or else from the "contentUrl" extra. It asks for one item with a thumbnail sized from the MPU
 * dimensions, fetching on the io scheduler and delivering on the main thread. bindPlacement
 * inflates a custom layout, clears it and adds the item's views in theme colours before handing
 * the layout to the listener. An empty result reports no fill, an error reports an internal error,
 * and onDestroy cancels the stored subscription.
 */
package com.lanrezo.online.ads.taboola;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.modules.article.ArticleScreen;
import com.lanrezo.online.taboola.TaboolaRequestBuilder;
import com.lanrezo.online.ui.ThemeUtils;
import com.lanrezo.online.ui.ViewUtils;
import com.lanrezo.online.widget.Taboola320_250Layout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.taboola.android.api.TBPlacement;
import com.taboola.android.api.TBRecommendationItem;
import com.taboola.android.api.c;
import com.taboola.android.api.g;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

public class TaboolaCustomEventBanner implements CustomEventBanner {

    private Subscription subscription = Subscriptions.empty();
    private AppDependencies dependencies = AppDependencies.getInstance();

    @Override
    public void onDestroy() {
        // Cancels a fetch that is still running, so bindPlacement is not called after destruction.
        subscription.unsubscribe();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle bundle) {

        // The article URL is only read when the ad is requested from an ArticleScreen.
        String articleUrl = null;
        if(context instanceof ArticleScreen) {
            articleUrl = ((ArticleScreen) context).getArticleUrl();
        }

        if (bundle != null) {

            Resources resources = context.getResources();
            // Both coordinates are pixel sizes from getDimensionPixelSize: x is the MPU width, and
            // y is the MPU height less the grid_10 dimension.
            final Point sizeDp = new Point(
                    resources.getDimensionPixelSize(R.dimen.mpu_width),
                    resources.getDimensionPixelSize(R.dimen.mpu_height) - resources.getDimensionPixelSize(R.dimen.grid_10)
            );


            // The source type is fixed to "text" here, while the channel banner reads it from the
            // extras.
            TaboolaRequestBuilder builder = dependencies.newTaboolaRequest()
                            .setPlacement(bundle.getString("pos"))
                            .setSourceType("text")
                    ;
                    // A URL from the article screen wins over the "contentUrl" extra. The extra is
                    // used only when the context is not an ArticleScreen or the screen returned
                    // null.
                    builder = builder
                            .setUrl(articleUrl == null ? bundle.getString("contentUrl") : articleUrl);

            // The fetch runs on the io scheduler and binding runs on the main thread. An empty
            // placement is filtered out and reported to the listener as no fill.
            subscription = builder
                    .setThumbnailSize(sizeDp)
                    .setItemCount(1)
                    .fetch()
                    .filter(placement -> hasItems(placement))
                    .defaultIfEmpty(null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(placement -> handlePlacement(context, listener, placement)
                            , error -> onBindError(listener, error));

        } else {
            Timber.w("Taboola params not set - extras=null");
            // A null bundle carries none of the Taboola parameters, so the request is reported as
            // no fill without contacting Taboola.
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }

    }

    /**
     * Filter predicate: true only for a non-null placement whose a() list is non-null and
     * non-empty.
     */
    private static Boolean hasItems(TBPlacement placement) {
        return placement != null
                && placement.a() != null
                && !placement.a().isEmpty()
                ;
    }

    private void handlePlacement(Context context, CustomEventBannerListener listener, TBPlacement placement) {
        bindPlacement(context, placement, listener);
    }

    /**
     * The error is not logged, unlike in the channel banner; the listener just gets an internal
     * error.
     */
    private static void onBindError(CustomEventBannerListener listener, Throwable error) {
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
    }

    private void bindPlacement(Context context, TBPlacement placement, CustomEventBannerListener listener) {
        // Repeats hasItems. When it fails, no fill is reported to the listener.
        if (placement != null && placement.a() != null && placement.a().size() > 0) {

            // Colours come from theme attributes, so they follow the theme of the given context.
            final int titleColor = ThemeUtils.resolveColor(context.getTheme(), R.attr.taboolaTitle);
            final int descriptionColor = ThemeUtils.resolveColor(context.getTheme(), R.attr.taboolaSummary);
            final TBRecommendationItem item = placement.a().get(0);

            // The cast requires the root of this layout to be a Taboola320_250Layout.
            // removeAllViews discards any children declared in the XML, so only the item's views
            // remain.
            Taboola320_250Layout adView = (Taboola320_250Layout) LayoutInflater.from(context).inflate(R.layout.view_article_item_taboola_custom_ad, null);
            adView.removeAllViews();

            // Each item view is detached from any current parent before it is added, because a
            // view that already has a parent cannot be added to another. Thumbnail, title and
            // description are added in that child order.
            c thumbnailView = item.a(context);
            thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            adView.addView(ViewUtils.detachFromParent(thumbnailView));

            g titleView = item.b(context);
            titleView.setMaxLines(3);
            titleView.setTextColor(titleColor);
            adView.addView(ViewUtils.detachFromParent(titleView));

            g descriptionView = item.c(context);
            // This view may be null; the layout then holds only the thumbnail and the title.
            if(descriptionView != null) {
                descriptionView.setTextColor(descriptionColor);
                adView.addView(ViewUtils.detachFromParent(descriptionView));
            }

            listener.onAdLoaded(adView);
        } else {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

}
