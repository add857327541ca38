package com.lanrezo.online.presentation.search.widget;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;

/**
 * A query text change of a {@link SearchView}, or its submission.
 */
public final class SearchViewQueryTextEvent {

    private final CharSequence mQueryText;
    private final boolean mSubmitted;

    private SearchViewQueryTextEvent(CharSequence queryText, boolean submitted) {
        mQueryText = queryText;
        mSubmitted = submitted;
    }

    /**
     * The event of view's query becoming queryText; submitted when the user confirmed it.
     */
    @NonNull
    public static SearchViewQueryTextEvent create(@NonNull SearchView view, @NonNull CharSequence queryText, boolean submitted) {
        return new SearchViewQueryTextEvent(queryText, submitted);
    }

    @NonNull
    public CharSequence queryText() {
        return mQueryText;
    }

    public boolean isSubmitted() {
        return mSubmitted;
    }
}
