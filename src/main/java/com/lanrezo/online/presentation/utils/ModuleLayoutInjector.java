/*
 * Stacks fragments into a container view through a FragmentManager, each in its own back-stack
 * entry with optional slide animations. It remembers their tags so that activity results and
 * permission results can be passed on to them. injectView wraps a View class and its properties in
 * a WrapperFragment and then takes the same path as a fragment. The host creates it with Builder
 * and forwards its back, home, activity-result and permission callbacks to it. Back and home pop
 * the entries that injection pushed.
 */
package com.lanrezo.online.presentation.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.base.WrapperFragment;
import com.lanrezo.online.presentation.interfaces.CloseControlCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class ModuleLayoutInjector {
    /**
     * Animator resources passed by the public injectFragment overloads as the enter, exit,
     * pop-enter and pop-exit animations, in that order.
     */
    public final static int SLIDE_LEFT_ENTER = R.animator.slide_left_enter;
    public final static int SLIDE_LEFT_EXIT = R.animator.slide_left_exit;
    public final static int SLIDE_RIGHT_ENTER = R.animator.slide_right_enter;
    public final static int SLIDE_RIGHT_EXIT = R.animator.slide_right_exit;

    /**
     * Every tag ever passed to injectFragment, including tags whose fragment already existed. Tags
     * are never removed, so the set can also name fragments that have since been popped.
     */
    private final Set<String> mFragmentTag = new HashSet<>();
    private final FragmentManager mFragmentManager;
    private final View.OnClickListener mClosePanelCallback;
    private final List<Boolean> mShowOverlay = new ArrayList<>();
    private boolean mOverlayAdded = false;


    private ModuleLayoutInjector(Builder builder) {
        mClosePanelCallback = builder.mClosePanelCallback;
        mFragmentManager = builder.mFragmentManager;
    }


    /**
     * Forwards the result to each tracked fragment the manager still knows; tags whose fragment is
     * gone find nothing and are skipped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (String tag : mFragmentTag) {
            Fragment fragment = mFragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Pops one entry synchronously and reports the back press as handled. If the pop throws
     * IllegalStateException, the error is logged and the press still counts as handled. With an
     * empty back stack it returns false, so the host can handle back itself.
     */
    public boolean onBackPressed() {
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            try {
                mFragmentManager.popBackStackImmediate();
            } catch (IllegalStateException e) {
                Timber.e(e, "Pop backstack failed");
            }
            return true;
        }
        return false;
    }


    public int getBackStackEntryCount() {
        return mFragmentManager.getBackStackEntryCount();
    }


    /**
     * Schedules a pop of every back-stack entry (a null name with POP_BACK_STACK_INCLUSIVE pops
     * down to an empty stack) and resets the overlay bookkeeping. The pop is asynchronous, so
     * getBackStackEntryCount can still be non-zero right after this returns. Always returns true.
     */
    public boolean onHomePressed() {
        mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (mOverlayAdded) {
            mOverlayAdded = false;
        }

        mShowOverlay.clear();
        return true;
    }

    public void injectView(int id, Class<? extends View> c, String fragmentTag, Bundle props) {
        injectView(id, c, fragmentTag, props, true);
    }

    /**
     * Stores the view's canonical class name and the props bundle in the fragment arguments. It
     * also lifts four keys out of props into top-level arguments, using defaults when a key is
     * absent: false for the toolbar, null for the title, Integer.MIN_VALUE for the color and -1
     * for the theme. props must be non-null, and it loses those four keys afterwards.
     */
    public void injectView(int id, Class<? extends View> c, String fragmentTag, Bundle props, boolean slideLeftAnimate) {

        Fragment fragment = WrapperFragment.newInstance();
        Bundle arguments = new Bundle();
        arguments.putBundle("arg_properties", props);
        arguments.putString("arg_class", c.getCanonicalName());
        arguments.putBoolean("arg_toolbar", props.getBoolean("arg_toolbar", false));
        arguments.putString("arg_toolbar_title", props.getString("arg_toolbar_title"));
        arguments.putInt("arg_toolbar_color", props.getInt("arg_toolbar_color", Integer.MIN_VALUE));
        arguments.putInt("arg_theme", props.getInt("arg_theme", -1));
        props.remove("arg_toolbar");
        props.remove("arg_toolbar_title");
        props.remove("arg_toolbar_color");
        props.remove("arg_theme");
        fragment.setArguments(arguments);

        injectFragment(id, fragment, fragmentTag, slideLeftAnimate);
    }

    /**
     * Animates with the slide animators; the four-argument overload lets the caller turn animation
     * off.
     */
    public void injectFragment(int id, Fragment fragment, String fragmentTag) {
        injectFragment(id, mFragmentManager, fragment, fragmentTag, true, SLIDE_LEFT_ENTER, SLIDE_LEFT_EXIT, SLIDE_RIGHT_ENTER, SLIDE_RIGHT_EXIT);
    }

    public void injectFragment(int id, Fragment fragment, String fragmentTag, boolean withAnimation) {
        injectFragment(id, mFragmentManager, fragment, fragmentTag, withAnimation, SLIDE_LEFT_ENTER, SLIDE_LEFT_EXIT, SLIDE_RIGHT_ENTER, SLIDE_RIGHT_EXIT);
    }


    /**
     * The tag is recorded and the transaction begun before the duplicate check. If a fragment with
     * this tag already exists, the method returns without committing, so the new fragment is not
     * added.
     */
    private void injectFragment(int id, FragmentManager fm, Fragment fragment, String fragmentTag, boolean withAnimation, int animEnterId, int animExitId, int animPopEnterId, int animPopExitId) {

        FragmentTransaction ft = fm.beginTransaction();

        Fragment previous = fm.findFragmentByTag(fragmentTag);
        mFragmentTag.add(fragmentTag);

        if (previous != null) {
            Timber.d("Previous fragment is the same");
            return;
        }

        // A fragment that exposes a close control gets the builder's close callback, which is null
        // if setClosePanelCallback was never called.
        if (fragment instanceof CloseControlCallback.HasCloseControl) {
            ((CloseControlCallback.HasCloseControl) fragment).setCloseControlAction(mClosePanelCallback);
        }

        if (withAnimation) {
            ft.setCustomAnimations(animEnterId, animExitId, animPopEnterId, animPopExitId);
        }

        // add keeps earlier fragments underneath instead of replacing them, and addToBackStack
        // lets onBackPressed pop this fragment. commit runs the transaction asynchronously.
        ft.add(id, fragment, fragmentTag);
        ft.addToBackStack(null);
        ft.commit();
    }

    private FrameLayout getViewById(ViewGroup rootView, @IdRes int id) {
        return rootView.findViewById(id);
    }

    @Nullable
    public Fragment getFragment(String fragmentTag) {
        return mFragmentManager.findFragmentByTag(fragmentTag);
    }

    /**
     * Passes permission results only to tracked fragments that implement the callback interface;
     * instanceof is false for null, so tags with no fragment are skipped.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        for (String tag : mFragmentTag) {
            Fragment fragment = mFragmentManager.findFragmentByTag(tag);
            if (fragment instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
                ((ActivityCompat.OnRequestPermissionsResultCallback) fragment)
                        .onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    /**
     * Collects the manager, root view, container id and close callback, but only the manager and
     * callback reach the injector. setRootView must be called before build, because build looks up
     * the container view inside the root view.
     */
    public static class Builder {
        private ViewGroup mRootView;
        private FragmentManager mFragmentManager;
        private View.OnClickListener mClosePanelCallback;
        private int mContainerViewId;
        private ViewGroup mContainerLayout;

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
            return this;
        }


        public Builder setRootView(ViewGroup rootView) {
            mRootView = rootView;
            return this;
        }


        public Builder setClosePanelCallback(View.OnClickListener closePanelCallback) {
            this.mClosePanelCallback = closePanelCallback;
            return this;
        }


        public Builder setContainerView(@IdRes int containerViewId) {
            this.mContainerViewId = containerViewId;
            return this;
        }


        public ModuleLayoutInjector build() {
            mContainerLayout = getViewById(mRootView, mContainerViewId);
            return new ModuleLayoutInjector(this);
        }

        private ViewGroup getViewById(ViewGroup rootView, @IdRes int id) {
            return rootView.findViewById(id);
        }


    }
}
