package com.lanrezo.online.presentation.search.model;

import com.lanrezo.online.presentation.search.pojo.RecentSearchVO;
import com.lanrezo.online.presentation.utils.TextUtils;
import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <h1>{@link RecentSearches}</h1>
 * <p>
 *     A VO class to store the most recent searches information.
 * </p>
 */
public class RecentSearches {

    /**
     * Moshi reads and writes this under "recents". Gson has no name annotation here, so it uses
     * the field name.
     */
    @Expose
    @Json(name = "recents")
    private List<RecentSearchVO> mRecents;

    public RecentSearches() {
        mRecents = new ArrayList<>();
    }

    /**
     * Returns an unmodifiable, sorted list containing the
     * valid {@link RecentSearchVO} entries.
     */
    public List<RecentSearchVO> getRecents() {
        // Rewrites mRecents on every call: null entries and entries with empty text are dropped,
        // and the rest are sorted by RecentSearchVO's natural order. The returned view wraps that
        // cleaned list.
        validateRecents();
        return Collections.unmodifiableList(mRecents);
    }

    private void validateRecents() {
        List<RecentSearchVO> cleanRecents = new ArrayList<>();
        for (RecentSearchVO vo : mRecents) {
            if (vo == null || TextUtils.isEmpty(vo.getRecent())) {
                continue;
            }
            cleanRecents.add(vo);
        }
        Collections.sort(cleanRecents);
        mRecents = cleanRecents;
    }

    public void setRecents(List<RecentSearchVO> recents) {
        this.mRecents = recents;
    }
}
