package com.lanrezo.online.modules.videoplayer.player;

/**
 * Thrown when attempting to play protected content for a device that does not obviously
 * support any of the schemes required by the content.
 */

public final class UnsupportedDrmException extends Exception {

}
