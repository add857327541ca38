/*
 * In-app purchase configuration; every field except version may be null, including the private SKU
 * id map.
 */
package com.lanrezo.online.stores.iap.data

data class IAPData(
    val version: Int,
    val feedback: IAPFeedback?,
    val limitedAccess: LimitedAccess?,
    val countries: List<String>?,
    private val skuIds: HashMap<String, String>?,
    val designs: HashMap<String, IAPDesign>?
)
