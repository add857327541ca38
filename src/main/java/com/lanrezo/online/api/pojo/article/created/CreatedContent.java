/*
 * Holds published and updated dates; getters return the stored Date objects themselves, not
 * copies.
 */
package com.lanrezo.online.api.pojo.article.created;

import java.util.Date;

public class CreatedContent {

    private Date updated;
    private Date published;

    public Date getUpdated() {
        return updated;
    }

    public Date getPublished() {
        return published;
    }
}
