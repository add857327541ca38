/*
 * Forwards each event's provider data to Lotame as one "act" entry per key-value pair, only while
 * privacy consent is AGREE. The entries are added first. bcp is then called only when the client
 * reports it is initialised and the device is connected; otherwise it is skipped for this event.
 * dispatch is synchronized, so concurrent dispatches do not interleave their entries. Any
 * exception is logged and swallowed and never reaches the caller.
 */
package com.lanrezo.online.tracking.dispatcher;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.dispatcher.TrackingDispatcher;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.modules.privacy.PrivacyConsent;
import com.lanrezo.online.network.util.ConnectivityChecker;
import com.lotame.android.CrowdControl;

import java.util.Map;

import timber.log.Timber;

/**
 * Lotame tracking dispatcher.
 *
 * Every tracked value is passed to Lotame through
 * {@link CrowdControl#add(String, String)}
 */
public final class LotameDispatcher implements TrackingDispatcher {

    private static final String ACTION = "act";

    private CrowdControl mCrowdControl;

    @Override
    public synchronized void dispatch(Context context, TrackEvent event, ProviderData providerData) {
        try {
            // only send data to Lotame once the user has agreed
            if (AppDependencies.getInstance().getPrivacyManager().getConsentState() != PrivacyConsent.ConsentState.AGREE) {
                return;
            }

            // Fetched again on every consented dispatch, so the field always holds the instance
            // currently held by AppDependencies.
            mCrowdControl = AppDependencies.getInstance().getCrowdControl();

            for (Map.Entry<String, String> entry : providerData.getDataAsMap().entrySet()) {
                // Key and value are joined with a space, e.g. key "section" with value "news" is
                // added as "section news".
                mCrowdControl.add(ACTION, entry.getKey() + " " + entry.getValue());
            }

            if (mCrowdControl.isInitialized() && ConnectivityChecker.isConnected(context)) {
                mCrowdControl.bcp();
            }
        } catch (Exception e) {
            Timber.d(e, "Error trying to fire tracking for Lotame! ");
        }
    }
}
