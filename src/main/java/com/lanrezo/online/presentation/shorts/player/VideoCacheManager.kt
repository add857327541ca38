/*
 * Holds one media SimpleCache for the whole process, created lazily on first use. It lives in a
 * media folder under the app cache directory and is capped at 256 MiB, removing the least recently
 * used data first.
 */
package com.lanrezo.online.presentation.shorts.player

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

@OptIn(UnstableApi::class)
internal object VideoCacheManager {
  private const val MAX_CACHE_SIZE: Long = 256 * 1024 * 1024
  private var simpleCache: SimpleCache? = null
  private const val CACHE_DIR = "media"

  /**
   * Synchronized so that concurrent first calls cannot create two caches over the same folder.
   */
  @Synchronized
  fun getSimpleCache(context: Context): SimpleCache? {
    if (simpleCache == null) {
      val evictor = LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE)
      val databaseProvider = StandaloneDatabaseProvider(context)
      val cacheDir = File(context.cacheDir, CACHE_DIR)
      simpleCache = SimpleCache(cacheDir, evictor, databaseProvider)
    }
    return simpleCache
  }
}
