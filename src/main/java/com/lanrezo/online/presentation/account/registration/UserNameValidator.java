/*
 * Input filter that rejects an edit, by returning an empty string, when it would begin the text
 * with a non-letter or contains anything other than letters, digits, underscores, whitespace and
 * hyphens.
 */
package com.lanrezo.online.presentation.account.registration;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class UserNameValidator implements InputFilter {

    private static final Pattern START = Pattern.compile("[a-zA-Z]");
    private static final Pattern REMAINING = Pattern.compile("[a-zA-Z0-9_\\s\\-]*");

    @Override
    public CharSequence filter(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (dend == 0 && end > start
                && !START.matcher(source.subSequence(start, start + 1)).matches()) {
            return "";
        }
        // Returning null keeps the edit unchanged.
        return REMAINING.matcher(source).matches() ? null : "";
    }

}
