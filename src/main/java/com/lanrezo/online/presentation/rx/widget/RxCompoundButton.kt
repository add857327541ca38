/*
 * Static Rx helpers for a CompoundButton. checkedChanges wraps the button in an Observable of
 * CheckChange values through CompoundButtonCheckedChangeOnSubscribe. checked returns an Action1
 * that writes the checked state back to the button.
 */
package com.lanrezo.online.presentation.rx.widget

import android.widget.CompoundButton
import com.lanrezo.online.presentation.utils.functions.Action1
import io.reactivex.Observable

class RxCompoundButton private constructor() {

    /**
     * Throwing here, together with the private constructor, means the class is never instantiated,
     * even by reflection.
     */
    init {
        throw AssertionError("No instances.")
    }

    class CheckChange(@JvmField val state: Boolean, @JvmField val fromUser: Boolean) {
        override fun toString(): String {
            return "CheckChange{" +
                    "state=" + state +
                    ", fromUser=" + fromUser +
                    '}'
        }
    }

    companion object {

        @JvmStatic
        fun checkedChanges(view: CompoundButton): Observable<CheckChange> {
            return Observable.create(
                CompoundButtonCheckedChangeOnSubscribe(
                    view
                )
            )
        }

        @JvmStatic
        fun checked(view: CompoundButton): Action1<in Boolean> {
            return Action1<Boolean> { checked -> view.isChecked = checked }
        }
    }
}
