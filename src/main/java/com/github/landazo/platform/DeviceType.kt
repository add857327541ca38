/*
 * The two form factors that deviceType returns, split at 600dp smallest width.
 */
package com.github.landazo.platform

enum class DeviceType {
    PHONE, TABLET,
}
