/*
 * An image view that loads a URL through Glide and sizes itself from a known image size or an
 * aspect ratio. loadImage shows a placeholder and, by default, postpones the request until the
 * view has a measured width. The URL is remembered so the load can be restarted: detaching cancels
 * it, while attaching or a layout pass with no drawable reloads it. onMeasure derives the height
 * from the width and ratio, capped by a maximum. An optional overlay is drawn over the content, in
 * onDrawForeground or, before API 23, at the end of draw.
 */
package com.lanrezo.online.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanrezo.online.R;
import com.lanrezo.online.ui.ViewUtils;

import timber.log.Timber;

public class MolImageView extends AppCompatImageView {

	/**
	 * When true, a load requested before the first measure is postponed. The stored URL is then
	 * loaded from onLayout, because the view still has no drawable.
	 */
	protected boolean waitForMeasure = true;

	private int placeholderResId = R.drawable.ic_article_placeholder_m;
	private int maxHeight;
	/**
	 * Height divided by width. -1 means not yet known, so onMeasure derives it and keeps it.
	 */
	private float aspectRatio = -1.0f;

	private String imageUrl = null;

	private int imageWidth;
	private int imageHeight;
	private RequestListener<Drawable> glideListener;

	private CanvasOverlay canvasOverlay;

	public MolImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Falls back to a 4096-pixel cap when no maximum height has been set.
		if (maxHeight == 0) {
			maxHeight = 4096;
		}
		if (isInEditMode()) {
			setBackgroundColor(Color.LTGRAY);
		}
	}

	public MolImageView(Context context) {
		this(context, null);
	}

	public MolImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MolImageView setAspectRatio(float aspectRatio) {
		this.aspectRatio = aspectRatio;
		return this;
	}

	public void setPlaceholderResId(int placeholderResId) {
		this.placeholderResId = placeholderResId;
	}

	public MolImageView setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
		// Setting an explicit image size discards the current ratio, so onMeasure recomputes it
		// from width and height.
		aspectRatio = -1;
		return this;
	}

	public MolImageView setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
		aspectRatio = -1;
		return this;
	}

	public void loadImage(final String imageUrl) {
		Context context = getContext().getApplicationContext();

		// A resource id of 0 means no placeholder.
		Drawable placeholder = (placeholderResId == 0) ? null : ResourcesCompat.getDrawable(getResources(), placeholderResId, getContext().getTheme());

		// A null URL resets the view to the placeholder and cancels any request for this view.
		if (imageUrl == null) {
			this.imageUrl = null;
			ViewUtils.setDrawable(this, placeholder);
			Glide.with(context).clear(this);
			return;
		}

		// Stored before the measure check so that attach or layout can retry later.
		this.imageUrl = imageUrl;


		if (getMeasuredWidth() == 0 && waitForMeasure) {
			return;
		}

		// Cancels any earlier request on this view before starting a new one.
		Glide.with(context).clear(this);
		ensureRequestListener();

		try {
			// The placeholder is set on the view directly, and the listener removes it once the
			// image is ready.
			ViewUtils.setDrawable(this, placeholder);

			RequestOptions requestOption = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.a).f();

			Glide.with(context)
					.load(imageUrl)
					.apply(requestOption)
					.listener(glideListener)
					.into(this);

		} catch (IllegalArgumentException | IllegalStateException e) {
			// A rejected request is only logged, and the view keeps the placeholder.
			Timber.d("Activity is destroyed... do nothing");
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the load that onDetachedFromWindow cancelled.
		if (imageUrl != null) {
			loadImage(imageUrl);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// This local shadows the field, which is reached below as this.maxHeight.
		int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

		int widthSpec = MeasureSpec.getMode(widthMeasureSpec);
		if (widthSpec != MeasureSpec.AT_MOST) {
			if (widthSpec == MeasureSpec.UNSPECIFIED) {
				// Only in UNSPECIFIED mode does a known image width replace the spec size.
				maxWidth = imageWidth > 0 ? imageWidth : maxWidth;
			}
		}

		// The ratio is derived once, then kept. Image dimensions come first, so 800 x 600 gives
		// 0.75. Otherwise the spec height over the spec width is used.
		if (aspectRatio <= 0 && imageWidth > 0 && imageHeight > 0) {
			aspectRatio = imageHeight / (float)imageWidth;
		} else if (aspectRatio <= 0 && maxWidth > 0) {
			// In the layout editor, a fixed 0.5 is used.
			aspectRatio = isInEditMode() ? 0.5f : maxHeight / (float)maxWidth;
		}

		int heightSpec = MeasureSpec.getMode(heightMeasureSpec);

		// In EXACTLY mode, the spec height is kept as it is.
		int measuredHeight = maxHeight;

		if (heightSpec != MeasureSpec.AT_MOST) {
			if (heightSpec == MeasureSpec.UNSPECIFIED) {
				// UNSPECIFIED: width times ratio, capped by the field maxHeight. A width of 400
				// with ratio 0.75 gives 300.
				measuredHeight = Math.min(Math.round(maxWidth * aspectRatio), this.maxHeight);
			}
		} else {
			// AT_MOST: the same product, capped by the spec's limit instead.
			measuredHeight = Math.min(Math.round(maxWidth * aspectRatio), measuredHeight);
		}

		// The width is never reduced to honour the ratio, only the height.
		setMeasuredDimension(maxWidth, measuredHeight);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Reload when the drawable has been cleared
		if (imageUrl != null && getDrawable() == null) {
			loadImage(imageUrl);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (imageUrl != null) {
			// Cancels the request while detached. The URL is kept so that attaching can reload it.
			Glide.with(getContext().getApplicationContext()).clear(this);
		}
		// Dropped here and created again on the next load.
		glideListener = null;
		super.onDetachedFromWindow();
	}

	private void ensureRequestListener() {
		if (glideListener == null) {
			glideListener = new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
					return false;
				}

				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					// Clears the manually set placeholder. Returning false lets Glide still put
					// the image on the view.
					ViewUtils.setDrawable(MolImageView.this, null);
					return false;
				}
			};
		}
	}

	@Override
	public void onDrawForeground(Canvas canvas) {
		// The framework calls onDrawForeground from API 23 on, so newer platforms draw the overlay
		// here.
		super.onDrawForeground(canvas);
		drawCanvasOverlay(canvas);
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			// Drawing exceptions are logged and swallowed, so the overlay below still runs on
			// older platforms.
			super.draw(canvas);
		} catch (Exception e) {
			Timber.w(e);
		}

		// Legacy
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// Below API 23 the overlay is drawn after the normal content, since onDrawForeground
			// is not called there.
			drawCanvasOverlay(canvas);
		}
	}

	private void drawCanvasOverlay(Canvas canvas) {
		if (canvasOverlay != null) {
			canvasOverlay.draw(canvas);
		}
	}

	@Override
	public void setMaxHeight(int maxHeight) {
		// Any requested maximum above 4096 pixels is capped to 4096.
		this.maxHeight = Math.min(maxHeight, 4096);
	}

	public void setCanvasOverlay(CanvasOverlay canvasOverlay) {
		this.canvasOverlay = canvasOverlay;
	}

	public interface CanvasOverlay {
		void draw(Canvas canvas);
	}
}
