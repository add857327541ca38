/*
 * Base TextView that turns the first occurrence of a subclass-chosen phrase into a clickable,
 * coloured link. The constructor asks createLinkSpan for the phrase and its span, then links
 * whatever text came from XML. linkText and linkTextRes can relink new text later.
 */
package com.lanrezo.online.android.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.TextView;

/**
 * A TextView that finds a substring of the text it represents,
 * and transform that given substring in a link.
 */
public abstract class ClickSpannableTextView extends TextView {

	private final Pair<String, ClickableSpan> linkPair;

	public ClickSpannableTextView(Context context) {
		this(context, null);
	}

	public ClickSpannableTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClickSpannableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// createLinkSpan runs inside this base constructor, before any subclass constructor body,
		// so implementations can rely only on the context argument.
		linkPair = createLinkSpan(context);
		linkExistingText(context);
	}

	private void linkExistingText(Context context) {
		linkText(context, getText().toString());
	}

	public void linkText(Context context, String text) {
		// Only the first match is linked: for "Read the house rules" and the phrase "house rules",
		// idx is 9 and endIdx is 20. With no match, setText is skipped and the view keeps its
		// previous text.
		final int idx = text.indexOf(linkPair.first);
		if (idx != -1) {
			final int endIdx = linkPair.first.length() + idx;
			final int color = Color.parseColor("#FF00AAD2");
			final SpannableString spannableString = SpannableString.valueOf(text);
			spannableString.setSpan(linkPair.second, idx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(color), idx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			setText(spannableString);
			MovementMethod currentMovementMethod = getMovementMethod();
			// Without LinkMovementMethod, taps never reach the ClickableSpan; an existing
			// LinkMovementMethod is kept.
			if (currentMovementMethod == null || !(currentMovementMethod instanceof LinkMovementMethod)) {
				setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}

	public void linkTextRes(Context context, int stringRes) {
		linkText(context, context.getString(stringRes));
	}

	public abstract Pair<String, ClickableSpan> createLinkSpan(Context context);
}
