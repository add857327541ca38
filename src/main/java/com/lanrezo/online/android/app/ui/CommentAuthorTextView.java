/*
 * Renders a comment as one string, "author, date, comment", with the author name in bold black.
 * Each bindAuthor call builds a new SpannableString but reuses the shared static span objects.
 */
package com.lanrezo.online.android.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanrezo.online.android.app.model.CommentInfo;

import java.text.SimpleDateFormat;

/**
 * A TextView that is in charge to display a comment author name, date,
 * and the comment itself.
 */
public final class CommentAuthorTextView extends TextView {

	// TODO: use color from resources.
	final static private ForegroundColorSpan authorColorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));

	/**
	 * Both spans are static and reused across every instance and every bound string.
	 */
	final static private StyleSpan authorStyleSpan = new StyleSpan(Typeface.BOLD);

	public CommentAuthorTextView(Context context) {
		this(context, null);
	}

	public CommentAuthorTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommentAuthorTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAuthorView(context, attrs);
	}

	private void initAuthorView(Context context, AttributeSet attrs) {

	}

	public void bindAuthor(CommentInfo commentInfo, SimpleDateFormat dateformatter) {
		// A null comment or a null formatter clears the view instead of binding it.
		if (commentInfo == null || dateformatter == null) {
			this.setText(null);
			return;
		}

		final StringBuilder sb = new StringBuilder();
		sb.append(commentInfo.getAuthor()).append(", ");
		// Whatever getDate returns is appended through its string form.
		sb.append(commentInfo.getDate()).append(", ");
		sb.append(commentInfo.getComment());

		final SpannableString spannableString = SpannableString.valueOf(sb.toString());

		// The spans cover only the author prefix: for author "Ann" and text "Ann, d, hi" the range
		// is 0 to 3, which leaves the comma unstyled.
		final int end = commentInfo.getAuthor().length();

		spannableString.setSpan(authorColorSpan, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(authorStyleSpan, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		this.setText(spannableString);
	}

}
