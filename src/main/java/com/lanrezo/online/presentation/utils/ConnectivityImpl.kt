package com.lanrezo.online.presentation.utils

import android.content.Context

/**
 * The app's Connectivity is the CMP library's: connectivity read from the capabilities of the
 * active network, the type label ConnectionUtil's, as for the legacy implementation.
 */
class ConnectivityImpl(context: Context) : com.lanrezo.cmplib.presentation.utils.ConnectivityImpl(context), Connectivity
