/*
 * Contract for items that tell a lazy staggered grid their span.
 */
package com.lanrezo.online.presentation.home.viewmodels

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

interface ItemSpan {
    fun getSpan(): StaggeredGridItemSpan
}
