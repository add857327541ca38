// Stand-in for the AdPlayer SDK: the value a publisher configuration block ends with.
package com.syritia.adplayer.tags.implicit

object InternalAdPlayerClass
