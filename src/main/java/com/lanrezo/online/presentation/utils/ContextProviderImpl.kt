/*
 * Adapts an Android Context to the ContextProvider interface, forwarding package,
 * application-context and activity-start calls straight to the wrapped context. A resource
 * provider is built once, at construction, from that same context. The activity is looked up
 * through ContextUtil on each access, unless a callback is supplied that can return one first.
 */
package com.lanrezo.online.presentation.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.lanrezo.online.presentation.interfaces.ContextProvider
import com.lanrezo.online.presentation.interfaces.ResourceProvider
import com.lanrezo.online.presentation.utils.functions.Func0

/**
 * The constructor is private but the class is open, so instances come only from the companion
 * factories, one of which subclasses it.
 */
open class ContextProviderImpl private constructor(private val context: Context) : ContextProvider {

    override val resources: ResourceProvider = ResourceProviderImpl.newInstance(context)
    override val packageName: String get() {
        return context.packageName
    }
    override val packageManager: PackageManager get() {
        return context.packageManager
    }

    override fun startActivity(intent: Intent) {
        context.startActivity(intent)
    }
    override val applicationContext: Context get() {
        return context.applicationContext
    }
    override val activity: Activity get() {
        return ContextUtil.getActivity(context)
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): ContextProviderImpl {
            return ContextProviderImpl(context)
        }

        @JvmStatic
        fun newInstance(context: Context, activityCallback: Func0<Activity?>): ContextProviderImpl {
            // The callback is asked again on every read of activity; when it returns null, the
            // ContextUtil lookup of the base class is used instead.
            return object : ContextProviderImpl(context) {
                override val activity: Activity get() {
                    return activityCallback.call() ?: super.activity
                }
            }
        }
    }
}
