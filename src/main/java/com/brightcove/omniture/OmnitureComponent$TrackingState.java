package com.brightcove.omniture;

/**
 * Models the various states of an Omniture session.
 */
public enum OmnitureComponent$TrackingState {
    /**
     * OPEN after open, PLAYING from OPEN or STOPPED, STOPPED from PLAYING, CLOSED on close.
     */
    CLOSED, OPEN, PLAYING, STOPPED
}
