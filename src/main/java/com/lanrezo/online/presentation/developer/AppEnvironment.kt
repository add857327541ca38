/*
 * Two app environments, parsed from a nullable string.
 */
package com.lanrezo.online.presentation.developer

enum class AppEnvironment {
    Production,
    Integration;

    companion object {
        /**
         * Case-sensitive; null or any other text yields Production.
         */
        fun from(s: String?): AppEnvironment =
            if (s == "Integration") Integration else Production
    }
}
