/*
 * An articles response that also carries a map keyed by long, which LinkedHashMap keeps in
 * insertion order.
 */
package com.lanrezo.online.api.pojo;

import java.util.LinkedHashMap;

public class DiffArticlesResponse extends ArticlesResponse {

    private LinkedHashMap<Long, Integer> mIdSequence = null;

    public void setIdSequence(LinkedHashMap<Long, Integer> idSequence) {
        this.mIdSequence = idSequence;
    }
}
