/*
 * Maps each Period to an ArrowFactor, filled through a builder.
 */
package com.lanrezo.online.presentation.userprofile.pojo

import com.lanrezo.online.repository.api.pojo.profile.ArrowFactor

class ArrowFactors(builder: Builder) {

    /**
     * This is the builder's own map instance, so later puts on the builder still show here.
     */
    private val arrowFactor: HashMap<Period, ArrowFactor> = builder.arrowFactor

    class Builder() {

        val arrowFactor = HashMap<Period, ArrowFactor>()

        fun build(): ArrowFactors {
            return ArrowFactors(this)
        }
    }
}
