// Stand-in for the AdPlayer SDK: a macro that a tag's ad requests fill in.
package com.syritia.adplayer

sealed class AdPlayerMacro(val key: String, val value: String) {
    class Custom(key: String, value: String) : AdPlayerMacro(key, value)
}

enum class AdPlayerErrorType { UNINITIALIZED, INVALID_INPUT, INTERNAL, NETWORK }
