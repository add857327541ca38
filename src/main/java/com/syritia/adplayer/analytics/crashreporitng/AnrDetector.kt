/*
 * Declares a memberless internal type, which AnrDetectorImpl implements and globalAnrDetector
 * exposes.
 */
package com.syritia.adplayer.analytics.crashreporitng

internal interface AnrDetector
