/*
 * Holds the sponsorship label an article carries, read-only once filled.
 */
package com.lanrezo.online.api.pojo.article.sponsor;

public class SponsorContent {

    /**
     * Sponsorship label
     */
    @SuppressWarnings("unused")
    private String label;

    public SponsorContent() {
    }

    public String getLabel() {
        return label;
    }
}
