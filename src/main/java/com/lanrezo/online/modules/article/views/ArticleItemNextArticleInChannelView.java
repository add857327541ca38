/*
 * Card for the next article in a channel: a headline, a description caption and a MolImageView
 * thumbnail, with a tap on the fragment_anchor child passed on to a NextArticleClickListener. The
 * children are looked up, and the click handler attached, in onFinishInflate. Setters and getters
 * therefore only work on a view inflated from its layout. The getters hand out the child views
 * themselves.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.modules.article.listeners.ArticleClickListeners.NextArticleClickListener;
import com.lanrezo.online.widget.MolImageView;

public class ArticleItemNextArticleInChannelView extends RelativeLayout {

    private TextView headline;
    private TextView caption;
    private MolImageView thumbnail;
    private NextArticleClickListener clickListener;
    /**
     * The fragment_anchor child is expected to be of this same class.
     */
    private ArticleItemNextArticleInChannelView anchorView;

    public ArticleItemNextArticleInChannelView(Context context) {
        super(context);
        init(context);
    }

    public ArticleItemNextArticleInChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleItemNextArticleInChannelView(Context context, AttributeSet attrs, int defStyle) {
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
        anchorView = findViewById(R.id.fragment_anchor);
        anchorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called directly, so setNextArticleClickListener has to run
                // before the anchor can be tapped.
                clickListener.onNextArticleClick();
            }
        });
        headline = findViewById(R.id.article_title);
        caption = findViewById(R.id.article_desc);
        thumbnail = findViewById(R.id.article_image_view);
    }

    public TextView getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline.setText(headline);
    }

    public TextView getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption.setText(caption);
    }

    public MolImageView getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String url){
        // Loading, and any handling of the URL, is left to MolImageView.
        this.thumbnail.loadImage(url);
    }

    public void setNextArticleClickListener(NextArticleClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
