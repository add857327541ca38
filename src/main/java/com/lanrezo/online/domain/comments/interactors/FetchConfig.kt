/*
 * Pairs a Period with a paging offset for one fetch.
 */
package com.lanrezo.online.domain.comments.interactors

data class FetchConfig(val period: Period, val offset: Int)
