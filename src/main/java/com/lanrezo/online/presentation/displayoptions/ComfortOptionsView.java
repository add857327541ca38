/*
 * A tab view that inflates its comfort-options layout into itself; its asObservable returns an
 * observable that completes at once without emitting, and bindViews binds nothing.
 */
package com.lanrezo.online.presentation.displayoptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.displayoptions.model.DisplayOptionsState;

import io.reactivex.Observable;

public class ComfortOptionsView extends FrameLayout {

	public ComfortOptionsView(Context context) {
		super(context);
		inflateLayout(context);
	}

	public ComfortOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}

	public ComfortOptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateLayout(context);
	}

	protected void inflateLayout(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_do_comfort_options, this, true);
		// Called by hand because inflating children into this view does not trigger the
		// framework's onFinishInflate for it.
		onFinishInflate();
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	public Observable<DisplayOptionsState> asObservable() {
		return Observable.empty();
	}

	private void bindViews() {

	}
}
