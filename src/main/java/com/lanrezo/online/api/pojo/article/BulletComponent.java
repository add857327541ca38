/*
 * Article component holding a bulleted list as an ordered list of paragraph components.
 */
package com.lanrezo.online.api.pojo.article;

import java.util.LinkedList;
import java.util.List;

public class BulletComponent extends BaseComponent{

    /**
     * Starts as an empty list, never null, so callers can iterate or append directly.
     */
    private List<ParagraphComponent> content = new LinkedList<>();

    public List<ParagraphComponent> getContent() {
        return content;
    }
}
