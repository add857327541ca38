/*
 * Paragraph content with an added heading level, read via getLevel.
 */
package com.lanrezo.online.api.pojo.article.paragraph;

public class HeadlineContent extends ParagraphContent {

    private int level;

    public int getLevel() {
        return level;
    }

}
