/*
 * Renders an author component as one line: the localized "by" prefix, a space, then the names
 * joined in prose form. bind casts the component to AuthorComponent and passes its list to
 * buildAuthorsText. The result is set on the text view found after inflation.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.AuthorComponent;
import com.lanrezo.online.api.pojo.article.BaseComponent;
import com.lanrezo.online.modules.article.adapter.ArticleComponentAdapter.ArticleComponentView;
import com.lanrezo.online.modules.article.callbacks.ArticleCallbacks;
import com.lanrezo.online.modules.article.views.padding.PaddingAware;
import com.lanrezo.online.stores.prefs.article.ArticleStore;

import java.util.List;

public class ArticleItemAuthorsView extends LinearLayout implements ArticleComponentView, PaddingAware {

    private TextView authorsText;

    public static View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_article_item_authors, parent, false);
    }

    public ArticleItemAuthorsView(Context context) {
        super(context);
        init(context);
    }

    public ArticleItemAuthorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleItemAuthorsView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        authorsText = (TextView) findViewById(android.R.id.text1);
    }

    /**
     * Only horizontal padding is taken from the caller, and the text keeps its own top and bottom.
     */
    @Override
    public void applyContentPadding(int left, int top, int right, int bottom) {
        authorsText.setPadding(left, authorsText.getPaddingTop(), right, authorsText.getPaddingBottom());
    }

    @Override
    public void bind(ArticleStore store, BaseComponent component, ArticleCallbacks callbacks) {
        // Any component that is not an AuthorComponent fails this cast with a ClassCastException.
        AuthorComponent c = (AuthorComponent) component;
        List<String> authors = c.getContent();
        authorsText.setText(buildAuthorsText(authors));
    }

    public SpannableStringBuilder buildAuthorsText(List<String> authors) {
        SpannableStringBuilder sb = new SpannableStringBuilder(getContext().getString(R.string.article_authors_by));

        sb.append(" ");

        // A null or empty list falls back to a fixed literal name, so the prefix is never left
        // standing alone.
        if (authors == null || authors.size() < 1) {
            sb.append("EXAMPLE PRESS");
        } else if (authors.size() == 1) {
            sb.append(authors.get(0));
        } else {
            // All names but the last are appended with ", " after each, except the one before the
            // last, which gets a plain space. Then "& " and the last name close the line. For
            // example, ["A","B","C"] gives "A, B & C", and ["A","B"] gives "A & B".
            for (int j = 0; j < authors.size() - 1; j++) {
                sb.append(authors.get(j));
                sb.append(j < authors.size() - 2 ? ", " : " ");
            }
            sb.append("& ");
            sb.append(authors.get(authors.size() - 1));
        }

        return sb;
    }

}
