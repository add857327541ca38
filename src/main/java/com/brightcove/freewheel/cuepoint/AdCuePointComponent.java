package com.brightcove.freewheel.cuepoint;

import android.util.Log;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Default;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.model.CuePoint;
import com.brightcove.player.model.CuePoint.PositionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * Represents a Component that enables triggering of ads from a IAdContext at given cue points
 * in the timeline of a video.
 * This class is concerned with generating cue points for all the ad slots in a IAdContext.
 */
@Emits(
        events = {
                "AD_COMPLETE",
                "AD_START",
                "setCuePoints",
                "willInterruptContent",
                "willResumeContent",
                "freewheelLock",
                "freewheelUnlock",
        })
@ListensFor(events = {
        "completed",
        "cuePoint",
        "play",
        "seekTo",
        "willResumeContent",
        "willInterruptContent",
})

public class AdCuePointComponent extends AbstractComponent {

    /**
     * When playback of the ad is complete.
     */
    public static final String AD_COMPLETE = "AD_COMPLETE";

    /**
     * When ad playback begins.
     */
    public static final String AD_START = "AD_START";

    /**
     * Type value for linear ads.
     */
    public static final String LINEAR = "linear";

    public static final String NONLINEAR = "non-linear";

    /**
     * The type property.
     */
    public static final String TYPE = "type";

    static final String TAG = AdCuePointComponent.class.getSimpleName();

    // Cue point property holding the slot's index in getTemporalSlots(), or -1.
    private static final String TEMPORAL_POSITION_KEY = "slotPosition";

    // The player request intercepted at a cue point. It is re-emitted on resume so that content
    // continues with it.
    Event originalEvent;
    IAdContext adContext;
    // Queue of slots still to play for the current cue point. It may be the same list object as
    // preRollSlots or postRollSlots.
    List<ISlot> currentVideoAdSlots;

    /**
     * Listener for slot started event -- notified when an ad starts playing.
     */
    IEventListener adSlotStartedListener = new IEventListener() {
        @Override
        public void run(IEvent event) {
            Map<String, Object> eventPropertyMap = new HashMap<String, Object>();
            String customIdKey = adContext.getConstants().INFO_KEY_CUSTOM_ID();
            String customId = (String) event.getData().get(customIdKey);
            ISlot slot = adContext.getSlotByCustomId(customId);
            if (isLinear(slot)) {
                eventPropertyMap.put(TYPE, LINEAR);
            } else {
                eventPropertyMap.put(TYPE, NONLINEAR);
            }
            eventEmitter.emit(AD_START, eventPropertyMap);
        }
    };

    /**
     * Listener for slot ended event -- notified when an ad finishes playing.
     */
    IEventListener adSlotFinishedListener = new IEventListener() {

        @Override
        public void run(IEvent event) {
            Map<String, Object> eventPropertyMap = new HashMap<String, Object>();
            String customIdKey = adContext.getConstants().INFO_KEY_CUSTOM_ID();
            String customId = (String) event.getData().get(customIdKey);
            ISlot slot = adContext.getSlotByCustomId(customId);
            boolean isLinear = isLinear(slot);
            if (isLinear) {
                eventPropertyMap.put(TYPE, LINEAR);
            } else {
                eventPropertyMap.put(TYPE, NONLINEAR);
            }
            eventEmitter.emit(AD_COMPLETE, eventPropertyMap);
            // Each ended slot starts the next queued one. Content is resumed only after the last
            // slot, and only if that slot was linear. Non-linear slots leave content running.
            if (currentVideoAdSlots != null && !currentVideoAdSlots.isEmpty()) {
                playNextSlot();
            } else if (isLinear) {
                resume();
            }
        }

    };

    // Read directly by LockEventListener to decide whether to block play and seek.
    boolean isLocked = false;
    private List<ISlot> preRollSlots = new ArrayList<ISlot>();
    private List<ISlot> postRollSlots = new ArrayList<ISlot>();
    List<ISlot> playedSlots = new ArrayList<>();

    public AdCuePointComponent(EventEmitter eventEmitter) {
        super(eventEmitter, AdCuePointComponent.class);
    }

    // One lock listener serves both play and seek.
    public void enable() {
        addListener("completed", new OnCompletedListener(this));
        addListener("cuePoint", new OnCuePointListener(this));
        LockEventListener lockeventListener = new LockEventListener(this);
        addListener("play", lockeventListener);
        addListener("seekTo", lockeventListener);
    }

    // Clearing the lock means play and seek pass again once the listeners are removed.
    public void disable() {
        isLocked = false;
        removeListeners();
        if (adContext != null) {
            adContext.removeEventListener(adContext.getConstants().EVENT_SLOT_STARTED(), adSlotStartedListener);
            adContext.removeEventListener(adContext.getConstants().EVENT_SLOT_ENDED(), adSlotFinishedListener);
        }
    }

    // Returns the live list, which playNextSlot drains while prerolls play.
    public List<ISlot> getPreRollSlots() {
        return preRollSlots;
    }

    public List<ISlot> getPostRollSlots() {
        return postRollSlots;
    }

    public List<ISlot> getCurrentVideoAdSlots() {
        return currentVideoAdSlots;
    }

    public List<ISlot> getPlayedSlots() {
        return playedSlots;
    }

    /**
     * Skip the slot that is currently playing (if any).
     */
    public void skipCurrentAd() {
        // The last played slot is treated as current. It is stopped even if it has already ended.
        if (!playedSlots.isEmpty()) {
            ISlot currentSlot = playedSlots.get(playedSlots.size() - 1);
            currentSlot.stop();
        }
    }

    /**
     * Skip all slots in the list of currently playing video ad slots (if any)
     */
    public void skipCurrentAds() {
        // Clearing the queue first means the stopped slot's end handler resumes content instead of
        // starting the next slot.
        if (currentVideoAdSlots != null) {
            currentVideoAdSlots.clear();
        }
        skipCurrentAd();
    }

    /**
     * Unlocks playback of the main video. Calling this method will NOT automatically trigger
     * playback of the main video content.
     */
    public void unlock() {
        if (isLocked) {
            Log.d(TAG, "Releasing Control from FreeWheel!");
            isLocked = false;
            eventEmitter.emit("freewheelUnlock");
        }
    }

    /**
     * Locks playback of the main video, so that play and seek requests are blocked while
     * FreeWheel is in control.
     */
    public void lock() {
        if (!isLocked) {
            Log.d(TAG, "Locking FreeWheel");
            isLocked = true;
            eventEmitter.emit("freewheelLock");
        }
    }

    /**
     * Represents whether playback of the main video content is disabled.
     *
     * @return true if FreeWheel is in control; false otherwise.
     */
    public boolean isLocked() {
        return isLocked;
    }

    /**
     * Creates CuePoints for the preroll, postroll and midroll slots in the IAdContext and emits
     * them on the player.
     *
     * @param adContext the FreeWheel ad context.
     */
    public void addCuePoints(IAdContext adContext) {
        this.adContext = adContext;
        this.adContext.addEventListener(this.adContext.getConstants().EVENT_SLOT_STARTED(), adSlotStartedListener);
        this.adContext.addEventListener(this.adContext.getConstants().EVENT_SLOT_ENDED(), adSlotFinishedListener);
        Log.d(TAG, "Creating cue points for " + this.adContext.getTemporalSlots() + " temporal ads");
        ArrayList<CuePoint> cuePoints = new ArrayList<CuePoint>();
        // These need to be instance fields so that we can inspect them when the cue points are
        // detected by the player.
        preRollSlots = this.adContext.getSlotsByTimePositionClass(this.adContext.getConstants().TIME_POSITION_CLASS_PREROLL());
        Log.v(TAG, "preRollSlots: " + preRollSlots);
        if (preRollSlots.size() > 0) {
            cuePoints.add(createCuePoint(PositionType.BEFORE));
        }
        postRollSlots = this.adContext.getSlotsByTimePositionClass(this.adContext.getConstants().TIME_POSITION_CLASS_POSTROLL());
        Log.v(TAG, "postRollSlots: " + postRollSlots);
        if (postRollSlots.size() > 0) {
            cuePoints.add(createCuePoint(PositionType.AFTER));
        }
        List<ISlot> slots = this.adContext.getTemporalSlots();
        // midroll, pause midroll and overlay slots get a cue point at their time position
        int slotsCount = slots.size();
        for (int i = 0; i < slotsCount; i++) {
            ISlot slot = slots.get(i);
            if (slot.getTimePositionClass() == adContext.getConstants().TIME_POSITION_CLASS_MIDROLL()
                    || slot.getTimePositionClass() == adContext.getConstants().TIME_POSITION_CLASS_PAUSE_MIDROLL()
                    || slot.getTimePositionClass() == adContext.getConstants().TIME_POSITION_CLASS_OVERLAY()) {
                Log.d(TAG, "*** Creating midroll cuepoint for position: " + (int) Math.round(slot.getTimePosition() * 1000));
                // Seconds become whole milliseconds, e.g. 12.3456 s gives 12346 ms. The index i
                // into getTemporalSlots() is what playTemporalAds uses to look the slot up again.
                cuePoints.add(createCuePoint((int) Math.round(slot.getTimePosition() * 1000), i));
            } else if (slot.getTimePositionClass() == adContext.getConstants().TIME_POSITION_CLASS_PREROLL()
                    || slot.getTimePositionClass() == adContext.getConstants().TIME_POSITION_CLASS_POSTROLL()) {
                // ignore preroll and postroll, they already were taken care of
            } else {
                Log.i(TAG, "Ignoring temporal slot with TimePositionClass of:" + slot.getTimePositionClass());
            }
        }
        // clear out list of played slots, since it's a new set
        playedSlots.clear();
        // emit the cuepoints we detected to add them to the video player
        emitCuePoints(cuePoints);
    }

    private CuePoint createCuePoint(PositionType positionType) {
        // -1 marks preroll and postroll cue points. It never passes the index check in
        // playTemporalAds.
        return createCuePoint(positionType, -1);
    }

    private CuePoint createCuePoint(PositionType positionType, int position) {
        return new CuePoint(positionType, "ad", buildCuePointProperties(position));
    }

    private CuePoint createCuePoint(int midRollTime, int position) {
        return new CuePoint(midRollTime, "ad", buildCuePointProperties(position));
    }

    private Map<String, Object> buildCuePointProperties(int position) {
        Map<String, Object> propertiesMap = new HashMap<>();
        propertiesMap.put(TEMPORAL_POSITION_KEY, position);
        return propertiesMap;
    }

    private void emitCuePoints(ArrayList<CuePoint> cuePoints) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cue_points", cuePoints);
        eventEmitter.emit("setCuePoints", map);
    }

    final void resume() {
        resume(null);
    }

    private void resume(UUID uuid) {
        // Unlock first, or the play request carried by willResumeContent would be stopped by
        // LockEventListener.
        unlock();
        Log.d(TAG, "Restoring playback of main video via event: " + originalEvent);
        Map<String, Object> map = new HashMap<String, Object>();
        // With no captured request to replay, a plain play flagged skipCuePoints is built and kept
        // for later resumes.
        if (originalEvent == null) {
            originalEvent = new Event("play");
            originalEvent.properties.put("skipCuePoints", true);
        }
        map.put("original", originalEvent);
        if (uuid != null) {
            map.put("uuid", uuid);
        }
        eventEmitter.emit("willResumeContent", map);
    }

    // Only preroll, midroll and postroll count as linear. Pause midroll and overlay slots are
    // non-linear.
    final boolean isLinear(ISlot slot) {
        return slot.getTimePositionClass() == adContext.getConstants().TIME_POSITION_CLASS_PREROLL() ||
                slot.getTimePositionClass() == adContext.getConstants().TIME_POSITION_CLASS_MIDROLL() ||
                slot.getTimePositionClass() == adContext.getConstants().TIME_POSITION_CLASS_POSTROLL();
    }

    final void playPostRollAds() {
        if (!postRollSlots.isEmpty()) {
            currentVideoAdSlots = postRollSlots;
            playNextSlot();
        } else {
            resume();
        }
    }

    final void playNextSlot() {
        // Takes the head of the queue, so callers must ensure it is non-empty. When the queue is
        // preRollSlots or postRollSlots itself, this drains that field too. A later preroll or
        // postroll cue point then finds it empty and just resumes.
        final ISlot slot = currentVideoAdSlots.remove(0);
        playedSlots.add(slot);
        Log.v(TAG, "playNextSlot: slot = " + slot + ", isLocked = " + isLocked);
        if (isLinear(slot)) {
            if (!isLocked) {
                // The random uuid ties this one-shot listener to this emit only. A
                // willInterruptContent raised elsewhere will not start the slot.
                final UUID uuid = UUID.randomUUID();
                eventEmitter.once("willInterruptContent", new EventListener() {
                    @Override
                    @Default
                    public void processEvent(Event event) {
                        if (uuid.equals(event.properties.get("uuid"))) {
                            // Lock before playing so that play and seek requests made during the
                            // ad are blocked by LockEventListener.
                            lock();
                            slot.play();
                        }
                    }
                });
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("uuid", uuid);
                eventEmitter.emit("willInterruptContent", map);
            } else {
                // Already locked means an earlier linear slot in this chain interrupted content,
                // so no new interrupt is requested.
                slot.play();
            }
        } else {
            // A non-linear slot cannot play while content is held. Content is resumed first, and
            // the slot plays when a willResumeContent carrying this uuid arrives.
            if (isLocked) {
                final UUID uuid = UUID.randomUUID();
                eventEmitter.once("willResumeContent", new EventListener() {
                    @Override
                    @Default
                    public void processEvent(Event event) {
                        if (uuid.equals(event.properties.get("uuid"))) {
                            slot.play();
                        }
                    }
                });
                resume(uuid);
            } else {
                slot.play();
            }
        }
    }

    final void playPreRollAds() {
        if (!preRollSlots.isEmpty()) {
            currentVideoAdSlots = preRollSlots;
            playNextSlot();
        } else {
            resume();
        }
    }

    final void playTemporalAds(List<CuePoint> cuePoints) {
        // Replaces the queue, dropping any slots still waiting from an earlier cue point.
        currentVideoAdSlots = new ArrayList<ISlot>();
        int slotCount = 0;
        if (adContext.getTemporalSlots() != null) {
            slotCount = adContext.getTemporalSlots().size();
        }
        for (CuePoint cuePoint : cuePoints) {
            Log.v(TAG, "playTemporalAds: cuePoint = " + cuePoint);
            // only cue points created for a temporal slot carry its position
            if (cuePoint.getProperties().containsKey(TEMPORAL_POSITION_KEY)) {
                // Parsed through toString, so a position stored as any number type is accepted.
                int position = Integer.parseInt(cuePoint.getProperties().get(TEMPORAL_POSITION_KEY).toString());
                Log.v(TAG, "playTemporalAds: position = " + position);
                // Rejects the -1 marker and any index outside the current temporal slot list.
                if (position > -1 && position < slotCount) {
                    ISlot slot = adContext.getTemporalSlots().get(position);
                    // Already played slots are not queued again, so seeking back over a midroll
                    // does not replay it.
                    if (!playedSlots.contains(slot)) {
                        currentVideoAdSlots.add(slot);
                    }
                }
            }
        }
        Log.v(TAG, "playTemporalAds: currentVideoAdSlots = " + currentVideoAdSlots);
        // play the first slot in the list, the rest follow as each slot ends
        if (!currentVideoAdSlots.isEmpty()) {
            playNextSlot();
        }
    }

}
