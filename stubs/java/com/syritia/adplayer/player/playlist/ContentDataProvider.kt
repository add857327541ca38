// Stand-in for the AdPlayer SDK: the playlist feed the SDK reads content from.
package com.syritia.adplayer.player.playlist

import com.syritia.adplayermp.player.playlist.ContentDataProvider
import com.syritia.adplayermp.player.playlist.ContentDataProviderImpl

internal val globalContentDataProvider: ContentDataProvider = ContentDataProviderImpl()
