/*
 * Makes new RecentSearches objects from old ones instead of changing them in place, and converts
 * them to and from JSON with Gson. addRecent and removeRecent both start from getRecents(), which
 * drops null or empty entries and sorts the rest. They then work on a mutable copy and wrap the
 * result in a fresh RecentSearches.
 */
package com.lanrezo.online.presentation.search.util;

import com.lanrezo.online.presentation.search.model.RecentSearches;
import com.lanrezo.online.presentation.search.pojo.RecentSearchVO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <h1>{@link RecentSearchesUtil}</h1>
 * <p>
 *     Helper class to aid on operations with {@link RecentSearches} vo pojos.
 * </p>
 */
public class RecentSearchesUtil {

    private static final Gson GSON = new GsonBuilder().create();

    public static RecentSearches addRecent(RecentSearches oldRecentSearches, String recent) {
        // getRecents() returns an unmodifiable list, so the changes are made on the ArrayList copy
        // below.
        List<RecentSearchVO> recents = oldRecentSearches.getRecents();

        // try to get recent by label
        RecentSearchVO recentVO = null;
        for (RecentSearchVO searchVO: recents) {
            // Matching ignores case and stops at the first hit, so at most one entry is replaced.
            if (searchVO.getRecent().equalsIgnoreCase(recent)) {
                recentVO = searchVO;
                break;
            }
        }

        List<RecentSearchVO> newList = new ArrayList<>(recents);

        // remove old recent timestamp and add the new
        if (recentVO != null) {
            newList.remove(recentVO);
        }
        // The new entry keeps the caller's spelling and takes the current time. Adding an existing
        // search first removes the old entry, so the size stays the same.
        newList.add(0, new RecentSearchVO(recent, System.currentTimeMillis()));

        // shrink list if over 10 entries
        if (newList.size() > 10) {
            // With 10 stored searches plus a new one the list reaches 11. It is sorted by the
            // entries' own ordering and cut to its first 10. subList returns a view backed by
            // newList.
            Collections.sort(newList);
            newList = newList.subList(0, 10);
        }

        RecentSearches newRecentSearches = new RecentSearches();
        newRecentSearches.setRecents(newList);
        return newRecentSearches;
    }

    public static RecentSearches removeRecent(RecentSearches oldRecentSearches, String recent) {
        List<RecentSearchVO> recents = oldRecentSearches.getRecents();

        // try to get recent by label
        RecentSearchVO recentVO = null;
        for (RecentSearchVO searchVO: recents) {
            if (searchVO.getRecent().equalsIgnoreCase(recent)) {
                recentVO = searchVO;
                break;
            }
        }

        List<RecentSearchVO> newList = new ArrayList<>(recents);

        // remove old recent by label
        if (recentVO != null) {
            newList.remove(recentVO);
        }

        RecentSearches newRecentSearches = new RecentSearches();
        newRecentSearches.setRecents(newList);
        return newRecentSearches;
    }

    public static String toJson(RecentSearches vo) {
        // Gson names keys after fields and ignores the Moshi Json annotation, so the list is
        // written under mRecents.
        return GSON.toJson(vo);
    }

    public static RecentSearches fromJson(String json) {
        RecentSearches ret = GSON.fromJson(json, RecentSearches.class);
        // Gson returns null for null or empty input; an empty RecentSearches is returned in that
        // case.
        return ret != null ? ret : new RecentSearches();
    }
}
