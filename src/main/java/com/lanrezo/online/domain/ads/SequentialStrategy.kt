/*
 * Configures CountAheadStrategy with the given prefetch delegate and a fixed value of 100.
 */
package com.lanrezo.online.domain.ads

class SequentialStrategy(prefetchDelegate: InlineAdPrefetchDelegate) : CountAheadStrategy(
    prefetchDelegate,
    100
)
