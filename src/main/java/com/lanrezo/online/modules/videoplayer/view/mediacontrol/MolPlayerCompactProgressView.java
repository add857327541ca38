/*
 * Draws a flat progress bar: a full-width track and, over it, a bar from the left edge whose width
 * is progress over max times the view width. The measured height is always the rounded track
 * thickness, and each setter invalidates to redraw.
 */
package com.lanrezo.online.modules.videoplayer.view.mediacontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lanrezo.online.R;

public class MolPlayerCompactProgressView extends View {
	
	private int max;
	private int progress;
	private float thickness = getResources().getDimensionPixelSize(R.dimen.video_progress_thickness);
	private float trackTop;
	
	private Paint paint = new Paint();
	/**
	 * Starts with the default color; MolMediaControl changes it through setProgressColor when ads
	 * mode switches.
	 */
	private int progressColor = ContextCompat.getColor(getContext(), R.color.home_blue);
	
	private final int trackColor = ContextCompat.getColor(getContext(), R.color.video_progress_track);
	
	public MolPlayerCompactProgressView(final Context context) {
		this(context, null);
	}
	
	public MolPlayerCompactProgressView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MolPlayerCompactProgressView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void setMax(final int max) {
		this.max = max;
		invalidate();
	}
	
	public void setProgress(final int progress) {
		this.progress = progress;
		invalidate();
	}
	
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Width takes the spec size whatever its mode.
		setMeasuredDimension(
				MeasureSpec.getSize(widthMeasureSpec),
				Math.round(thickness)
		);
	}
	
	@Override
	public void layout(final int l, final int t, final int r, final int b) {
		super.layout(l, t, r, b);
		// Centres the track vertically; for example, a height of 8 and a thickness of 4 give a top
		// of 2, and an odd height of 9 also gives 2 because the halving is integer division.
		trackTop = (b - t) / 2 - thickness / 2;
	}
	
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		
		paint.setColor(trackColor);
		canvas.drawRect(0, trackTop, getMeasuredWidth(), trackTop + thickness, paint);
		
		paint.setColor(progressColor);
		// For example, a width of 300, progress 30000 and max 60000 fill 150 px.
		canvas.drawRect(0, trackTop, getMeasuredWidth() * ((float) progress / max), trackTop + thickness, paint);
	}
	
	public void setProgressColor(final int progressColor) {
		this.progressColor = progressColor;
		invalidate();
	}
}
