/*
 * Shows one image loaded by URL through Glide, with a placeholder drawable as its background and a
 * "+N" count badge, and reports taps on the image to a gallery listener as index 0. The image view
 * and the badge are looked up in onFinishInflate, so the view has to come from its layout before
 * any setter, measure or click. setImageUrl remembers the URL and posts the load.
 * onAttachedToWindow repeats the load for a remembered URL, and onDetachedFromWindow makes a Glide
 * call on the image view with the application context. onMeasure sizes the image from the given
 * width and aspectRatio.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.f.a.h;
import com.bumptech.glide.f.f;
import com.bumptech.glide.f.g;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.i;
import com.lanrezo.online.R;
import com.lanrezo.online.modules.article.listeners.ArticleClickListeners.ArticleGalleryClickListener;
import com.lanrezo.online.modules.article.views.interfaces.InsetAware;
import com.lanrezo.online.modules.article.views.interfaces.PaddingAware;
import com.lanrezo.online.ui.ViewUtils;

import timber.log.Timber;

public class ArticleItemImagePreviewView extends RelativeLayout implements View.OnClickListener, InsetAware, PaddingAware {
    /**
     * Last URL passed to setImageUrl, kept so that attaching to a window again loads it again.
     */
    private String imageUrl;
    private ImageView imageView;
    private TextView countView;
    /**
     * Height-to-width ratio used by onMeasure. It stays 0 until setAspectRatio is called, and at 0
     * the image is 0 pixels high.
     */
    private float aspectRatio;
    private ArticleGalleryClickListener galleryClickListener;
    private int placeholderResId = R.drawable.ic_article_placeholder_m;


    public static View inflate(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_article_item_image_preview, parent, false);
    }

    public ArticleItemImagePreviewView(Context context) {
        super(context);
        init(context);
    }

    public ArticleItemImagePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleItemImagePreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected  void init(Context context){


    }

    /**
     * The text is always set, but the badge shows only for counts above zero: 3 shows "+3", while
     * 0 or a negative count hides it.
     */
    public void setImageCount(int imageCount){
        countView.setText("+"+imageCount);
        countView.setVisibility(imageCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The index passed is always 0.
        if(galleryClickListener != null) galleryClickListener.onGalleryClick(0);
    }

    public void setGalleryClickListener(ArticleGalleryClickListener listener) {
        this.galleryClickListener = listener;
    }

    public void setAspectRatio(float ratio){
        this.aspectRatio = ratio;
    }

    public void setImageUrl(String url) {
        imageUrl = url;
        // The load is posted to the view's message queue, so it runs after the current call
        // returns, and each call posts its own load.
        post(()->loadImage(url));
    }

    private void loadImage(String url){
        // Glide is driven with the application context, while the placeholder below is resolved
        // with this view's own theme.
        final Context context = getContext().getApplicationContext();
        if (context == null) return;
        c_2.b(context).a(imageView);
        // The placeholder goes on the background rather than the image, so it shows through until
        // a drawable is set.
        Drawable drawable = android.support.v4.a.a.b_2.a(getResources(), placeholderResId, getContext().getTheme());
        ViewUtils.setBackground(imageView, drawable);
        try {
            g options = new g().b(i.a);
            c_2.b(context).a(url)
                .a(options)
                .a(new f<Drawable>() {
                    @Override
                    public boolean a(GlideException e, Object model, h<Drawable> target, boolean isFirstResource) {
                        // Returns false and changes nothing here, so the placeholder background
                        // stays in place.
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, h<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
                        // The placeholder background is cleared before the drawable is set here
                        // directly, and true is returned.
                        ViewUtils.setBackground(imageView, null);
                        imageView.setImageDrawable(resource);
                        return true;
                    }
                })
            .a(imageView);
        } catch (IllegalArgumentException e) {
            Timber.d("Activity is destroyed... do nothing");
        } catch (IllegalStateException e) {
            Timber.d("Activity is destroyed... do nothing");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A URL set before an earlier detach is loaded again through the same posted path.
        if(imageUrl != null){
            setImageUrl(imageUrl);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        c_2.b(getContext().getApplicationContext()).a(imageView);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        bindClickListener();
    }

    protected void bindViews() {
        imageView = findViewById(android.R.id.primary);
        countView = findViewById(android.R.id.text1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows width: 1080 px wide at ratio 0.5625 gives ceil(607.5) = 608 px. Only the
        // size part of the width spec is read, so a spec of size 0 gives a 0-high image.
        int height = (int) Math.ceil(width * aspectRatio);
        // The child's layout params are rewritten before super.onMeasure, so the RelativeLayout
        // measures the image with these sizes.
        LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void bindClickListener() {
        imageView.setOnClickListener(this);
    }

    /**
     * Insets and content padding are accepted for the interfaces but leave this view unchanged.
     */
    @Override
    public void setComfortInset(int startInset) {
        //empty
    }

    @Override
    public void setContentPadding(int left, int top, int right, int bottom) {
    }

}
