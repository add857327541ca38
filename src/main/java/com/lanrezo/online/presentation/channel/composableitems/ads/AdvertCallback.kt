package com.lanrezo.online.presentation.channel.composableitems.ads

interface AdvertCallback {

    /**
     * A success once the ad has loaded, a failure carrying the error when it could not load.
     */
    fun onAdResult(result: Result<Unit>)

}
