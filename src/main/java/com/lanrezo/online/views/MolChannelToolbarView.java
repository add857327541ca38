/*
 * A channel toolbar that hands its title, header icon, custom layout, touches and update indicator
 * to a ToolbarStrategy chosen from a style attribute. When the attribute is true,
 * NoOpToolbarStrategy is used and plain Toolbar behaviour stays; otherwise StripToolbarStrategy
 * inflates its own title views and centres them. Construction reads the attribute, attaches the
 * strategy, binds views through onFinishInflate and applies the stored status bar height as top
 * padding. Window insets later refresh that height in the activity-scoped StatusBarSizeViewModel.
 * The background colour comes from channel settings and is also painted over the padded strip,
 * which stays covered while animateToggle slides the toolbar up.
 */
package com.lanrezo.online.views;

import android.animation.ValueAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowInsets;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.ResourceIds;
import com.lanrezo.online.modules.home.viewmodels.StatusBarSizeViewModel;
import com.lanrezo.online.scroll.ScrollToTopObserver;
import com.lanrezo.online.stores.prefs.channel.ArticleStore;
import com.lanrezo.online.stores.settings.AnalyticsHelper;
import com.lanrezo.online.ui.ActivityHelper;
import com.lanrezo.online.ui.ColorUtils;
import com.lanrezo.online.ui.ViewUtils;
import com.lanrezo.online.util.reflection.ReflectionHelper;

import java.lang.reflect.Field;

import rx.Observable;

import timber.log.Timber;

/**
 * Toolbar for navigation channels
 */
public class MolChannelToolbarView extends Toolbar {

    /**
     * Last non-null channel settings, kept so setDarkToolbar can apply them again.
     */
    private ArticleStore channelSettings;
    private boolean darkToolbar = false;
    private ToolbarStrategy strategy;

    private ScrollToTopListener scrollToTopListener;
    private View toolbarContainer;
    /**
     * Holds the colour last passed to setBackgroundColor; draw uses it to paint the status bar
     * strip.
     */
    private Paint backgroundPaint = new Paint();
    private int navigationIconId = android.R.id.home;
    private OnClickListener closeClickListener;
    private StatusBarSizeViewModel statusBarSizeViewModel;
    private boolean addStatusBarPadding = true;
    private boolean useStripStrategy = false;

    public MolChannelToolbarView(Context context) {
        // Both shorter constructors chain into the three-argument one, so every path runs the same
        // setup.
        this(context, null);
    }

    public MolChannelToolbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MolChannelToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs);
        initStrategy();
        // Drawing is enabled so the draw override runs and paints the padding strip.
        setWillNotDraw(false);
        setElevation(getResources().getDimensionPixelSize(R.dimen.toolbar_elevation));
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.MolChannelToolbarView);
        // Index 0 is the only attribute read from the styleable array, and it defaults to false.
        useStripStrategy = typedArray.getBoolean(0, false);
        typedArray.recycle();
    }

    private void initStrategy() {
        if (useStripStrategy) {
            // A true attribute value selects the no-op strategy; false, the default, selects the
            // strip strategy.
            strategy = new NoOpToolbarStrategy();
        } else {
            strategy = new StripToolbarStrategy();
        }

        // attach must come before onFinishInflate, because the strip strategy inflates the views
        // that bind then looks up.
        strategy.attach(this);
        // Called directly because the views were added in code. When the toolbar itself comes from
        // XML, the framework calls onFinishInflate again and the strategy binds a second time.
        onFinishInflate();

        initStatusBar();
    }

    private void initStatusBar() {
        statusBarSizeViewModel = ViewModelProviders.of(ActivityHelper.getActivity(getContext())).get(StatusBarSizeViewModel.class);

        // Starts from the stored height so the padding is right before insets arrive.
        setTopPadding(statusBarSizeViewModel.getStatusBarSize());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
    }

    private void bindViews() {
        toolbarContainer = findViewById(R.id.toolbar_container);
        strategy.bind(this);
    }

    public void setChannelSettings(ArticleStore channelSettings) {
        // Null is ignored, so calling setDarkToolbar before any settings exist only records the
        // flag.
        if (channelSettings == null) {
            return;
        }
        this.channelSettings = channelSettings;
        setTitle(channelSettings.getTitle());
        // When darkToolbar is set, the colour passes through blendColor with 0.8f before it is
        // applied.
        setBackgroundColor(blendColor(channelSettings.getBackgroundColor(), darkToolbar));
    }

    @Override
    public void setBackgroundColor(int nonBlendedColor) {
        super.setBackgroundColor(nonBlendedColor);

        // The paint gets the same colour as the view background, so the strip drawn in draw
        // matches it.
        backgroundPaint.setColor(nonBlendedColor);
    }

    /**
     * Blend color
     *
     * @param source   color to blend with
     * @param isBlend  should be blended or not
     */
    public static int blendColor(int source, boolean isBlend) {
        // Returns source untouched when isBlend is false; otherwise returns the result of
        // ColorUtils.withAlpha with 0.8f.
        return isBlend ? ColorUtils.withAlpha(source, 0.8f) : source;
    }

    public void setHeaderMVisibility(int visibility) {
        strategy.setHeaderVisibility(visibility);
    }

    public void setTitle(String title) {
        // The strategy gets the title first. Only when it returns false, as the no-op strategy
        // does, is the standard Toolbar title set.
        if (!strategy.setTitleText(title)) {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(int resId) {
        if (!strategy.setTitleText(getResources().getString(resId))) {
            super.setTitle(resId);
        }
    }

    public void setDarkToolbar(boolean darkToolbar) {
        this.darkToolbar = darkToolbar;
        setChannelSettings(channelSettings);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        // Passing false changes nothing, so an icon set earlier stays.
        if (enabled) {
            Drawable navigationIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_ab_back_mtrl, getContext().getTheme());
            ViewUtils.applyDrawable(this, navigationIcon);
            setNavigationIcon(navigationIcon);
            // Uses whatever close listener is current, which may still be null;
            // setCloseControlAction applies the listener again when it is set later.
            setNavigationOnClickListener(this.closeClickListener);
        }
    }

    public void setAddStatusBarPadding(boolean addStatusBarPadding) {
        this.addStatusBarPadding = addStatusBarPadding;
    }

    public void setCloseControlAction(OnClickListener listener) {
        this.closeClickListener = listener;
        setNavigationOnClickListener(this.closeClickListener);
    }

    public Observable<Integer> observeScrollTop(int scrolledPastPixels) {
        // The strip strategy creates one ScrollToTopObserver on the first call and reuses it, so
        // the scrolledPastPixels of later calls is ignored. The no-op strategy returns an empty
        // Observable.
        return strategy.observeScroll(this, scrolledPastPixels);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs after the default layout so the strategy can move the title views that super
        // placed.
        strategy.layoutContent(changed, l, t, r, b);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int statusBarHeight = insets.getSystemWindowInsetTop();

        // Stored so toolbars created later in the same activity start with the right padding.
        statusBarSizeViewModel.setStatusBarSize(statusBarHeight);

        setTopPadding(statusBarHeight);

        return super.onApplyWindowInsets(insets);
    }

    private void setTopPadding(int top) {
        setPadding(0, top, 0, 0);
    }

    @SuppressWarnings("ConstantConditions")
    private ImageButton getNavigationButton() {
        ImageButton navButton = null;
        try {
            // Reads Toolbar's declared field "h" by reflection. A missing field is logged and
            // yields null, which layoutContent treats as a zero-width button.
            Field navButtonField = Toolbar.class.getDeclaredField("h");

            navButton = (ImageButton) ReflectionHelper.getFieldValue(this, navButtonField);
        } catch (NoSuchFieldException ex) {
            Timber.e(ex, "getNavigationButton()");
        }

        return navButton;
    }

    public void setNavigationIconId(int navigationIconId) {
        this.navigationIconId = navigationIconId;
    }

    public void activateStrategy() {
        strategy.activate();
    }

    public void deactivateStrategy() {
        strategy.deactivate();
    }

    public void setScrollToTopListener(ScrollToTopListener scrollToTopListener) {
        this.scrollToTopListener = scrollToTopListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the strategy; the no-op strategy returns false, so touches stay
        // unconsumed.
        return strategy.onTouch(event);
    }

    public ViewPropertyAnimator animateToggle(boolean visible) {
        ViewPropertyAnimator animator;
        if (visible) {
            animator = animate().translationY(0);
        } else {
            // Hiding moves the view up by its height minus the top padding, so only the padded
            // strip stays on screen. Height 200 and paddingTop 60 give translationY -140, which
            // leaves local y 140 to 200 over the status bar area.
            animator = animate().translationY(-getHeight() + getPaddingTop());
        }

        // Invalidates on each frame because the strip painted in draw depends on translationY.
        animator.setUpdateListener(animation -> refreshOnAnimation(animation));

        return animator;
    }

    private void refreshOnAnimation(ValueAnimator animation) {
        postInvalidateOnAnimation();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Paints the local band from -translationY to paddingTop - translationY, which on screen
        // always covers the top paddingTop pixels of the laid-out position. When the toolbar is
        // shown the band is 0..60; when hidden, in the example above, it is 140..200. It is drawn
        // after super so it covers whatever the toolbar drew there.
        canvas.drawRect(0, -getTranslationY(), getMeasuredWidth(), getPaddingTop() - getTranslationY(), backgroundPaint);
    }

    /**
     * The toolbar calls attach during construction, bind from onFinishInflate, layoutContent after
     * each layout and onTouch for every touch event. The remaining methods run on demand.
     */
    interface ToolbarStrategy {
        void attach(MolChannelToolbarView toolbar);

        void bind(MolChannelToolbarView toolbar);

        Observable<Integer> observeScroll(MolChannelToolbarView toolbar, int scrolledPastPixels);

        boolean setTitleText(String title);

        void layoutContent(boolean changed, int l, int t, int r, int b);

        boolean onTouch(MotionEvent event);

        void setHeaderVisibility(int visibility);

        void activate();

        void deactivate();
    }

    public interface ScrollToTopListener {
        /**
         * Scrolls to top because a user's gesture on the toolbar
         */
        void onScrollToTopGesture();
    }

    /**
     * Replaces the toolbar's title with an inflated header icon plus title text, centred by hand,
     * and turns a tap on the title into a scroll-to-top callback.
     */
    private static class StripToolbarStrategy implements ToolbarStrategy {
        private ImageView headerMIcon;
        private TextView titleView;
        private MolChannelToolbarView toolbar;
        private GestureDetector gestureDetector;
        private ScrollToTopObserver scrollToTopObserver;
        private LevelListDrawable updateIcon;

        @Override
        public void attach(MolChannelToolbarView toolbar) {
            // Inflates the strip layout directly into the toolbar.
            LayoutInflater.from(toolbar.getContext()).inflate(R.layout.view_mol_channel_toolbar, toolbar);
        }

        @Override
        public void bind(MolChannelToolbarView toolbar) {
            this.toolbar = toolbar;
            Context context = toolbar.getContext();

            gestureDetector = new GestureDetector(context, new ToolbarTapDetector());
            headerMIcon = (ImageView) toolbar.findViewById(R.id.header_m);
            titleView = (TextView) toolbar.findViewById(R.id.title);
            // The typeface is loaded from the app assets on every bind.
            titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/DMTruth-Light.otf"));
            updateIcon = (LevelListDrawable) ResourcesCompat.getDrawable(toolbar.getResources(), R.drawable.level_list_update, context.getTheme());
            // The level-list drawable sits to the right of the title, and activate and deactivate
            // switch its level between 1 and 0.
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, updateIcon, null);
        }

        @Override
        public Observable<Integer> observeScroll(MolChannelToolbarView toolbar, int scrolledPastPixels) {
            if (scrollToTopObserver == null) {
                scrollToTopObserver = new ScrollToTopObserver(toolbar.getContext(), scrolledPastPixels);
            }

            return scrollToTopObserver.observe();
        }

        @Override
        public boolean setTitleText(String title) {
            titleView.setText(title);

            return true;
        }

        @Override
        public void layoutContent(boolean changed, int l, int t, int r, int b) {
            // not ready yet
            if (titleView == null || toolbar.getNavigationIcon() == null) {
                return;
            }

            ImageButton navigationButton = toolbar.getNavigationButton();
            int navigationButtonWidth = navigationButton != null ? navigationButton.getWidth() : 0;

            int titleContentWidth = headerMIcon.getMeasuredWidth() + titleView.getMeasuredWidth();

            // Subtracts the navigation button width twice before halving: width 1080, button 144
            // and content 400 give (1080 - 288 - 400) / 2 = 196. A narrow toolbar can make this
            // negative, so the next line clamps it to 0.
            int titleContentLeft = (toolbar.getMeasuredWidth() - navigationButtonWidth * 2 - titleContentWidth) / 2;
            titleContentLeft = Math.max(titleContentLeft, 0);
            // center the header icon vertically within its parent
            int titleContentTop = (((ViewGroup) headerMIcon.getParent()).getMeasuredHeight() - headerMIcon
                    .getMeasuredHeight()) / 2;

            // The title starts right after the icon and spans vertically from 0 to the toolbar's height (b - t).
            titleView.layout(titleContentLeft + headerMIcon.getMeasuredWidth(), 0, titleContentLeft + headerMIcon.getMeasuredWidth() + titleView
                    .getMeasuredWidth(), b - t);
            headerMIcon.layout(titleContentLeft, titleContentTop, titleContentLeft + headerMIcon.getMeasuredWidth(), titleContentTop + headerMIcon
                    .getMeasuredHeight());
        }

        @Override
        public boolean onTouch(MotionEvent event) {
            // Every touch down is reported to AnalyticsHelper, whether or not it lands on the
            // title.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                AnalyticsHelper.trackToolbarTap();
            }
            if (scrollToTopObserver != null) {
                // The observer only sees touches once observeScroll has created it.
                scrollToTopObserver.onTouch(event);
            }
            return gestureDetector.onTouchEvent(event);
        }

        @Override
        public void setHeaderVisibility(int visibility) {
            headerMIcon.setVisibility(visibility);

            // Turns off padding clipping so children may draw into the padded area.
            toolbar.setClipToPadding(false);

            toolbar.b(0, 0);
            toolbar.a(0, 0);
        }

        @Override
        public void activate() {
            updateIcon.setLevel(1);
        }

        @Override
        public void deactivate() {
            updateIcon.setLevel(0);
        }

        /**
         * Detects single taps on the title text.
         */
        private class ToolbarTapDetector extends GestureDetector.SimpleOnGestureListener {
            private Rect titleBounds = new Rect();
            private Rect toolbarBounds = new Rect();
            private Point toolbarOffset = new Point();

            @Override
            public boolean onDown(MotionEvent e) {
                // Accepting every down makes onTouch return true for it, so the toolbar keeps
                // receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return isTapOnTitle(event);
            }

            /**
             * Converts the title's on-screen rect into toolbar coordinates, to match the event's
             * local x and y, by subtracting the toolbar's global offset. A title at global (300,
             * 80) in a toolbar at global (0, 24) becomes (300, 56). The two Rects and the Point
             * are reused across taps.
             */
            private Rect getTitleBounds() {
                titleView.getGlobalVisibleRect(titleBounds);
                toolbar.getGlobalVisibleRect(toolbarBounds, toolbarOffset);
                titleBounds.offset(-toolbarOffset.x, -toolbarOffset.y);
                return titleBounds;
            }

            private boolean isTapOnTitle(MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // The scroll-to-top listener fires only for taps inside the title bounds, and only
                // when a listener is set.
                final boolean contains = getTitleBounds().contains(x, y);
                if (contains && toolbar.scrollToTopListener != null) {
                    toolbar.scrollToTopListener.onScrollToTopGesture();
                }
                return contains;
            }
        }
    }

    /**
     * Toolbar strategy that does nothing
     */
    class NoOpToolbarStrategy implements ToolbarStrategy {
        @Override
        public void bind(MolChannelToolbarView toolbar) {
        }

        @Override
        public Observable<Integer> observeScroll(MolChannelToolbarView toolbar, int scrolledPastPixels) {
            // The empty Observable completes without emitting any value.
            return Observable.empty();
        }

        @Override
        public boolean setTitleText(String title) {
            // Returning false makes setTitle fall back to the standard Toolbar title.
            return false;
        }

        @Override
        public void layoutContent(boolean changed, int l, int t, int r, int b) {
        }

        @Override
        public boolean onTouch(MotionEvent event) {
            return false;
        }

        @Override
        public void setHeaderVisibility(int visibility) {
        }

        @Override
        public void activate() {

        }

        @Override
        public void deactivate() {
        }

        @Override
        public void attach(MolChannelToolbarView toolbar) {

        }
    }
}
