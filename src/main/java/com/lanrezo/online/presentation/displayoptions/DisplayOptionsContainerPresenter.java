package com.lanrezo.online.presentation.displayoptions;

import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.displayoptions.model.DisplayOptionsState;
import com.lanrezo.online.presentation.interfaces.IView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Saves display option changes from the view to SettingsStore, and restores defaults on reset.
 */
public class DisplayOptionsContainerPresenter
		extends Presenter<DisplayOptionsContainerPresenter.ViewContract> {

	/**
	 * Collection of disposables
	 */
	private final CompositeDisposable mDisposable = new CompositeDisposable();

	/**
	 * Reference to the Settings store
	 */
	private final SettingsStore mSettingsStore;

	/**
	 * The displaying view accessed through {@link ViewContract} interface
	 */
	private ViewContract mView;

	/**
	 * Latest display options received from the view and not yet saved
	 */
	private DisplayOptionsState mPendingDisplayOptions;

	/**
	 * Factory method for the presenter
	 * @param resolver Local Dependency resolver
	 * @param view The displaying view expected to be {@link ViewContract} implementation
	 * @return Instance of {@link DisplayOptionsContainerPresenter}
	 */
	public static DisplayOptionsContainerPresenter newInstance(DependencyResolver resolver,
			ViewContract view) {
		return new DisplayOptionsContainerPresenter(resolver, view);
	}

	private DisplayOptionsContainerPresenter(DependencyResolver resolver, ViewContract view) {
		super();
		mView = view;
		mSettingsStore = resolver.getSettingStore();
	}

	/**
	 * Stored state is pushed to the view before subscribing, so initial emissions from the
	 * controls carry saved values. Clearing first stops a repeated attach from saving each change
	 * twice.
	 */
	@Override public void attachView(ViewContract view) {
		mView = view;
		setDisplayOptionsState();
		mDisposable.clear();
		mDisposable.add(subscribeToDisplayOptions());
		mDisposable.add(subscribeToComfortOptions());
		mDisposable.add(subscribeToResetButton());
	}

	/**
	 * clear, not dispose, keeps the composite usable for the next attachView.
	 */
	@Override public void detachView() {
		if (mPendingDisplayOptions != null) {
			mSettingsStore.saveDisplayOptionsChanged(mPendingDisplayOptions);
			mPendingDisplayOptions = null;
		}
		mDisposable.clear();
	}

	/**
	 * Save current Display options
	 * @return Disposable
	 */
	private Disposable subscribeToDisplayOptions() {
		// Only the last value in each 100 ms window is saved, so dragging a slider writes at most
		// about ten times a second. throttleLast emits on the computation scheduler, so observeOn
		// moves the save back to the main thread.
		return mView.getDisplayOptionsObservable()
				.doOnNext(state -> mPendingDisplayOptions = state)
				.throttleLast(100, TimeUnit.MILLISECONDS)
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(state -> {
							if (state == mPendingDisplayOptions) {
								mPendingDisplayOptions = null;
							}
							mSettingsStore.saveDisplayOptionsChanged(state);
						},
						throwable -> Timber.w(throwable),
						()-> Timber.i("Done"));
	}

	/**
	 * Subscribe for Comfort options changes
	 * @return Disposable
	 */
	private Disposable subscribeToComfortOptions() {
		// No onError handler: an error here goes to RxJavaPlugins' global error handler.
		return mView.getComfortOptionsObservable()
				.subscribe();
	}

	/**
	 * Subscribe for Reset button click to reset display options
	 * @return  Disposable
	 */
	private Disposable subscribeToResetButton() {
		return mView.getResetButtonObservable()
				.subscribe(this::resetDisplayOptions,
						throwable -> Timber.d(throwable, "ResetButton.onError "),
						() -> Timber.d("ResetButton.onComplete")
				);
	}

	/**
	 * Reset Display options
	 * @param o Click event
	 */
	private void resetDisplayOptions(Object o) {
		// Defaults are saved, then pushed back to the view so its controls show them.
		mSettingsStore.saveDisplayOptionsChanged(SettingsStore.DEFAULT_DISPLAY_OPTIONS);
		setDisplayOptionsState();
	}

	/**
	 * Set pages states received from {@link SettingsStore}
	 */
	private void setDisplayOptionsState() {
		mView.setDisplayOptionsStates(mSettingsStore.getDisplayOptions());
	}

	/**
	 * The interface describes required view behavior to show display options states
	 */
	public interface ViewContract extends IView {
		/**
		 * Sets the Display options
		 * @param state The instance of display options
		 */
		 void setDisplayOptionsStates(DisplayOptionsState state);

		/**
		 * Obtain the Observable for DisplayOptions section
		 * @return {@link DisplayOptionsState}
		 */
		 Observable<DisplayOptionsState> getDisplayOptionsObservable();

		/**
		 * Obtain the Observable of the RESET button in DisplayOptions
		 * @return Observable
		 */
		 Observable<Object> getResetButtonObservable();


		/**
		 * Obtain the Observable of the Comfort options
		 * @return {@link DisplayOptionsState}
		 */
		 Observable<DisplayOptionsState> getComfortOptionsObservable();
	}

}
