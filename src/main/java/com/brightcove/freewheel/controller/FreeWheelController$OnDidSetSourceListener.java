package com.brightcove.freewheel.controller;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.model.Video;

class FreeWheelController$OnDidSetSourceListener implements EventListener {
  final FreeWheelController controller;
  
  FreeWheelController$OnDidSetSourceListener(FreeWheelController controller) {
    this.controller = controller;
  }
  
  /**
   * When a new video is set, the incoming event is held while the ad 
   * context is set up and the ad request is submitted. The event is 
   * emitted again once the ad request has completed.
   * 
   * Must call the following to cancel the event when necessary:
   * {@link Event#stopPropagation()}
   * {@link Event#preventDefault()}
   */
  @Override
  public void processEvent(final Event event) {
    if (controller.adRequestingEnabled) {
      Video video = (Video)event.properties.get("video");
      // Lets the event pass untouched when there is no video, the video is already current, or the
      // event carries the marker. A marked event is one this listener re-emitted after the
      // request. The marker is removed so it does not persist in the properties.
      if (video == null || video.equals(controller.currentVideo) || event.properties.containsKey("handledByFreeWheel")) {
        event.properties.remove("handledByFreeWheel");
        return;
      }
      event.preventDefault();
      event.stopPropagation();
      // Only the presence of the key matters, not its value.
      event.properties.put("handledByFreeWheel", null);
      // Set before setupContext, which reads currentVideo.
      controller.currentVideo = video;
      // Wait for FreeWheelController#enable to create the AdManager
      if (controller.adManager == null) {
        // The adManager check guards against the event being emitted with no manager set.
        controller.eventEmitter.once("didLoadAdManager", new EventListener() {
          @Override public void processEvent(Event loadedEvent) {
            if (controller.adManager != null)controller.setupContext(event);
          }});
      } else {
        controller.setupContext(event);
      }
    } else {
      // Clears a stale marker when ad requests are off.
      event.properties.remove("handledByFreeWheel");
    }
  }
}
