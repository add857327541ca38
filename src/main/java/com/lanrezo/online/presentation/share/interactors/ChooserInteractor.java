package com.lanrezo.online.presentation.share.interactors;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.interfaces.ResourceProvider;
import com.lanrezo.online.presentation.share.ShareableData;
import com.lanrezo.online.presentation.share.data.AppInfo;
import com.lanrezo.online.presentation.share.data.HeaderInfo;
import com.lanrezo.online.presentation.share.data.ShareTargetConfig;
import com.lanrezo.online.presentation.share.delegate.AndroidShareDelegate;
import com.lanrezo.online.presentation.share.delegate.InstagramShareDelegate;
import com.lanrezo.online.presentation.share.delegate.PinterestShareDelegate;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

/**
 * Self contained class to fetch, filter and sort all apps that can handle a share
 */
public class ChooserInteractor {

    // Pinterest and Instagram are shared through their own delegates
    public static boolean checkShareDelegates(ContextProvider ctxProvider, ShareTargetConfig config, AppInfo appInfo) {

        /* Read data from the intent */
        final Intent shareIntent = config.getShareIntent();
        // A missing extra yields 0 for articleId and null for the other three values, and these
        // are passed on to the delegate unchanged.
        long articleID = shareIntent.getLongExtra("articleId", 0);
        ShareableData shareable = (ShareableData) shareIntent.getSerializableExtra("shareable");
        String actionType = shareIntent.getStringExtra("actionType");
        String socialPlacement = shareIntent.getStringExtra("socialPlacement");

        // Only these two packages are diverted. Returning true means the share was already started
        // here; false tells the caller to share the normal way.
        if ("com.pinterest".equals(appInfo.getComponentName().getPackageName())) {
            new PinterestShareDelegate(ctxProvider, actionType, socialPlacement).shareOn(5, shareable, articleID);
            return true;
        } else if ("com.instagram.android".equals(appInfo.getComponentName().getPackageName())) {
            new InstagramShareDelegate(ctxProvider, actionType, socialPlacement).shareOn(7, shareable, articleID);
            return true;
        }
        return false;
    }

    /**
     * Fetch a list of supported apps we want to present to the user.
     *
     * @param contextProvider to interact with the OS
     */
    public static Single<List<Object>> fetchAllApplications(final ContextProvider contextProvider, final ShareTargetConfig config) {
        /* PackageManager is used to query installed apps */
        final PackageManager pm = contextProvider.getPackageManager();

        /*
          We use an Observable to do a number of transformations with the raw data and to later convert to a list.
         */
        Observable<Object> appsObservable = Observable.fromIterable(pm.queryIntentActivities(config.getShareIntent(), 0))
                .filter(resolveInfo -> !config.getFilter().contains(resolveInfo.activityInfo.packageName))
                .filter(resolveInfo -> resolveInfo.activityInfo.exported)
                .doOnNext(resolveInfo -> {
                })
                /*
                  We pass the PackageManager and contextProvider resources to a
                  method that will resolve the needed AppInfo from the APK.
                 */
                .map(o -> resolveAppInfo(contextProvider.getResources(), pm, o))
                /*
                 * Append manually Instagram to the list (if installed)
                 */
                .mergeWith(injectInstagram(pm))
                /*
                  Cast all items to Object so the header can later be added to the same list.
                 */
                .cast(Object.class);

                /*
                    At this point we can start sorting the apps by label.
                 */
        return appsObservable
                .toSortedList((o1, o2) -> {
                    // The casts hold because the header is only added after sorting.
                    // String.compareTo is case-sensitive, so "Zoom" sorts before "apple".
                    return ((AppInfo) o1).getLabel().compareTo(((AppInfo) o2).getLabel());
                })
                .map(filteredApps -> resolveSuggestedApps(pm, config.getHeaderInfo(), filteredApps));
    }

    /**
     * The ComponentName keeps the exact activity, not just the package, so a package with several
     * share activities gives one entry per activity.
     */
    private static AppInfo resolveAppInfo(ResourceProvider resourceProvider, final PackageManager pm, ResolveInfo o) {
        final ResolveInfo resInfo = o;
        final ActivityInfo activityInfo = resInfo.activityInfo;
        final ComponentName componentName = new ComponentName(activityInfo.packageName, activityInfo.name);
        String label = activityInfo.loadLabel(pm).toString();
        // The label is corrected after loading, so the Twitter DM and tweet activities get
        // distinct labels instead of the same app label.
        label = correctAppLabel(resourceProvider, resInfo, label);
        return new AppInfo(label, resInfo.loadIcon(pm), componentName);
    }


    /**
     * Returns the launcher activity of Instagram (if installed)
     *
     * @param pm used to look up the Instagram package
     * @return Instagram or an empty observable
     */
    private static Observable<AppInfo> injectInstagram(PackageManager pm) {
        try {
            // getLaunchIntentForPackage returns null when the package has no launcher activity.
            // The null component then throws, and the catch below turns that into an empty result.
            Intent intent = pm.getLaunchIntentForPackage("com.instagram.android");
            ActivityInfo activityInfo = pm.getActivityInfo(intent.getComponent(), 0);
            ComponentName componentName = new ComponentName(activityInfo.packageName, activityInfo.name);
            // This entry is merged without the filters above, so config.getFilter() and the
            // exported check do not apply to it.
            return Observable.just(new AppInfo(activityInfo.loadLabel(pm).toString(), activityInfo.loadIcon(pm), componentName));
        } catch (Exception e) {
            Timber.d("Instagram Package not installed");
        }

        // An empty observable completes at once, so the merge adds nothing and the list is still
        // emitted.
        return Observable.empty();
    }

    /**
     * @param resourceProvider to get labels string
     * @param resInfo          holding the activity whose name is checked
     * @param label            current label
     * @return the corrected label for known Twitter activities, otherwise the current label
     */
    private static String correctAppLabel(ResourceProvider resourceProvider, ResolveInfo resInfo, String label) {
        // This is a substring match on the activity class name. The DM check runs first, so it
        // wins if a name matches both.
        if (resInfo.activityInfo.name.contains("com.twitter.app.dm.DMActivity")) {
            return resourceProvider.getString(R.string.chooser_twitter_compose_dm);
        }
        if (resInfo.activityInfo.name.contains("com.twitter.composer.ComposerShareActivity")) {
            return resourceProvider.getString(R.string.chooser_twitter_compose_tweet);
        }
        return label;
    }

    /**
     * Each suggested item is re-resolved from the PackageManager. Items that raise
     * NameNotFoundException are logged and dropped. headerInfo is changed in place, and it is
     * placed at index 0 so the list reads header first, then the sorted apps.
     */
    private static List<Object> resolveSuggestedApps(PackageManager packageManager, HeaderInfo headerInfo, List<Object> resultList) {
        List<AppInfo> suggestedAppInfos = new LinkedList<>();
        for (AppInfo appInfo : headerInfo.getSuggestedItems()) {
            try {
                suggestedAppInfos.add(AndroidShareDelegate.getAppInfo(packageManager, appInfo.getComponentName(), null));
            } catch (PackageManager.NameNotFoundException e) {
                Timber.d(e);
            }
        }
        headerInfo.setSuggestedItems(suggestedAppInfos);
        resultList.add(0, headerInfo);
        return resultList;
    }
}
