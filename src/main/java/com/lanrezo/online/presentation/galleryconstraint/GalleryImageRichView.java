/*
 * Shows one gallery image loaded from its URL through Coil, with a progress spinner covering the
 * load. The constructors inflate the layout into the view itself and bind the spinner and image.
 * setDataProvider then stores the item and starts the request, whose target switches between the
 * two views as loading starts and succeeds. Saved state only wraps the parent's state in a Bundle,
 * and detaching hands the image view to ImageLoaderCompat.
 */
package com.lanrezo.online.presentation.galleryconstraint;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import coil.Coil;
import coil.ImageLoader;
import coil.request.CachePolicy;
import coil.request.ImageRequest;
import coil.target.Target;

import com.lanrezo.online.R;
import com.lanrezo.online.domain.utils.ImageLoaderCompat;
import com.lanrezo.online.presentation.interfaces.RichView;
import com.lanrezo.online.domain.gallery.pojo.ImageVO;

public class GalleryImageRichView extends FrameLayout implements RichView {

	private static final String STATE_PARENT = "parent";

	private ImageVO mData;

	private ProgressBar mProgress;
	private ImageView   mMainImage;

	public GalleryImageRichView(Context context) {
		super(context);
		inflateLayout(context);
	}

	public GalleryImageRichView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}

	public GalleryImageRichView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateLayout(context);
	}

	/**
	 * Calls onFinishInflate directly because the framework only invokes it for views inflated from
	 * XML; without it, a view built in code would keep null child fields.
	 */
	protected void inflateLayout(Context context) {
		LayoutInflater.from(context).inflate(R.layout.richview_gallery_constraint_image, this, true);
		onFinishInflate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		bindViews();
	}

	protected void bindViews() {
		mProgress = findViewById(R.id.progress_spinner);
		mMainImage = findViewById(android.R.id.primary);
	}

	public void setDataProvider(ImageVO data) {
		this.mData = data;
		loadMainImage(data);
	}

	/**
	 * Only vertical padding is applied and horizontal padding is forced to 0; call it after
	 * construction, since it uses the bound image view.
	 */
	public void setImageSafePadding(int top, int bottom) {
		mMainImage.setPadding(0, top, 0, bottom);
	}

	public ImageVO getData() {
		return mData;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable parcelable = super.onSaveInstanceState();

		Bundle bundle = new Bundle();
		bundle.putParcelable(STATE_PARENT, parcelable);

		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		Parcelable parcelable = ((Bundle) state).getParcelable(STATE_PARENT);
		super.onRestoreInstanceState(parcelable);
	}

	private void loadMainImage(ImageVO data) {
		// Built with the application context; READ_ONLY lets the request use memory-cached images
		// without storing its own result there.
		ImageRequest request = new ImageRequest.Builder(getContext().getApplicationContext())
				.data(data.url)
				.crossfade(true)
				.memoryCachePolicy(CachePolicy.READ_ONLY)
				.target(new Target() {
					@Override
					public void onSuccess(Drawable drawable) {
						mProgress.setVisibility(View.GONE);
						mMainImage.setVisibility(View.VISIBLE);
						mMainImage.setImageDrawable(drawable);
					}

					@Override
					public void onStart(Drawable placeholder) {
						mProgress.setVisibility(View.VISIBLE);
						mMainImage.setVisibility(View.INVISIBLE);
					}

					// Nothing happens on failure, so the spinner shown in onStart stays visible.
					@Override
					public void onError(Drawable error) {
					}
				})
				.build();

		ImageLoader imageLoader = Coil.imageLoader(getContext().getApplicationContext());
		imageLoader.enqueue(request);
	}

	@Override
	protected void onDetachedFromWindow() {
		ImageLoaderCompat.clearSafely(getContext().getApplicationContext(), mMainImage);
		super.onDetachedFromWindow();
	}


}
