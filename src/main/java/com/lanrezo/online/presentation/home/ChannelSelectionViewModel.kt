package com.lanrezo.online.presentation.home

import android.animation.ArgbEvaluator
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanrezo.online.domain.settings.entities.ChannelSettings

/**
 * [ViewModel] updating various aspects of the channel selection UI by interpolating between two
 * channel settings based on a fraction
 */
class ChannelSelectionViewModel : ViewModel() {

    /**
     * Returns an Object for the in-between colour, hence the Int cast below.
     */
    private val evaluator = ArgbEvaluator()

    private val _channelSettings = MutableLiveData<ChannelSettings>()
    fun getChannelSettings(): LiveData<ChannelSettings> = _channelSettings

    private val _color = MutableLiveData<Int>(0)
    fun getBackgroundColor(): LiveData<Int> = _color

    private val _mailPlusOpacity = MutableLiveData<Float>(0f)
    fun getMailPlusBackgroundOpacity(): LiveData<Float> = _mailPlusOpacity

    private val _dragging = MutableLiveData<Boolean>(false)
    fun getIsDragging(): LiveData<Boolean> = _dragging

    /**
     * A fraction of 0 gives the colour of channel and 1 gives that of nextChannel.
     */
    fun setColor(channel: ChannelSettings, nextChannel: ChannelSettings, fraction: Float) {

        val from = channel.channelColour
        val to = nextChannel.channelColour

        // set evaluated color
        _color.value = evaluator.evaluate(fraction, from, to) as Int

        // set the mail-plus background opacity when either side uses `HeaderStyle.mailplus`
        if(channel.headerStyle == ChannelSettings.HeaderStyle.mailplus) {
            // Fades out when leaving mailplus, e.g. fraction 0.25 gives opacity 0.75. If both
            // sides are mailplus this branch wins. If neither is, the previous opacity is kept.
            _mailPlusOpacity.value = 1 - fraction
        } else if(nextChannel.headerStyle == ChannelSettings.HeaderStyle.mailplus) {
            _mailPlusOpacity.value = fraction
        }

        // update dragging flag
        _dragging.value = fraction != 0f
    }

    /**
     * A settled channel ends any drag, whatever the last fraction was.
     */
    fun setChannelSettings(channelSettings: ChannelSettings) {
        _channelSettings.value = channelSettings
        _dragging.value = false
    }
}
