/*
 * Image view that draws a play button over its image: a translucent square with a triangular hole,
 * plus a white triangle filling that hole. onLayout rebuilds both paths from the current view
 * size, so onDraw always paints them for the latest layout, and onDraw skips them when
 * showPlayGraphics is false. The square's colour comes from setChannelColor and is kept at alpha
 * 190, while the triangle uses a white paint at alpha 215 shared by all instances.
 */
package com.lanrezo.online.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.lanrezo.online.widget.MolImageView;

public class PlayVideoAsyncImageView extends MolImageView {

  /**
   * Paint for the square; its colour changes per instance through setChannelColor.
   */
  private Paint channelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Static and shared by every instance, so changing it would affect all these views at once.
   */
  private static final Paint playGraphicPaint;

  static {
    playGraphicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    playGraphicPaint.setColor(Color.WHITE);
    playGraphicPaint.setAlpha(215);
    playGraphicPaint.setStyle(Paint.Style.FILL_AND_STROKE);
  }

  private boolean showPlayGraphics = true;

  public PlayVideoAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.channelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    this.channelColor = Color.LTGRAY;
    this.channelPaint.setColor(channelColor);
    this.channelPaint.setAlpha(190);
    // Paths are created once here so onLayout can reset and refill them without allocating.
    this.framePath = new Path();
    this.trianglePath = new Path();
    this.init(context);
  }

  public PlayVideoAsyncImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.channelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    this.channelColor = Color.LTGRAY;
    this.channelPaint.setColor(channelColor);
    this.channelPaint.setAlpha(190);
    this.framePath = new Path();
    this.trianglePath = new Path();
    this.init(context);
  }

  private void init(Context context) {
  }

  /**
   * Coordinates computed by onLayout; all zero until the first layout pass.
   */
  private float frameLeft, frameTop, frameRight, frameBottom, triangleX1, triangleX2, triangleX3, triangleY1, triangleY2, triangleY3;
  private Path framePath, trianglePath;
  private int viewWidth, viewHeight;

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    this.viewWidth = right - left;
    this.viewHeight = bottom - top;
    final float centreY = viewHeight * .5f;
    final float centreX = viewWidth * .5f;
    // Starts from the middle half of each dimension. Example for a 200x100 view: left 50, right
    // 150, top 25, bottom 75.
    this.frameLeft = viewWidth * .25f;
    this.frameTop = viewHeight * .25f;
    this.frameRight = viewWidth * .75f;
    this.frameBottom = viewHeight * .75f;
    // Despite the names, frameHeight holds the horizontal extent and frameWidth the vertical one;
    // the branch below sizes the square from the smaller of the two.
    final float frameHeight = frameRight - frameLeft;
    final float frameWidth = frameBottom - frameTop;
    // Make the frame square, sized by its smaller side and centred
    if (frameHeight < frameWidth) {
      final float dwHalf = frameHeight * .5f;
      frameTop = centreY - dwHalf;
      frameBottom = centreY + dwHalf;
      frameLeft = centreX - dwHalf;
      frameRight = centreX + dwHalf;
    } else {
      // Continuing the 200x100 example: horizontal extent 100 is not less than vertical 50, so
      // this branch uses 25 as the half side, giving a square from (75,25) to (125,75) around the
      // centre (100,50).
      final float diffHalf = frameWidth * .5f;
      frameTop = centreY - diffHalf;
      frameBottom = centreY + diffHalf;
      frameLeft = centreX - diffHalf;
      frameRight = centreX + diffHalf;
    }
    // The triangle points right: its left edge sits 40% of the way from the centre to the frame's
    // left side, its top and bottom halfway to the frame's edges, its tip halfway to the right
    // side. In the example: x1 = 100 - 25 * 0.4 = 90, y1 = 37.5, y2 = 62.5, x3 = 112.5, y3 = 50.
    triangleX1 = centreX - ((centreX - frameLeft) * 0.4f);
    triangleY1 = centreY - ((centreY - frameTop) * 0.5f);
    triangleX2 = triangleX1;
    triangleY2 = centreY + ((frameBottom - centreY) * 0.5f);
    triangleX3 = centreX + ((frameRight - centreX) * 0.5f);
    triangleY3 = centreY;

    framePath.reset();
    framePath.moveTo(frameLeft, frameTop);
    framePath.lineTo(frameLeft, frameBottom);
    framePath.lineTo(frameRight, frameBottom);
    framePath.lineTo(frameRight, frameTop);
    framePath.lineTo(frameLeft, frameTop);
    framePath.close();

    // The triangle is added as a second contour of the frame path; with EVEN_ODD fill the overlap
    // stays unfilled, cutting the hole the white triangle is drawn into.
    framePath.moveTo(triangleX1, triangleY1);
    framePath.lineTo(triangleX2, triangleY2);
    framePath.lineTo(triangleX3, triangleY3);
    framePath.lineTo(triangleX1, triangleY1);
    framePath.close();
    framePath.setFillType(Path.FillType.EVEN_ODD);

    trianglePath.reset();
    trianglePath.moveTo(triangleX1, triangleY1);
    trianglePath.lineTo(triangleX2, triangleY2);
    trianglePath.lineTo(triangleX3, triangleY3);
    trianglePath.lineTo(triangleX1, triangleY1);
    trianglePath.close();
    trianglePath.setFillType(Path.FillType.WINDING);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (showPlayGraphics) {
      // The square is drawn first so the white triangle lands on top of it.
      canvas.drawPath(framePath, channelPaint);
      canvas.drawPath(trianglePath, playGraphicPaint);
    }
  }

  private int channelColor;
  /**
   * Repaints only when the colour actually changes; the alpha is set again because setColor
   * replaces it with the colour's own alpha.
   */
  public void setChannelColor(int colour) {
    if (channelColor!=colour) {
      channelColor = colour;
      channelPaint.setColor(channelColor);
      channelPaint.setAlpha(190);
      invalidate();
    }
  }

  /**
   * Invalidates on every call, even when the flag is unchanged.
   */
  public void setShowPlayGraphics(boolean showPlayGraphics) {
    this.showPlayGraphics = showPlayGraphics;
    invalidate();
  }

}
