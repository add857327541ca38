/*
 * Picks the app theme for an activity and restarts the activity when the effective theme changes.
 * The stored display option sets a static, shared theme choice, and AUTO is resolved at each read
 * to DARK when power saving or system night mode is on, else LIGHT. The constructor sets the
 * activity's style for the given kind of screen; resume restarts at once if the theme changed
 * while paused, otherwise it listens to settings updates and power-save broadcasts, and pause and
 * destroy undo that. Static helpers adapt channel colours to the active theme.
 */
package com.lanrezo.online.presentation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.IntDef;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.presentation.displayoptions.model.DisplayOptionsState;
import com.lanrezo.online.presentation.home.navigation.HomeComposeNavigationActivity;
import com.lanrezo.online.presentation.receivers.PowerSaveModeChangedReceiver;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class MOLThemeUtils {
    /**
     * Selects which style of a MolTheme applyTheme sets: generic, settings or search; CUSTOM sets
     * none.
     */
    public static final int GENERIC = 0;
    public static final int SETTINGS = 1;
    public static final int SEARCH = 2;
    public static final int CUSTOM = -1;

    @IntDef({GENERIC, SETTINGS, SEARCH, CUSTOM})
    public @interface ThemeStyle {}

    /**
     * Resolved theme this activity was styled with; resume compares it with the current resolved
     * theme to decide on a restart.
     */
    private MolTheme mActivityTheme = MolTheme.AUTO;
    /**
     * Unresolved choice shared by all instances, possibly AUTO; getMolTheme gives null for an
     * unknown id and resolveTheme passes null through, which is why callers check for null.
     */
    private static MolTheme sTheme = MolTheme.AUTO;

    private Disposable mThemeDisposable;
    protected PowerSaveModeChangedReceiver mPowerModeReceiver;

    /**
     * Carries power-save changes from the receiver into the Rx theme stream; a PublishRelay
     * delivers only values that arrive after subscription.
     */
    private final PublishRelay<Boolean> mPowerModeRelay = PublishRelay.create();

    /**
     * The receiver is only created here; it is registered in resume.
     */
    public MOLThemeUtils(BaseActivity baseActivity, int style) {
        setUpPowerModeReceiver();
        applyTheme(baseActivity, style);
    }

    /**
     * LIGHT keeps the colour; GREY gets the grey variant, and DARK or a null theme the night
     * variant.
     */
    public static int themeChannelColor(int color) {
        if (MolTheme.LIGHT.equals(MOLThemeUtils.getActiveTheme())) {
            return color;
        } else if (MolTheme.GREY.equals(MOLThemeUtils.getActiveTheme())) {
            return ColorUtil.channelColorGrey(color);
        } else {
            return ColorUtil.channelColorNight(color);
        }
    }

    /**
     * Unlike themeChannelColor, GREY and DARK share the night text variant.
     */
    public static int themeChannelColorText(int color) {
        if (MolTheme.LIGHT.equals(MOLThemeUtils.getActiveTheme())) {
            return color;
        } else if (MolTheme.GREY.equals(MOLThemeUtils.getActiveTheme())) {
            return ColorUtil.channelColorTextNight(color);
        } else {
            return ColorUtil.channelColorTextNight(color);
        }
    }

    /**
     * Resolves the active theme and applies it to the activity
     * @param style theme style
     */
    private void applyTheme(BaseActivity baseActivity, @ThemeStyle int style) {
        // Also resets the shared choice from the stored options; a null result leaves the
        // activity's current theme in place.
        MolTheme molTheme = initializeActiveTheme();
        mActivityTheme = molTheme;
        if (molTheme != null) {
            applyTheme(baseActivity, molTheme, style);
        }
    }

    private void applyTheme(final BaseActivity baseActivity, MolTheme molTheme, @ThemeStyle int style) {
        // CUSTOM, or any other value, matches no case and sets no style.
        switch (style) {
            case GENERIC:
                baseActivity.setTheme(molTheme.getGenericRes());
                break;
            case SETTINGS:
                baseActivity.setTheme(molTheme.getSettingsRes());
                break;
            case SEARCH:
                baseActivity.setTheme(molTheme.getSearchRes());
                break;
        }
        if(style != CUSTOM) {
            mActivityTheme = getActiveTheme();
        }
    }

    public void resume(BaseActivity baseActivity) {
        // Registered on every resume and unregistered in pause, so broadcasts only arrive while
        // the activity is resumed.
        mPowerModeReceiver.registerReceiver(baseActivity);

        MolTheme currentTheme = getActiveTheme();
        if(currentTheme != null){
            // A theme changed while paused, e.g. recorded LIGHT against current DARK, restarts the
            // activity instead of subscribing.
            if(!mActivityTheme.equals(currentTheme)) {
                restartChannelNavigatorActivity(baseActivity);
                return;
            }
        }

        // pause disposes this, so resume and pause must alternate or an older subscription keeps
        // running.
        mThemeDisposable = observeThemeChanges(baseActivity);
    }

    public void pause() {
        mPowerModeReceiver.unregisterReceiver();
        if(mThemeDisposable != null){
            mThemeDisposable.dispose();
        }
    }

    public void destroy() {
        // destroy must come last: resume or pause after it would dereference the null receiver.
        mPowerModeReceiver = null;
        if(mThemeDisposable != null){
            mThemeDisposable.dispose();
        }
    }

    protected void setUpPowerModeReceiver() {
        Timber.d("Power Mode");
        // The boolean state is pushed on, but powerSaverObservable ignores it and re-resolves the
        // theme.
        mPowerModeReceiver = new PowerSaveModeChangedReceiver(powerSaveMode -> mPowerModeRelay.accept(powerSaveMode));
    }

    private Disposable observeThemeChanges(final BaseActivity baseActivity) {

        // Snapshot taken once per subscription; every later emission is compared with it, not with
        // the last applied theme.
        MolTheme currentTheme = getActiveTheme();
        // Both sources are compared after resolving, so a stored AUTO counts as a change only if
        // it resolves differently, e.g. AUTO with the system already dark against a DARK snapshot
        // emits nothing.
        return Observable.merge(themeSettingsObservable(),
                powerSaverObservable())
                .filter(molTheme -> currentTheme != resolveTheme(molTheme))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(molTheme -> {
                    // Marks the activity as switching before it is finished or recreated.
                    baseActivity.setIsSwitchingTheme(true);
                    restartChannelNavigatorActivity(baseActivity);
                }, throwable -> {
                    Timber.e(throwable, "Error with theme:");
                }, () -> {
                    Timber.d("onComplete");
                });
    }

    private Observable<MolTheme> powerSaverObservable() {
        // With AUTO stored, power saving turning on resolves here to DARK.
        return mPowerModeRelay.map(powerModeOn -> getActiveTheme());
    }

    private Observable<MolTheme> themeSettingsObservable() {
        // Passes only display-option updates, parses their JSON, drops entries with no theme id
        // and maps the id to a MolTheme; doOnNext stores it in the shared choice before the change
        // filter, so getActiveTheme reflects it at once.
        return DependencyResolverImpl.getInstance().getSettingStore().getSettingsStoreObservable()
                .filter(settings -> settings.first.equals("com.lanrezo.online.accounts.key.DISPLAY_OPTIONS"))
                .flatMap(settings -> Observable.just(
                                DisplayOptionsUtil.fromJson((String) settings.second))
                )
                .filter(displayOptionsState -> !TextUtils.isEmpty(displayOptionsState.getTheme()))
                .flatMap(displayOptionsState -> Observable.just(MolTheme.getMolTheme(displayOptionsState.getTheme())))
                .doOnNext(theme -> sTheme = theme);
    }

    /**
     * Falls back to AUTO when no display options are stored; returns the resolved theme while
     * sTheme keeps the unresolved choice.
     */
    public static MolTheme initializeActiveTheme() {
        DisplayOptionsState displayOptions = DependencyResolverImpl.getInstance().getSettingStore().getDisplayOptions();
        if(displayOptions != null) {
            sTheme = MolTheme.getMolTheme(displayOptions.getTheme());
        } else {
            sTheme = MolTheme.AUTO;
        }
        return resolveTheme(sTheme);
    }

    public static MolTheme getActiveTheme() {
        return resolveTheme(sTheme);
    }

    public static Boolean isActiveThemeDark(){
        return resolveTheme(sTheme) == MolTheme.DARK;
    }

    /**
     * Power saving wins: with it on, dark is reported even when night mode is off; otherwise the
     * night bits of uiMode decide.
     */
    public static boolean isSystemDark(Context context){
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager.isPowerSaveMode()) {
            return true;
        } else {
            return (context.getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        }
    }

    /**
     * Only AUTO is checked against the system; other values, null included, come back unchanged,
     * and LIGHT is used if the system lookup throws.
     */
    private static MolTheme resolveTheme(MolTheme theme) {
        if(theme != MolTheme.AUTO){
            return theme;
        }

        try {
            return isSystemDark(DependencyResolverImpl.getInstance().getApplication()) ? MolTheme.DARK : MolTheme.LIGHT;
        } catch (Exception e){
            return MolTheme.LIGHT;
        }
    }
    /**
     * Does nothing while the compose_articles user setting is on. Otherwise Android 13 (TIRAMISU)
     * and later finish this activity and start HomeComposeNavigationActivity; earlier versions
     * recreate the same activity.
     */
    private static void restartChannelNavigatorActivity(Activity activity) {
        boolean composeArticles = DependencyResolverImpl.getInstance().getSettingStore().getUserDataSettingBoolean("compose_articles", false);
        if(!composeArticles) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.finish();
                activity.startActivity(new Intent(activity, HomeComposeNavigationActivity.class));
            } else {
                activity.recreate();
            }
        }
    }

    /**
     * Each theme holds its stored id plus style resources for generic, settings, search and
     * privacy screens; AUTO uses the same styles as LIGHT.
     */
    public enum MolTheme {
        AUTO("auto",R.style.MolTheme, R.style.MolSettings, R.style.MolSearch, com.lanrezo.cmplib.R.style.CMPPrivacyThemeDefault),
        LIGHT("light",R.style.MolTheme, R.style.MolSettings, R.style.MolSearch, com.lanrezo.cmplib.R.style.CMPPrivacyThemeDefault),
        DARK("dark",R.style.MolThemeDark, R.style.MolSettingsDark, R.style.MolSearchDark, R.style.CMPPrivacyThemeDark),
        GREY("grey", R.style.MolThemeGrey, R.style.MolSettingsGrey, R.style.MolSearchGrey, R.style.CMPPrivacyThemeGrey);

        private final String id;
        private final int generic;
        private final int settings;
        private final int search;
        private final int privacy;

        MolTheme(String id, int generic, int settings, int search, int privacy) {
            this.id = id;
            this.generic = generic;
            this.settings = settings;
            this.search = search;
            this.privacy = privacy;
        }

        public String getId() {
            return id;
        }

        public int getGenericRes() {
            return generic;
        }

        public int getSettingsRes() {
            return settings;
        }

        public int getSearchRes() {
            return search;
        }

        public int getPrivacyRes() { return privacy; };

        /**
         * Case-sensitive linear match on id; an unknown or null id gives null.
         */
        public static MolTheme getMolTheme(String id) {
            for(MolTheme m: values()) {
                if(m.id.equals(id))
                    return m;
            }
            return null;
        }
    }
}
