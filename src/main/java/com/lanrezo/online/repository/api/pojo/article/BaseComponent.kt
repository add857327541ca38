package com.lanrezo.online.repository.api.pojo.article

/**
 * An article body block. type is the JSON "type" label the block was read under ("paragraph",
 * "image", …); a label no adapter knows keeps a bare BaseComponent that holds only it.
 */
open class BaseComponent(val type: String = "")
