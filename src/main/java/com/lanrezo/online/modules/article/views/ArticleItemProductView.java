/*
 * Renders a product component: a caption, a price, a rich-text description, an optional thumbnail
 * and a shop button tinted with the store's primary colour. bind merges the product's paragraph
 * components into one ParagraphContent for the ArticleItemHtmlView, keeping each paragraph's
 * formatting and hyperlinks aligned with the merged text. Tapping the shop button passes the
 * product URL to the web listener from the callbacks. Child views are looked up in
 * onFinishInflate, so bind needs the view to be inflated from its layout.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.BaseComponent;
import com.lanrezo.online.api.pojo.article.ParagraphComponent;
import com.lanrezo.online.api.pojo.article.ProductComponent;
import com.lanrezo.online.api.pojo.article.paragraph.Formatting;
import com.lanrezo.online.api.pojo.article.paragraph.Hyperlink;
import com.lanrezo.online.api.pojo.article.paragraph.ParagraphContent;
import com.lanrezo.online.api.pojo.article.product.ProductContent;
import com.lanrezo.online.modules.article.adapter.ArticleComponentAdapter.ArticleComponentView;
import com.lanrezo.online.modules.article.callbacks.ArticleCallbacks;
import com.lanrezo.online.stores.prefs.article.ArticleStore;
import com.lanrezo.online.widget.MolImageView;

import java.util.List;

public class ArticleItemProductView extends FrameLayout implements ArticleComponentView {

  private TextView caption;
  private TextView price;
  private MolImageView thumbnail;
  private ArticleItemHtmlView paragraphView;
  private View shopButton;

  public static View inflate(Context context, ViewGroup parent) {
    return LayoutInflater.from(context).inflate(R.layout.view_article_item_product, parent, false);
  }

  public ArticleItemProductView(Context context) {
    super(context);
    init(context);
  }

  protected void init(Context context) {
  }

  public ArticleItemProductView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ArticleItemProductView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    bindViews();
  }

  private void bindViews() {
    caption = findViewById(R.id.caption);
    price = findViewById(R.id.price);
    thumbnail = findViewById(R.id.molImageView);
    paragraphView = findViewById(R.id.text);
    shopButton = findViewById(R.id.btn_shop);
  }

  @Override
  public void bind(ArticleStore store, BaseComponent data, ArticleCallbacks callbacks) {
    // The cast assumes only ProductComponents are bound here.
    ProductComponent component = (ProductComponent) data;
    ProductContent content = component.getContent();
    caption.setText(content.getCaption());
    price.setText(content.getPrice());
    //set text
    ParagraphContent paragraphContent = new ParagraphContent();
    // Paragraphs are joined into one text with "\n" between them. Each paragraph's formatting and
    // hyperlinks are copied shifted by paragraphStart, the text length built before it and its
    // newline. After "Hello", the second paragraph's offset is 6. An empty list gives empty text.
    StringBuilder sb = new StringBuilder();
    List<ParagraphComponent> paragraphComponents = content.getContent();
    int paragraphStart = 0;
    for (int i = 0; i < paragraphComponents.size(); i++) {
      ParagraphComponent paragraphComponent = paragraphComponents.get(i);
      sb.append(i > 0 ? "\n" : "");
      // This is read after the newline is appended, so offsets point at the paragraph's first
      // character rather than at the separator.
      paragraphStart = sb.length();
      sb.append(paragraphComponent.getContent().getText());
      for (Formatting formatting : paragraphComponent.getContent().getFormatting()) {
        paragraphContent.getFormatting().add(formatting.copyWithOffset(paragraphStart));
      }
      for (Hyperlink hyperlink : paragraphComponent.getContent().getHyperlinks()) {
        paragraphContent.getHyperlinks().add(hyperlink.copyWithOffset(paragraphStart));
      }
    }
    paragraphContent.setText(sb.toString());
    paragraphView.setParagraph(paragraphContent);
    // Without an image the thumbnail is left untouched, so a reused view can keep an earlier
    // product's image.
    if(content.getImage() != null) {
      thumbnail.setAspectRatio(content.getImage().getAspectRatio());
      thumbnail.loadImage(content.getImage().url);
    }
    // mutate gives this button its own drawable state, so the colour filter does not reach other
    // views that share the same background resource.
    Drawable drawable = shopButton.getBackground().mutate();
    // SRC_ATOP paints the primary colour only over the drawable's opaque pixels, which keeps the
    // button's shape.
    drawable.setColorFilter(store.getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
    shopButton.setBackground(drawable);
    // The lambda captures this call's callbacks and content, so each bind replaces the handler
    // with one for the new product.
    shopButton.setOnClickListener(v -> openProductUrl(callbacks, content, v));
  }

  private static void openProductUrl(ArticleCallbacks callbacks, ProductContent content, View v) {
    // The clicked view is not used; only the product URL is passed on.
    callbacks.getWebListener().openUrl(content.getUrl());
  }

}
