/*
 * Defines three parameterless composable previews of ImageGroup, each passing a fixed
 * ImageGroupContent with images of height 359, one shared two-sentence description, a gallery
 * index and a no-op intent handler.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.repository.api.pojo.article.content.ImageGroupContent

/**
 * The list holds four references to one object, so setting height once covers every entry.
 */
internal val imageGroupPreviewFourImages: @Composable () -> Unit = {
            // the same image instance is shown four times
            val image = ImageVO().apply { height = 359 }
            ImageGroup(
                imageGroupContent = ImageGroupContent(
                    images = listOf(image, image, image, image),
                    description = "Description of first image here. Description of second image here.") ,
                currentGalleryIndex = 13,
                handleIntent = ({}))
        }

/**
 * Builds two separate ImageVO objects rather than one shared instance, and starts at gallery index
 * 12.
 */
internal val imageGroupPreviewTwoImages: @Composable () -> Unit = {
            ImageGroup(
                imageGroupContent = ImageGroupContent(
                    images = listOf(ImageVO().apply { height = 359 },
                         ImageVO().apply { height = 359 }),
                    description = "Description of first image here. Description of second image here.") ,
                currentGalleryIndex = 12,
                handleIntent = ({}))
        }

/**
 * Same content as imageGroupPreviewTwoImages; only currentGalleryIndex differs, 4 instead of 12.
 */
internal val imageGroupPreviewTwoImagesAlt: @Composable () -> Unit = {
            ImageGroup(
                imageGroupContent = ImageGroupContent(
                    images = listOf(ImageVO().apply { height = 359 },
                         ImageVO().apply { height = 359 }),
                    description = "Description of first image here. Description of second image here.") ,
                currentGalleryIndex = 4,
                handleIntent = ({}))
        }
