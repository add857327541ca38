/*
 * Holds one paragraph: its text plus the lists of Formatting spans and Hyperlinks that apply to
 * it.
 */
package com.lanrezo.online.repository.api.pojo.article.paragraph;

import com.lanrezo.online.repository.api.pojo.article.content.Hyperlink;

import java.util.LinkedList;
import java.util.List;

/**
 * Paragraph object
 */
public class ParagraphContent {

    private List<Formatting> formatting;
    private List<Hyperlink> hyperlinks;
    private String text;

    {
        // This initializer runs before either constructor body, so both lists start empty rather
        // than null; only the setters can later make them null.
        formatting = new LinkedList<>();
        hyperlinks = new LinkedList<>();
    }

    /**
     * Leaves the text null while the two lists are still created empty.
     */
    public ParagraphContent() {
    }

    public ParagraphContent(String text) {
        this.text = text;
    }

    public List<Formatting> getFormatting() {
        return formatting;
    }

    public List<Hyperlink> getHyperlinks() {
        return hyperlinks;
    }

    public String getText() {
        return text;
    }

    public void setFormatting(List<Formatting> formatting) {
        this.formatting = formatting;
    }

    public void setHyperlinks(List<Hyperlink> hyperlinks) {
        this.hyperlinks = hyperlinks;
    }

    public void setText(String text) {
        this.text = text;
    }

}
