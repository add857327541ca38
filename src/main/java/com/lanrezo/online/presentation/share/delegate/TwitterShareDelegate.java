/*
 * Shares an article on Twitter. It sends straight to the installed app's share activity, or,
 * without the app, opens the web tweet intent URL. shareOn shortens the caption, takes the short
 * URL and a handle, picks a path with a package check, then tracks the share. The app path asks
 * the dependency resolver for the package and class to target, using a match string from global
 * settings.
 */
package com.lanrezo.online.presentation.share.delegate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.share.ShareableData;

import java.util.List;

import timber.log.Timber;

/**
 * A delegate that deals only with twitter sharing
 */
public class TwitterShareDelegate implements ShareManager {

    public static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
    public static final String TWITTER_COMPOSER_ACTIVITY = "com.twitter.composer.ComposerShareActivity";
    public static final String TWITTER_DM_ACTIVITY = "com.twitter.app.dm.DMActivity";

    private static final String ELLIPSIS = "\u2026";
    private static final int TWITTER_MAX_HEADLINE_SIZE = 96;
    private static final String SOCIAL_SITE = "twitter";

    private final Context mContext;
    private final DependencyResolverImpl mDependencyResolver = DependencyResolverImpl.getInstance();
    private final String mActionType;
    private final String mSocialPlacement;

    public TwitterShareDelegate(ContextProvider context, String actionType, String socialPlacement) {
        mContext = context.getApplicationContext();
        mActionType = actionType;
        mSocialPlacement = socialPlacement;
    }

    @Override
    public void shareOn(@ShareNetwork int network, ShareableData shareableData, long articleId) {
        if(network != ShareManager.TWITTER){
            return;
        }
        final String postParamCaption = getShareCaption(shareableData);
        final String link = getShareUrl(shareableData);
        // Strips every '@' from the share handle, for example "@news" becomes "news", and falls
        // back to a default when the handle is null. The app path adds one '@' back, and the web
        // path uses the bare name as the via parameter.
        final String twitterUsername = shareableData.getShareHandle() != null ?  shareableData.getShareHandle().replaceAll("@", "") : "ExampleNews";
        boolean twitterAppInstalled = mDependencyResolver.isPackageInstalled(TWITTER_PACKAGE_NAME);

        if (!twitterAppInstalled) {
            createWebShareIntent(postParamCaption, link, twitterUsername);
        } else {
            createShareIntent(postParamCaption, link, twitterUsername);
        }

        // Runs after either path has started its activity.
        TrackingUtil.trackShare(mContext, SOCIAL_SITE, mSocialPlacement, mActionType, articleId, shareableData);
    }

    private String getShareCaption(ShareableData shareableData) {
        final String postParamCaption = shareableData.getShareCaption();
        // Captions longer than 96 characters become their first 95 characters plus an ellipsis.
        // Example: a 120-character caption becomes 96 characters. A caption of exactly 96
        // characters is left unchanged.
        return postParamCaption.length() > TWITTER_MAX_HEADLINE_SIZE ? postParamCaption.substring(0, TWITTER_MAX_HEADLINE_SIZE - 1) + ELLIPSIS : postParamCaption;
    }
    private String getShareUrl(ShareableData shareableData) {
        return shareableData.getShareShortUrl();
    }

    private void createShareIntent(final String postParamCaption, final String link, final String twitterUsername) {
        // The match string stored under "twitter" in global settings is handed to
        // getClassForPackage below.
        String packageData = mDependencyResolver.getGlobalSettings().getShareActivityMatch(SOCIAL_SITE);
        final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        StringBuilder shareText = new StringBuilder();
        // Builds the text "caption link @handle".
        shareText.append(postParamCaption).append(" ").append(link);
        shareText.append(" @").append(twitterUsername);

        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText.toString());

        List<String> packageInfo = mDependencyResolver.getClassForPackage(sendIntent, TWITTER_PACKAGE_NAME, packageData);
        // Expects the package name at index 0 and the class name at index 1. Setting an explicit
        // class sends the intent straight to that activity, with no chooser.
        sendIntent.setClassName(packageInfo.get(0), packageInfo.get(1));
        Timber.d("Twitter package info %s, %s ", packageInfo.get(0), packageInfo.get(1));

        // NEW_TASK is needed because mContext is the application context.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(sendIntent);
    }

    private void createWebShareIntent(final String postParamCaption, final String link, final String twitterUsername) {

        StringBuilder shareText = new StringBuilder();
        shareText.append("https://twitter.com/intent/tweet?");
        shareText.append("url=");
        // The link and caption are percent-encoded; the handle is appended as-is, since its '@'
        // characters were stripped.
        shareText.append(Uri.encode(link));
        shareText.append("&");
        shareText.append("via=");
        shareText.append(twitterUsername);
        shareText.append("&");
        shareText.append("text=");
        shareText.append(Uri.encode(postParamCaption));

        Uri source = Uri.parse(shareText.toString());

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.setData(source);
        mContext.startActivity(sendIntent);
    }
}
