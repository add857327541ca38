/*
 * Fixed set of providers a GameDataDto's provider field may hold.
 */
package com.lanrezo.online.domain.games

enum class GameProvider constructor() {
  frvr,
  arkadium,
}
