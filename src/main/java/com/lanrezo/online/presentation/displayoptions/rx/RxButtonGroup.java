package com.lanrezo.online.presentation.displayoptions.rx;

import com.lanrezo.online.presentation.widget.ButtonGroup;

import io.reactivex.Observable;
import io.reactivex.android.MainThreadDisposable;

public class RxButtonGroup {

	private RxButtonGroup() {
		throw new AssertionError("No instances.");
	}

	/**
	 * Emits the value of each selection the group reports, including a reselection of the current
	 * value. The group's listener is cleared on dispose.
	 */
	public static Observable<String> changes(final ButtonGroup group) {
		return Observable.create(emitter -> {
			MainThreadDisposable.verifyMainThread();
			group.setSelectionChangeListener(value -> {
				if (!emitter.isDisposed()) {
					emitter.onNext(value);
				}
			});
			emitter.setDisposable(new MainThreadDisposable() {
				@Override
				protected void onDispose() {
					group.setSelectionChangeListener(null);
				}
			});
		});
	}
}
