/*
 * Shows a group of images in one row at a shared height, with each image's width proportional to
 * its aspect ratio, plus an optional caption and a "+N" extra-count label. bind rebuilds the row's
 * children and records each image's aspect ratio and their sum. onMeasure uses those figures so
 * the images fill the available width minus the gaps between them. All child lookups happen in
 * onFinishInflate, so bind and the setters need inflation done first.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.BaseComponent;
import com.lanrezo.online.api.pojo.article.ImageGroupComponent;
import com.lanrezo.online.api.pojo.article.imagegroup.ImageGroupContent;
import com.lanrezo.online.modules.article.adapter.ArticleComponentAdapter;
import com.lanrezo.online.modules.article.callbacks.ArticleCallbacks;
import com.lanrezo.online.modules.article.views.base.PaddingAware;
import com.lanrezo.online.modules.justpics.data.ImageVO;
import com.lanrezo.online.stores.article.data.ArticleStore;
import com.lanrezo.online.utils.StringUtils;

import java.util.List;

public class ArticleItemImageGroupView extends LinearLayout implements ArticleComponentAdapter.ArticleComponentView, PaddingAware {

	/**
	 * Inflates without attaching to parent; the caller adds the view.
	 */
	public static View createView(Context context, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(com.lanrezo.online.R.layout.view_article_item_image_group, parent, false);
	}

	public ArticleItemImageGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ArticleItemImageGroupView(Context context) {
		this(context, null);
	}

	public ArticleItemImageGroupView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews(getContext());
	}

	private LinearLayout imagesContainer;
	/**
	 * Width in pixels of each transparent gap. onMeasure subtracts one per gap between images.
	 */
	private int dividerWidth;
	private TextView captionView;
	private TextView extraCountView;
	private View dividerView;
	/**
	 * The sum of all aspect ratios; it is the divisor for every size in onMeasure.
	 */
	private float totalWidth = 0;
	private int imageCount;
	/**
	 * Added to each image's index in bind, so it must be set before bind to take effect.
	 */
	private int firstImagePosition;
	/**
	 * Indexed in the same order as the children of imagesContainer.
	 */
	private float[] imageAspects;

	private void initViews(Context context) {

		imagesContainer = (LinearLayout) findViewById(R.id.images_container);

		imagesContainer = (LinearLayout) findViewById(R.id.images_container);

		captionView = (TextView) findViewById(android.R.id.text1);
		extraCountView = (TextView) findViewById(android.R.id.hint);
		dividerView = findViewById(R.id.divider);

		ShapeDrawable dividerDrawable = new ShapeDrawable();
		// An ARGB value of 0 is fully transparent, so the divider only reserves space.
		dividerDrawable.getPaint().setColor(0x00);
		dividerWidth = getResources().getDimensionPixelSize(R.dimen.grid_1);
		dividerDrawable.setIntrinsicWidth(dividerWidth);
		imagesContainer.setDividerDrawable(dividerDrawable);
		// Dividers go only between children, so n images get n - 1 gaps, which matches the
		// subtraction in onMeasure.
		imagesContainer.setShowDividers(SHOW_DIVIDER_MIDDLE);

	}

	@Override
	public void setCaptionPadding(int left, int top, int right, int bottom) {
		captionView.setPadding(left, top, right, bottom);
	}

	public void setCaption(String caption) {
		captionView.setText(caption);
	}

	public void setCaptionVisibility(int visibility) {
		captionView.setVisibility(visibility);
	}

	public void setDividerVisibility(boolean visible) {
		dividerView.setVisibility(visible ? VISIBLE : GONE);
	}

	@Override
	public void bind(ArticleStore store, BaseComponent component, ArticleCallbacks callbacks) {

		// The adapter must pass an ImageGroupComponent here; any other subtype fails this cast.
		ImageGroupContent imageGroup = ((ImageGroupComponent) component).getContent();

		// Clears the previous children so a rebind does not stack rows.
		imagesContainer.removeAllViews();

		totalWidth = 0;

		List<ImageVO> images = imageGroup.getImages();
		imageAspects = new float[images.size()];

		for (int i = 0; i < images.size(); i++) {

			ImageVO image = images.get(i);

			ArticleItemImageView imageView = (ArticleItemImageView) ArticleItemImageView.createView(getContext(), imagesContainer);
			// MATCH_PARENT both ways; onMeasure overwrites the width and height anyway.
			imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			imageView.setAspectRatio(image.getAspectRatio());
			imageView.setImageUrl(image.url);
			// Each child hides its own caption and extra count, because the group shows one
			// caption and one count for the whole row.
			imageView.setCaptionVisibility(GONE);
			imageView.setImagePosition(firstImagePosition + i);
			imageView.setImageCount(0);
			imageView.setImageClickListener(callbacks.getImageClickListener());

			imagesContainer.addView(imageView);

			// totalWidth sums the aspect ratios, i.e. the row width if every image were scaled to
			// a height of 1.
			imageAspects[i] = (float) image.width / image.height;
			totalWidth += imageAspects[i];
		}

		// The group description, if any, becomes the shared caption.
		if (StringUtils.isEmpty(imageGroup.getDescription())) {
			setCaptionVisibility(GONE);
		} else {
			setCaption(imageGroup.getDescription());
			setCaptionVisibility(VISIBLE);
		}

	}

	public void setFirstImagePosition(int i) {
		firstImagePosition = i;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// For example, two images at 800px wide with a 10px divider leave 790px for the images.
		float maxWidth = MeasureSpec.getSize(widthMeasureSpec) - dividerWidth * (imagesContainer.getChildCount() - 1);
		// Two 400×300 images in 800px give 800 / (4/3 + 4/3) = 300px height.
		int maxHeight = (int) (maxWidth / totalWidth);

		// After bind the child count equals the imageAspects length, so the same index reads both.
		int count = imagesContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = imagesContainer.getChildAt(i);
			// Each image gets a width in proportion to its own aspect ratio.
			view.getLayoutParams().width = (int) (imageAspects[i] * maxWidth / totalWidth);
			view.getLayoutParams().height = maxHeight;
		}

		// Measured after the layout params change, so LinearLayout uses the new sizes. Widths are
		// truncated to int, so the row can fall a pixel or so short.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Shows "+count" only for a positive count; 0 or less hides the label.
	 */
	public void setImageCount(int count) {
		imageCount = count;

		extraCountView.setText("+" + count);
		extraCountView.setVisibility(count > 0 ? VISIBLE : GONE);
	}

}
