// Stand-in for the Connatix player SDK: the configuration a player is given.
package com.quadator.connatixplayersdk.external

enum class PlaybackMode { AUTO_PLAY, CLICK_TO_PLAY }

enum class DefaultSoundMode { ON, OFF }

enum class NextVideoMode { NEXT, NONE }

enum class StoryOrientation { PORTRAIT, LANDSCAPE }

data class AppSettings(
    val host: String,
    val androidAppStoreURL: String,
    val allowedCategories: List<String>,
    val externalBrowserEnabled: Boolean,
    val debugMode: Boolean,
    val contentURL: String?,
)

/**
 * The look of the player; null leaves a setting to the player's own config.
 */
data class Customization(
    val enabled: Boolean,
    val aspectRatioWidth: Int,
    val aspectRatioHeight: Int,
    val backgroundColor: String?,
    val textColor: String?,
    val accentColor: String?,
    val fontFamily: String?,
    val logoUrl: String?,
    val showTitle: Boolean?,
    val showDescription: Boolean?,
    val showControls: Boolean?,
    val showSkipButton: Boolean?,
    val showCloseButton: Boolean?,
    val maxHeight: Int?,
    val storyOrientation: StoryOrientation,
)

data class PlayerSettings(
    val playbackMode: PlaybackMode,
    val defaultSoundMode: DefaultSoundMode,
    val nextVideoMode: NextVideoMode,
    val customization: Customization? = null,
)

sealed class PlayerConfig {
    abstract val customerId: String
    abstract val appSettings: AppSettings
    abstract val playerSettings: PlayerSettings
    internal abstract val playerType: PlayerType
    internal abstract val playerId: String
}

data class ElementsConfig(
    override val playerId: String,
    override val customerId: String,
    override val appSettings: AppSettings,
    override val playerSettings: PlayerSettings,
) : PlayerConfig() {
    override val playerType get() = PlayerType.ELEMENTS
}

data class PlayspaceConfig(
    override val playerId: String,
    override val customerId: String,
    val storyId: String?,
    override val appSettings: AppSettings,
    override val playerSettings: PlayerSettings,
) : PlayerConfig() {
    override val playerType get() = PlayerType.PLAYSPACE
}

enum class PlayerType(private val prefix: String) {
    ELEMENTS("cnx"), PLAYSPACE("cnxps");

    fun getPrefix(): String = prefix
}

enum class ObstructionPurpose { CLOSE_AD, VIDEO_CONTROLS, OTHER, NOT_VISIBLE }

fun interface AddFriendlyObstructionListener {
    fun onFriendlyObstructionAdded(error: String?)
}
