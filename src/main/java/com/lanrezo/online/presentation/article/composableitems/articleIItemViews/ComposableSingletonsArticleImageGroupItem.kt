package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.repository.api.pojo.article.content.ImageGroupContent

/**
 * Four entries with moreImagesCount 13; openGallery is a no-op, so taps in this preview do
 * nothing.
 */
internal val imageGroupPreviewFourImages: @Composable () -> Unit = {
            // the same image instance is shown four times
            val image = ImageVO().apply { height = 359 }
            ImageGroup(
                content = ImageGroupContent(
                    imageList = listOf(image, image, image, image),
                    description = "Description of first image here. Description of second image here.") ,
                moreImagesCount = 13,
                openGallery = ({}))
        }

/**
 * Two separate ImageVO instances, each with only height 359 set.
 */
internal val imageGroupPreviewTwoImages: @Composable () -> Unit = {
            ImageGroup(
                content = ImageGroupContent(
                    imageList = listOf(ImageVO().apply { height = 359 },
                         ImageVO().apply { height = 359 }),
                    description = "Description of first image here. Description of second image here.") ,
                moreImagesCount = 12,
                openGallery = ({}))
        }

/**
 * Same content as the preview above; only moreImagesCount differs, 4 here against 12 there.
 */
internal val imageGroupPreviewTwoImagesAlt: @Composable () -> Unit = {
            ImageGroup(
                content = ImageGroupContent(
                    imageList = listOf(ImageVO().apply { height = 359 },
                         ImageVO().apply { height = 359 }),
                    description = "Description of first image here. Description of second image here.") ,
                moreImagesCount = 4,
                openGallery = ({}))
        }
