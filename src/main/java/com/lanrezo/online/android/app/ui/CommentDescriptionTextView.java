/*
 * Links the localized house-rules phrase in a comment description, so tapping it opens
 * WebPageContentActivity on the house rules page.
 */
package com.lanrezo.online.android.app.ui;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.lanrezo.online.R;
import com.lanrezo.online.android.app.activity.WebPageContentActivity;
import com.lanrezo.online.android.app.settings.AppSettings;

/**
 * A TextView that shows the comment description, and links the
 * house rules text to the house rules page.
 */
public final class CommentDescriptionTextView extends ClickSpannableTextView {

	public CommentDescriptionTextView(Context context) {
		super(context);
	}

	public CommentDescriptionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentDescriptionTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Pair<String, ClickableSpan> createLinkSpan(final Context context) {

		// AppSettings is fetched once, when the span is created during construction.
		final AppSettings appSettings = AppSettings.getInstance(context);
		final ClickableSpan spanToUse = new ClickableSpan() {

			@Override
			public void onClick(View widget) {

				// The context is taken from the clicked widget at tap time, and nothing is started
				// if it is null.
				Context context = widget.getContext();
				if (context != null) {

					// The page URL is the configured web base URL followed by the
					// link_comment_house_rules string, passed under the URL_TO_SHOW extra key.
					String urlToShow = appSettings.getWebBaseUrl() + context.getString(R.string.link_comment_house_rules);

					final Intent howIntent = new Intent(context, WebPageContentActivity.class);
					howIntent.putExtra("com.lanrezo.online.extra.URL_TO_SHOW_EXTRA", urlToShow);

					context.startActivity(howIntent);
				}
			}
		};

		return new Pair<String, ClickableSpan>(context.getString(R.string.house_rules), spanToUse);
	}

}
