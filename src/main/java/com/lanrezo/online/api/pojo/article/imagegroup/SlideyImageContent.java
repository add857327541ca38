package com.lanrezo.online.api.pojo.article.imagegroup;

/**
 * Functionally identical to ImageGroupContent.
 */
public class SlideyImageContent extends ImageGroupContent {

}
