/*
 * Acts as a mediation custom-event banner that loads an AdMarvelView into the activity's ad
 * container and reports the outcome back through the mediation listener. requestBannerAd stores
 * the listener and starts the request. The view callbacks then use that stored listener and the
 * adView field, so a request must come before any callback. destroy releases the view.
 */
package com.lanrezo.online.android;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.admarvel.android.ads.AdMarvelUtils.ErrorReason;
import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.AdMarvelView.AdMarvelViewListener;
import com.lanrezo.online.R;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import java.util.HashMap;

public class AdMarvelCustomEventBanner implements AdMarvelViewListener, CustomEventBanner {

    private static final String TAG = AdMarvelCustomEventBanner.class.getName();
    private AdMarvelView adView;
    private CustomEventBannerListener listener;

    public AdMarvelCustomEventBanner() {
        Log.d(TAG, "AdMarvel created!");
    }

    @Override
    public void requestBannerAd(final CustomEventBannerListener listener, final Activity activity, final String label,
            final String serverParameter, final AdSize size, MediationAdRequest request,
            final Object extras) {
        // Kept because results arrive later on the view listener callbacks rather than here.
        this.listener = listener;
        String partnerId = activity.getResources().getString(R.string.admarvel_partner_id);
        HashMap<String, Object> requestParams = new HashMap<String, Object>();

        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(R.id.ad_container);
        // If the layout has no view with the ad_container id, no view is made and no request is
        // sent, so the listener hears nothing.
        if (rootView != null) {
            rootView.removeAllViews();
            adView = new AdMarvelView(activity);
            FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            adView.setLayoutParams(adLayoutParams);
            adView.setListener(this);
            rootView.addView(adView);
            // requestParams is an empty map, so the ad is chosen only by the partner id from
            // resources and the mediation server parameter.
            adView.requestNewAd(requestParams, partnerId, serverParameter);
        }
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onReceiveAd(AdMarvelView adView) {
        // The view was added to the container only to host the request. A view can have just one
        // parent, so it is detached before it is handed to the mediation listener.
        if (this.adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.adView.getParent()).removeView(this.adView);
        }
        listener.onReceivedAd(this.adView);
    }

    @Override
    public void onFailedToReceiveAd(AdMarvelView adView, int errorCode, ErrorReason errorReason) {
        listener.onFailedToReceiveAd();
    }

    @Override
    public void onRequestAd(AdMarvelView adView) {
        // No need to customise this
    }

	@Override
	public void onClickAd(AdMarvelView view, String url) {
		listener.onClick();
	}

	@Override
	public void onExpand() {
		// No need to customise this
	}

	@Override
	public void onClose() {
		// No need to customise this
	}
}
