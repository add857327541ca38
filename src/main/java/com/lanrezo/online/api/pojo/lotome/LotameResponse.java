/*
 * Holds a list of audience id strings that callers set and read back; the list is stored and
 * returned as given.
 */
package com.lanrezo.online.api.pojo.lotome;

import java.util.List;

public class LotameResponse {

    private List<String> mAudienceIds;

    public void setAudienceIds(List<String> audienceIds) {
        mAudienceIds = audienceIds;
    }

    public List<String> getAudienceIds() {
        return mAudienceIds;
    }
}
