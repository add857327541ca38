/*
 * Applies the stored screen brightness to an activity window and keeps it in step with later
 * settings changes. Values are read from the shared SettingsStore and fall back to the defaults
 * when no display options are stored. applyScreenBrightness writes them into the window's layout
 * params and caches them. resume reapplies the stored value and subscribes to store updates for
 * the display-options key; pause and destroy dispose of that subscription.
 */
package com.lanrezo.online.presentation.displayoptions.managers;

import android.view.Window;
import android.view.WindowManager;

import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.presentation.displayoptions.model.DisplayOptionsState;
import com.lanrezo.online.presentation.utils.DisplayOptionsUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class BrightnessManager {
    public static final float SLIDER_MAX_VALUE = 255;

    private Disposable mBrightnessDisposable;
    /**
     * These are the last applied values; the change filter compares incoming options against them.
     */
    private int mBrightness = 255;
    private boolean mAuto = true;

    /**
     * Reads the stored values and applies them at once, so the window shows the saved brightness
     * before any resume.
     */
    public BrightnessManager(Window window) {
        mBrightness = getBrightness();
        mAuto = getUseSystemBrightness();
        applyScreenBrightness(window, mBrightness, mAuto);
    }

    public void applyScreenBrightness(Window window, int value, boolean useSystem) {
        // -1 lets the window follow the system brightness. Otherwise the slider value maps
        // linearly onto 0..1, so 128 gives about 0.50 and 255 gives 1.0.
        float brightnessValue = useSystem ? -1 : value / SLIDER_MAX_VALUE;

        // In system mode the default brightness is cached instead of the passed value, and later
        // updates are compared against that default.
        if (useSystem) {
            value = SettingsStore.DEFAULT_DISPLAY_OPTIONS.getBrightness();
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = brightnessValue;
        window.setAttributes(layoutParams);

        mBrightness = value;
        mAuto = useSystem;
    }

    public void resume(Window window) {
        applyScreenBrightness(window, getBrightness(), getUseSystemBrightness());
        mBrightnessDisposable = observeBrightnessChanges(window);
    }

    public void pause() {
        if (mBrightnessDisposable != null) {
            mBrightnessDisposable.dispose();
        }
    }

    public void destroy() {
        if (mBrightnessDisposable != null) {
            mBrightnessDisposable.dispose();
        }
    }

    public int getBrightness() {
        SettingsStore settingStore = DependencyResolverImpl.getInstance().getSettingStore();
        DisplayOptionsState displayOptions = settingStore.getDisplayOptions();

        if (displayOptions != null) {
            return displayOptions.getBrightness();
        }

        return SettingsStore.DEFAULT_DISPLAY_OPTIONS.getBrightness();
    }

    public boolean getUseSystemBrightness() {
        SettingsStore settingStore = DependencyResolverImpl.getInstance().getSettingStore();
        DisplayOptionsState displayOptions = settingStore.getDisplayOptions();

        if (displayOptions != null) {
            return displayOptions.isAuto();
        }

        return SettingsStore.DEFAULT_DISPLAY_OPTIONS.isAuto();
    }

    private Disposable observeBrightnessChanges(Window window) {
        SettingsStore settingStore = DependencyResolverImpl.getInstance().getSettingStore();
        // Keeps only writes to the display-options key and parses their JSON. It then skips values
        // equal to the cached brightness and mode, so changes to other options leave the window
        // alone. Results arrive on the main thread, where the window is updated. An error is
        // logged and ends the subscription, so no further changes are followed until the next
        // resume.
        return settingStore.getSettingsStoreObservable()
                .filter((pair) -> pair.first.equals("com.lanrezo.online.accounts.key.DISPLAY_OPTIONS"))
                .flatMap((pair) -> Observable.just(DisplayOptionsUtil.fromJson((String) pair.second)))
                .filter((displayOptions) -> displayOptions.getBrightness() != mBrightness || displayOptions.isAuto() != mAuto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((displayOptions) -> applyScreenBrightness(window, displayOptions.getBrightness(), displayOptions.isAuto()),
                        (e) -> Timber.e(e, "Error with brightness:"),
                        () -> Timber.d("onComplete"));
    }
}
