/*
 * Hands a chosen share network to the per-network delegates and works out which networks to offer.
 * create builds five delegates that share one context provider, action type and placement.
 * shareSelected passes the selection to each of them, and each of the four shown delegates acts
 * only on its own constant. getAvailableNetworks filters a fixed network table by WhatsApp
 * installation and global settings, and caches the result per instance.
 */
package com.lanrezo.online.presentation.share.delegate;

import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.GlobalSettingsStore;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.share.ShareableData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class ShareInteractor {
    /**
     * Insertion order fixes the order of the offered networks: Facebook, Twitter, WhatsApp,
     * Pinterest, then default. The values are the keys passed to checkShareStatus.
     */
    private static final LinkedHashMap<Integer, String> networks = new LinkedHashMap<>();

    static {
        networks.put(ShareManager.FACEBOOK, "facebook");
        networks.put(ShareManager.TWITTER, "twitter");
        networks.put(ShareManager.WHATS_APP, "whatsapp");
        networks.put(ShareManager.PINTEREST, "pinterest");
        networks.put(ShareManager.DEFAULT, "android");
    }
    private final List<ShareManager> mShareDelegates;
    /**
     * Null until the first getAvailableNetworks call. After that it holds the cached list, so
     * later settings or install changes are not seen by this instance.
     */
    private List<Integer> mAvailableNetworks = null;

    private ShareInteractor(ContextProvider contextProvider, String actionType, String socialPlacement) {
        // Wrapped as unmodifiable, so the delegate set stays fixed for the life of the interactor.
        mShareDelegates = Collections.unmodifiableList(Arrays.asList(
                new FacebookShareDelegate(contextProvider, actionType, socialPlacement),
                new TwitterShareDelegate(contextProvider, actionType, socialPlacement),
                new WhatsAppShareDelegate(contextProvider, actionType, socialPlacement),
                new PinterestShareDelegate(contextProvider, actionType, socialPlacement),
                new AndroidShareDelegate(contextProvider, actionType, socialPlacement))
        );
    }

    public static ShareInteractor create(ContextProvider contextProvider, final String actionType, String socialPlacement){
        return new ShareInteractor(contextProvider, actionType, socialPlacement);
    }

    public void shareSelected(long articleId, ShareableData shareableData, @ShareManager.ShareNetwork int selectedNetwork) {
        // Every delegate gets the call and filters by network itself. A new delegate added to the
        // list must ignore the ids of other networks.
        for (ShareManager delegate : mShareDelegates) {
            delegate.shareOn(selectedNetwork, shareableData, articleId);
        }
    }

    public List<Integer> getAvailableNetworks() {
        if(mAvailableNetworks == null) {
            final DependencyResolverImpl dependencyResolver = DependencyResolverImpl.getInstance();
            final GlobalSettingsStore globalSettingsStore = dependencyResolver.getGlobalSettings();
            final List<Integer> availableNetworks = new ArrayList<>();

            for (final int socialNetworkId : networks.keySet()) {
                // WhatsApp is dropped when its package is missing, before settings are consulted.
                // The other networks depend on settings alone.
                if (socialNetworkId == ShareManager.WHATS_APP && !dependencyResolver.isPackageInstalled(WhatsAppShareDelegate.PACKAGE_INFO_WHATS_APP)) {
                    continue; //WhatsApp not installed
                }

                // Example: if settings report "twitter" as enabled, TWITTER is added to the list
                // in table order.
                if (globalSettingsStore.checkShareStatus(networks.get(socialNetworkId))) {
                    availableNetworks.add(socialNetworkId);
                }

            }

            mAvailableNetworks = availableNetworks;
        }
        return mAvailableNetworks;
    }
}
