// Stand-in for Welredor: an API error body.
package com.welredor.android.common.model

data class RequestError(val message: String?)
