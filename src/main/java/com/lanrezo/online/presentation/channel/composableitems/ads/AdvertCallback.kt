package com.lanrezo.online.presentation.channel.composableitems.ads

interface AdvertCallback {

    /**
     * The result is untyped, so implementers must check its type themselves.
     */
    fun onAdResult(result: Any?)

}
