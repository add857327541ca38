/*
 * Bridges player events to a media measurement session through a small state machine: openVideo
 * moves CLOSED to OPEN, play moves OPEN or STOPPED to PLAYING, stopPlayback moves PLAYING to
 * STOPPED, and closeCurrentVideo moves any other state back to CLOSED. The listener classes hold
 * this component and read or write its package-private video, source, state and position fields
 * directly before calling these methods. Every measurement call names the media by
 * currentMediaName, which openVideo sets. So a session must be opened before play, stop or close
 * have any effect.
 */
package com.brightcove.omniture;

import android.content.Context;
import android.util.Log;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.adobe.adms.mediameasurement.ADMS_MediaMeasurement;
import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Component;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventType;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.Video;

import java.util.HashMap;
import java.util.Map;

/**
 * Standard BC Mobile Player Component to track with Adobe Omniture.
 * 
 */
@Emits(events = { EventType.REGISTER_PLUGIN })
@ListensFor(events = { EventType.DID_SELECT_SOURCE, EventType.DID_SET_VIDEO, EventType.DID_PLAY, EventType.DID_PAUSE,
        EventType.DID_SEEK_TO, EventType.PROGRESS, EventType.COMPLETED })
public class OmnitureComponent extends AbstractComponent implements Component {
    /**
     * Default name of the first player dimension/variable.
     */
    public static final String DEFAULT_PLAYER_NAME = "Default Player";

    public static final String TAG = OmnitureComponent.class.getSimpleName();
    private ADMS_Measurement measurement;
    private ADMS_MediaMeasurement mediaMeasurement;
    // Builds the media name when a session opens. It starts as the id-or-URL default and can be
    // replaced, but never with null.
    private OmnitureComponent$MediaNameFactory mediaNameFactory;
    // Kept so setMeasurement can configure a replacement with the same suite and server.
    private String reportSuiteId, trackingServer;
    // Name passed to every open, play, stop and close call. openVideo resets it each time, even
    // when no session is opened.
    private String currentMediaName;
    private String playerName;
    // Read by the play listener to reopen after a close and by the completion listener for the
    // final duration.
    Video currentVideo;
    // Last non-null source chosen by the player, passed to the name factory in openVideo.
    Source currentSource;
    // Starts CLOSED and is changed only by openVideo, play, stopPlayback and closeCurrentVideo,
    // never by a seek call.
    OmnitureComponent$TrackingState state;
    // Last playhead in whole seconds from progress events. -1 means unknown and is restored on
    // close.
    int currentPlaybackPosition = -1;

    OmnitureComponent$OnDidSetVideoListener onDidSetVideoListener;
    OmnitureComponent$OnProgressListener onProgressListener;
    OmnitureComponent$OnPlayListener onPlayListener;
    OmnitureComponent$OnPauseListener onPauseListener;
    OmnitureComponent$OnDidSeekToListener onDidSeekToListener;
    OmnitureComponent$OnVideoCompletedListener onVideoCompletedListener;
    OmnitureComponent$OnSelectedSourceListener onSelectedSourceListener;

    /**
     * Creates a new instance of {@link OmnitureComponent} that will tracks videos for the provided
     * <em>suite</em> on given <em>server</em>.
     * 
     * @param eventEmitter the event emitter.
     * @param applicationContext context for the app.
     * @param suite the report suite.
     * @param server the tracking server.
     * @param player the name of the player being tracked.
     */
    public OmnitureComponent(EventEmitter eventEmitter, Context applicationContext, String suite, String server,
            String player) {
        super(eventEmitter, OmnitureComponent.class);
        // sanity checks
        Log.d(TAG, "Initializing OmnitureComponent");
        // Each check throws IllegalArgumentException before any measurement setup. Suite and
        // server must contain a non-whitespace character.
        if (applicationContext == null) {
            throw new IllegalArgumentException("a valid Context is required for Omniture");
        }
        if (suite == null || suite.trim().length() == 0) {
            throw new IllegalArgumentException("must provide a valid report suite ID");
        }
        if (server == null || server.trim().length() == 0) {
            throw new IllegalArgumentException("must provide a valid tracking server");
        }

        // initialize internals
        state = OmnitureComponent$TrackingState.CLOSED;
        reportSuiteId = suite;
        trackingServer = server;
        // A null player name falls back to "Default Player", which is sent with every open call.
        playerName = player == null ? DEFAULT_PLAYER_NAME : player;
        mediaNameFactory = new OmnitureComponent$DefaultMediaNameFactory();
        // initialize Omniture API
        measurement = ADMS_Measurement.sharedInstance( applicationContext );
        // Points the shared measurement instance at this report suite and tracking server;
        // setMeasurement repeats this for a replacement.
        measurement.configureMeasurement(suite, server);
        mediaMeasurement = ADMS_MediaMeasurement.sharedInstance();

        // Runs after every field the listeners read has been set.
        initializeListeners();

        // Announces the component to the player under the plugin name "omniture" once setup is
        // done.
        Map<String, Object> eventProperties = new HashMap<String, Object>();
        eventProperties.put("pluginName", "omniture");
        eventEmitter.emit(EventType.REGISTER_PLUGIN, eventProperties);
    }

    /**
     * @return the tracking name of the player
     */
    public String getPlayerName() {
        return playerName;
    }

    /**
     * Sets the {@link OmnitureComponent$MediaNameFactory} for this component.
     * 
     * @param factory the factory to use.
     * @throws IllegalArgumentException when the provided factory is null
     */
    public void setMediaNameFactory(OmnitureComponent$MediaNameFactory factory) {
        // Rejected because openVideo calls the factory without a null check.
        if (factory == null) {
            throw new IllegalArgumentException("must provide a valid MediaNameFactory");
        }
        mediaNameFactory = factory;
    }

    /**
     * @return the {@link ADMS_Measurement} used by this component.
     */
    public ADMS_Measurement getMeasurement() {
        return measurement;
    }

    /**
     * Sets the {@link ADMS_Measurement} for this component which will be
     * re-configured for the report suite and server on this component.
     * 
     * @param measurement the {@link ADMS_Measurement} to use.
     * @throws IllegalArgumentException when the provided {@link ADMS_Measurement} is null
     */
    public void setMeasurement(ADMS_Measurement measurement) {
        if (measurement == null) {
            throw new IllegalArgumentException("must provide a valid ADMS_Measurement instance");
        }
        this.measurement = measurement;
        // Uses the suite and server given to the constructor, not any setting the replacement
        // already had.
        this.measurement.configureMeasurement(reportSuiteId, trackingServer);
    }

    /**
     * @return the {@link ADMS_MediaMeasurement} used by this component.
     */
    public ADMS_MediaMeasurement getMediaMeasurement() {
        return mediaMeasurement;
    }

    /**
     * Sets the {@link ADMS_MediaMeasurement} for this component.
     * 
     * @param measurement the {@link ADMS_MediaMeasurement} to use.
     * @throws IllegalArgumentException when the provided {@link ADMS_MediaMeasurement} is null
     */
    public void setMediaMeasurement(ADMS_MediaMeasurement measurement) {
        if (measurement == null) {
            throw new IllegalArgumentException("must provide a valid ADMS_MediaMeasurement instance");
        }
        // The replacement receives all later open, play, stop and close calls. A session already
        // opened on the previous instance is not reopened on it.
        this.mediaMeasurement = measurement;
    }

    // Creates one listener per event type and registers each on the emitter. The constructor calls
    // this once, and a subclass that overrides it decides which events are tracked.
    protected void initializeListeners() {
        onSelectedSourceListener = new OmnitureComponent$OnSelectedSourceListener(this);
        onDidSetVideoListener = new OmnitureComponent$OnDidSetVideoListener(this);
        onPlayListener = new OmnitureComponent$OnPlayListener(this);
        onPauseListener = new OmnitureComponent$OnPauseListener(this);
        onDidSeekToListener = new OmnitureComponent$OnDidSeekToListener(this);
        onProgressListener = new OmnitureComponent$OnProgressListener(this);
        onVideoCompletedListener = new OmnitureComponent$OnVideoCompletedListener(this);

        addListener(EventType.DID_SELECT_SOURCE, onSelectedSourceListener);
        addListener(EventType.DID_SET_VIDEO, onDidSetVideoListener);
        addListener(EventType.DID_PLAY, onPlayListener);
        addListener(EventType.DID_PAUSE, onPauseListener);
        addListener(EventType.DID_SEEK_TO, onDidSeekToListener);
        addListener(EventType.PROGRESS, onProgressListener);
        addListener(EventType.COMPLETED, onVideoCompletedListener);
    }

    /**
     * Opens a new Omniture session to load the Video.
     * 
     * @param video the new Video to play.
     */
    protected void openVideo(Video video) {
        // The video and name are replaced even when no session is opened, so later play and close
        // calls use the new name.
        currentVideo = video;
        currentMediaName = mediaNameFactory.build(currentVideo, currentSource);
        // A duration of 90500 ms gives 90 seconds. A missing duration gives -1, which blocks
        // opening.
        Integer millis = currentVideo.getIntegerProperty("duration");
        int seconds = (millis != null ? millis / 1000 : -1);
        Log.v(TAG, "openVideo(). TrackingState=" + state + ", currentMediaName=" + (currentMediaName == null ? "null" : currentMediaName) + ", duration=" + seconds + ", video=" + currentVideo);
        // Opening needs a CLOSED state, a name from the factory and a known duration.
        if (state == OmnitureComponent$TrackingState.CLOSED && currentMediaName != null && seconds != -1) {
            Log.d(TAG, "Opening Omniture session: state=" + state + " name=" + currentMediaName + " duration=" + seconds + " player=" + playerName);
            mediaMeasurement.open(currentMediaName, seconds, playerName);
            state = OmnitureComponent$TrackingState.OPEN;
        } else if (state != OmnitureComponent$TrackingState.CLOSED) {
            Log.e(TAG, "could not open Omniture session as incorrect state encountered: state=" + state);
        } else {
            Log.e(TAG, "could not open Omniture session as the Video was missing some required fields: name=" + currentMediaName + " duration=" + seconds);
        }
    }

    // Regular play, which moves the state to PLAYING when it is accepted.
    protected void play(Integer position) {
        play(position, false);
    }

    protected void play(Integer position, boolean isSeek) {
        Log.v(TAG, "play(). TrackingState=" + state + ", currentMediaName=" + (currentMediaName == null ? "null" : currentMediaName) + ", position=" + position);
        // A play is accepted only from OPEN or STOPPED, and only once a name exists.
        boolean canPlay = (state == OmnitureComponent$TrackingState.OPEN || state == OmnitureComponent$TrackingState.STOPPED) && currentMediaName != null;
        // A seek play skips the state check and leaves the state alone. After the seek's stop and
        // play pair, the state is still PLAYING.
        if ((isSeek || canPlay) && position != null) {
            Log.d(TAG, "Tracking play: state=" + state + " name=" + currentMediaName + " offset=" + position);
            mediaMeasurement.play(currentMediaName, position.doubleValue());
            if (!isSeek) {
                state = OmnitureComponent$TrackingState.PLAYING;
            }
        }
    }

    // Regular stop, which moves PLAYING to STOPPED when it is accepted.
    protected void stopPlayback(Integer position) {
        stopPlayback(position, false);
    }

    protected void stopPlayback(Integer position, boolean isSeek) {
        Log.v(TAG, "stopPlayback(). TrackingState=" + state + ", currentMediaName=" + (currentMediaName == null ? "null" : currentMediaName) + ", position=" + position);
        // A stop is accepted only while PLAYING and only once a name exists.
        boolean canStop = state == OmnitureComponent$TrackingState.PLAYING && currentMediaName != null;
        // A seek stop skips the state check and keeps PLAYING, so the seek play that follows still
        // counts as playback.
        if ((isSeek || canStop) && position != null) {
            Log.d(TAG, "Tracking stop event: state=" + state + " name=" + currentMediaName + " offset=" + position);
            mediaMeasurement.stop(currentMediaName, position.doubleValue());
            if (!isSeek) {
                state = OmnitureComponent$TrackingState.STOPPED;
            }
        }
    }

    // Closes from OPEN, PLAYING or STOPPED without reporting a stop first. The completion listener
    // sends its own stop before calling this.
    protected void closeCurrentVideo() {
        Log.v(TAG, "closeCurrentVideo(). TrackingState=" + state + ", currentMediaName=" + (currentMediaName == null ? "null" : currentMediaName));
        if (state != OmnitureComponent$TrackingState.CLOSED && currentMediaName != null) {
            Log.d(TAG, "Closing Omniture session: state=" + state + " name=" + currentMediaName);
            mediaMeasurement.close(currentMediaName);
            state = OmnitureComponent$TrackingState.CLOSED;
            // After this reset, the seek listener skips its stop until a progress event in the new
            // session records a position.
            currentPlaybackPosition = -1;
        }
    }
}
