/*
 * Pairs a Period with an integer offset for one fetch.
 */
package com.lanrezo.online.presentation.userprofile.interactors

import com.lanrezo.online.presentation.userprofile.pojo.Period

data class FetchConfig(val period: Period, val offset : Int)
