/*
 * Turns a CompoundButton's checked-state changes into an Observable of CheckChange values, each
 * marking whether the user caused the change. A touch listener sets the shared fromUser flag when
 * a touch ends. The checked-change listener reads that flag together with isPressed and then
 * resets it. Subscribing installs both listeners on the main thread, disposing removes them, and
 * the current state is emitted at once as a non-user change.
 */
package com.lanrezo.online.presentation.rx.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

final class CompoundButtonCheckedChangeOnSubscribe implements ObservableOnSubscribe<RxCompoundButton.CheckChange> {
    final CompoundButton view;
    /**
     * Written by the touch listener, then read and cleared by the checked-change listener, both on
     * the main thread.
     */
    private boolean fromUser;

    public CompoundButtonCheckedChangeOnSubscribe(CompoundButton view) {
        this.view = view;
    }
    @Override
    public void subscribe(final ObservableEmitter<RxCompoundButton.CheckChange> emitter) throws Exception {
        MainThreadDisposable.verifyMainThread();
        android.widget.CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!emitter.isDisposed()) {
                    // The button stays pressed while a touch toggles it, so a flag left by a touch
                    // that ended without a toggle does not count.
                    emitter.onNext(new RxCompoundButton.CheckChange(isChecked, CompoundButtonCheckedChangeOnSubscribe.this.fromUser && buttonView.isPressed()));
                    // Resetting after each emission keeps a later programmatic setChecked from
                    // being reported as a user change.
                    CompoundButtonCheckedChangeOnSubscribe.this.fromUser = false;
                }

            }
        };

        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP sets the flag; the button toggles on the click that follows the
                // up event, so the flag is already set when onCheckedChanged runs.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    CompoundButtonCheckedChangeOnSubscribe.this.fromUser = true;
                }

                // Returning false leaves the event unconsumed, so the button still handles the
                // touch and toggles.
                return false;
            }
        };

        // Each setter replaces any listener already on the view.
        view.setOnCheckedChangeListener(checkedChangeListener);
        view.setOnTouchListener(touchListener);
        emitter.setDisposable(new MainThreadDisposable() {
            protected void onDispose() {
                view.setOnCheckedChangeListener(null);
                view.setOnTouchListener(null);
            }
        });
// Emit the current state on subscribe
        emitter.onNext(new RxCompoundButton.CheckChange(this.view.isChecked(), false));
    }
}
