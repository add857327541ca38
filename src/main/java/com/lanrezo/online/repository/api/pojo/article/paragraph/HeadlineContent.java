/*
 * Adds an integer level to ParagraphContent; the text goes to the parent constructor and the level
 * stays 0 until set.
 */
package com.lanrezo.online.repository.api.pojo.article.paragraph;

public class HeadlineContent extends ParagraphContent {

    private int level;

    public HeadlineContent(String text){
        super(text);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
