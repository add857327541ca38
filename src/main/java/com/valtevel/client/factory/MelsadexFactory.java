/*
 * Adapts a Melsadex ad object to the BaseAdFactory contract by reading its private fields through
 * reflection. getNativeAdObject reaches an inner object stored three superclasses up, and getPid,
 * getMediaFileUrl and extractAdId search that object for identifiers and the video URL.
 * isBannerLoading compares the current ad id with lastAdId and sets hasNewAd, which
 * hasSessionChanged consumes once. It also caches the media URL and collects click URLs the first
 * time that URL is found. The getters catch their exceptions and fall back to an empty string.
 */
package com.valtevel.client.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.valtevel.client.DebugFlags;
import com.valtevel.client.ValteVelSdk;
import com.valtevel.client.R;
import com.valtevel.client.util.FieldScanner;
import com.valtevel.client.util.ReflectionHelper;
import com.valtevel.client.util.UrlUtils;
import com.valtevel.client.database.beans.AdClicks;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

public class MelsadexFactory extends BaseAdFactory {
	static String TAG = "MelsadexFactory";
	/**
	 * Id seen by the last isBannerLoading call. It starts empty, so an ad whose id cannot be read
	 * never counts as new on the first call.
	 */
	String lastAdId = "";
	/**
	 * Set by isBannerLoading when the id changes and cleared by hasSessionChanged, so each change
	 * is reported at most once.
	 */
	boolean hasNewAd = false;
	/**
	 * Media URL cached by isBannerLoading; while it is null or empty the lookup is retried on
	 * every call.
	 */
	String cachedMediaUrl = null;

	private MelsadexFactory(Context context, Object nativeAd) {
		super(context, context.getString(R.string.sdk_melsadex), nativeAd);
	}

	/**
	 * Builds a factory for an ad shown in a WebView: the view is attached and the ad is treated as
	 * interstitial, so getAdType reports INTERSTITIAL.
	 */
	public static MelsadexFactory initialize(Context context, WebView adObject) {
		MelsadexFactory baseFactory = new MelsadexFactory(context, adObject);
		baseFactory.attachView(adObject);
		baseFactory.interstitial = true;
		baseFactory.setSdk(ValteVelSdk.getConfig( ));

		return baseFactory;
	}

	/**
	 * Builds a factory around any ad object without attaching a view or setting the interstitial
	 * flag.
	 */
	public static MelsadexFactory initialize(Context context, Object adObject) {
		MelsadexFactory baseFactory = new MelsadexFactory(context, adObject);
		baseFactory.setSdk(ValteVelSdk.getConfig( ));
		return baseFactory;
	}

	/**
	 * Scans the ad view's fields for URL strings, hands them to the collector, then calls refresh.
	 * A URL ending in .html is added as found before the skip pattern is checked, so it is never
	 * skipped. Other URLs matching SKIP_PATTERN are dropped and the rest are normalized. Nothing
	 * happens when getAdView yields null.
	 */
	private void collectClickUrls( ) {

		View adView = getAdView( );
		if(adView!=null)
		{
			FieldScanner fieldScanner = new FieldScanner(adView, "");
			Set<String> urls = fieldScanner.scan(UrlUtils.URL_PATTERN.pattern( ));
			for (String url : urls) {
				if (url.endsWith(".html"))
					adDataCollector.addClickUrls(url);
				else if (UrlUtils.SKIP_PATTERN.matcher(url).find( ))
					continue;
				else
					adDataCollector.addClickUrls(UrlUtils.normalize(url));
			}
			refresh( );
		}

	}

	/**
	 * Returns a value of type tv.melsadex.logger.b found among the native ad object's fields, or
	 * null when none is found. With several matches, the loop keeps whichever one the map yields
	 * last. Class.forName throws when that class is absent, and the exception reaches the caller.
	 */
	private Object findMelsadexLogger( ) throws Exception {
		Object tmp = null;
		Object nativeAdObject = getNativeAdObject( );

		FieldScanner fieldScanner = new FieldScanner(nativeAdObject, "");
		fieldScanner.load( );

		HashMap<String, Object> objects = fieldScanner.findByType(Class.forName("tv.melsadex.logger.b"), true);
		for (Object key : objects.keySet( )) {
			tmp = objects.get(key);
		}
		return tmp;
	}

	/**
	 * Reads mediaFileUrl from the object found by findMelsadexLogger; a lookup failure and a null
	 * field both give an empty string.
	 */
	private String getMediaFileUrl( ) {
		String retValue = "";
		try {
			Object tmp = findMelsadexLogger( );
			if (tmp != null) {
				retValue = (String) ReflectionHelper.getFieldValue("mediaFileUrl", tmp);
			}
		} catch (Exception e) {
			if(DebugFlags.isDebug( ))
			e.printStackTrace( );
		}
		return retValue == null ? "" : retValue;
	}

	/**
	 * Same lookup as getMediaFileUrl but for the pid field, whose value getCreativeId returns.
	 */
	private String getPid( ) {
		String retValue = "";
		try {
			Object tmp = findMelsadexLogger( );
			if (tmp != null) {
				retValue = (String) ReflectionHelper.getFieldValue("pid", tmp);
			}
		} catch (Exception e) {
			if(DebugFlags.isDebug( ))
			e.printStackTrace( );
		}
		return retValue == null ? "" : retValue;
	}

	private Object getNativeAdObject( ) throws Exception {
		// The field named b is declared on the third superclass above the ad object's runtime
		// class; a shallower hierarchy or a missing field throws to the caller.
		Field mediaFactoryField = getAdHolder( ).getAdObject( ).getClass( ).getSuperclass( ).getSuperclass( ).getSuperclass( ).getDeclaredField("b");
		mediaFactoryField.setAccessible(true);
		return mediaFactoryField.get(getAdHolder( ).getAdObject( ));
	}

	/**
	 * Returns the first string the scan yields that matches the hyphen-separated id pattern. It
	 * returns an empty string when nothing matches or a lookup throws.
	 */
	private String extractAdId( ) {
		String adId = "";
		//try to find the bannerId
		try {
			Object nativeAdObject = getNativeAdObject( );
			FieldScanner fieldScanner = new FieldScanner(nativeAdObject, "");
			fieldScanner.load( );
			// The pattern needs four hyphens. Each is followed by any one character and then up to
			// four letters or digits, except that the last group has 8 to 12. The leading .*
			// allows any prefix.
			Set<String> stringSet = fieldScanner.scan("(.*-.([A-Za-z0-9]{0,4})-.([A-Za-z0-9]{0,4})-.([A-Za-z0-9]{0,4})-.([A-Za-z0-9]{8,12}))");
			for (String s : stringSet) {
				adId = s;
				break;
			}
		} catch (Exception e) {
			if(DebugFlags.isDebug( ))
			e.printStackTrace( );
		}
		return adId;
	}

	@Override
	public final String getCreativeId(View webView) {
		// The view argument is ignored; the pid read by reflection serves as the creative id.
		return getPid( );
	}

	@Override
	public final void onPageSource(final WebView webView, String html) {
		if (html != null) {
			// The set holds only the single media URL, so an empty lookup result is filtered by
			// the check below.
			TreeSet<String> videos = new TreeSet<>( );
			videos.add(getMediaFileUrl( ));
			for (String video : videos) {
				if (!video.isEmpty( ))
					adDataCollector.addClickUrls(video);
			}
			// The creative id is looked up once, on a new thread, so creativeId may still be empty
			// when this method returns.
			if (creativeId.isEmpty( )) {
				new Thread(new Runnable( ) {
					@Override
					public void run( ) {
						creativeId = getCreativeId(webView);
						adDataCollector.setCreativeID(creativeId);
					}
				}).start( );
			}
		}
	}

	/**
	 * No delayed click URL capture is done for this ad type.
	 */
	@Override
	public final void saveClickUrlDelayed(AdClicks clicks, Activity activity) {
	}

	@Override
	public final void onDismiss(String packageName) {
		super.onDismiss(packageName);
	}

	@Override
	public final AdType getAdType( ) {
		return interstitial ? AdType.INTERSTITIAL : AdType.BANNER;
	}

	@Override
	public final boolean isBannerLoading( ) {
		//checked if an ad has been changed
		String currentAdId = extractAdId( );
		//add media video url
		if(cachedMediaUrl==null ||  "".equalsIgnoreCase(cachedMediaUrl)) {
			//check if the video url is available
			cachedMediaUrl = getMediaFileUrl( );
			// The URL is fetched a second time for the collector and updateMediaUrl. Click URLs
			// are collected only on the call that first finds a non-empty URL, because
			// cachedMediaUrl stays set after that.
			if (!cachedMediaUrl.isEmpty( )) {
				final String videoUrl = getMediaFileUrl( );
				adDataCollector.setVideo(videoUrl);
				updateMediaUrl(videoUrl);
				collectClickUrls();
			}
		}

		//case of a new ad
		if (!currentAdId.equalsIgnoreCase(lastAdId)) {
			//track the ad using the ad session uuid
			lastAdId = currentAdId;
			// Ids are compared ignoring case. For example, lastAdId abc and a current id of ABC is
			// no change. If extractAdId later fails and returns an empty string, that counts as a
			// change and lastAdId becomes empty.
			hasNewAd = true;
			return true;
		}
		return false;
	}

	@Override
	public final boolean hasSessionChanged( ) {
		// An empty lastAdId leaves hasNewAd set, so the change is reported only after a non-empty
		// id has been stored.
		if (hasNewAd && !lastAdId.isEmpty( )) {
			hasNewAd = false;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final View getAdView( ) {
		// Always the shared emptyView, so collectClickUrls scans that view and not the ad itself.
		return emptyView;
	}


}
