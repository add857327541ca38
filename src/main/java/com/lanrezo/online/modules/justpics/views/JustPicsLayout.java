/*
 * A card that arranges a picture gallery header (title, divider, byline), the main image, a
 * thumbnail list, a counter and five share buttons, and draws share-button press feedback through
 * the card's own foreground ripple. After inflation, initViews looks up the children and tints the
 * buttons. Callers should set the aspect ratio before measuring. onMeasure picks a narrow or a
 * wide strategy from the content width. The chosen strategy measures the children and stores
 * buttonsWidth, verticalOffset and primaryLayoutParams, and onLayout then uses those values
 * through the same strategy.
 */
package com.lanrezo.online.modules.justpics.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.lanrezo.online.R;
import com.lanrezo.online.modules.justpics.adapter.ColumnAdapter;
import com.lanrezo.online.util.ViewUtils;

public class JustPicsLayout extends CardView {

  /**
   * Null until the first onMeasure; onLayout relies on measure having run first.
   */
  private LayoutStrategy layoutStrategy;
  /**
   * A single empty state set matches every view state, so each ColorStateList built from it always
   * yields its one colour.
   */
  private int[][] rippleStates = new int[][] { new int[] {} };
  /**
   * The card's foreground as found after inflation; setButtonPressed casts it to RippleDrawable on
   * Lollipop and above.
   */
  private Drawable rippleForeground;
  private ColorStateList defaultRippleColor;

  private View titleView;
  private View dividerView;
  private View bylineView;
  private RecyclerView thumbnailList;
  private View primaryView;
  private View[] shareButtons;
  private View counterView;

  /**
   * Cached during measure so layout can apply the image's top margin without looking it up again.
   */
  private MarginLayoutParams primaryLayoutParams;
  /**
   * Narrow mode only: how far the image is pushed down to centre it against a taller button
   * column.
   */
  private int verticalOffset;
  /**
   * Widest visible share button, set in narrow measure and used to size the side column and place
   * the counter.
   */
  private int buttonsWidth;
  private int aspectWidth;
  private int aspectHeight;

  /**
   * Claims every event on an ImageButton. Down moves the card ripple to the button and tints it,
   * up or cancel restores it, and only up triggers the click. Other views get false and handle
   * their own touches.
   */
  private View.OnTouchListener rippleTouchListener = new View.OnTouchListener() {
    @Override public boolean onTouch(View v, MotionEvent event) {

      if (v instanceof ImageButton) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            setButtonPressed((ImageButton)v, true);
            break;
          case MotionEvent.ACTION_CANCEL:
            setButtonPressed((ImageButton)v, false);
            break;
          case MotionEvent.ACTION_UP:
            setButtonPressed((ImageButton)v, false);
            v.performClick();
            break;
        }
        return true;
      }

      return false;
    }
  };

  private final NarrowLayout narrowLayout = new NarrowLayout();
  private final WideLayout wideLayout = new WideLayout();

  public JustPicsLayout(Context context) {
    this(context, null);
  }

  public JustPicsLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public JustPicsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    initViews();
  }

  private void initViews() {
    // Captured once; the ripple handling below reuses this same drawable.
    rippleForeground = getForeground();
    defaultRippleColor = createRippleColors(Color.WHITE);

    primaryView = findViewById(android.R.id.primary);
    titleView = findViewById(android.R.id.title);
    dividerView = findViewById(R.id.divider);
    bylineView = findViewById(android.R.id.text1);
    shareButtons = new View[] {
        findViewById(R.id.share_generic_button),
        findViewById(R.id.share_twitter_button),
        findViewById(R.id.share_instagram_button),
        findViewById(R.id.share_pinterest_button),
        findViewById(R.id.share_facebook_button)
    };
    // Paired index by index with shareButtons, so both arrays must stay five long and in the same
    // order.
    final int[] colors = new int[] {
        R.color.ripple_grey,
        R.color.ripple_twitter,
        R.color.ripple_grey,
        R.color.ripple_pinterest,
        R.color.ripple_facebook
    };
    for (int i = 0; i < shareButtons.length; i++) {
      setButtonTint((ImageButton)shareButtons[i], colors[i]);
    }
    thumbnailList = (RecyclerView)findViewById(android.R.id.list);
    // Asks ancestors not to intercept the list's touches, so scrolling the thumbnails is not taken
    // over by an enclosing scroller.
    thumbnailList.requestDisallowInterceptTouchEvent(true);
    thumbnailList.setNestedScrollingEnabled(true);
    counterView = findViewById(android.R.id.text2);
  }

  private void setButtonTint(ImageButton button, int color) {
    Context context = button.getContext();
    // The colour is kept in a view tag so setButtonPressed can tint the card ripple to match this
    // button.
    button.setTag(R.id.ripple_color, ResourcesCompat.getColor(context.getResources(), color, context.getTheme()));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      int[] colors = new int[] { ResourcesCompat.getColor(context.getResources(), color, context.getTheme()) };
      ColorStateList stateList = new ColorStateList(rippleStates, colors);
      ShapeDrawable drawable = new ShapeDrawable();
      // Wraps the button's own image in a ripple whose mask is a plain ShapeDrawable, and clears
      // the background so only this ripple shows.
      Drawable mask = new RippleDrawable(stateList, button.getDrawable(), drawable);
      button.setBackground(null);
      button.setImageDrawable(mask);
    } else {
      // Before Lollipop a selector background gives the pressed state instead of a ripple.
      ViewUtils.setBackground(button, ResourcesCompat.getDrawable(getResources(), R.drawable.selector_justpics_share, getContext().getTheme()));
    }
  }

  /**
   * Both values must be non-zero before measuring, because image height is computed as width /
   * aspectWidth * aspectHeight.
   */
  public void setAspectRatio(int width, int height) {
    aspectWidth = width;
    aspectHeight = height;
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Content width above the breakpoint dimension selects the wide arrangement; equal or below
    // selects narrow.
    if (MeasureSpec.getSize(widthMeasureSpec) - getContentPaddingLeft() - getContentPaddingRight()
      > getResources().getDimensionPixelSize(R.dimen.jtp_wide_card_breakpoint)) {
      layoutStrategy = wideLayout;
    } else {
      layoutStrategy = narrowLayout;
    }
    // super.onMeasure is not called, so the strategy alone measures the children and must call
    // setMeasuredDimension.
    layoutStrategy.measure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    layoutStrategy.layout(changed, left, top, right, bottom);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP) private void setButtonPressed(ImageButton button, boolean pressed) {

    // Below Lollipop nothing happens here; the selector background handles the pressed look.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return;
    }

    RippleDrawable rippleDrawable = (RippleDrawable)rippleForeground;
    if (pressed) {
      // Hotspot is the button's centre in card coordinates, since getX and getY are relative to
      // the parent.
      float centreX = button.getX() + button.getMeasuredWidth() / 2;
      float centreY = button.getY() + button.getMeasuredHeight() / 2;
      rippleDrawable.setHotspot(centreX, centreY);
      // Reads the colour stored by setButtonTint, so a button that was not tinted there has no tag
      // to read.
      rippleDrawable.setColor(createRippleColors((int)button.getTag(R.id.ripple_color)));
      setPressed(true);
    } else {
      // Release returns the ripple to white, the colour built in initViews.
      rippleDrawable.setColor(defaultRippleColor);
      setPressed(false);
    }
  }

  public View.OnTouchListener getRippleTouchListener() {
    return rippleTouchListener;
  }

  private ColorStateList createRippleColors(int color) {
    return new ColorStateList(rippleStates, new int[] { color });
  }

  /**
   * Measures and lays out the card's children; chosen by available width in onMeasure.
   */
  private interface LayoutStrategy {
    /**
     * Implementations must call setMeasuredDimension and store the values that layout later reads.
     */
    void measure(int widthMeasureSpec, int heightMeasureSpec);

    void layout(boolean changed, int left, int top, int right, int bottom);
  }

  /**
   * Share buttons stacked vertically beside the image, thumbnails in a horizontal row below.
   */
  private class NarrowLayout implements LayoutStrategy {

    @Override public void measure(int widthMeasureSpec, int heightMeasureSpec) {

      // Width inside the card's content padding, shared between the image column and the button
      // column.
      int size = MeasureSpec.getSize(widthMeasureSpec) - getContentPaddingLeft() - getContentPaddingRight();

      int shareButtonWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
      int shareButtonHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

      int totalVerticalButtonSize = 0;
      buttonsWidth = 0;
      for (View button : shareButtons) {
        if (button.getVisibility() != View.GONE) {
          button.measure(shareButtonWidth, shareButtonHeight);
          // Visible buttons are stacked, so their heights add up; the column takes the widest
          // button.
          totalVerticalButtonSize += button.getMeasuredHeight();
          buttonsWidth = Math.max(button.getMeasuredWidth(), buttonsWidth);
        }
      }
      counterView.measure(shareButtonWidth, shareButtonHeight);

      // The byline is forced to the button column's width so it sits above the buttons.
      int amplitude2Width = MeasureSpec.makeMeasureSpec(buttonsWidth, MeasureSpec.EXACTLY);

      int amplitude2Height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
      bylineView.measure(amplitude2Width, amplitude2Height);

      // Title and image both take the width left of the button column, e.g. 300 minus 48 leaves
      // 252.
      int amplitude1Width = MeasureSpec.makeMeasureSpec(size - buttonsWidth, MeasureSpec.EXACTLY);
      int amplitude1Height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
      titleView.measure(amplitude1Width, amplitude1Height);

      dividerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
          MeasureSpec.makeMeasureSpec(titleView.getMeasuredHeight(), MeasureSpec.EXACTLY));

      int thumbListWidth = MeasureSpec.makeMeasureSpec(size - buttonsWidth, MeasureSpec.AT_MOST);
      // A visible list is measured with no height limit; a hidden one is forced to zero height.
      int thumbListHeight = thumbnailList.getVisibility() != GONE ? amplitude1Height : MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
      thumbnailList.setEnabled(true);
      thumbnailList.measure(thumbListWidth, thumbListHeight);
      int widthSize = MeasureSpec.getSize(amplitude1Width);
      // Image height follows the aspect ratio, e.g. 252 wide at 4:3 gives round(252 / 4 * 3) =
      // 189.
      int heightSize = Math.round((float)widthSize / aspectWidth * aspectHeight);
      primaryView.measure(amplitude1Width, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
      primaryLayoutParams = (MarginLayoutParams)primaryView.getLayoutParams();
      int primaryVerticalMargins = primaryLayoutParams != null ? primaryLayoutParams.topMargin + primaryLayoutParams.bottomMargin : 0;

      // Card height is the title plus the thumbnails plus whichever is taller, the image with its
      // margins or the button stack, plus vertical content padding.
      int height = Math.max(
          titleView.getMeasuredHeight() + primaryView.getMeasuredHeight() + primaryVerticalMargins + thumbnailList.getMeasuredHeight(),
          titleView.getMeasuredHeight() + totalVerticalButtonSize + thumbnailList.getMeasuredHeight()
      ) + getContentPaddingTop() + getContentPaddingBottom();

      // Half of any extra button height, e.g. buttons 240 against image 189 gives 25; zero when
      // the image is taller.
      verticalOffset = Math.max((totalVerticalButtonSize - (primaryView.getMeasuredHeight() + primaryVerticalMargins)) / 2, 0);

      int width = MeasureSpec.getSize(widthMeasureSpec);
      setMeasuredDimension(width, height);
    }

    @Override public void layout(boolean changed, int l, int t, int r, int b) {

      int left = getContentPaddingLeft();
      int top = getContentPaddingTop();
      final int contentRight = r - l - getContentPaddingRight();
      final int bottom = b - t - getContentPaddingBottom();
      int height = bottom - top;
      titleView.layout(left, top, left + titleView.getMeasuredWidth(), top + titleView.getMeasuredHeight());
      // Divider is 1dp wide, directly right of the title and as tall as it.
      dividerView.layout(left + titleView.getMeasuredWidth(),
          top,
          Math.round(left + titleView.getMeasuredWidth() + ViewUtils.dpToPx(getContext(), 1)),
          top + titleView.getMeasuredHeight());
      bylineView.layout(contentRight - bylineView.getMeasuredWidth(),
          top,
          contentRight,
          top + bylineView.getMeasuredHeight());

      ((LinearLayoutManager)thumbnailList.getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
      // Thumbnails sit at the bottom, raised by half the bottom content padding.
      thumbnailList.layout(left,
          bottom - thumbnailList.getMeasuredHeight() - getContentPaddingBottom() / 2,
          left + thumbnailList.getMeasuredWidth(),
          (bottom - getContentPaddingBottom() / 2));

      // Counter is centred horizontally in the button column and vertically in the thumbnail band.
      int centreCounterX = left + primaryView.getMeasuredWidth() + buttonsWidth / 2;
      int centreCounterY = (bottom - thumbnailList.getMeasuredHeight() / 2 - getContentPaddingBottom() / 2);
      counterView.layout(centreCounterX - counterView.getMeasuredWidth() / 2,
          centreCounterY - counterView.getMeasuredHeight() / 2,
          centreCounterX + counterView.getMeasuredWidth() / 2,
          centreCounterY + counterView.getMeasuredHeight() / 2);

      primaryView.layout(left,
          top + titleView.getMeasuredHeight() + verticalOffset + (primaryLayoutParams != null ? primaryLayoutParams.topMargin : 0),
          left + primaryView.getMeasuredWidth(),
          top
              + titleView.getMeasuredHeight()
              + verticalOffset
              + (primaryLayoutParams != null ? primaryLayoutParams.topMargin : 0)
              + primaryView.getMeasuredHeight());

      // Buttons are stacked upward from just above the thumbnail band, so the first visible button
      // in the array ends up lowest.
      int topPos = thumbnailList.getMeasuredHeight();
      for (View shareButton : shareButtons) {
        if (shareButton.getVisibility() != View.GONE) {
          shareButton.layout(left + primaryView.getMeasuredWidth(),
              height - topPos - shareButton.getMeasuredHeight(),
              left + primaryView.getMeasuredWidth() + shareButton.getMeasuredWidth(),
              height - topPos);
          topPos += shareButton.getMeasuredHeight();
        }
      }
    }
  }

  /**
   * Thumbnails in a vertical column beside the image, share buttons in a row below it.
   */
  private class WideLayout implements LayoutStrategy {

    @Override public void measure(int widthMeasureSpec, int heightMeasureSpec) {

      int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
          - getPaddingRight();

      int amplitude2Width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
      int amplitude2Height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

      // Thumbnails take a third of the width, e.g. 900 gives 300, and the image takes the rest
      // less the left content padding.
      int thumbnailWidth = width / 3;
      int primaryViewWidth = width - thumbnailWidth - getContentPaddingLeft();
      int primaryViewNaturalHeight = Math.round(((float)primaryViewWidth) / aspectWidth * aspectHeight);
      primaryView.measure(MeasureSpec.makeMeasureSpec(primaryViewWidth, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(primaryViewNaturalHeight, MeasureSpec.EXACTLY));
      primaryLayoutParams = (MarginLayoutParams)primaryView.getLayoutParams();
      int primaryVerticalMargins = primaryLayoutParams != null ? primaryLayoutParams.topMargin + primaryLayoutParams.bottomMargin : 0;
      int thumbnailWidthSpec = MeasureSpec.makeMeasureSpec(thumbnailWidth, MeasureSpec.EXACTLY);
      int thumbnailHeightSpec = MeasureSpec.makeMeasureSpec(primaryView.getMeasuredHeight(), MeasureSpec.EXACTLY);
      // Square thumbnail cells match the column width, so each item is as wide as it is tall.
      if (thumbnailList.getAdapter() instanceof ColumnAdapter) {
        ((ColumnAdapter)thumbnailList.getAdapter()).setItemSize(thumbnailWidth, thumbnailWidth);
      }
      // The list is disabled in this arrangement and enabled again by the narrow measure.
      thumbnailList.setEnabled(false);
      thumbnailList.measure(thumbnailWidthSpec, thumbnailHeightSpec);

      int restOfHeight = 0;
      for (View view : shareButtons) {
        if (view.getVisibility() != GONE) {
          view.measure(amplitude2Width, amplitude2Height);
          // Buttons sit in one row, so only the tallest one adds to the card height.
          restOfHeight = Math.max(restOfHeight, view.getMeasuredHeight());
        }
      }
      counterView.measure(amplitude2Width, amplitude2Height);

      amplitude2Width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
      amplitude2Height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
      bylineView.measure(amplitude2Width, amplitude2Height);

      // The title gets the width that the byline does not use.
      int amplitude1Width = MeasureSpec.makeMeasureSpec(width - bylineView.getMeasuredWidth(), MeasureSpec.EXACTLY);
      amplitude2Height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
      titleView.measure(amplitude1Width, amplitude2Height);

      dividerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
          MeasureSpec.makeMeasureSpec(titleView.getMeasuredHeight(), MeasureSpec.EXACTLY));

      // The card reports the full spec width, padding included.
      width = MeasureSpec.getSize(widthMeasureSpec);

      // Header plus image, its margins, the button row and the vertical content padding.
      int height = Math.max(titleView.getMeasuredHeight(), bylineView.getMeasuredHeight()) + primaryView.getMeasuredHeight() + primaryVerticalMargins + restOfHeight
          + getContentPaddingTop() + getContentPaddingBottom();
      setMeasuredDimension(width, height);
    }

    @Override public void layout(boolean changed, int l, int t, int r, int b) {

      int left = getContentPaddingLeft();
      int top = getContentPaddingTop();
      int right = r - l;
      final int contentRight = right - getContentPaddingRight();
      final int bottom = b - t - getContentPaddingBottom();
      titleView.layout(left, top, left + titleView.getMeasuredWidth(), top + titleView.getMeasuredHeight());
      bylineView.layout(contentRight - bylineView.getMeasuredWidth(),
          top,
          contentRight,
          top + bylineView.getMeasuredHeight());

      // The image starts below the taller of title and byline, plus its top margin.
      int primaryTop = top
          + Math.max(titleView.getMeasuredHeight(), bylineView.getMeasuredHeight())
          + (primaryLayoutParams != null ? primaryLayoutParams.topMargin : 0);
      int primaryBottom = primaryView.getMeasuredHeight() + primaryTop;
      primaryView.layout(left, primaryTop, left + primaryView.getMeasuredWidth(), primaryBottom);

      ((LinearLayoutManager)thumbnailList.getLayoutManager()).setOrientation(LinearLayoutManager.VERTICAL);
      // Column is right-aligned and starts level with the image, its height fixed in measure to
      // the image height.
      thumbnailList.layout(
          contentRight - thumbnailList.getMeasuredWidth(),
          top + Math.max(titleView.getMeasuredHeight(), bylineView.getMeasuredHeight()) + (primaryLayoutParams != null ? primaryLayoutParams.topMargin : 0),
          contentRight,
          top
              + Math.max(titleView.getMeasuredHeight(), bylineView.getMeasuredHeight())
              + (primaryLayoutParams != null ? primaryLayoutParams.topMargin : 0)
              + thumbnailList.getMeasuredHeight());

      // counter is vertically centred in the space below the image
      int counterTop = (bottom - primaryBottom - counterView.getMeasuredHeight()) / 2 + primaryBottom;
      // Right-aligned to the content edge; e.g. bottom 600, image bottom 500 and counter 40 tall
      // give a top of 530.
      counterView.layout(contentRight - counterView.getMeasuredWidth(),
          counterTop,
          contentRight,
          counterView.getMeasuredHeight() + counterTop);

      // The row ends two counter widths in from the right edge, leaving room for the counter.
      int startPos = contentRight - 2 * counterView.getMeasuredWidth();
      // Walks the array backwards, placing buttons right to left, so the last visible button ends
      // up rightmost.
      for (int i = shareButtons.length; i > 0; i--) {
        if (shareButtons[i - 1].getVisibility() != GONE) {
          // left is added to startPos, so with contentRight 880, counter width 40 and left 20 the
          // first button placed ends at 820.
          shareButtons[i - 1].layout(left + startPos - shareButtons[i - 1].getMeasuredWidth(), primaryBottom, left + startPos,
              primaryBottom + shareButtons[i - 1].getMeasuredHeight());
          startPos -= shareButtons[i - 1].getMeasuredWidth();
        }
      }
    }
  }
}
