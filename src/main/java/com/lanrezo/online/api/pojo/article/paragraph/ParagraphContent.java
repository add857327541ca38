/*
 * Paragraph text plus lists of formatting and hyperlink spans, each span having start and end
 * offsets.
 */
package com.lanrezo.online.api.pojo.article.paragraph;

import java.util.LinkedList;
import java.util.List;

public class ParagraphContent {

    private String text;
    /**
     * Both lists start empty, not null; getters return the live lists, so callers may append.
     */
    private List<Formatting> formatting = new LinkedList<>();
    private List<Hyperlink> hyperlinks = new LinkedList<>();

    public List<Formatting> getFormatting() {
        return formatting;
    }

    public List<Hyperlink> getHyperlinks() {
        return hyperlinks;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
