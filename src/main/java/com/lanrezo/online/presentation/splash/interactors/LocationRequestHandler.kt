/*
 * Asks for coarse location permission and, in most outcomes, then calls the given callback so the
 * caller can move on. An integer flag kept in shared preferences remembers earlier answers: -1
 * means the user chose never ask again, and 1 means the user has denied before. Permission results
 * reach this class through onRequestPermissionsResult, which passes them to the permissions
 * resolver. The resolver then calls back the granted, denied or settings-cancelled methods here.
 */
package com.lanrezo.online.presentation.splash.interactors

import android.Manifest
import android.app.Activity
import com.lanrezo.online.R
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.presentation.application.MolApplication
import com.lanrezo.online.presentation.interfaces.ContextProvider
import com.lanrezo.online.presentation.interfaces.PermissionsResolver
import com.lanrezo.online.presentation.interfaces.ResourceProvider

class LocationRequestHandler constructor (private val contextProvider: ContextProvider,
                                          private val resources: ResourceProvider,
                                          private val permissionsResolver: PermissionsResolver,
                                          private val callback:() -> Unit) : PermissionsResolver.PermissionCallbacks {

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        callback()
    }

    /**
     * On a first denial the flag only becomes 1 and the flow goes on. On a later denial the
     * resolver checks for never ask again and may show the settings rationale.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        val sharedPrefs = SharedPrefsManager.newInstance(contextProvider.applicationContext)

        if (sharedPrefs.checkLocationPerm == 1) {
            val permissions = mutableListOf(Manifest.permission.ACCESS_COARSE_LOCATION)

            val neverAskAgain = permissionsResolver.checkDeniedPermissionsNeverAskAgain(this, resources.getString(R.string.rationale_ask_again), R.string.setting, R.string.cancel, permissions)

            // -1 marks "never ask again", 1 marks an earlier denial
            sharedPrefs.checkLocationPerm = if (neverAskAgain) -1 else 1

            // When never ask again is set, the callback is not called from this method.
            if(!neverAskAgain){
                callback()
            }

        } else {
            sharedPrefs.checkLocationPerm = 1
            callback()
        }
    }

    override fun onSettingsCancelled() {
        callback()
    }

    override fun getActivity(): Activity {
        return contextProvider.activity
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray){
        permissionsResolver.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    fun getLocationPermission() {
        val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)

        val sharedPrefs = SharedPrefsManager.newInstance(contextProvider.applicationContext)

        // If the permission is already granted, the callback runs at once. If it is not granted
        // and the flag is -1, the callback runs without a prompt. In any other case a request is
        // made with RC_LOCATION_COARSE.
        if (!permissionsResolver.hasPermissions(contextProvider.applicationContext, *permissions)) {
            if (sharedPrefs.checkLocationPerm != -1) {
                permissionsResolver.requestPermissions(this, resources.getString(R.string.rationale_location), RC_LOCATION_COARSE, *permissions)
            }else{
                callback()
            }
        } else {
            callback()
        }
    }

    /**
     * Passes the work to the application object, and the cast throws if the application context is
     * not a MolApplication.
     */
    fun startGetLocation() {
        (contextProvider.applicationContext as MolApplication).startGetLocation()
    }


    companion object {

        /**
         * Request code sent with the permission request, so the resolver can match the result that
         * comes back.
         */
        private const val RC_LOCATION_COARSE = 124
    }
}
