/*
 * Reduces free text to a tracking-friendly form: strips characters that are neither word
 * characters nor whitespace, collapses whitespace runs to one space, then lower-cases.
 */
package com.lanrezo.online.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

import java.util.Locale;
import java.util.regex.Pattern;

public class AlphanumericLowercaseRenderer implements Renderer<String, String> {

    private static final Pattern NON_ALPHANUMERIC_REGEX_PATTERN = Pattern.compile("[^\\w\\s]");
    private static final Pattern MULTI_SPACE_REGEX_PATTERN = Pattern.compile("\\s+");

    @Override
    public String render(final String input) {
        // \w also keeps underscores; e.g. "Hi, World!!  Now" becomes "Hi World  Now", then "hi
        // world now" below.
        String alphanumericString = NON_ALPHANUMERIC_REGEX_PATTERN.matcher(input).replaceAll("");
        String sanitizedString = MULTI_SPACE_REGEX_PATTERN.matcher(alphanumericString).replaceAll(" ");

        return sanitizedString.toLowerCase(Locale.UK);
    }
}
