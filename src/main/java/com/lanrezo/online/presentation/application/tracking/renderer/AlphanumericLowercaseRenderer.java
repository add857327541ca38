/*
 * Normalises a title for tracking: strips punctuation, collapses whitespace runs to single spaces,
 * then lowercases it.
 */
package com.lanrezo.online.presentation.application.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

import java.util.Locale;
import java.util.regex.Pattern;

public class AlphanumericLowercaseRenderer implements Renderer<String, String> {

    private final static Pattern NON_ALPHANUMERIC_REGEX_PATTERN = Pattern.compile("[^\\w\\s]");
    private final static Pattern MULTI_SPACE_REGEX_PATTERN = Pattern.compile("\\s+");


    @Override
    public String render(final String title) {
        // Removal runs before collapsing so that gaps left by dropped symbols merge: "A - B!"
        // becomes "A  B", then "A B", then "a b". Underscores survive because \w includes them.
        String renderedTitle  = NON_ALPHANUMERIC_REGEX_PATTERN.matcher(title).replaceAll("");
        renderedTitle = MULTI_SPACE_REGEX_PATTERN.matcher(renderedTitle).replaceAll(" ");
        return renderedTitle.toLowerCase(Locale.UK);
    }
}
