package com.brightcove.freewheel.controller;

import android.util.Log;

import com.brightcove.player.event.Default;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

class FreeWheelController$OnPreparedToSubmitAdRequestListener implements EventListener {
  final FreeWheelController controller;
  
  FreeWheelController$OnPreparedToSubmitAdRequestListener(FreeWheelController controller) {
    this.controller = controller;
  }
  
  /**
   * Marked as the default action, so a listener that prevents the default can submit the request
   * itself.
   */
  @Default
  @Override
  public void processEvent(Event event) {
    // First attempt to grab the adContext instance
    final IAdContext context = (IAdContext)event.properties.get(FreeWheelController.AD_CONTEXT_KEY);
    // Second, attempt to grab the original event
    final Event original = (Event)event.properties.get("original");
    // Without a context, return control by emitting the original event
    if(context == null) {
      Log.w(FreeWheelController.TAG, "No context found, returning control");
      // Returns control by re-emitting the held event. Its marker makes the didSetSource listener
      // let it through.
      if (original != null)controller.eventEmitter.emit(original.getType(), original.properties);
      return; 
    }
    // Handle the result of the ad request
    context.addEventListener(context.getConstants().EVENT_REQUEST_COMPLETE(), new IEventListener() {
      @Override
      public void run(IEvent event) {
        Map<String, Object> eventProperties = new HashMap<String, Object>();
        // Counts as success only if the key exists and its string form parses as true.
        if(event.getData().containsKey(context.getConstants().INFO_KEY_SUCCESS()) &&
        		Boolean.valueOf(event.getData().get(context.getConstants().INFO_KEY_SUCCESS()).toString())) {
          Log.d(FreeWheelController.TAG, "Request completed Successfully");
          controller.adContext = context;
          eventProperties.put(FreeWheelController.AD_CONTEXT_KEY, context);
        } else {
          Log.w(FreeWheelController.TAG, "Ad data Request Failed:");
          Log.w(FreeWheelController.TAG, event.getData().toString());
        }
        // The ad request has finished
        controller.eventEmitter.emit("freewheelDidSubmitAdRequest", eventProperties);
        if (controller.adContext != null) {
          // Disable currently listening of cue points
          controller.adCuePointComponent.disable();
          // Load the cue points of the ad context
          controller.adCuePointComponent.addCuePoints(controller.adContext);
          // enable cue point monitoring again.
          controller.adCuePointComponent.enable();
          // Notify the UI of any display ad slots if necessary
          List<ISlot> uiSlots = new ArrayList<ISlot>();
          ArrayList<ISlot> sitenontemporalSlots = controller.adContext.getSiteSectionNonTemporalSlots();
          if(sitenontemporalSlots != null) {
            uiSlots.addAll(sitenontemporalSlots);
          }
          ArrayList<ISlot> videonontemporalSlots = controller.adContext.getVideoPlayerNonTemporalSlots();
          if(videonontemporalSlots != null) {
            uiSlots.addAll(videonontemporalSlots);
          }
          // Display ads are emitted only when at least one non-temporal slot exists.
          if(!uiSlots.isEmpty()) {
            controller.emitDisplayAds(uiSlots);
          }
        }
        // If we have an original event, emit it again to return control
        if(original != null) controller.eventEmitter.emit(original.getType(), original.properties);
      }
    });
    // Submit the ad request
    context.submitRequest(controller.submissionTimeout);
  }
}
