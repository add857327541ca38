/*
 * Lists the providers GameDataDto.provider can hold, matched by constant name in JSON.
 */
package com.lanrezo.online.repository.api.dto

enum class GameProvider {
    frvr,
    arkadium,
}
