/*
 * Shares an article's caption and short URL as plain text to WhatsApp. shareOn stores the article
 * id in a field, then createShareIntent builds an ACTION_SEND intent, targets the component the
 * dependency resolver finds for the WhatsApp package, tracks the share and starts the intent.
 */
package com.lanrezo.online.presentation.share.delegate;

import android.content.Context;
import android.content.Intent;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.share.ShareableData;

/**
 * A delegate that deals only with WhatsApp sharing
 */
public class WhatsAppShareDelegate implements ShareManager{

    /**
     * ShareInteractor also uses this to hide WhatsApp when the package is not installed.
     */
    public static final String PACKAGE_INFO_WHATS_APP = "com.whatsapp";

    private static final String SOCIAL_SITE = "whatsapp";

    private final Context mContext;
    private final String mActionType;
    private final String mSocialPlacement;
    private final DependencyResolverImpl mDependencyResolver = DependencyResolverImpl.getInstance();


    /**
     * shareOn sets this just before createShareIntent reads it for tracking, so the two must run
     * in that order.
     */
    private long mArticleId;

    public WhatsAppShareDelegate(ContextProvider context, String actionType, String socialPlacement) {
        mContext = context.getApplicationContext();
        mActionType = actionType;
        mSocialPlacement = socialPlacement;

    }

    @Override
    public void shareOn(@ShareNetwork int network, ShareableData shareableData, long articleId) {
        if(network != ShareManager.WHATS_APP) {
            return;
        }
        mArticleId = articleId;
        createShareIntent(shareableData);
    }


    private void createShareIntent(ShareableData shareableData) {

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The text is the caption, the short URL and the shared-via resource string, separated by
        // spaces.
        intent.putExtra(Intent.EXTRA_TEXT, shareableData.getShareCaption() + " " + shareableData.getShareShortUrl() + " " + mContext.getString(R.string.shared_via_mol_android));
        intent.setType("text/plain");
        intent.setComponent(mDependencyResolver.getComponentForPackage(mContext, intent, PACKAGE_INFO_WHATS_APP));
        // NEW_TASK is needed because mContext is the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Tracking comes before startActivity, so it is recorded even if the launch throws.
        TrackingUtil.trackShare(mContext, SOCIAL_SITE, mSocialPlacement, mActionType, mArticleId, shareableData);

        mContext.startActivity(intent);
    }

}
