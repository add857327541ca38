package com.lanrezo.online.presentation.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.SettingsStore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import timber.log.Timber;

/**
 * Class for managing font sizes and line spacing across multiple textviews which are registered to perform
 * font scaling. The basic usage is get/create the FontResizeManager instance passing in a context, then
 * register the components that need to have their font size modified. When the display options setting
 * changes, all of the registered textviews are updated.
 */

public class FontResizeManager {
    //static instance
    private static FontResizeManager sInstance = null;

    //the activity context
    private WeakReference<Context> mContextRef;

    /**
     * Held for the life of the singleton; this subscription is what pushes display-option changes
     * to every registered view.
     */
    private static Disposable sSettingsDisposable = null;

    /**
     * Last applied font-size ordinal and line-spacing id. A settings emission updates views only
     * when it differs from these.
     */
    private static int sFontSizeOrdinal = 0;
    private static String sLineSpacing;

    //mapping of registered components to their initial text size
    private final Map<TextView, Float> mComponentSet = new WeakHashMap<>();

    //instance creation
    private FontResizeManager(final Context context) {
        mContextRef = new WeakReference<>(context);
    }

    /**
     * Synchronized so that concurrent first calls create one instance and one subscription. Only
     * the first caller's context feeds the subscription. A later context only replaces a weak
     * reference that has already been cleared.
     */
    public static synchronized FontResizeManager get(final Context context) {
        //create the instance if necessary
        if (sInstance == null) {
            sInstance = new FontResizeManager(context);
            SettingsStore settingsStore = DependencyResolverImpl.getInstance().getSettingStore();
            final Resources res = context.getResources();

            //observe font size changes
            sSettingsDisposable = subscribeFontSize(context.getApplicationContext(), settingsStore);

            // Starting values before any settings emission arrives. The size is taken from the
            // stored settings, so it matches the size that registered views are given.
            sFontSizeOrdinal = sInstance.getCurrentSize().ordinal();
            sLineSpacing = res.getString(R.string.spacing_medium);
        } else if (sInstance.mContextRef.get() == null) {
            sInstance.mContextRef = new WeakReference<>(context);
        }

        return sInstance;
    }

    /**
     * Settings are parsed on the io scheduler, and the views are updated on the main thread.
     */
    private static Disposable subscribeFontSize(Context context, SettingsStore settingsStore) {
        return settingsStore.getSettingsStoreObservable()
                .filter(settings -> settings.first.equals("com.lanrezo.online.accounts.key.DISPLAY_OPTIONS"))
                .flatMap(settings -> Observable.just(
                                DisplayOptionsUtil.fromJson((String) settings.second))
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(displayOptionsState -> {
                    Timber.d("vo-> :  %s", displayOptionsState.toString());
                    // Size and spacing are checked separately, so one emission can apply both.
                    if (displayOptionsState.getFontSize() != sFontSizeOrdinal) {
                        sFontSizeOrdinal = displayOptionsState.getFontSize();
                        get(context).updateSize(Size.fromOrder(displayOptionsState.getFontSize()));
                    }
                    if (displayOptionsState.getLineSpacing() != sLineSpacing) {
                        sLineSpacing = displayOptionsState.getLineSpacing();
                        get(context).updateLinespacing(DisplayOptionsUtil.getLinespacingValue(context, displayOptionsState.getLineSpacing()));
                    }
                }, throwable -> Timber.e(throwable, "SettingsStoreObservable.onError()"));
    }

    /**
     * register a component with the resize manager
     * @param component a textview who's size is to be modified according to supplied percentage values.
     */
    public void register(final TextView component) {
        if (component == null) {
            Timber.w("Cannot register empty TextView!!!!");
            return;
        }

        Context context = component.getContext();

        //synchronize on the set to prevent concurrent access issues with the updateSize() method
        synchronized(mComponentSet) {
            // Registering the same view twice does nothing, so its recorded unscaled size is never
            // replaced by an already scaled one.
            if (!mComponentSet.containsKey(component)) {
                //save off the initial text size
                final float initialTextSize = component.getTextSize();
                // The weak map lets discarded views drop out without being unregistered.
                mComponentSet.put(component, initialTextSize);

                //update the component to the current font size
                applySizeChange(component, getCurrentSize());

                //set the linespacing for the component
                applyLinespacingChange(component, DisplayOptionsUtil.getLinespacingValue(context, getLinespacing()));
            }
        }
    }

    /**
     * Reads the stored settings on every call rather than the cached ordinal. Out-of-range
     * ordinals are clamped by Size.fromOrder.
     */
    public Size getCurrentSize() {
        return Size.fromOrder(DisplayOptionsUtil.fromJson(DependencyResolverImpl.getInstance().getSettingStore()
                .getUserDataSettingString("com.lanrezo.online.accounts.key.DISPLAY_OPTIONS")).getFontSize());
    }

    public String getLinespacing() {
        return DisplayOptionsUtil.fromJson(DependencyResolverImpl.getInstance().getSettingStore()
                .getUserDataSettingString("com.lanrezo.online.accounts.key.DISPLAY_OPTIONS")).getLineSpacing();
    }

    /**
     * update all of the registered text views with a new font size
     * @param size the new font size
     */
    public void updateSize(final Size size) {
        synchronized(mComponentSet) {
            //go through the components (keyset of the mapping) and update the size.
            for (TextView component : mComponentSet.keySet()) {
                if (component != null) {
                    applySizeChange(component, size);
                }
            }
        }
    }

    //apply the font size change to a specific component
    private void applySizeChange(final TextView component, final Size size) {
        //calculate the new size as a percentage of the initial size
        final float newSize;
        synchronized(mComponentSet) {
            Float initialSize = mComponentSet.get(component);
            float textSize = initialSize != null ? initialSize : component.getTextSize();
            // The size is always computed from the recorded initial size, so repeated changes do
            // not compound. For example, 40px with a resource value of 120 gives 48px. An
            // unregistered view scales from its current size.
            newSize = textSize * (component.getContext().getResources().getInteger(size.mPercentDelta) / 100f);
        }

        //update the component
        component.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
    }

    /**
     * update all of the registered text views with a new linespacing value
     * @param linespacing the new linespacing multiplier as a percentage
     */
    public void updateLinespacing(final int linespacing) {
        // The value is a percentage. 150 gives a line-spacing multiplier of 1.5 with no added
        // extra spacing.
        synchronized(mComponentSet) {
            //go through the components (keyset of the mapping) and update the linespacing.
            for (TextView component : mComponentSet.keySet()) {
                if (component != null) {
                    applyLinespacingChange(component, linespacing);
                }
            }
        }
    }

    //apply the linespacing change to a specific component
    private void applyLinespacingChange(final TextView component, final int linespacing) {
        //update the component
        component.setLineSpacing(0, linespacing / 100f);
    }

    /**
     * enumeration for defining the level of font size with each containing a specific delta for computing the actual
     * new font size(s)
     */
    public enum Size {
        /**
         * Declaration order is the stored ordinal that fromOrder reads. Reordering changes which
         * size a saved setting maps to.
         */
        SMALL(R.integer.font_size_xsmall),
        NORMAL(R.integer.font_size_normal),
        LARGE(R.integer.font_size_large),
        X_LARGE(R.integer.font_size_x_large),
        XX_LARGE(R.integer.font_size_xx_large),
        XXX_LARGE(R.integer.font_size_xxx_large),
        ;

        //resource id of the percentage used to compute font size for the various components
        final int mPercentDelta;

        Size(final int pctDelta) {
            mPercentDelta = pctDelta;
        }

        //retrieve the level based upon its ordering (0 based)
        static Size fromOrder(final int order) {
            // Negative ordinals fall back to NORMAL, and ordinals past the end clamp to XXX_LARGE.
            // For example, 9 gives XXX_LARGE.
            final Size[] values = values();
            if (order < 0)
                return NORMAL;
            else if ( order >= values.length)
                return XXX_LARGE;
            else
                return values[order];
        }
    }
}
