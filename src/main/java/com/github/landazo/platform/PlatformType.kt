/*
 * Lists the two supported platforms, IOs and Android, as plain constants.
 */
package com.github.landazo.platform

enum class PlatformType {
    IOs,
    Android
}
