// Stand-in for the AdPlayer SDK: the id of a publisher's player tag.
package com.syritia.adplayer

@JvmInline
value class TagId(val value: String)
