/*
 * Pairs a nullable price amount with a nullable currency value.
 */
package com.lanrezo.online.domain.iap

data class Price(val amount:Double?, val currency:String?)
