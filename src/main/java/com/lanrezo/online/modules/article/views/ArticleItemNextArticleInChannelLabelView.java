/*
 * Draws a label strip for the next article in a channel, with its text taken from the
 * R.string.next_article format filled in with a channel code and its background set to a given
 * colour. The label is looked up in onFinishInflate, so both setters need the view to be inflated
 * from its layout.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrezo.online.R;

public class ArticleItemNextArticleInChannelLabelView extends FrameLayout {

    private TextView label;

    public ArticleItemNextArticleInChannelLabelView(Context context) {
        super(context);
        init(context);
    }

    public ArticleItemNextArticleInChannelLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleItemNextArticleInChannelLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    protected void init(Context context){

    }

    private void bindViews() {
        label = findViewById(R.id.source_title_textview);
    }

    public void setLabelColour(int colour) {
        label.setBackgroundColor(colour);
    }

    public void setChannelCode(String channelCode) {
        // The channel code is the single format argument for the string resource.
        label.setText(getContext().getString(R.string.next_article, channelCode));
    }
}
