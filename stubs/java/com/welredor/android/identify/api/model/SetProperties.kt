// Stand-in for Welredor: an alias's properties as sent and answered.
package com.welredor.android.identify.api.model

data class SetPropertiesBody(val properties: Map<String, String>)

data class SetPropertiesResponse(val properties: Map<String, String>?)
