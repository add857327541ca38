/*
 * Holds the header, body and script strings and the mode that getHTMLCode assembles.
 */
package com.quadator.connatixplayersdk.internal

internal data class HTMLStruct (var headerContent: String,
                       var bodyContent: String,
                       var script: String,
                       var mode: Mode)
