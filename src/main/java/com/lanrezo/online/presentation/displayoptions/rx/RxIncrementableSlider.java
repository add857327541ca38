package com.lanrezo.online.presentation.displayoptions.rx;

import android.widget.SeekBar;

import com.lanrezo.online.presentation.displayoptions.ui.BrightnessSlider;

import io.reactivex.Observable;
import io.reactivex.android.MainThreadDisposable;

public class RxIncrementableSlider {

	private RxIncrementableSlider() {
		throw new AssertionError("No instances.");
	}

	/**
	 * Emits the slider's value after each change the reader makes: dragging the seek bar or tapping
	 * the decrease and increase images, which step it by one. Values set in code are not emitted.
	 */
	public static Observable<Integer> changes(final BrightnessSlider slider) {
		return Observable.create(emitter -> {
			MainThreadDisposable.verifyMainThread();
			slider.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					if (fromUser && !emitter.isDisposed()) {
						emitter.onNext(progress);
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			slider.getDecreaseBrightness().setOnClickListener(v -> {
				slider.decrease();
				emitter.onNext(slider.getProgress());
			});
			slider.getIncreaseBrightness().setOnClickListener(v -> {
				slider.increase();
				emitter.onNext(slider.getProgress());
			});
			emitter.setDisposable(new MainThreadDisposable() {
				@Override
				protected void onDispose() {
					slider.getSeekBar().setOnSeekBarChangeListener(null);
					slider.getDecreaseBrightness().setOnClickListener(null);
					slider.getIncreaseBrightness().setOnClickListener(null);
				}
			});
		});
	}
}
