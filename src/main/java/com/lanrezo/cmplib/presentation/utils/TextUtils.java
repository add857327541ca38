package com.lanrezo.cmplib.presentation.utils;

import android.text.SpannableString;

@SuppressWarnings("WeakerAccess")
public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static int length(CharSequence text) {
        return (text == null) ? 0 : text.length();
    }

    // Trims whitespace (including non-breaking spaces) from both ends
    public static CharSequence trimTrailingWhitespace(CharSequence source) {
        if (source == null) {
            return new SpannableString("");
        }

        // loop forward until non-whitespace character is found
        int i = 0;
        while (i < source.length() && isWhitespace(source.charAt(i))) {
            i++;
        }

        // loop backward until non-whitespace character is found
        int j = source.length();
        // Ends at j == -1 when every char is whitespace; i <= j then fails.
        while (--j >= 0 && isWhitespace(source.charAt(j))) {
            // nothing
        }

        // subsequence indexes: start inclusive, end exclusive
        if (i <= j) {
            return source.subSequence(i, j + 1);
        }

        return new SpannableString("");
    }


    private static boolean isWhitespace(char ch) {
        // Character.isWhitespace excludes U+00A0, so it is checked explicitly.
        return Character.isWhitespace(ch) || ch == '\u00A0';
    }

    /**
     * True for any surrogate char, that is, any code point above U+FFFF. Null text throws.
     */
    public static boolean hasEmoji(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isHighSurrogate(c) || Character.isLowSurrogate(c)) {
                return true;
            }
        }
        return false;
    }
}
