/*
 * Hosts a custom view inside a fragment, optionally under a toolbar and with a theme applied.
 * onCreateView reads the arguments, wraps the context in the theme, and inflates a toolbar wrapper
 * if asked. It then creates the view class named in the arguments through its Context constructor
 * and passes BaseRichView instances their properties bundle. The close listener is copied from the
 * host context in onAttach(Context), before onCreateView, so configToolbar can pass it on.
 * Activity results and permission results are forwarded to the content view when it implements the
 * matching interface.
 */
package com.lanrezo.online.presentation.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.interfaces.CloseControlCallback;
import com.lanrezo.online.presentation.settings.SettingsToolbarHelper;
import com.lanrezo.online.presentation.utils.ColorUtil;

import java.lang.reflect.InvocationTargetException;

import timber.log.Timber;

/**
 * Wrapper fragment for views
 */
public class WrapperFragment extends Fragment implements CloseControlCallback, CloseControlCallback.HasCloseControl,
        ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String FRAGMENT_TAG = "WrapperFragment";

    /**
     * Argument keys read by onCreateView and configToolbar; ARG_CLASS must name a ViewGroup
     * subclass with a public constructor taking one Context.
     */
    public static final String ARG_CLASS = "arg_class";
    public static final String ARG_PROPERTIES = "arg_properties";
    public static final String ARG_THEME = "arg_theme";
    public static final String ARG_TOOLBAR = "arg_toolbar";
    public static final String ARG_TOOLBAR_TITLE = "arg_toolbar_title";
    public static final String ARG_TOOLBAR_COLOR = "arg_toolbar_color";

    /**
     * Stays null unless the host context implements CloseControlCallback; handed to the toolbar in
     * configToolbar.
     */
    private View.OnClickListener mClosePanelCallback;

    /**
     * Null when there are no arguments or a caught reflective exception stopped creation.
     */
    private ViewGroup mContentView;

    private Toolbar mToolbar;

    public static Fragment newInstance() {
        return new WrapperFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null when there are no arguments, so the fragment then has no view.
        ViewGroup parent = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            Context context = inflater.getContext();

            // -1 means no theme; otherwise both the toolbar wrapper and the content view are built
            // with the themed context.
            int themeRes = bundle.getInt(ARG_THEME, -1);
            if (themeRes != -1) {
                context = new ContextThemeWrapper(context, themeRes);
            }

            boolean shouldShowToolbar = getArguments().getBoolean(ARG_TOOLBAR, false);
            if (shouldShowToolbar) {
                // Inflated without attaching to the container; the content view is added into it
                // below.
                parent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_toolbar_wrapper, container, false);
                mToolbar = (Toolbar) parent.findViewById(R.id.toolbar);
                configToolbar();
            }
            String className = bundle.getString(ARG_CLASS);

            try {
                // If any of the caught reflective exceptions is thrown, mContentView stays null
                // and the result is the bare toolbar wrapper, or null without a toolbar.
                mContentView = (ViewGroup) Class.forName(className).getConstructor(Context.class).newInstance(context);
                if (mContentView instanceof BaseRichView) {
                    Timber.d("mContentView =  %s", mContentView.getClass().getSimpleName());
                    ((BaseRichView) mContentView).setProperties(bundle.getBundle(ARG_PROPERTIES));
                }
                // With a toolbar the content view sits inside the wrapper; without one the content
                // view itself becomes the fragment root.
                if (parent != null) {
                    parent.addView(mContentView);
                } else {
                    parent = mContentView;
                }

                // Set proper background color the same as in Settings screen
                parent.setBackgroundColor(ColorUtil.getAttrColor(getActivity().getTheme(), R.attr.settingsBackgroundColor));
            } catch (ClassNotFoundException e) {
                Timber.e(e, "ClassNotFoundException");
            } catch (InvocationTargetException e) {
                Timber.e(e, "InvocationTargetException");
            } catch (NoSuchMethodException e) {
                Timber.e(e, "NoSuchMethodException");
            } catch (java.lang.InstantiationException e) {
                Timber.e(e, "InstantiationException");
            } catch (IllegalAccessException e) {
                Timber.e(e, "IllegalAccessException");
            }
        }

        return parent;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity rebuilds its options menu on attach and again on detach.
        invalidateOptionsMenu();

        // Try to inherit close control listener from parent context
        if (context instanceof CloseControlCallback) {
            // The copy must happen here, before onCreateView, because configToolbar reads
            // mClosePanelCallback when the toolbar is built.
            setCloseControlAction(((CloseControlCallback) context).getCloseControlAction());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        invalidateOptionsMenu();

        // Try to inherit close control listener from parent context
        if (activity instanceof CloseControlCallback) {
            setCloseControlOnView(((CloseControlCallback) activity).getCloseControlAction());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only when the content view implements ExtendedLifecycleCallbacks;
        // otherwise only the base handling runs.
        if (mContentView instanceof ExtendedLifecycleCallbacks) {
            ((ExtendedLifecycleCallbacks) mContentView).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDetach() {
        setCloseControlOnView(null);
        invalidateOptionsMenu();
        super.onDetach();
    }

    @Override
    public View.OnClickListener getCloseControlAction() {
        return mClosePanelCallback;
    }

    @Override
    public void setCloseControlAction(View.OnClickListener callback) {
        this.mClosePanelCallback = callback;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Acts on the fragment root view, not mContentView, and does nothing when getView() is null or
     * the root lacks HasCloseControl.
     */
    private void setCloseControlOnView(View.OnClickListener listener) {
        View fragmentView = getView();
        if (fragmentView instanceof CloseControlCallback.HasCloseControl) {
            ((CloseControlCallback.HasCloseControl) fragmentView).setCloseControlAction(listener);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
            final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mContentView instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
            ((ActivityCompat.OnRequestPermissionsResultCallback) mContentView).onRequestPermissionsResult
                    (requestCode, permissions, grantResults);
        }
    }

    private void configToolbar() {
        if (mToolbar != null) {
            // The title is null when ARG_TOOLBAR_TITLE was not supplied.
            String title = getArguments().getString(ARG_TOOLBAR_TITLE);
            SettingsToolbarHelper.configToolbar(getActivity().getTheme(), mToolbar, title, mClosePanelCallback);

            // Integer.MIN_VALUE marks "no color". Any other int, such as 0xFF336699, paints the
            // toolbar, so a color whose value equals 0x80000000 cannot be applied.
            int color = getArguments().getInt(ARG_TOOLBAR_COLOR, Integer.MIN_VALUE);
            if (color != Integer.MIN_VALUE) {
                mToolbar.setBackgroundColor(color);
            }
        }
    }

    private void invalidateOptionsMenu() {
        // AppCompat hosts use the support call and other activities use the framework call; both
        // paths need getActivity() to be non-null.
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
        } else {
            getActivity().invalidateOptionsMenu();
        }
    }
}
