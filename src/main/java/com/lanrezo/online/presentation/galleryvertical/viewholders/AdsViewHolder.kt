package com.lanrezo.online.presentation.galleryvertical.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.presentation.article.pojo.BaseArticleData
import com.lanrezo.online.presentation.gallery.GalleryItem
import com.lanrezo.online.presentation.galleryvertical.VerticalGalleryAdapter
import com.lanrezo.online.presentation.galleryvertical.ads.AdGalleryItem
import com.lanrezo.online.presentation.galleryvertical.richviews.GalleryAdView

/**
 * Connects the adapter's bind to GalleryAdView by casting itemView to GalleryAdView and item to
 * AdGalleryItem. An item of any other type throws ClassCastException.
 */
class AdsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), VerticalGalleryAdapter.GalleryViewContract {

    override fun bind(article: BaseArticleData, item: GalleryItem) {
        (itemView as GalleryAdView).bind(article, item as AdGalleryItem)
    }
}
