/*
 * A WebView that enables pinch zoom but hides the on-screen zoom buttons; every constructor chains
 * to the three-argument one, which applies these settings once the base view exists.
 */
package uk.co.almelia.android.library.util.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NoZoomableWebView extends WebView {

	public NoZoomableWebView(Context context) {
		this(context, null);
	}
	
	public NoZoomableWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public NoZoomableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		configureZoomControls(context);
	}
	
	@TargetApi(11)
	private void configureZoomControls(Context context) {
		getSettings().setBuiltInZoomControls(true);
		// Releases before API 11 lack setDisplayZoomControls, so on those devices the on-screen
		// buttons still show.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		   getSettings().setDisplayZoomControls(false);
	}

}
