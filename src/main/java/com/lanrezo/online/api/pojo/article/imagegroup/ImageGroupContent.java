/*
 * Images sharing one description; getImages returns the stored list itself, so edits through it
 * change this object.
 */
package com.lanrezo.online.api.pojo.article.imagegroup;

import com.lanrezo.online.modules.justpics.data.ImageVO;

import java.util.List;

public class ImageGroupContent {

    private String description;
    private List<ImageVO> images;

    public List<ImageVO> getImages() {
        return images;
    }

    public String getDescription() {
        return description;
    }
}
