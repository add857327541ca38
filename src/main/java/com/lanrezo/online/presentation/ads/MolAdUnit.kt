/*
 * Assembles an Ad Manager ad unit path through chained setters. build then joins the base unit id
 * from the dependency resolver with a game or channel segment, a page-type suffix and the
 * position. A game segment, which needs both vendor and title, wins over a channel segment. With
 * neither, build returns the base id alone.
 */
package com.lanrezo.online.presentation.ads

import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Pos

import java.util.Locale

class MolAdUnit internal constructor() {
    private var pos: String? = null
    private var channelPage = false
    private var channel: String? = null
    private var tablet = false
    private var gameVendor: String? = null
    private var gameTitle: String? = null

    fun channel(channel: String): MolAdUnit {
        this.channel = channel
        return this
    }

    fun channelPage(channelPage: Boolean = true): MolAdUnit {
        this.channelPage = channelPage
        return this
    }

    fun pos(pos: String?): MolAdUnit {
        this.pos = pos
        return this
    }

    fun pos(pos: Pos?): MolAdUnit {
        this.pos = pos?.id
        return this
    }

    fun tablet(tablet: Boolean): MolAdUnit {
        this.tablet = tablet
        return this
    }

    fun game(vendor: String?, title: String?): MolAdUnit {
        this.gameVendor = vendor
        this.gameTitle = title
        return this
    }

    /**
     * Drops a leading "/channel/" (9 characters) and maps any "/topic/" channel to "news", then
     * repeats the name, so "/channel/sport" yields "/dm_dmsport_sport".
     */
    private fun buildChannelTag(): String? {
        if (channel == null) return null
        var channel = channel
        if (channel!!.startsWith("/channel/")) {
            channel = channel!!.substring(9)
        }
        if (channel!!.startsWith("/topic/")) {
            channel = "news"
        }
        return ("/dm_dm"
                + channel
                + "_"
                + channel)
    }

    /**
     * Vendor "EA" and title "Tetris 99" give "/dm_dmea_tetris_99".
     */
    private fun buildGameTag(): String? {
        if (gameVendor == null) return null
        val vendor = sanitize(gameVendor!!) ?: return null
        if (gameTitle == null) return null
        val game = sanitize(gameTitle!!) ?: return null
        return "/dm_dm$vendor" + "_" + game
    }

    fun build(): String {
        val adUnit = StringBuilder(DependencyResolverImpl.instance.getDFPBaseAdUnitId())

        val tag = buildGameTag() ?: buildChannelTag() ?: return adUnit.toString()

        return adUnit
            .append(tag)
            .append(if (channelPage) "app_hp" else "app_art")
            .append('/')
            .append(pos).toString()
            .run {
                // The tablet swap runs over the whole path, base id included, and changes only ids
                // that contain ".phone.".
                if (tablet)
                    replace(".phone.", ".tablet.") else this
            }
    }

    /**
     * Lowercases with a fixed locale so the result does not depend on device language. It turns
     * "%20" into "_", then turns every character other than letters, digits, "%" and "_" into "_",
     * so "Big Fish%20Games" becomes "big_fish_games".
     */
    private fun sanitize(input: String): String? {
        return input.lowercase(Locale.ENGLISH)
            .replace("%20".toRegex(), "_")
            .replace("[^a-z0-9%20_]".toRegex(), "_")
    }
}
