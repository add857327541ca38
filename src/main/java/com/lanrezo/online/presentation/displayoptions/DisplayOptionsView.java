/*
 * Turns user input on theme, brightness, auto-brightness, margin and line-spacing controls into
 * complete DisplayOptionsState values. One builder holds the current options, and each control
 * subscription updates one field of it and pushes a fresh build onto a relay. setStates replaces
 * the builder with stored settings and moves the controls to match, so later edits start from
 * those values rather than the defaults. asObservable starts the control subscriptions and returns
 * the relay, while detach and attach drop and restore those subscriptions.
 */
package com.lanrezo.online.presentation.displayoptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lanrezo.online.R;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.presentation.displayoptions.model.DisplayOptionsState;
import com.lanrezo.online.presentation.displayoptions.rx.RxButtonGroup;
import com.lanrezo.online.presentation.displayoptions.rx.RxIncrementableSlider;
import com.lanrezo.online.presentation.displayoptions.ui.BrightnessSlider;
import com.lanrezo.online.presentation.displayoptions.ui.ThemeListLayout;
import com.lanrezo.online.presentation.widget.ButtonGroup;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import timber.log.Timber;

public class DisplayOptionsView extends FrameLayout {

	private ThemeListLayout mThemeList;
	private BrightnessSlider mBrightnessSlider;
	private ButtonGroup mMarginGroup;
	private ButtonGroup mSpacingGroup;
	private Button mResetButton;
	/**
	 * A PublishRelay never terminates and replays nothing, so a subscriber sees only states built
	 * after it subscribed, and the same relay stays valid across detach and reattach.
	 */
	private PublishRelay<DisplayOptionsState> mDisplayOptionsSubject = PublishRelay.create();

	private DisplayOptionsState.Builder mDisplayOptionStateBuilder;

	/**
	 * Subscriptions to the option controls, cleared when the view is detached.
	 */
	private CompositeDisposable mDisposables;

	public DisplayOptionsView(Context context) {
		super(context);
		inflateLayout(context);
	}

	public DisplayOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}

	public DisplayOptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateLayout(context);
	}

	public Observable<DisplayOptionsState> asObservable() {
		// Each call clears and rebuilds the control subscriptions, so calling it again does not
		// stack duplicate listeners.
		setupObservers();
		return mDisplayOptionsSubject;
	}

	public Observable<Object> getResetButtonObservable() {
		// Gives a new click stream on each call; it emits only while subscribed.
		return RxView.clicks(mResetButton);
	}

	protected void inflateLayout(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_do_display_options, this, true);
		onFinishInflate();
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();
		initialize();
		bindViews();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restores the control subscriptions cleared by a previous detach.
		if (mDisposables != null && mDisposables.size() == 0) {
			setupObservers();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mDisposables != null) {
			mDisposables.clear();
		}
		// The relay is kept, and the control subscriptions are restored on the next attach.
		super.onDetachedFromWindow();
	}

	private void initialize() {
		// The builder starts from the default options until setStates supplies stored ones.
		mDisplayOptionStateBuilder = SettingsStore.DEFAULT_DISPLAY_OPTIONS.builder();
	}

	private void bindViews() {
		mBrightnessSlider = (BrightnessSlider) findViewById(R.id.brightness_slider_options);
		mThemeList = (ThemeListLayout) findViewById(R.id.themeBtnGrp);
		mMarginGroup = (ButtonGroup) findViewById(R.id.marginBtnGrp);
		// The margin container is hidden, but the margin group is still bound and its changes are
		// still observed below.
		findViewById(R.id.margin_container).setVisibility(GONE);
		mSpacingGroup = (ButtonGroup) findViewById(R.id.spacingBtnGrp);
		mResetButton = (Button) findViewById(R.id.btnReset);
	}

	private void setupObservers() {
		if (mDisposables == null) {
			mDisposables = new CompositeDisposable();
		}
		// Drops any earlier subscriptions before resubscribing, which keeps one listener per
		// control.
		mDisposables.clear();
		Disposable brightnessDisposable = RxIncrementableSlider.changes(mBrightnessSlider)
				.subscribeOn(AndroidSchedulers.mainThread())
				.subscribe(integer -> {
							mDisplayOptionStateBuilder.setBrightness(integer);
							mDisplayOptionsSubject.accept(mDisplayOptionStateBuilder.build());
						},
						throwable -> Timber.e(throwable, "RxIncrementableSlider{Brightness}.onError: "));
		mDisposables.add(brightnessDisposable);
		// RxCompoundButton.checkedChanges emits the current checked state on subscribe, so each
		// setupObservers run pushes one state built from the builder right away.
		Disposable autoBrightnessDisposable = RxCompoundButton.checkedChanges(
				mBrightnessSlider.getAutoBrightness())
				.subscribeOn(AndroidSchedulers.mainThread())
				.subscribe(b -> {
							// Checking auto-brightness disables the manual slider, and unchecking
							// it enables the slider again.
							if (!b) {
								mBrightnessSlider.enableSlider();
							} else {
								mBrightnessSlider.disableSlider();
							}
							mDisplayOptionStateBuilder.setAuto(b);
							mDisplayOptionsSubject.accept(mDisplayOptionStateBuilder.build());
						},
						throwable -> Timber.e(throwable, "RxCompoundButton{AutoBrightness}.onError: "));
		mDisposables.add(autoBrightnessDisposable);
		Disposable themeDisposable = mThemeList.getThemeClicksObserver()
				.subscribeOn(AndroidSchedulers.mainThread())
				.subscribe(s -> {
							mDisplayOptionStateBuilder.setTheme(s);
							mDisplayOptionsSubject.accept(mDisplayOptionStateBuilder.build());
						},
						throwable -> Timber.e(throwable, "ThemeClicksObserver.onError: ")
				);
		mDisposables.add(themeDisposable);
		Disposable marginDisposable = RxButtonGroup.changes(mMarginGroup)
				.subscribeOn(AndroidSchedulers.mainThread())
				.subscribe(s -> {
					mDisplayOptionStateBuilder.setMargin(s);
					mDisplayOptionsSubject.accept(mDisplayOptionStateBuilder.build());
				}, throwable -> Timber.e(throwable, "RxButtonGroup{margin}.onError: "));
		mDisposables.add(marginDisposable);
		Disposable spacingDisposable = RxButtonGroup.changes(mSpacingGroup)
				.subscribeOn(AndroidSchedulers.mainThread())
				.subscribe(s -> {
					mDisplayOptionStateBuilder.setLineSpacing(s);
					mDisplayOptionsSubject.accept(mDisplayOptionStateBuilder.build());
				}, throwable -> Timber.e(throwable, "RxButtonGroup{spacing}.onError: "));
		mDisposables.add(spacingDisposable);
	}

	public void setStates(DisplayOptionsState vo) {
		// The builder is replaced first, so change events from the controls build on the stored
		// values rather than the previous ones.
		mDisplayOptionStateBuilder = vo.builder();
		mThemeList.setSelectedTag(vo.getTheme());
		mSpacingGroup.setValue(vo.getLineSpacing());
		mMarginGroup.setValue(vo.getMargin());
		mBrightnessSlider.setProgress(vo.getBrightness());
		mBrightnessSlider.setAutoBrightness(vo.isAuto());
	}
}
