package com.lanrezo.online.api.pojo.article.paragraph;

public class Formatting {

    private int start;
    private int end;
    private String style;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getStyle() {
        return style;
    }

    /**
     * Return a copy of this formatting, with all the indices offset by the given amount
     *
     * @param offset the value to be added to start, and end in the returned object
     * @return a copy with the offset
     */
    public Formatting copyWithOffset(final int offset) {
        // Builds a new instance, so the original keeps its indices. For example, start 3, end 7
        // and offset 10 give 13 and 17.
        Formatting object = new Formatting();
        // Plain int addition, which wraps on overflow.
        object.start = start + offset;
        object.end = end + offset;
        object.style = style;

        return object;
    }

}
