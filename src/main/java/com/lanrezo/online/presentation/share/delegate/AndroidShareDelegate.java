/*
 * Builds a plain-text share intent from ShareableData, records a share event, and opens the
 * platform chooser. shareOn acts only for medium 2: it tracks the share through TrackingUtil, then
 * builds an intent that carries the shareable, article id, action type, placement and composed
 * text. The chooser is then given a fresh ACTION_SEND that holds only that text. Separate helpers
 * assemble a HeaderInfo of suggested apps: an optional in-app nearby entry, then three fixed
 * third-party composer activities. Each is resolved through PackageManager, and the list is cut to
 * the configured grid column count.
 */
package com.lanrezo.online.presentation.share.delegate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.share.ShareableData;
import com.lanrezo.online.presentation.share.data.AppInfo;
import com.lanrezo.online.presentation.share.data.HeaderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class AndroidShareDelegate implements ShareManager {
    private static final String SOCIAL_SITE = "generic";
    private static final String WHATS_APP_COMPOSER_ACTIVITY = "com.whatsapp.ContactPicker";
    private static final String FACEBOOK_COMPOSER_ACTIVITY = "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias";
    private static final String MAIL_ONLINE_NEARBY_ACTIVITY = "com.lanrezo.online.modules.nearby.NearbyActivity";
    /**
     * Captions longer than this are shortened to exactly this length, including the ellipsis.
     */
    private static final int TWITTER_MAX_HEADLINE_SIZE = 100;
    private static final String ELLIPSIS = "…";
    public static final String PACKAGE_FACEBOOK = "com.facebook.katana";

    private final ContextProvider mContext;
    private final String mActionType;
    private final String mSocialPlacement;
    private final boolean mUseNearby;

    public AndroidShareDelegate(ContextProvider context, String actionType, String socialPlacement) {
        this(context, actionType, socialPlacement, false);
    }

    public AndroidShareDelegate(ContextProvider context, String actionType, String socialPlacement, boolean useNearby) {
        mContext = context;
        mActionType = actionType;
        mSocialPlacement = socialPlacement;
        mUseNearby = useNearby;
    }

    @Override
    public void shareOn(int shareMedium, ShareableData shareable, long articleId) {
        // Any medium other than 2 is ignored, with no tracking and no chooser.
        switch (shareMedium) {
            case 2:
                TrackingUtil.trackShare(mContext.getApplicationContext(), SOCIAL_SITE, mSocialPlacement, mActionType, articleId, shareable);
                startChooserActivity(createShareableIntent(mContext.getActivity(), shareable, articleId, mActionType, mSocialPlacement));
                break;
            default:
                // Do nothing
        }
    }

    private static Intent createShareableIntent(Context context, ShareableData shareable, long articleId, String actionType, String socialPlacement) {
        String shareType = shareable.getShareType();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(ShareableIntent.KEY_SHAREABLE, shareable);
        intent.putExtra(ShareableIntent.KEY_SHAREABLE_ARTICLE_ID, articleId);
        intent.putExtra(ShareableIntent.KEY_ACTION_TYPE, actionType);
        intent.putExtra(ShareableIntent.KEY_SOCIAL_PLACEMENT, socialPlacement);

        // A comment share sends only its comment URI; every other type sends the caption, short
        // URL and shared-via text joined by single spaces.
        if (!shareType.equals("comment")) {
            String shareShortUrl = shareable.getShareShortUrl();
            String shareCaption = shareable.getShareCaption();

            // For a 130-character caption, the first 99 characters are kept and one ellipsis
            // character is added, giving 100; a caption of exactly 100 is left whole.
            if (shareCaption.length() > TWITTER_MAX_HEADLINE_SIZE) {
                shareCaption = shareCaption.substring(0, TWITTER_MAX_HEADLINE_SIZE - 1) + ELLIPSIS;
            }

            intent.putExtra(
                    Intent.EXTRA_TEXT,
                    shareCaption + " " +
                    shareShortUrl + " " +
                    context.getString(R.string.shared_via_mol_android));
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, shareable.getCommentShareUri());
        }

        return intent;
    }

    private void startChooserActivity(Intent shareableIntent) {
        Intent chooserIntent = createChooserIntent(shareableIntent);

        mContext.startActivity(chooserIntent);
    }

    public Intent createChooserIntent(Intent shareableIntent) {
        return usePlatformShareDialog(shareableIntent);
    }

    private Intent usePlatformShareDialog(Intent srcIntent) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Only EXTRA_TEXT is carried over, so the shareable, article id and other extras of the
        // source intent do not reach the chosen app.
        sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                srcIntent.getStringExtra(Intent.EXTRA_TEXT));
        sendIntent.setType("text/plain");
        // A null title leaves the chooser with the platform's default title.
        return Intent.createChooser(sendIntent, null);
    }

    private HeaderInfo getHeader(final PackageManager pm, boolean useNearby) {
        HeaderInfo headerInfo = new HeaderInfo();
        // 0 means that no promo layout is shown.
        int promoLayout = (useNearby) ? R.layout.view_promo_banner_nearby : 0;

        headerInfo.setPromoLayout(promoLayout);
        headerInfo.setSuggestedItems(getSuggestedItems(pm));

        return headerInfo;
    }

    private List<AppInfo> getSuggestedItems(final PackageManager pm) {
        // The column count from resources sets both the list's initial capacity and the cap on the
        // number of suggestions.
        int numColumns = mContext.getResources().getInteger(R.integer.share_app_grid_cols);
        List<AppInfo> suggestedItems = new ArrayList<>(numColumns);

        if (mUseNearby) {
            addNearby(suggestedItems);
        }

        // The entries are added in a fixed order, so when the list is trimmed the later ones are
        // dropped first.
        addSuggestedApp(pm, "com.whatsapp", WHATS_APP_COMPOSER_ACTIVITY, null, suggestedItems);
        addSuggestedApp(pm, PACKAGE_FACEBOOK, FACEBOOK_COMPOSER_ACTIVITY, null, suggestedItems);
        addSuggestedApp(pm, "com.twitter.android", "com.twitter.composer.ComposerShareActivity", mContext.getResources().getString(R.string.chooser_twitter_compose_tweet), suggestedItems);

        // With 3 columns, a nearby entry and all three apps installed, four items are found and
        // the last is cut; with fewer installed the list is returned whole.
        if (suggestedItems.size() > numColumns) {
            // subList returns a view backed by suggestedItems, not a separate copy.
            return suggestedItems.subList(0, numColumns);
        }

        return suggestedItems;
    }

    private void addNearby(List<AppInfo> suggestedItems) {
        AppInfo nearbyInfo = new AppInfo(
                mContext.getResources().getString(R.string.label_nearby),
                R.drawable.logo_nearby_color_48dp,
                new ComponentName(mContext.getPackageName(), MAIL_ONLINE_NEARBY_ACTIVITY));

        suggestedItems.add(nearbyInfo);
    }

    /**
     * An uninstalled component throws NameNotFoundException, which is logged and skipped, so the
     * list can be shorter than the number of calls.
     */
    private void addSuggestedApp(final PackageManager pm, String packageName, String classname, String alternateName, List<AppInfo> suggestedItems) {
        try {
            suggestedItems.add(getAppInfo(pm, new ComponentName(packageName, classname), alternateName));
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e("Error getting package info:  %s", classname);
        }
    }

    /**
     * The icon always comes from the activity; a null label is replaced by the activity's own
     * label, and any other label is used as given.
     */
    public static AppInfo getAppInfo(final PackageManager pm, ComponentName componentName, String label) throws PackageManager.NameNotFoundException {
        ActivityInfo actInfo = pm.getActivityInfo(componentName, 0);
        Drawable icon = actInfo.loadIcon(pm);

        if (label == null) {
            label = actInfo.loadLabel(pm).toString();
        }

        return new AppInfo(label, icon, componentName);
    }

    private ArrayList<String> getFilterList() {
        // Copies into an ArrayList because Arrays.asList is fixed-size.
        return new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(R.array.filter_apps)));
    }

    /**
     * Extra keys that createShareableIntent writes, shared with the code that reads the shareable
     * back.
     */
    public static class ShareableIntent {
        public static final String KEY_SHAREABLE = "shareable";
        public static final String KEY_SHAREABLE_ARTICLE_ID = "articleId";
        public static final String KEY_ACTION_TYPE = "actionType";
        public static final String KEY_SOCIAL_PLACEMENT = "socialPlacement";
    }
}
