/*
 * Shows a quote with its attribution and draws large serif opening and closing quotation marks
 * around the quote text straight onto the canvas. init prepares the paint and measures both marks
 * once. onDraw places the marks from those bounds and from the quote text's position and padding.
 * bind sets the text and one colour shared by the paint, the quote and the attribution. Child
 * views are looked up in onFinishInflate, so drawing and bind need the view to be inflated from
 * its layout.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.BaseComponent;
import com.lanrezo.online.api.pojo.article.QuoteComponent;
import com.lanrezo.online.api.pojo.article.quote.QuoteContent;
import com.lanrezo.online.modules.article.adapter.ArticleComponentAdapter.ArticleComponentView;
import com.lanrezo.online.modules.article.callbacks.ArticleCallbacks;
import com.lanrezo.online.stores.prefs.article.ArticleStore;
import com.lanrezo.online.ui.ThemeUtils;

public class ArticleItemQuoteView extends LinearLayout implements ArticleComponentView {

    private Rect openMarkBounds = new Rect();
    private Rect closeMarkBounds = new Rect();
    private TextPaint quotePaint;
    private TextView quoteText;
    private TextView attributionView;

    public static View inflate(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_article_item_quote, parent, false);
    }

    public ArticleItemQuoteView(Context context) {
        super(context);
        init(context);
    }

    public ArticleItemQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleItemQuoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        // Layout containers skip onDraw by default; this flag is what lets the marks be drawn.
        setWillNotDraw(false);
        quotePaint = new TextPaint();
        quotePaint.setAntiAlias(true);
        quotePaint.setSubpixelText(true);
        quotePaint.setTypeface(Typeface.SERIF);
        // The size has to be set before the bounds below are measured, because the bounds scale
        // with it.
        quotePaint.setTextSize(getResources().getDimension(R.dimen.article_detail_quote_mark_size));
        // Bounds are measured once here and reused on every draw, so they only match the text size
        // set above.
        quotePaint.getTextBounds("“", 0, 1, openMarkBounds);
        quotePaint.getTextBounds("”", 0, 1, closeMarkBounds);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        quoteText = findViewById(android.R.id.text1);
        attributionView = findViewById(R.id.attribution);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped until the quote text has been measured, so no marks are placed from zero sizes
        // before layout.
        if (quoteText.getMeasuredWidth() > 0) {
            // The opening mark sits left of the text content by 1.25 times its own width: for a 40
            // px wide mark, with content starting at x = 100, it is drawn at x = 50.
            canvas.drawText("“",
                    quoteText.getLeft() + quoteText.getPaddingLeft() - openMarkBounds.width() * 1.25f, //starting point with left padding
                    quoteText.getTop() + quoteText.getPaddingTop() - openMarkBounds.top, //bottom of the open label; -top because top is usually a negative value
                    quotePaint);
            canvas.drawText("”",
                    quoteText.getLeft() + quoteText.getMeasuredWidth() - quoteText.getPaddingRight(), //ending point with right padding
                    quoteText.getTop() + quoteText.getMeasuredHeight() - quoteText.getPaddingBottom() - closeMarkBounds.top, //bottom of the close label; -top because top is usually a negative value
                    quotePaint);
        }
    }

    @Override
    public void bind(ArticleStore store, BaseComponent data, ArticleCallbacks callbacks) {
        QuoteComponent component = (QuoteComponent) data;
        QuoteContent content = component.getContent();

        // The store colour is the default, and night mode replaces it with
        // R.color.nightColorPrimaryText.
        int primaryTextColor = store.getPrimaryColor();

        if (ThemeUtils.ThemeMode.NIGHT.equals(ThemeUtils.getThemeMode())) {
            primaryTextColor = android.support.v4.a.a.b_2.b(getResources(), R.color.nightColorPrimaryText, getContext().getTheme());
        }

        // The paint takes the same colour, so the drawn marks match the text.
        quotePaint.setColor(primaryTextColor);
        quoteText.setText(content.getText());
        quoteText.setTextColor(primaryTextColor);
        attributionView.setText(content.getAttribution());
        attributionView.setTextColor(primaryTextColor);
    }
}
