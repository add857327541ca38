/*
 * Shows an article's update date as a bold localized label followed by the formatted date. bind
 * casts the component to CreatedComponent, and buildDateText formats its updated value through
 * DateFormatter and builds the styled text. The result lands in the text view found after
 * inflation.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.BaseComponent;
import com.lanrezo.online.api.pojo.article.CreatedComponent;
import com.lanrezo.online.modules.article.adapter.ArticleComponentAdapter.ArticleComponentView;
import com.lanrezo.online.modules.article.callbacks.ArticleCallbacks;
import com.lanrezo.online.modules.article.views.padding.PaddingAware;
import com.lanrezo.online.dates.DateFormatter;
import com.lanrezo.online.stores.prefs.article.ArticleStore;

public class ArticleItemCreatedDateView extends LinearLayout implements ArticleComponentView, PaddingAware {

    private TextView dateText;

    public static View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_article_item_created, parent, false);
    }

    public ArticleItemCreatedDateView(Context context) {
        super(context);
        init(context);
    }

    public ArticleItemCreatedDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleItemCreatedDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        dateText = (TextView) findViewById(android.R.id.text1);
    }

    /**
     * Horizontal padding comes from the caller, while the text keeps its own top and bottom
     * padding.
     */
    @Override
    public void applyContentPadding(int left, int top, int right, int bottom) {
        dateText.setPadding(left, dateText.getPaddingTop(), right, dateText.getPaddingBottom());
    }

    @Override
    public void bind(ArticleStore store, BaseComponent component, ArticleCallbacks callbacks) {
        dateText.setText(buildDateText(component));
    }

    /**
     * Any component that is not a CreatedComponent fails the cast with a ClassCastException.
     */
    private SpannableStringBuilder buildDateText(BaseComponent component) {
        String formattedDate = DateFormatter.format(((CreatedComponent) component).getContent().getUpdated());
        SpannableStringBuilder builder = new SpannableStringBuilder(getContext().getString(R.string.article_date_updated));
        // 0x11 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, so the bold span does not grow over text
        // appended at its end. The space and date added next stay regular weight, and only the
        // label is bold.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), 0x11);
        builder.append(" ").append(formattedDate);
        return builder;
    }

}
