/*
 * Shares an article to Facebook: it tracks the share first, then tries the SDK share dialog, and
 * otherwise opens a web share URL with a view intent. shareOn pulls the caption, full URL and
 * formatted picture URL from ShareableData. It falls back to createShareIntent when the location
 * consent check fails, when the dependency resolver reports native sharing disabled, or when the
 * dialog cannot show the content. The fragment lifecycle callbacks save and restore a
 * pending-reauthorization flag across instance state.
 */
package com.lanrezo.online.presentation.share.delegate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanrezo.cmplib.GDPRSpecialFeature;
import com.lanrezo.cmplib.MOLCmp;
import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.share.ShareableData;
import com.lanrezo.online.presentation.utils.ArticleUtility;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * A delegate that deals only with fb sharing
 */
public class FacebookShareDelegate extends FragmentCallbackDelegate.Empty implements ShareManager {
    /**
     * Read from resources on the first web share and then kept in a static field, so every
     * instance reuses the same value.
     */
    private static String sFacebookAppId;

    private static final String SOCIAL_SITE = "facebook";
    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";

    /**
     * Written to saved state in onSaveInstanceState; within this class only onCreate assigns it,
     * from that saved state.
     */
    private boolean mPendingPublishReauthorization;

    private final ContextProvider mContext;
    private final String mActionType;
    private final String mSocialPlacement;

    public FacebookShareDelegate(ContextProvider context, String actionType, String socialPlacement) {
        mContext = context;
        mActionType = actionType;
        mSocialPlacement = socialPlacement;

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same key that onCreate reads, so the flag survives recreation of the host.
        outState.putBoolean(PENDING_PUBLISH_KEY, mPendingPublishReauthorization);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle is null on first creation, which leaves the flag at its default of false.
        if (savedInstanceState != null) {
            mPendingPublishReauthorization = savedInstanceState.getBoolean(PENDING_PUBLISH_KEY, false);
        }
    }

    @Override
    public void shareOn(@ShareNetwork int network, ShareableData shareableData, long articleId) {
        // Other network ids are ignored, which lets ShareInteractor pass every selection to every
        // delegate.
        if ( network == ShareManager.FACEBOOK) {

            // Tracking runs before either share path is chosen, so it is recorded whichever path
            // follows.
            TrackingUtil.trackShare(mContext.getApplicationContext(), SOCIAL_SITE, mSocialPlacement, mActionType, articleId, shareableData);


            final String postParamCaption = shareableData.getShareCaption();
            final String link = shareableData.getShareFullUrl();
            final String picture = ArticleUtility.formatImageUrl(mContext.getApplicationContext(), shareableData.getSharePicture());

            DependencyResolverImpl dependencyResolver = DependencyResolverImpl.getInstance();
            final boolean IsNATUserConsentLocationUsePermitted = MOLCmp.notApplicableOrConsented(null, GDPRSpecialFeature.Location);

            // Because of short-circuit evaluation, createShareDialog only runs when consent and
            // the native-share setting both pass. Example: consent granted, native sharing
            // enabled, but canShow returns false, so the dialog is skipped and the web URL opens
            // instead.
            if ((!IsNATUserConsentLocationUsePermitted) || (!dependencyResolver.isFacebookNativeShareEnabled()) || (! createShareDialog(postParamCaption, link, picture))) {
                createShareIntent(postParamCaption,link,picture);
            }
        }
    }

    /**
     * Builds link content from the caption (as the quote) and the parsed link; the picture
     * argument is not used here. It returns whether AUTOMATIC mode could show the content, and
     * shows it only in that case, so the caller knows whether to fall back.
     */
    private boolean createShareDialog(String postParamCaption, String link, String picture) {
        ShareLinkContent content = new ShareLinkContent.Builder().setQuote(postParamCaption).setContentUrl(Uri.parse(link)).build();
        ShareDialog shareDialog = new ShareDialog(mContext.getActivity());
        boolean shown = shareDialog.canShow(content, ShareDialog.Mode.AUTOMATIC);
        if(shown){
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
        return shown;
    }

    private void createShareIntent(final String postParamCaption, final String link, final String picture) {
        if(sFacebookAppId == null){
            sFacebookAppId = mContext.getResources().getString(R.string.facebook_app_id);
        }

        StringBuilder facebookUrl = new StringBuilder();
        // With no picture, only the encoded link goes to the simple sharer endpoint. With a
        // picture, the feed dialog URL carries the app id, link, picture and an optional
        // description, and each value is percent-encoded with Uri.encode.
        if(picture == null){ // build a Facebook sharer Url
            facebookUrl.append("https://m.facebook.com/sharer.php?u=").append(Uri.encode(link));
        }else { // build a Facebook dialog Url
            facebookUrl.append("https://www.facebook.com/dialog/feed?app_id=").append(sFacebookAppId).append("&display=popup&redirect_uri=https%3A%2F%2Fwww.facebook.com&link=")
                .append(Uri.encode(link)).append("&picture=").append(Uri.encode(picture));

            if ( postParamCaption != null ) {
                facebookUrl.append("&description=").append(Uri.encode(postParamCaption));
            }
        }

        // ACTION_VIEW hands the https URL to whatever activity resolves it.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse(facebookUrl.toString()));
        mContext.startActivity(sendIntent);
    }
}
