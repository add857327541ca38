/*
 * Keeps a fixed number of positions fetched ahead of what the user has seen. The first position
 * loads on start. After that, each first bind of a position and each finished load starts a
 * forward scan for the next position that is neither loading nor loaded.
 */
package com.lanrezo.online.domain.ads

open class CountAheadStrategy(
    prefetchDelegate: InlineAdPrefetchDelegate,
    val count: Int = 2
) : BaseStrategy(prefetchDelegate) {
    override fun startLoading() {
        super.startLoading()
        if (prefetchDelegate.positions.isEmpty())
            return

        val firstPos = prefetchDelegate.positions[0]
        if (!prefetchDelegate.loaded.contains(firstPos)) {
            load(firstPos)
        } else {
            checkNextLoad(firstPos)
        }
    }

    override fun bind(pos: String) {
        // Read before super.bind adds the position, so only the first bind of a position advances
        // the lookahead; rebinding it does not.
        val oldBound = prefetchDelegate.viewed.contains(pos)
        super.bind(pos)

        if (prefetchDelegate.loaded.contains(pos) || prefetchDelegate.loading.contains(pos)) {
            // already loading or loaded
        } else {
            if (startedLoading) {
                load(pos)
            }
        }

        if (!oldBound) {
            checkNextLoad(pos)
        }
    }


    override fun adLoaded(pos: String) {
        super.adLoaded(pos)

        checkNextLoad(pos)
    }

    private fun checkNextLoad(pos: String) {
        // Ahead = loading + loaded - viewed. With count 2, p1 loaded and nothing viewed gives 1,
        // so p2 loads. Once p2 is also loaded, ahead is 2 and the scan stops until a bind raises
        // viewed. A pos not found in positions gives indexOf -1, so the scan starts at index 0.
        if (prefetchDelegate.loading.size + prefetchDelegate.loaded.size - prefetchDelegate.viewed.size < count) {
            if (startedLoading) {
                val lastIndex: Int =
                    prefetchDelegate.positions.indexOf(pos) + 1
                var index = lastIndex
                while (index < prefetchDelegate.positions.size) {
                    val pos = prefetchDelegate.positions[index]
                    if (!prefetchDelegate.loaded.contains(pos) && !prefetchDelegate.loading.contains(
                            pos
                        )
                    ) {
                        load(pos)
                        break
                    }
                    index++
                }
            }
        }
    }
}
