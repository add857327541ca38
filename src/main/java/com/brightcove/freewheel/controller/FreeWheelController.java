package com.brightcove.freewheel.controller;

import android.app.Activity;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.brightcove.freewheel.cuepoint.AdCuePointComponent;
import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.model.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * FreeWheelController coordinates FreeWheel (FW) ad requests with the
 * Brightcove player. The controller listens for the "didSetSource" event,
 * holds it while the FW ad request is submitted, and re-emits it once the
 * request has completed.
 * 
 * @internal When the "didSetSource" takes place it is possible that the Ad 
 * manager is not yet available. To compensate for this, the Controller holds 
 * the event and add a listener to the "didLoadAdManager" event that now inits 
 * adContext.
 */
@Emits(events = {
      "didSetSource",
      "error",
      "play",
      "registerPlugin",
      "didLoadAdManager",
      "freewheelDidSubmitAdRequest",
      "freewheelLock",
      "freewheelShowDisplayAd",
      "freewheelUnlock",
      "freewheelWillSubmitAdRequest"
  })
@ListensFor(events = {
      "completed",
      "didPause",
      "didPlay",
      "didSetSource",
      "stop",
      "didLoadAdManager",
      "freewheelLock",
      "freewheelUnlock",
      "freewheelWillSubmitAdRequest"
})
public class FreeWheelController extends AbstractComponent {

  private static final String HANDLED_BY_FREEWHEEL = "handledByFreeWheel";
  static final String TAG = FreeWheelController.class.getSimpleName();
  public static final String AD_SLOTS_KEY = "adSlotsKey";
  public static final String AD_CONTEXT_KEY = "adContextKey";
  /**
   * The Activity is used by the FWSDK so it must be set.
   */
  private Activity activity;
  /**
   * The enabled state of the controller and stored for convenience.
   */
  private boolean active;
  /**
   * Supports ad request block so we can handle all ad logic outside of the 
   * component.
   */
  boolean adRequestingEnabled;
  private String fwAdUrl;
  /**
   * The networkId is used by the FWSDK 
   */
  private int fwNetworkId = -1;
  private String fwProfile;
  private String fwSiteSectionId;
  
  /**
   * Default timeout passed to the FWSDK when submitting the ad request.
   */
  double submissionTimeout = 3.0;
  IAdContext adContext;
  AdCuePointComponent adCuePointComponent;
  IConstants adConstants;
  IAdManager adManager;
  Video currentVideo;
  private SurfaceView surfaceView;
  private FrameLayout frameLayout;

  /**
   * Deprecated constructor
   * @param activity The {@link Activity} used by FWSDK
   * @param videoSurface The {@link SurfaceView} that contains the video content
   * @param eventEmitter The {@link EventEmitter} that will transmit events from the FWSDK
   */
  @Deprecated
  public FreeWheelController(Activity activity, SurfaceView videoSurface, EventEmitter eventEmitter) {
    super(eventEmitter, FreeWheelController.class);
    this.surfaceView = videoSurface;
    setup(activity);
  }
  
  /**
   * Deprecated constructor
   * @param activity The {@link Activity} used by FWSDK
   * @param videoSurface The {@link SurfaceView} that contains the video content
   * @param eventEmitter The {@link EventEmitter} that will transmit events from the FWSDK
   * @param adManager The instance of {@link IAdManager} used by FWSDK
   */
  @Deprecated
  public FreeWheelController(Activity activity, SurfaceView videoSurface, EventEmitter eventEmitter, IAdManager adManager) {
    super(eventEmitter, FreeWheelController.class);
    this.surfaceView = videoSurface;
    setAdManager(adManager);
    setup(activity);
  }
  
  /**
   * @param activity The {@link Activity} used by FWSDK
   * @param videoCont The {@link FrameLayout} that contains the video content
   * @param eventEmitter The {@link EventEmitter} that will transmit events from the FWSDK
   */
  public FreeWheelController(Activity activity, FrameLayout videoCont, EventEmitter eventEmitter) {
    super(eventEmitter, FreeWheelController.class);
    this.frameLayout = videoCont;
    setup(activity);
  }
  
  /**
   * @param activity The {@link Activity} used by FWSDK
   * @param videoCont The {@link FrameLayout} that contains the video content
   * @param eventEmitter The {@link EventEmitter} that will transmit events from the FWSDK
   * @param adManager The instance of {@link IAdManager} used by FWSDK
   */
  public FreeWheelController(Activity activity, FrameLayout videoCont, EventEmitter eventEmitter, IAdManager adManager) {
    super(eventEmitter, FreeWheelController.class);
    this.frameLayout = videoCont;
    setAdManager(adManager);
    setup(activity);
  }
  
  /**
   * Sets up internal stuff
   */
	private void setup(Activity activity) {
		this.activity = activity;
    adCuePointComponent = new AdCuePointComponent(eventEmitter);
    // The controller starts inactive. Listeners are added only by enable().
    active = false;
    Map<String, Object> properties = new HashMap<String, Object>();
    properties.put("pluginName", "freewheel");
    // Emitted once per instance, during construction.
    eventEmitter.emit("registerPlugin", properties);
	}
	
	public void setSubmissionTimeout(double timeout) {
	  submissionTimeout = timeout;
	}

  public void setAdManager(IAdManager manager) {
    adManager = manager;
  }
  
  public IAdManager getAdManager() {
    return adManager;
  }

  /**
   * @deprecated The ad URL is set with setAdURL. This method does nothing.
   */
  @Deprecated
	public void setAdManagerURL(String url) {
	}
	
	public void setAdURL(String url) {
	  fwAdUrl = url;
	}
	
	public void setAdNetworkId(int netId) {
	  fwNetworkId = netId;
	}
		
  public void setProfile(String profile) {
    fwProfile = profile;
  }
  
  public void setSiteSectionId(String ssid) {
    fwSiteSectionId = ssid;
  }
  
  /**
   * @return The last {@link Video} loaded into {@link FreeWheelController}
   */
  public Video getCurrentVideo() {
    return currentVideo;
  }

  /**
   * @return The current {@link IAdContext} instance being used by FWSDK
   */
  public IAdContext getCurrentContext() {
    return adContext;
  }
  
  /**
   * @return the AdCuePointComponent instance used by the controller.
   */
	public AdCuePointComponent getAdCuePointComponent() {
		return adCuePointComponent;
	}
  
  /**
   * Called to enable the component
   */
  public void enable() {
    // Listeners are cleared first, so calling enable twice does not register each handler twice.
    removeListeners();
    addInitialListeners();
    active = true;
    adRequestingEnabled = true;
    
    if (adManager == null) {
      Log.i(FreeWheelController.TAG, "No existing AdManager found, creating a new one");

      // Checked only when the controller must build its own manager. A manager passed to the
      // constructor or setAdManager skips this check.
      if (fwAdUrl == null || fwNetworkId == -1) {
        throw new IllegalArgumentException("The FreeWheel Ad URL and Network ID should be set before enabling.");
      }
      
      // The manager is built from the application context. URL and network ID are applied before
      // listeners learn it exists.
      adManager = AdManager.getInstance(activity.getApplicationContext());
      adManager.setServer(fwAdUrl);
      adManager.setNetwork(fwNetworkId);

      // Emitted only when the manager is created here. A didSetSource held while no manager
      // existed waits for this event before it sets up the context.
      eventEmitter.emit("didLoadAdManager");
    }
  }
  
  /**
   * Disables the component
   */
  public void disable() {
    // Ad requesting stays as it was. Only the listeners and cue point monitoring stop.
    removeListeners();
    active = false;
    adCuePointComponent.disable();
  }
  
  /**
   * Returns whether the controller is enabled
   */
  public boolean isActive() {
    return active;
  }
  
  /**
   * Sets the state of ad request handling without disabling cue point 
   * monitoring.
   */
  public void setAdRequestingEnabled(boolean adRequestingEnabled) {
    this.adRequestingEnabled = adRequestingEnabled;
  }
  
  /**
   * @return The state of ad request handling
   */
  public boolean isAdRequestingEnabled() {
    return this.adRequestingEnabled;
  }

  /**
   * Returns a 'random' number used by the FWSDK
   */
  private int random() {
    // Math.random() is in [0, 1), so the result ranges from 0 to Integer.MAX_VALUE - 1. For
    // example, 0.5 gives 1073741823.
    return (int) Math.floor(Math.random() * Integer.MAX_VALUE);
  }
  
  /**
   * Add initial FreeWheel listeners here.
   */
  private void addInitialListeners() {
    // Holds didSetSource until the ad request completes.
    addListener("didSetSource", new FreeWheelController$OnDidSetSourceListener(this));
    // Keep in mind that ads can be paused also
    addListener("didPause", new EventListener() {
     @Override
     public void processEvent(Event event) {
       if (adConstants != null) {
         setContextVideoState(adConstants.VIDEO_STATE_PAUSED());
       }
     }
    });
    // Ads can be played also
    addListener("didPlay", new EventListener() {
      @Override
      public void processEvent(Event event) {
        if (adConstants != null) {
          setContextVideoState(adConstants.VIDEO_STATE_PLAYING());
        }
      }
     });
    // Finally, track when the video has completed
    addListener("completed", new EventListener() {
      @Override
      public void processEvent(Event event) {
        if (adConstants != null) {
          setContextVideoState(adConstants.VIDEO_STATE_COMPLETED());
        }
      }
    });
    // When the context is prepared, submit the ad request
    addListener("freewheelWillSubmitAdRequest", new FreeWheelController$OnPreparedToSubmitAdRequestListener(this));
  }
  
  /**
   * Responsible for alerting the UI of non-temporal ad spots that should be
   * made visible.
   * @param slots the non-temporal slots to show
   */
  final void emitDisplayAds(List<ISlot> slots) {
    Map<String, Object> properties = new HashMap<String, Object>();
    // The cast requires an ArrayList. Listeners read the slots under AD_SLOTS_KEY.
    properties.put(AD_SLOTS_KEY, (ArrayList<ISlot>) slots);
    eventEmitter.emit("freewheelShowDisplayAd", properties);
  }
  
  /**
   * Used to change the state of the ad context.
   */
  final void setContextVideoState(int state) {
    // No-op until a request has succeeded, because adContext is assigned only then.
    if (adContext != null) {
      adContext.setVideoState(state);
    }
  }

  /**
   * Used to register the video display container with the ad context.
   */
  private void registerVideoDisplay(IAdContext context) {
    // A FrameLayout from the newer constructors takes precedence. Otherwise the SurfaceView from
    // the deprecated constructors is registered.
    if (frameLayout != null) {
      context.registerVideoDisplayBase(frameLayout);
    } else {
      context.registerVideoDisplay(surfaceView);
    }
  }
  
  /**
   * Used by the host app to setup the context manually.
   */
  public void setupContext() {
    // With no original event, nothing is re-emitted after the request completes.
    setupContext(null);
  }
  
  /**
   * Responsible for setting up the FreeWheel context, this method is called 
   * internally by the Controller.
   */
  final void setupContext(Event originalEvent) {   
   // currentVideo and adManager are dereferenced below, so both must be set before the host calls
   // setupContext().
   Log.v(TAG, "setupContext");
    // Create a new ad context and fill it with default constants
    IAdContext context = adManager.newContext();
    // Until this first assignment, the didPause, didPlay and completed listeners ignore their
    // events.
    adConstants = context.getConstants();
    // Pass along the activity to the ad context
    context.setActivity(activity);
    // Set the video display container
    registerVideoDisplay(context);
    // The profile has to be provided by the host app
    context.setProfile(fwProfile, null, null, null);
    // The site section has to be provided by the host app
    context.setSiteSection(fwSiteSectionId, random(), 0, adConstants.ID_TYPE_CUSTOM(), 0);
    // This sets the video asset and lets the AdManager know that we want 
    // ads played back when the video is allowed/commanded to.
    context.setVideoAsset(
        currentVideo.getId(), // The id of the video being played back
        currentVideo.getDuration()/1000, // In seconds
        null,
        adConstants.VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED(), // This lets the SDK know that the video will be attended
        random(),
        0,
        adConstants.ID_TYPE_CUSTOM(), // Specifies that the video is custom defined
        0,
        adConstants.VIDEO_ASSET_DURATION_TYPE_EXACT()
    );
    // Pass state between the core SDK and AdTech used here so we can 
    // control the flow of ad related actions outside or inside the plugin 
    // depending on the application.
    HashMap<String, Object> extra = new HashMap<String, Object>();
    // The ad request listener reads these keys. "original" is null when the host calls
    // setupContext().
    extra.put(AD_CONTEXT_KEY, context);
    extra.put("video", currentVideo);
    extra.put("original", originalEvent);
    // Notify any listeners that the context is ready to be submitted
    eventEmitter.emit("freewheelWillSubmitAdRequest", extra);
  }
}
