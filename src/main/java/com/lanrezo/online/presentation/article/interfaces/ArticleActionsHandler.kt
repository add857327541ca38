/*
 * Declares the actions an article screen can run (web reading, sharing, gallery) and availability
 * checks for each.
 */
package com.lanrezo.online.presentation.article.interfaces

interface ArticleActionsHandler {

    fun readOnWeb()
    fun shareOn(shareType: Int)
    fun showGallery()
    fun isReadOnWebAvailable(): Boolean
    fun isShareAvailable(): Boolean
    fun isGalleryAvailable(): Boolean
}
