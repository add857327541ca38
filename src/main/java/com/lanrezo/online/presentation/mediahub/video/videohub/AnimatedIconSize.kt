/*
 * Enum of two size options, large and small, carrying no other data.
 */
package com.lanrezo.online.presentation.mediahub.video.videohub

enum class AnimatedIconSize {
    large,
    small
}
