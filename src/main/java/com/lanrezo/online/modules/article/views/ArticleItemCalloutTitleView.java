/*
 * Draws a callout heading: a caption between two divider lines, all tinted with one color. bind
 * picks the source's color, switching to a theme attribute in night mode, and fills in the
 * caption. applyContentPadding aligns the caption and the bottom divider to the article's
 * horizontal inset. Children are found only after inflation, so both calls need a finished layout.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.BaseComponent;
import com.lanrezo.online.api.pojo.article.CalloutComponent;
import com.lanrezo.online.modules.article.adapter.ArticleComponentAdapter.ArticleComponentView;
import com.lanrezo.online.modules.article.callbacks.ArticleCallbacks;
import com.lanrezo.online.modules.article.views.padding.PaddingAware;
import com.lanrezo.online.util.font.FontUtil;
import com.lanrezo.online.stores.prefs.article.ArticleStore;
import com.lanrezo.online.ui.ThemeUtils;
import com.lanrezo.online.ui.ThemeUtils.ThemeMode;

public class ArticleItemCalloutTitleView extends FrameLayout implements ArticleComponentView, PaddingAware {

    private View dividerTop;
    private View dividerBottom;
    private TextView titleText;

    public static View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_article_item_callout_title, parent, false);
    }

    public ArticleItemCalloutTitleView(Context context) {
        super(context);
        init(context);
    }

    public ArticleItemCalloutTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleItemCalloutTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {

    }

    private void bindViews() {
        titleText = (TextView) findViewById(android.R.id.text1);
        dividerTop = findViewById(R.id.divider0);
        dividerBottom = findViewById(R.id.divider1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * fontFace is passed straight to FontUtil, which defines the values it accepts.
     */
    public void setFontFace(int fontFace) {
        FontUtil.applyFontFace(titleText, fontFace);
    }

    /**
     * The caller's top, bottom and right values are discarded. Vertical padding stays the view's
     * own, and left becomes the larger of the requested and own left padding, then is copied to
     * right so the caption is inset evenly. For example, a requested left of 16 with an own left
     * of 24 gives 24 on both sides. The bottom divider takes the same margins, while the top one
     * keeps its full width. requestLayout is needed because editing LayoutParams in place does not
     * trigger a new layout.
     */
    @Override
    public void applyContentPadding(int left, int top, int right, int bottom) {
        top = getPaddingTop();
        bottom = getPaddingBottom();
        left = Math.max(left, getPaddingLeft());
        right = left;
        titleText.setPadding(left, top, right, bottom);
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) dividerBottom.getLayoutParams();
        lp.leftMargin = left;
        lp.rightMargin = right;
        requestLayout();
    }

    @Override
    public void bind(ArticleStore sourceStore, BaseComponent component, ArticleCallbacks callbacks) {
        // In night mode the source color is replaced, so the dividers and caption all use the
        // theme's callout color instead.
        int color = sourceStore.getColor();

        if (ThemeMode.NIGHT.equals(ThemeUtils.getThemeMode()))
            color = ThemeUtils.resolveAttrColor(getContext().getTheme(), R.attr.articleCalloutTitle);
        dividerTop.setBackgroundColor(color);
        dividerBottom.setBackgroundColor(color);

        // Components that are not a CalloutComponent fail this cast.
        CalloutComponent title = (CalloutComponent) component;
        titleText.setText(title.getContent().getCaption());
        titleText.setTextColor(color);
    }
}
