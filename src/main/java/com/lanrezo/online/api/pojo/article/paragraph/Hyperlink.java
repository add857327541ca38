package com.lanrezo.online.api.pojo.article.paragraph;

public class Hyperlink {

    private int start;
    private int end;
    private String url;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Return a copy of this hyperlink, with all the indices offset by the given amount
     *
     * @param offset the value to be added to start, and end in the returned object
     * @return a copy with the offset
     */
    public Hyperlink copyWithOffset(final int offset) {
        // Returns a new object and leaves this one unchanged. A negative offset also works: start
        // 5, end 9 and offset -5 give 0 and 4.
        Hyperlink object = new Hyperlink();
        object.start = start + offset;
        object.end = end + offset;
        // Only the reference is copied.
        object.url = url;

        return object;
    }

}
