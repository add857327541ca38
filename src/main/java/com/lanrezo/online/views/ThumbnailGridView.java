/*
 * Grid view that adds nothing to AdapterGridView; each constructor passes its arguments straight
 * to the matching superclass constructor.
 */
package com.lanrezo.online.views;

import android.content.Context;
import android.util.AttributeSet;

public class ThumbnailGridView extends AdapterGridView {

  public ThumbnailGridView(final Context context) {
    super(context);
  }

  public ThumbnailGridView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public ThumbnailGridView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

}
