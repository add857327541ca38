package com.lanrezo.online.presentation.utils;

import android.text.SpannableString;

public class TextUtils {

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    public static int length(CharSequence str) {
        if (str == null)
            return 0;
        else
            return str.length();
    }

    public static CharSequence trimTrailingWhitespace(CharSequence source) {

        if(source == null)
            return new SpannableString("");

        // loop through characters until we find a non-whitespace character
        int i = 0;
        while (i < source.length() && isWhitespace(source.charAt(i))) {
            i++;
        }

        // loop through back to front until we find a non-whitespace character
        int j = source.length() - 1;
        // Stopping at i means all-whitespace input leaves j = i - 1, which selects the empty
        // result.
        while (j >= i && isWhitespace(source.charAt(j))) {
            j--;
        }

        // trim leading and trailing whitespace, preserving spans
        return i <= j ? source.subSequence(i, j + 1) : new SpannableString("");
    }

    /**
     * Character.isWhitespace returns false for the no-break space, so it has to be added here.
     */
    private static boolean isWhitespace(char c) {
        return Character.isWhitespace(c)
                // a few we want to explicitly consider:
                || c == '\u00A0'; // nbsp
    }

    /**
     * True for any character stored as a surrogate pair, which is any code point above U+FFFF.
     * Null input throws.
     */
    public static boolean hasEmoji(CharSequence s){
        for(int i=0;i<s.length();i++){
            char c = s.charAt(i);
            if(Character.isHighSurrogate(c) || Character.isLowSurrogate(c))
                return true;
        }

        return false ;
    }
}
