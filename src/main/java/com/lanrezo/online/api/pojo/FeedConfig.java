/*
 * Carries one setting, diffTimeSpan, as a long with no setter, so it reads 0 when nothing assigns
 * it.
 */
package com.lanrezo.online.api.pojo;

public class FeedConfig {
    private long diffTimeSpan;

    public long getDiffTimeSpan() {
        return diffTimeSpan;
    }

    @Override
    public String toString() {
        return "FeedConfig{" +
                "diffTimeSpan=" + diffTimeSpan +
                '}';
    }
}
