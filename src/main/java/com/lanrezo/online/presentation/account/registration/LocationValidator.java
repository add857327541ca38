/*
 * An input filter that rejects any edit containing a character that is neither a letter nor a
 * space character.
 */
package com.lanrezo.online.presentation.account.registration;

import android.text.InputFilter;
import android.text.Spanned;

public class LocationValidator implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
        // Returning null accepts the edit unchanged, while returning an empty string drops all of
        // it, so pasting "Paris 2" inserts nothing because of the 2.
        boolean valid = true;
        for (int i = 0; i < end; i++) {
            char letter = source.charAt(i);
            if (!Character.isLetter(letter) && !Character.isSpaceChar(letter)) {
                valid = false;
                break;
            }
        }
        return valid ? null : "";
    }
}
