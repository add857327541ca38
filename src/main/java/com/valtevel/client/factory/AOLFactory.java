/*
 * Adapts web-view ads from a third-party ad SDK to the shared BaseAdFactory flow by reading that
 * SDK's private state through reflection. The WebView overload of initialize marks the factory as
 * interstitial, and that flag decides whether onLoad filters the SDK package or loads the ad URL,
 * and whether onPageFinished records a creative id. The creative id, placement name, request flag
 * and readiness are reached by walking listener fields, some by name and some by their position in
 * the declared-field array. Most readers turn any failure into an empty string or false.
 */
package com.valtevel.client.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.valtevel.client.ValteVelSdk;
import com.valtevel.client.R;
import com.valtevel.client.util.ReflectionHelper;
import com.valtevel.client.database.beans.AdClicks;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AOLFactory extends BaseAdFactory {

	static String canonicalName = AOLFactory.class.getCanonicalName();

	private AOLFactory(Context context, Object adObject) {
		super(context, context.getString(R.string.sdk_aol), adObject);
	}

	/**
	 * Used when the ad arrives as a WebView: the view is stored directly and isInterstitial
	 * becomes true, so getAdType reports INTERSTITIAL.
	 */
	public static AOLFactory initialize(Context context, WebView adappearance) {
        AOLFactory aol = new AOLFactory(context, adappearance);
        aol.setView(adappearance);
        aol.isInterstitial = true;
		aol.setSdk(ValteVelSdk.getConfig());
		
        return aol;
    }
	
	/**
	 * Generic entry point: no view is stored and isInterstitial is not touched here.
	 */
	public static AOLFactory initialize(Context context, Object adObject) {
        AOLFactory aol = new AOLFactory(context, adObject);
	    aol.setSdk(ValteVelSdk.getConfig());
        return aol;
    }	
	
	// Walks the MMWebView listener chain down to the adapter object by field position
	private Object getInnerAdapter()  throws IllegalAccessException {
		Object webViewListener = ReflectionHelper.getFieldValue("webViewListener", (Object)getWebView()); //in WebView
		// Index 4 is the fifth declared field. A class with fewer fields throws
		// ArrayIndexOutOfBoundsException here.
		Field mWebViewListenerField2 = webViewListener.getClass().getDeclaredFields()[4];
		mWebViewListenerField2.setAccessible(true);
		Object mWebViewListener2 = mWebViewListenerField2.get(webViewListener);		
	
		Field mWebViewListenerField3 = mWebViewListener2.getClass().getDeclaredFields()[0];
		mWebViewListenerField3.setAccessible(true);
		Object mWebViewListener3 = mWebViewListenerField3.get(mWebViewListener2);
	
		Object webViewListener4 = ReflectionHelper.getFieldValue("adapterListener", mWebViewListener3);
		Field adapterField = webViewListener4.getClass().getDeclaredFields()[0];
		adapterField.setAccessible(true);
		Object adapter = adapterField.get(webViewListener4);	
	
		return adapter;
	}

	/**
	 * Takes the same first two hops as getInnerAdapter, then calls getCreativeInfo and reads its
	 * creativeId. It returns "" when the id is null or any step throws.
	 */
	private String readCreativeId() {
		String result = "";
		
		Object webViewListener = ReflectionHelper.getFieldValue("webViewListener", (Object)getWebView()); //in WebView
		Object creativeId = null;
		try {
			Field mWebViewListenerField2 = webViewListener.getClass().getDeclaredFields()[4];
			mWebViewListenerField2.setAccessible(true);
			Object mWebViewListener2 = mWebViewListenerField2.get(webViewListener);

			// Guards the index-0 read, so a listener with no fields returns "" instead of
			// throwing.
			if(mWebViewListener2.getClass().getDeclaredFields().length > 0) {
				Field mWebViewListenerField3 = mWebViewListener2.getClass().getDeclaredFields()[0];
				mWebViewListenerField3.setAccessible(true);
				Object mWebViewListener3 = mWebViewListenerField3.get(mWebViewListener2);

				// getDeclaredMethod sees only methods declared on that exact class, so the lookup
				// climbs two superclasses to where getCreativeInfo is declared.
				Method method = mWebViewListener3.getClass().getSuperclass().getSuperclass().getDeclaredMethod("getCreativeInfo");
				Object creativeInfo = method.invoke(mWebViewListener3);

				creativeId = ReflectionHelper.getFieldValue("creativeId", creativeInfo);

				if(creativeId != null) {
					return creativeId.toString();
				}
			}
		} catch (Exception e) {
			e.toString();
		}

		return result;
	}

	/**
	 * Follows adapter, then currentRequestState, then adPlacementReporter, then placementName. It
	 * stays "" when a link is null or an exception is thrown.
	 */
	private String readPlacementName() {
		String placementName = "";
		try {
			Object adapter = getInnerAdapter();

			if(adapter != null) {
				Object currentRequestState = ReflectionHelper.readField("currentRequestState", adapter);

				if(currentRequestState != null) {
					Object adPlacementReporter = ReflectionHelper.getFieldValue("adPlacementReporter", currentRequestState);
					Object placementNameValue = ReflectionHelper.getFieldValue("placementName", adPlacementReporter);

					if(placementNameValue != null) {
						placementName = placementNameValue.toString();
					}
				}
			}
		} catch (Exception e) {
			e.toString();
		}
		return placementName;
	}
	
	/**
	 * Reads the private jsBridge field from the container's view. It throws NoSuchFieldException
	 * if that view class has no such field.
	 */
	private Object getJsBridge() throws IllegalAccessException, NoSuchFieldException {
		Field jsBridgeField = getAdContainer().getView().getClass().getDeclaredField("jsBridge");
		jsBridgeField.setAccessible(true);
		Object jsBridge = jsBridgeField.get(getAdContainer().getView());
		return jsBridge;
	}	

	@Override
	public final String getCreativeId(View currentAd) {
		return readCreativeId();
	}

	@Override
	public final void updateSourceUrl() {
        // After the base update, the view's currentUrl is copied into AdDataCollector only when
        // the view's class name matches MMWebView, and then listeners are notified.
        super.updateSourceUrl();

        try {
            View view = getWebView();
            if(view != null && view.getClass().getName().equalsIgnoreCase("com.millennialmedia.internal.MMWebView")) {
                Field field = ReflectionHelper.getField(view, "currentUrl");
                if(field != null) {
                    field.setAccessible(true);
                    String url = field.get(view).toString();
                    AdDataCollector.setUrl(url);
                    notifyUrlChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
    public final void onPageFinished(WebView view, String url) {
        if (url != null) {
            AdDataCollector.setPageSource(url);
            // Only banners record a creative id here. An empty id, which is what the reader
            // returns on failure, is replaced by the placement name, so "" becomes the placement
            // name if that lookup succeeds.
            if(!isInterstitial && this.readCreativeId() != null) {
                String creativeId = this.readCreativeId();
                if(creativeId.isEmpty()) {
                    creativeId = this.readPlacementName();
                }
                AdDataCollector.setCreativeID(creativeId);
            }
        }
    }

	@Override
	public final void onAdClick(AdClicks clicks, Activity activity) {

	}

	@Override
	public final void onLoad (String url) {
        super.onLoad(url);
        // Interstitials only get a filter for the SDK's internal package, while banners load the
        // ad URL themselves.
        if(isInterstitial) {
            addPackageFilter("com.millennialmedia.internal");
        } else {
            loadUrl(getAdUrl());
        }
    }

	@Override
	public final AdType getAdType() {
		return isInterstitial ? AdType.INTERSTITIAL : AdType.BANNER;
	}

	@Override
	public final boolean hasRequested() {
		// Returns the adapter's hasRequested flag. The result is false when the field is null or
		// any lookup throws.
		boolean hasRequested = false;
		try {
			Object adapter = getInnerAdapter();

			if(adapter != null) {
				Object readField = ReflectionHelper.getFieldValue("hasRequested", adapter);
				if(readField != null) {
					// A value that is not a Boolean throws ClassCastException, which the catch
					// below turns into false.
					return hasRequested = (Boolean)readField;	
				}
			}
	 	} catch (Exception e) {
			e.toString();
		}
		return hasRequested;
	}
	
	@Override
	public final boolean isReady() {
		// Ready needs all three: the bridge is ready, the ad is viewable, and the state equals
		// "default" ignoring case. For example, the state "expanded" gives false.
		boolean ready = false;
		try {
			Object jsBridge = getJsBridge();
			String currentState = (String)ReflectionHelper.getFieldValue("currentState", jsBridge);
			boolean isReady = Boolean.TRUE.equals(ReflectionHelper.getFieldValue("ready", jsBridge));
			boolean isViewable = Boolean.TRUE.equals(ReflectionHelper.getFieldValue("isViewable", jsBridge));
			ready = (isReady && isViewable && "default".equalsIgnoreCase(currentState) );
			if(ready) {
				// Once ready, the adapter's hasRequested is written to false, so a following
				// hasRequested call returns false.
				Object adapter = getInnerAdapter();
				ReflectionHelper.writeField("hasRequested", adapter, false);
			}
		} catch (IllegalAccessException e) {
			e.toString();
		} catch (NoSuchFieldException e) {
			e.toString();
		}	
		return ready; 
	}
	
    @Override
    public final View getWebView() {
		// The cast requires the container's view to be a WebView; any other view type throws
		// ClassCastException.
		return (WebView)getAdContainer().getView();
    }
}
