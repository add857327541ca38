package com.lanrezo.online.repository.api.pojo.article.paragraph;

/**
 * Full formatting object for paragraph
 */
public class Formatting {

    private String color;
    private int end;
    private int start;
    private String style;

    /**
     * Copy full object with offset to start-end values
     * @param offset Value to offset start-end values by
     * @return Copied object
     */
    public Formatting copyWithOffset(int offset) {
        // Shifts start and end by the same offset, so the span length is kept. Style and color are
        // copied unchanged. Example: start 3, end 8, offset 10 gives 13 and 18.
        Formatting copy = new Formatting();
        copy.start = start + offset;
        copy.end = end + offset;
        copy.style = style;
        copy.color = color;
        return copy;
    }

    public String getColor() {
        return color;
    }

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }

    public String getStyle() {
        return style;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setStyle(String style) {
        this.style = style;
    }

}
