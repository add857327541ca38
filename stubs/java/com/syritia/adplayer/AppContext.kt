// Stand-in for the AdPlayer SDK: the application context that AdPlayer.initialize sets.
package com.syritia.adplayer

import android.content.Context

internal lateinit var appContext: Context
