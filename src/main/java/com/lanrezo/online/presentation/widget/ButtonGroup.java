/*
 * Turns a LinearLayout into a single-choice group whose children are identified by their String
 * tags. After inflation, every child shares one click listener that passes the clicked child's tag
 * to setValue. setValue marks that child as selected, clears the previous selection and notifies
 * the optional listener. getValue reads the tag of the current selection.
 */
package com.lanrezo.online.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ButtonGroup extends LinearLayout {

	private View.OnClickListener clickListener;
	private View selectedView;
	private SelectionChangeListener selectionListener;

	public ButtonGroup(Context context) {
		this(context, null);
	}

	public ButtonGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initClickListener();
	}

	private void initClickListener() {
		// A single listener instance is shared by every child, so all clicks end up in setValue.
		clickListener = view -> onChildClicked(view);
	}

	private void onChildClicked(View v) {
		// Children are expected to carry String tags. Any other tag type throws ClassCastException
		// here.
		String value = (String)v.getTag();
		setValue(value);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only children present when inflation finishes get the listener. Views added afterwards
		// are not wired.
		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			child.setOnClickListener(clickListener);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			child.setEnabled(enabled);
		}
	}

	public String getValue() {
		return (selectedView != null) ? (String) selectedView.getTag() : null;
	}

	public void setValue(String value) {
		// An unknown tag finds no view, so the selection stays as it was and no listener is
		// called.
		View view = findViewWithTag(value);
		if (view != null) {
			if (selectedView != null) {
				selectedView.setSelected(false);
			}
			selectedView = view;
			selectedView.setSelected(true);

			// The listener fires even when the value equals the current selection, because nothing
			// compares the two.
			if (selectionListener != null) {
				selectionListener.onSelectionChanged(value);
			}
		}
	}

	public void setSelectionChangeListener(SelectionChangeListener listener) {
		selectionListener = listener;
	}

	public interface SelectionChangeListener {
		void onSelectionChanged(String value);
	}
}
