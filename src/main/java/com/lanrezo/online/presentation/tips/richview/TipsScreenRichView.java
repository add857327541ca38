/*
 * Shows one tip screen: a header, a subheader, an HTML description with tappable links, and an
 * image preview that can play a video. The constructors inflate the layout and look up the child
 * views, and setContent then fills them from a TipScreen. Link taps in the description go through
 * an InterceptHyperlink back to this view, which passes component links on to the callback set by
 * its owner. That callback is parked while the view is off the window and restored when it is
 * attached again. onLayout turns nested scrolling on only when the content is taller than the
 * scroll view.
 */
package com.lanrezo.online.presentation.tips.richview;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.views.ArticleItemParagraphView;
import com.lanrezo.online.presentation.home.views.ExoPlayerSimpleView;
import com.lanrezo.online.presentation.interfaces.RichView;
import com.lanrezo.online.domain.gallery.pojo.ImageVO;
import com.lanrezo.online.presentation.touchdecorator.InterceptHyperlink;
import com.lanrezo.online.presentation.utils.TextUtils;
import com.lanrezo.online.repository.api.pojo.tipsAndFeatures.TipScreen;

public class TipsScreenRichView extends FrameLayout implements RichView, InterceptHyperlink.Callbacks {

    private TextView mHeaderTextView;
    private TextView mSubheaderTextView;
    private TextView mDescTextView;

    private NestedScrollView mScrollView;
    private ExoPlayerSimpleView mTipsImageView;
    private InterceptHyperlink.Callbacks mInterceptCallback;
    /**
     * At most one of the two callback fields is non-null at a time, because detach, attach and
     * setInterceptCallback each clear one of them.
     */
    private InterceptHyperlink.Callbacks mDetachedCallback;

    public TipsScreenRichView(Context context) {
        super(context);
        initialize(context);
    }

    public TipsScreenRichView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public TipsScreenRichView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public void setContent(TipScreen data) {
        mHeaderTextView.setText(data.getHeader());
        mSubheaderTextView.setText(data.getSubheader());
        setDescription(data.getDescription());
        // Autoplay is on only when the isTablet boolean resource is false.
        mTipsImageView.setAutoPlay(!getResources().getBoolean(R.bool.isTablet));
        // The still frame from the preview's image map is loaded before the video from the same
        // preview.
        mTipsImageView.loadImage(data.getAnimatedPreview().getImages().get("still"), false);
        mTipsImageView.loadVideo(data.getAnimatedPreview().getVideo());
    }

    private void setDescription(String desc) {
        // Legacy mode can leave trailing newlines after closing block tags, and the next step
        // trims them.
        Spanned descSpanned = Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY);
        // Wrapping the text in a SpannableStringBuilder gives a mutable copy, so underline spans
        // can be removed from it in place.
        Spannable descSpannable = (Spannable) TextUtils.trimTrailingWhitespace(new SpannableStringBuilder(descSpanned));
        ArticleItemParagraphView.stripUnderlines(descSpannable);
        mDescTextView.setText(descSpannable);
        // Each call installs a new movement method with this view as its callbacks, so link taps
        // reach openInBrowser and openComponent below.
        InterceptHyperlink tuLinkMovementMethod = new InterceptHyperlink(this);
        mDescTextView.setMovementMethod(tuLinkMovementMethod);
    }

    private void initialize(Context context) {
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.richview_tips_screen, this);
        // Inflating children into a view built in code does not make the framework call
        // onFinishInflate, so it is called here to bind the child views before setContent needs
        // them. When this view comes from XML the framework calls it again later, and that only
        // repeats the lookups.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Puts back the callback parked on detach, unless setInterceptCallback replaced it in the
        // meantime.
        if (mDetachedCallback != null) {
            mInterceptCallback = mDetachedCallback;
            mDetachedCallback = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached view keeps no active callback, so its links open nothing until it is
        // attached again.
        mDetachedCallback = mInterceptCallback;
        mInterceptCallback = null;
    }

    private void bindViews() {
        mScrollView = findViewById(R.id.scrollView);
        mHeaderTextView = findViewById(R.id.tips_header);
        mSubheaderTextView = findViewById(R.id.tips_subheader);
        mDescTextView = findViewById(R.id.tips_description);
        mTipsImageView = findViewById(R.id.tips_image_preview);
    }

    @Override
    public boolean openInBrowser(String href, String title) {
        return false;
    }

    @Override
    public void openComponent(String uri) {
        // Null when it was never set or the view is detached.
        if (mInterceptCallback != null) {
            mInterceptCallback.openComponent(uri);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // For example, a 600px-tall scroll view with 16px top and bottom padding and a 700px child
        // gives 732, which exceeds 600, so nested scrolling is enabled; a 500px child gives 532,
        // so it is disabled.
        int nestedScrollPadding = mScrollView.getPaddingTop() + mScrollView.getPaddingBottom();
        int nestedScrollHeight = mScrollView.getChildAt(0).getMeasuredHeight() + nestedScrollPadding;
        if (mScrollView.getMeasuredHeight() < nestedScrollHeight) {
            mScrollView.setNestedScrollingEnabled(true);
        } else {
            mScrollView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Clears any parked callback so that a later reattach cannot bring back the old one.
     */
    public void setInterceptCallback(InterceptHyperlink.Callbacks callback) {
        mInterceptCallback = callback;
        mDetachedCallback = null;
    }
}
