/*
 * Holds one suggested search text with its score and frequency, exposed only through read-only
 * getters.
 */
package com.lanrezo.online.repository.api.pojo.search;

public class DidYouMean {
    private String text;
    private double score;
    private int freq;

    public String getText() {
        return text;
    }

    public double getScore() {
        return score;
    }

    public int getFreq() {
        return freq;
    }
}
