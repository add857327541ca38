/*
 * Adapts an ad object whose private banner, session and state-machine fields are read and written
 * through reflection. For banners, the ad view is the WebView at child 0 of the ad object; for
 * interstitials, the ad object itself holds the banner field. getCreativeId and getCreativeKey
 * derive the creative id from the session id and also pass the banner's click URL to
 * adDataCollector. isBannerLoading and hasSessionChanged read the library's loading and banner
 * state machines, and resetStateMachine forces the loading one back to STATE_IDLE. onDismiss
 * either hides the banner view or closes the interstitial by clicking its close button on the main
 * thread.
 */
package com.valtevel.client.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valtevel.client.DebugFlags;
import com.valtevel.client.ValteVelSdk;
import com.valtevel.client.R;
import com.valtevel.client.tracking.ActivityTracker2;
import com.valtevel.client.util.ReflectionHelper;
import com.valtevel.client.util.TaskWrapper;
import com.valtevel.client.database.beans.AdClicks;

import java.lang.reflect.Field;
import java.util.TreeSet;

@SuppressWarnings("FieldCanBeLocal")
public class SOMAFactory extends BaseAdFactory {

	static String TAG = SOMAFactory.class.getCanonicalName();
	/**
	 * Session id seen by the last hasSessionChanged call on the view path. It starts empty, so the
	 * first non-null session id counts as a change.
	 */
	String lastSessionId = "";

	private SOMAFactory(Context context, Object adObject) {
		super(context, context.getString(R.string.sdk_soma), adObject);
	}

	/**
	 * Builds a factory for an ad shown in a WebView: the view is attached and the ad is treated as
	 * interstitial, so the banner field is read from the ad object.
	 */
	public static SOMAFactory initialize(Context context, WebView adObject) {
		SOMAFactory baseFactory = new SOMAFactory(context, adObject);
		baseFactory.attachView(adObject);
		baseFactory.interstitial = true;
		baseFactory.setSdk(ValteVelSdk.getConfig( ));
		return baseFactory;
	}

	/**
	 * Builds a factory around any ad object without attaching a view or setting the interstitial
	 * flag.
	 */
	public static SOMAFactory initialize(Context context, Object adObject) {
		SOMAFactory baseFactory = new SOMAFactory(context, adObject);
		baseFactory.setSdk(ValteVelSdk.getConfig( ));
		return baseFactory;
	}

	/**
	 * Reads the banner field from the ad object for interstitials and from the ad view otherwise.
	 * It then prefers mSessionId over sessionId and returns null when the banner has neither.
	 */
	private Object findSessionId( ) {
		Object retValue = null;
		Object bannerView = ReflectionHelper.getFieldValue("banner", interstitial ? getAdHolder( ).getAdObject( ) : getAdView( ));
		if (ReflectionHelper.hasField(bannerView, "mSessionId")) {
			retValue = ReflectionHelper.getFieldValue("mSessionId", bannerView);
		} else if (ReflectionHelper.hasField(bannerView, "sessionId")) {
			retValue = ReflectionHelper.getFieldValue("sessionId", bannerView);
		}
		return retValue;
	}

	@Override
	public final String getCreativeId(View webView) {
		// Starts from the session id and replaces it with smaatoCreativeId when that is non-empty;
		// for example, session s1 with an empty creative id gives s1. The banner here always comes
		// from getAdView, even for interstitials. Every call also passes a non-empty clickUrl to
		// the collector.
		String retValue = "";
		Object tmp = findSessionId( );
		if (tmp != null)
			retValue = tmp.toString( );
		Object bannerView = ReflectionHelper.getFieldValue("banner", getAdView( ));
		if (ReflectionHelper.hasField(bannerView, "smaatoCreativeId")) {
			tmp = ReflectionHelper.getFieldValue("smaatoCreativeId", bannerView);
			if (tmp != null && !tmp.toString( ).isEmpty( ))
				retValue = tmp.toString( );
		}

		if (ReflectionHelper.hasField(bannerView, "clickUrl")) {
			tmp = ReflectionHelper.getFieldValue("clickUrl", bannerView);
			if (tmp != null && !tmp.toString( ).isEmpty( ))
				adDataCollector.addClickUrls(tmp.toString( ));
		}
		return retValue;
	}

	@Override
	final void resetStateMachine(int interval, int intervalMultiplier) {
		super.resetStateMachine(interval, intervalMultiplier);
		// The library's loading state machine is forced to STATE_IDLE only when the multiplier is
		// positive. Its field is declared on the ad object's direct superclass.
		if (intervalMultiplier > 0) {
			try {
				Field field = getAdHolder( ).getAdObject( ).getClass( ).getSuperclass( ).getDeclaredField("mLoadingStateMachine");
				field.setAccessible(true);
				Object loadingStateMachine = field.get(getAdHolder( ).getAdObject( ));
				Field currentField = loadingStateMachine.getClass( ).getDeclaredField("mCurrentState");
				// Enum.valueOf throws if the state enum has no STATE_IDLE constant. That exception
				// and any reflection failure are caught and ignored below, before the state is
				// written.
				Enum<?> newField = Enum.valueOf((Class<Enum>) currentField.getType( ), "STATE_IDLE");
				currentField.setAccessible(true);
				currentField.set(loadingStateMachine, newField);

			} catch (Exception e) {
				e.toString( );
			}

		}
	}
	@Override
	public final void onPageSource(WebView webView, String html) {
		// Only a non-null page source is stored.
		if (html != null) {
			TreeSet<String> clickURLs = new TreeSet<>( );
			adDataCollector.setPageSource(html);
			for (String clickURL : clickURLs) {
				if (!clickURL.isEmpty( ))
					adDataCollector.addClickUrls(clickURL);

			}
		}
	}

	@Override
	public final void saveClickUrlDelayed(final AdClicks clicks, final Activity activity) {
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one. The URL is read 3000 ms later.
		new Handler( ).postDelayed(new Runnable( ) {
			@Override
			public void run( ) {
				try {
					// getDeclaredField looks only at the activity's own class, so a webView field
					// inherited from a superclass is not found and nothing is saved.
					Field field = activity.getClass( ).getDeclaredField("webView");
					field.setAccessible(true);
					final WebView webView = (WebView) field.get(activity);
					// The URL is read on the handler's thread before the worker starts; only the
					// database write runs on the new thread.
					final String url = webView.getUrl( );
					new Thread(TaskWrapper.wrap(new Runnable( ) {
						@Override
						public void run( ) {
							ValteVelSdk.getInstance( ).getDatabase( ).saveClickUrl(clicks.getBannerId( ), url);
							new StringBuilder("saving click url ").append(url).append(" for ").append(clicks.getBannerId( ));
						}
					})).start( );
				} catch (Exception e) {
					if (DebugFlags.isDebug( ))
						e.toString( );
				}
			}

		}, 3000);
	}

	@Override
	public final void onDismiss(String packageName) {
		// Banners are simply hidden. Interstitials are closed only when the current activity's
		// class name starts with the library's interstitial package.
		if (!interstitial) {
			if (getAdView( ) != null)
				hideView(getAdView( ), false);
		} else {
			String className = ActivityTracker2.getInstance( ).getCurrentActivity( ).getLocalClassName( );
			Handler handler = new Handler(Looper.getMainLooper( ));
			try {
				if (className.startsWith("com.smaato.soma.interstitial")) {
					// The blocker is set before closing. The close button's click and
					// onCloseClicked run together on the main looper. A missing button or any
					// exception falls back to closeFallback.
					getBlocker( ).setBlocked(1);
					final View closeButton = (View) ReflectionHelper.getFieldValue("mCloseButton", ActivityTracker2.getInstance( ).getCurrentActivity( ));
					if (closeButton != null) {
						handler.post(new Runnable( ) {
							@Override
							public void run( ) {
								closeButton.performClick( );
								onCloseClicked( );
							}
						});
					} else {
						closeFallback( );
					}
				}
			} catch (Exception e) {
				e.printStackTrace( );
				closeFallback( );
			}
		}
		// The base dismissal runs after either path, including after a fallback.
		super.onDismiss(packageName);
	}

	@Override
	public final AdType getAdType( ) {
		return interstitial ? AdType.INTERSTITIAL : AdType.BANNER;
	}

	@Override
	public final String getCreativeKey(View v) {
		// Delegates to getCreativeId, so each call also adds the click URL again.
		return getCreativeId(v);
	}

	@Override
	public final boolean isBannerLoading( ) {
		boolean result = false;
		try {
			// The loading state machine is declared on the ad object's direct superclass; any
			// lookup failure leaves the result false.
			Field field = getAdHolder( ).getAdObject( ).getClass( ).getSuperclass( ).getDeclaredField("mLoadingStateMachine");
			field.setAccessible(true);
			Object loadingStateMachine = field.get(getAdHolder( ).getAdObject( ));
			if (loadingStateMachine != null) {
				Field currentField = loadingStateMachine.getClass( ).getDeclaredField("mCurrentState");
				if (currentField != null) {
					currentField.setAccessible(true);
					Object currentStateMachine = currentField.get(loadingStateMachine);
					// True only when the current state's name is STATE_BANNERLOADING, ignoring
					// case.
					result= currentStateMachine.toString( ).equalsIgnoreCase("STATE_BANNERLOADING");
				}
			}
		} catch (Exception e) {
			if(DebugFlags.isDebug( ))
			e.toString( );
		}
		return result;
	}

	@Override
	public final boolean hasSessionChanged( ) {
		boolean retValue = false;
		//check if the session has been changed and in this case refreshed
		View adView = getAdView( );
		// Runs only when getAdView yields null, which requires emptyView to be null. This path
		// then returns true on every call while the banner state machine is in
		// STATE_BANNERDISPLAYED, not just once.
		if (adView == null) {
			try {
				Field field = getAdHolder( ).getAdObject( ).getClass( ).getSuperclass( ).getDeclaredField("mBannerStateMachine");
				field.setAccessible(true);
				Object bannerStateMachine = field.get(getAdHolder( ).getAdObject( ));
				Field currentField = bannerStateMachine.getClass( ).getDeclaredField("mCurrentState");
				if (currentField != null) {
					currentField.setAccessible(true);
					Object currentStateMachine = currentField.get(bannerStateMachine);
					retValue = currentStateMachine.toString( ).equalsIgnoreCase("STATE_BANNERDISPLAYED");
				}
			} catch (Exception e) {
				e.toString( );
			}
		} else {
			Object currentSessionId = findSessionId( );
			// Example: with lastSessionId empty and session s1, the result is true and s1 is
			// stored; a later call that still sees s1 gives false. A null session id never counts
			// as a change.
			if (lastSessionId != null && currentSessionId != null && !lastSessionId.equalsIgnoreCase(currentSessionId.toString( ))) {
				retValue = true;
				lastSessionId = currentSessionId.toString( );
			}
		}
		return retValue;
	}

	@Override
	public final View getAdView( ) {
		WebView webView = null;
		try {
			// emptyView is returned when the ad object is not a ViewGroup, when its first child is
			// not a WebView, or when the group has no children.
			ViewGroup bannerView = (ViewGroup) getAdHolder( ).getAdObject( );
			webView = (WebView) bannerView.getChildAt(0);
		} catch (Exception e) {
			e.printStackTrace( );
		}
		return webView == null ? emptyView : webView;
	}

}
