/*
 * Extends ExpandableListActivity so that each overridden lifecycle callback is passed on to every
 * registered LifecycleDelegate after the superclass runs. setupDelegates is invoked once per
 * instance from onCreate, after super.onCreate and before the delegates get their onCreate; this
 * is where subclasses call addDelegate. Delegates live in a HashSet, so the order in which they
 * are called is unspecified and duplicates collapse to one entry.
 */
package uk.co.almelia.android.library.delegation.activity;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public abstract class ExpandableListActivityDelegator extends ExpandableListActivity {

    /**
     * Holds delegates for this instance only. A recreated activity starts with an empty set and
     * refills it through setupDelegates.
     */
    private Set<LifecycleDelegate> delegates = new HashSet<LifecycleDelegate>();

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Calling super first lets the list activity save its own state before delegates add their
        // entries to outState.
        super.onSaveInstanceState(outState);

        for(LifecycleDelegate delegate : this.delegates) {
            delegate.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The framework calls this only when restoring from saved state, so delegates cannot rely
        // on it for first-time setup.
        super.onRestoreInstanceState(savedInstanceState);

        for(LifecycleDelegate delegate : this.delegates) {
            delegate.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        for(LifecycleDelegate delegate : this.delegates) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the loop, so delegates registered here receive onCreate along with
        // every later callback.
        this.setupDelegates();

        for(LifecycleDelegate delegate : this.delegates) {
            // If a delegate throws here, the loop stops and the delegates after it in iteration
            // order miss onCreate.
            delegate.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        for(LifecycleDelegate delegate : this.delegates) {
            delegate.onStart();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        for(LifecycleDelegate delegate : this.delegates) {
            delegate.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        for(LifecycleDelegate delegate : this.delegates) {
            delegate.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        for(LifecycleDelegate delegate : this.delegates) {
            delegate.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        for(LifecycleDelegate delegate : this.delegates) {
            delegate.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        for(LifecycleDelegate delegate : this.delegates) {
            delegate.onDestroy();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        for(LifecycleDelegate delegate : this.delegates) {
            delegate.onPostCreate(savedInstanceState);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Delivered to an existing instance that is reused for a new intent, in place of onCreate.
        for(LifecycleDelegate delegate : this.delegates) {
            delegate.onNewIntent(intent);
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();

        for(LifecycleDelegate delegate : this.delegates) {
            delegate.onPostResume();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        for(LifecycleDelegate delegate : this.delegates) {
            delegate.onAttachedToWindow();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        for(LifecycleDelegate delegate : this.delegates) {
            delegate.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Adds a delegate to the set that receives each lifecycle callback.
     */
    protected void addDelegate(LifecycleDelegate delegate) {
        // Calling this from inside a delegate callback makes the running loop throw
        // ConcurrentModificationException.
        this.delegates.add(delegate);
    }

    public abstract void setupDelegates();
}
