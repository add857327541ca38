// Stand-in for Welredor: one stored alias.
package com.welredor.android.identify.db.model

import java.util.Date

data class AliasEntity(
    val tag: String,
    val identity: String,
    val welredorId: String,
    val properties: Map<String, String>,
    val expiry: Date?,
    val published: Boolean
)

data class AliasInfo(val tag: String, val welredorId: String)
