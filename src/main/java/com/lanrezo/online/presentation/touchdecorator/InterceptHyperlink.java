package com.lanrezo.online.presentation.touchdecorator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.utils.SnackBarDispenser;
import com.lanrezo.online.presentation.web.CustomTabActivityHelper;

/**
 * A movement method that traverses links in the text
 * buffer and scrolls if necessary.  Supports clicking
 * on links with DPAD CENTER or ENTER.
 */
public class InterceptHyperlink extends LinkMovementMethod {

    private static final InterceptHyperlink INSTANCE = new InterceptHyperlink();
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    private static final String INTERNAL = "internal://";
    private static final String EMAIL = "mailto:";
    private static final String TEL = "tel:";

    private Callbacks mCallbackListener;

    public static InterceptHyperlink getInstance() {
        return INSTANCE;
    }

    private InterceptHyperlink() {
    }

    public InterceptHyperlink(Callbacks callbackListener) {
        mCallbackListener = callbackListener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point into layout coordinates by removing padding and adding
            // scroll, e.g. x=50 with 10px left padding and scrollX 100 becomes 140.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range at the touched offset returns every URL span covering that
            // character; only the first is used.
            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            if (link.length != 0) {
                final Context context = widget.getContext();
                int spanStart = buffer.getSpanStart(link[0]);
                int spanEnd = buffer.getSpanEnd(link[0]);
                if (action == MotionEvent.ACTION_UP) {
                    String url = link[0].getURL();
                    if (url.startsWith(HTTP) || url.startsWith(HTTPS)) {
                        String title = buffer.subSequence(spanStart, spanEnd).toString();
                        // The listener gets the link text and URL first; a true return means it
                        // opened the link itself, so the Custom Tab is skipped.
                        boolean openedByClient = mCallbackListener != null && mCallbackListener.openInBrowser(title, url);
                        if (!openedByClient) {
                            showWebView(context, url);
                        }
                    } else if (url.startsWith(INTERNAL)) {
                        if (mCallbackListener != null) {
                            String component = url.split(INTERNAL)[1];
                            mCallbackListener.openComponent(component);
                        }
                    } else if (url.startsWith("/")) {
                        // A site-relative path such as /news/a becomes the site_host string
                        // followed by that path.
                        url = context.getString(R.string.site_host) + url;
                        showWebView(context, url);
                    } else if (url.startsWith(EMAIL)) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            // No installed app handles mail links, so the tap does nothing.
                        }
                    }
                } else {
                    // On press the link is only highlighted by selecting its range; opening waits
                    // for the release.
                    Selection.setSelection(buffer, spanStart, spanEnd);
                }
                // Returning true consumes both press and release on a link, so the superclass
                // never sees them.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    private void showWebView(Context context, String url) {
        // When offline the link is not opened; hasInternetConnection has already shown the alert.
        if (hasInternetConnection(context, R.string.message_no_connection_external_link)) {
            CustomTabActivityHelper.launchCustomTabWithUrl(context, url);
        }
    }

    private void showEmailConfirmationDialog(Context context, String emailId) {
    }

    private void showCallConfirmationDialog(Context context, String mobileNumber) {
    }

    /**
     * Method used to check whether internet connection is available or not before launching the Intent
     *
     * @param context current context
     * @return true if connection is available, false otherwise
     */
    private boolean hasInternetConnection(Context context, int messageId) {
        boolean connected = DependencyResolverImpl.getInstance().getConnectivity().isConnected();
        // The alert needs an Activity to anchor to its content view; other contexts just get false
        // with no message.
        if (!connected && context instanceof Activity) {
            SnackBarDispenser.showAlert((Activity) context, android.R.id.content, messageId, null);
        }

        return connected;
    }

    public interface Callbacks {
        void openComponent(String componentId);
        boolean openInBrowser(String text, String url);
    }
}
