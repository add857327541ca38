/*
 * Inline gallery view that shows one image with a progress spinner, an expandable caption and a
 * share bar. Each constructor inflates the layout into the view itself and then binds the child
 * views, which the setters below rely on. While the view is attached, the photo attacher draws
 * into the root view's overlay. The share bar is given both the article id and the image, so
 * whichever setter runs last hands it the full pair.
 */
package com.lanrezo.online.presentation.galleryvertical.richviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.base.BaseRichView;
import com.lanrezo.online.presentation.gallery.views.ExpandableTextView;
import com.lanrezo.online.presentation.gallery.views.GalleryShareBar;
import com.lanrezo.online.presentation.justpics.data.ImageVO;
import com.lanrezo.online.presentation.senabphotoview.PhotoViewOverlayAttacher;
import com.lanrezo.online.presentation.utils.functions.Action0;
import com.lanrezo.online.presentation.widget.MolImageView;

import org.jetbrains.annotations.NotNull;

public class GalleryImageInlineRichView extends BaseRichView {
    private View progressSpinner;
    private PhotoViewOverlayAttacher photoViewAttacher;
    private MolImageView imageView;
    private ExpandableTextView captionView;
    private GalleryShareBar shareBar;

    // DATA
    private ImageVO image;
    /**
     * Stays 0 until setArticleId is called, so an image set first is shared with id 0 until the id
     * arrives.
     */
    private long articleId;

    public GalleryImageInlineRichView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public GalleryImageInlineRichView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public GalleryImageInlineRichView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    @Override
    protected void bindViews() {
        progressSpinner = findViewById(R.id.progress_spinner);
        imageView = findViewById(android.R.id.primary);
        photoViewAttacher = new PhotoViewOverlayAttacher(imageView);
        captionView = findViewById(android.R.id.text1);
        shareBar = findViewById(R.id.horizontal_menu_channel);
    }

    @Override
    protected void inflateLayout(@NotNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.richview_gallery_image_inline,
            this,
            true);
        // Called directly because this view is built in code and inflating children into it does
        // not invoke onFinishInflate on this view; without the call, bindViews never runs and the
        // child fields stay null.
        onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cast assumes the root view is a ViewGroup; the overlay is set only while attached
        // and is cleared again on detach.
        photoViewAttacher.setViewOverlay(((ViewGroup) getRootView()).getOverlay());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        photoViewAttacher.setViewOverlay(null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    // DATA SETTERS
    ///////////////////////////////////////////////////////////////////////////

    public void setArticleId(long articleId) {
        this.articleId = articleId;
        //noinspection ConstantConditions
        shareBar.setShareable(articleId, image);
    }

    public void setImage(ImageVO image) {
        this.image = image;
        // image must be non-null, since its caption, aspect ratio and URL are read directly.
        captionView.setText(image.caption);
        shareBar.setShareable(articleId, image);
        imageView.setAspectRatio(image.getAspectRatio());
        imageView.loadImage(image.url);
    }

    public void setOpenArticleAction(Action0 action) {
        shareBar.setOpenArticleAction(action);
    }
}
