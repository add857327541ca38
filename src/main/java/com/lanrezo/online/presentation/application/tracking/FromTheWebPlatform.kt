/*
 * Names the platform that a from-the-web tracking event reports.
 */
package com.lanrezo.online.presentation.application.tracking

enum class FromTheWebPlatform {
    Outbrain
}
