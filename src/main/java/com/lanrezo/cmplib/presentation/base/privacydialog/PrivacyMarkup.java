/*
 * Converts privacy HTML into a Spannable, then rewrites its cmp-scheme links according to their
 * type query parameter. process parses in HtmlCompat's legacy mode, trims trailing whitespace, and
 * visits each URLSpan: the three known types get a ClickableSpan over the same range, login links
 * lose their span for a logged-in user, and other cmp types and all other schemes keep their
 * URLSpan. The click spans read privacyClickListener when tapped, not when built, so a listener
 * set after processing still receives the clicks.
 */
package com.lanrezo.cmplib.presentation.base.privacydialog;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.lanrezo.cmplib.CMPUserStatus;
import com.lanrezo.cmplib.presentation.utils.TextUtils;

/**
 * Turns the privacy texts, written in HTML, into styled text. Links of the form
 * cmp://action?type=settings_purposes, settings_vendors or policy go to the privacy click
 * listener; other links stay links.
 */
public class PrivacyMarkup {

    private static final String SCHEME_CMP = "cmp";
    private static final String QUERY_TYPE = "type";
    private static final String TYPE_LOGIN = "login";

    /**
     * May be null, in which case a tap on a cmp link does nothing.
     */
    @Nullable
    private PrivacyClickListener privacyClickListener;

    public PrivacyMarkup(@Nullable Context context) {
    }

    @Nullable
    public PrivacyClickListener getPrivacyClickListener() {
        return privacyClickListener;
    }

    public void setPrivacyClickListener(@Nullable PrivacyClickListener privacyClickListener) {
        this.privacyClickListener = privacyClickListener;
    }

    @NonNull
    public CharSequence process(@Nullable String text) {
        // With no user status, login links are never stripped.
        return process(text, null);
    }

    /**
     * A null text gives an empty one. For a logged in user the login links are left as plain text.
     */
    @NonNull
    public CharSequence process(@Nullable String text, @Nullable CMPUserStatus userStatus) {
        if (text == null) {
            return "";
        }
        // The builder copies the parsed text into a mutable Spannable so that spans can be removed
        // and added.
        SpannableStringBuilder builder = new SpannableStringBuilder(
                TextUtils.trimTrailingWhitespace(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)));
        // getSpans returns an array, so removing and adding spans inside the loop doesn't disturb
        // the iteration.
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            Uri uri = Uri.parse(span.getURL());
            if (!SCHEME_CMP.equals(uri.getScheme())) {
                continue;
            }
            String type = uri.getQueryParameter(QUERY_TYPE);
            // A login link for a logged-in user becomes plain text, with no click span in its
            // place. login is not one of listenerSpan's types, so for any other user the URLSpan
            // stays.
            if (TYPE_LOGIN.equals(type) && userStatus != null && userStatus.getLoggedIn()) {
                builder.removeSpan(span);
                continue;
            }
            ClickableSpan clickable = listenerSpan(type);
            if (clickable != null) {
                // Start and end are read before removal, since a removed span no longer has a
                // position.
                int start = builder.getSpanStart(span);
                int end = builder.getSpanEnd(span);
                builder.removeSpan(span);
                // EXCLUSIVE_EXCLUSIVE keeps the click range from growing when text is inserted at
                // its edges.
                builder.setSpan(clickable, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    @Nullable
    private ClickableSpan listenerSpan(@Nullable String type) {
        // A cmp link without a type parameter keeps its URLSpan.
        if (type == null) {
            return null;
        }
        switch (type) {
            case "settings_purposes":
            case "settings_vendors":
            case "policy":
                return new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        PrivacyClickListener listener = privacyClickListener;
                        if (listener == null) {
                            return;
                        }
                        // type is captured from the enclosing call; the final else is reached only
                        // for policy.
                        if (type.equals("settings_purposes")) {
                            listener.onPrivacyDetailsClick();
                        } else if (type.equals("settings_vendors")) {
                            listener.onVendorsClick();
                        } else {
                            listener.onPrivacyPolicyClick();
                        }
                    }
                };
            default:
                return null;
        }
    }
}
