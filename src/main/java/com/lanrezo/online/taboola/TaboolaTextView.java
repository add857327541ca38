/*
 * Text view whose constructors all install a click listener that opens one fixed web address
 * through WebLauncher, so a tap anywhere on the text opens that page.
 */
package com.lanrezo.online.taboola;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lanrezo.online.modules.web.WebLauncher;

public class TaboolaTextView extends TextView {

    public TaboolaTextView(Context context) {
        super(context);
        setupClickListener();
    }

    public TaboolaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    public TaboolaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClickListener();
    }

    /**
     * getContext() is cast to Activity only when the view is clicked, so this view must be created
     * with an Activity context or the click throws ClassCastException.
     */
    private void setupClickListener()
    {
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebLauncher.open((Activity) getContext(),"http://www.taboola.com/popup?template=colorbox&utm_source=example-publisher&utm_medium=bytaboola&utm_content=thumbs-mobile-2r%3Amobile-below-main-column%3A");
            }
        });
    }
}
