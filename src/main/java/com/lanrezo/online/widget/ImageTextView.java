/*
 * Every setText call goes through buildSpannable, which wraps the text in a new Spannable and lets
 * replaceImageTags put an ImageSpan over each tag whose name matches a drawable resource in the
 * app's package. The caller's buffer type is ignored and SPANNABLE is always used. A tag whose
 * name matches no drawable stays as plain text.
 */
package com.lanrezo.online.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView that replaces [img src=name/] tags in its text with drawable image spans.
 */
public class ImageTextView extends TextView {

  private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

  public ImageTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public ImageTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ImageTextView(Context context) {
    super(context);
  }

  @Override
  public void setText(CharSequence charSequence, BufferType bufferType) {
    // The application context is used for the resource lookups and the image spans, not the view's
    // own context.
    super.setText(buildSpannable(getContext().getApplicationContext(), charSequence), BufferType.SPANNABLE);

  }

  private static boolean replaceImageTags(Context context, Spannable spannable) {
    boolean anyImages = false;
    // The quoted parts match the brackets literally, and the name allows only letters, digits and
    // underscores; for example "[img src=ic_star/]" captures "ic_star".
    Pattern p = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E");
    Matcher matcher = p.matcher(spannable);
    while (matcher.find()) {
      // Remove existing image spans inside the match; stop and skip the match
      // when a span extends beyond it.
      boolean acceptable = true;
      for (ImageSpan what : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
        int spanStart = spannable.getSpanStart(what);
        int spanEnd = spannable.getSpanEnd(what);
        // Spans already removed before the loop stops here stay removed, even though the match
        // then gets no new span.
        if (spanStart < matcher.start() || spanEnd > matcher.end()) {
          acceptable = false;
          break;
        } else {
          spannable.removeSpan(what);
        }
      }
      String token = spannable.subSequence(matcher.start(1), matcher.end(1)).toString().trim();
      // getIdentifier returns 0 when no drawable has that name, which leaves the tag as text.
      int imgId = context.getResources().getIdentifier(token, "drawable", context.getPackageName());
      if (acceptable && imgId != 0) {
        // The span covers the whole tag, so the tag's characters are drawn as the image instead of
        // as text.
        spannable.setSpan(new ImageSpan(context, imgId), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        anyImages = true;
      }
    }

    return anyImages;
  }


  private static Spannable buildSpannable(Context context, CharSequence text) {
    Spannable spannable = spannableFactory.newSpannable(text);

    replaceImageTags(context, spannable);
    return spannable;
  }

}
