/*
 * Stages a direct ad loader moves through, from idle to seen.
 */
package com.lanrezo.online.presentation.ads.direct

internal enum class DirectLoaderState {
    NONE,
    INIT,
    LOADED,
    SEEN,
}
