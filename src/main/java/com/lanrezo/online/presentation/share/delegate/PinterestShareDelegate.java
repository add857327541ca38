/*
 * Pins an article's picture, link and caption through the PinIt library when the network is
 * Pinterest and the MarketUtils check passes, then tracks the share. The static block sets the
 * partner id and turns off debug mode once, when the class loads, before any instance calls PinIt.
 */
package com.lanrezo.online.presentation.share.delegate;

import android.content.Context;

import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.share.ShareableData;
import com.lanrezo.online.presentation.utils.ArticleUtility;
import com.lanrezo.online.presentation.utils.MarketUtils;
import com.pinterest.pinit.PinIt;

/**
 * A delegate that deals only with Pinterest sharing
 */
public class PinterestShareDelegate implements ShareManager {
    public static final String PACKAGE_PINTEREST = "com.pinterest";

    /**
     * Passed to PinIt.setPartnerId in the static initializer.
     */
    private final static String PIN_IT_PARTNER_ID = "YOUR_PINTEREST_PARTNER_ID";

    private static final String SOCIAL_SITE = "pinterest";
    private final Context mContext;
    private final String mActionType;
    private final String mSocialPlacement;

    static {
        PinIt.setPartnerId(PIN_IT_PARTNER_ID);
        PinIt.setDebugMode(false);
    }

    public PinterestShareDelegate(ContextProvider context, String actionType, String socialPlacement) {
        // Keeps the activity, not the application context; it is used for image URL formatting,
        // the app check, doPinIt and tracking.
        mContext = context.getActivity();
        mActionType = actionType;
        mSocialPlacement = socialPlacement;
    }

    @Override
    public void shareOn(@ShareNetwork int network, ShareableData shareableData, long articleId) {
        if (network == ShareManager.PINTEREST && MarketUtils.checkAppInstalledAndLaunchStore(mContext, PACKAGE_PINTEREST, 16)) {
            final String postParamCaption = shareableData.getShareCaption();
            final String link = shareableData.getShareFullUrl();
            // The picture goes through ArticleUtility.formatImageUrl before it reaches PinIt, as
            // in the Facebook delegate.
            final String picture = ArticleUtility.formatImageUrl(mContext, shareableData.getSharePicture());
            PinIt pinIt = new PinIt();
            pinIt.setImageUrl(picture);
            pinIt.setUrl(link);
            pinIt.setDescription(postParamCaption);
            pinIt.doPinIt(mContext);

            // Tracking follows doPinIt and happens only when both conditions above held.
            TrackingUtil.trackShare(mContext, SOCIAL_SITE, mSocialPlacement, mActionType, articleId, shareableData);
        }
    }
}
