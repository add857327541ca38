// Stand-in for the landaZo SDK: the SDK's settings and session, kept in the app's shared preferences.
package landaZo.core.android.preferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.HashMap
import landaZo.core.data.source.preferences.SharedPreferencesProvider

class SharedPreferencesManager(context: Context) : SharedPreferencesProvider {

    enum class EncryptionMode { NONE, ENCRYPTED }

    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    override fun prepareSharedPreferences() {
        if (!preferences.contains(KEY_GUID)) saveGuid(java.util.UUID.randomUUID().toString())
    }

    override fun setEncryptionMode(mode: EncryptionMode) {
        putString(KEY_ENCRYPTION_MODE, mode.name)
    }

    override fun saveSpotId(spotId: String) = putString(KEY_SPOT_ID, spotId)
    override val spotId: String get() = getString(KEY_SPOT_ID)

    override fun saveUserId(userId: String) = putString(KEY_USER_ID, userId)
    override val userId: String get() = getString(KEY_USER_ID)

    override fun cashedCommentMessage(message: String) = putString(KEY_CACHED_COMMENT, message)
    override val cashedCommentMessage: String get() = getString(KEY_CACHED_COMMENT)

    override fun saveGuid(guid: String) = putString(KEY_GUID, guid)
    override val guid: String get() = getString(KEY_GUID)

    override fun saveNickname(nickname: String) = putString(KEY_NICKNAME, nickname)
    override val nickname: String get() = getString(KEY_NICKNAME)
    override fun removeNickname() = remove(KEY_NICKNAME)

    override fun clear() {
        preferences.edit().clear().apply()
    }

    override fun savePageViewId(pageViewId: String) = putString(KEY_PAGE_VIEW_ID, pageViewId)
    override val pageViewId: String get() = getString(KEY_PAGE_VIEW_ID)

    override fun saveAuthToken(token: String) = putString(KEY_AUTH_TOKEN, token)
    override fun removeAuthToken() = remove(KEY_AUTH_TOKEN)
    override val authToken: String get() = getString(KEY_AUTH_TOKEN)

    override fun saveOpenwebToken(token: String) = putString(KEY_OPENWEB_TOKEN, token)
    override val openwebToken: String get() = getString(KEY_OPENWEB_TOKEN)

    /**
     * The local stores key a conversation by the spot and the post, as the server does.
     */
    override fun getConversationId(postId: String): String = "${spotId}_$postId"

    override fun saveReportedComments(reportedComments: HashMap<String, Boolean>) =
        putString(KEY_REPORTED_COMMENTS, gson.toJson(reportedComments))

    override val reportedComments: HashMap<String, Boolean>
        get() = getString(KEY_REPORTED_COMMENTS).takeIf { it.isNotEmpty() }
            ?.let { gson.fromJson<HashMap<String, Boolean>>(it, object : TypeToken<HashMap<String, Boolean>>() {}.type) }
            ?: HashMap()

    override fun removeReportedComments() = remove(KEY_REPORTED_COMMENTS)

    override fun saveAdConfig(adConfig: String) = putString(KEY_AD_CONFIG, adConfig)
    override fun removeAdConfig() = remove(KEY_AD_CONFIG)
    override val adConfig: String get() = getString(KEY_AD_CONFIG)

    override fun saveAbTestGroups(abTestGroups: String) = putString(KEY_AB_TEST_GROUPS, abTestGroups)
    override val abTestGroups: String get() = getString(KEY_AB_TEST_GROUPS)
    override fun removeAbTestGroups() = remove(KEY_AB_TEST_GROUPS)

    override fun saveAbTestVersions(abTestVersions: String) = putString(KEY_AB_TEST_VERSIONS, abTestVersions)
    override val abTestVersions: String get() = getString(KEY_AB_TEST_VERSIONS)

    override fun saveSpotLanguage(lang: String) = putString(KEY_SPOT_LANGUAGE, lang)
    override val spotLanguage: String get() = getString(KEY_SPOT_LANGUAGE)

    override fun saveConfig(config: String) = putString(KEY_CONFIG, config)
    override val config: String get() = getString(KEY_CONFIG)
    override fun removeConfig() = remove(KEY_CONFIG)

    override fun saveStartReadingTime(startTime: Long) {
        preferences.edit().putLong(KEY_START_READING_TIME, startTime).apply()
    }

    override fun saveConversationReadingTime(timeInSec: Long) {
        preferences.edit().putLong(KEY_READING_TIME, timeInSec).apply()
    }

    override val startReadingTime: Long get() = preferences.getLong(KEY_START_READING_TIME, 0)
    override val conversationReadingTime: Long get() = preferences.getLong(KEY_READING_TIME, 0)
    override fun removeConversationReadingTime() = remove(KEY_READING_TIME)

    override fun saveUseWhiteNavigationColor(useWhiteNavigationColor: Boolean) {
        preferences.edit().putBoolean(KEY_WHITE_NAVIGATION, useWhiteNavigationColor).apply()
    }

    override val useWhiteNavigationColor: Boolean get() = preferences.getBoolean(KEY_WHITE_NAVIGATION, false)

    override fun saveIsUserRegistered(isRegistered: Boolean) {
        preferences.edit().putBoolean(KEY_USER_REGISTERED, isRegistered).apply()
    }

    override fun getIsUserRegistered(): Boolean = preferences.getBoolean(KEY_USER_REGISTERED, false)

    private fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    private fun getString(key: String): String = preferences.getString(key, null) ?: ""

    private fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "landazo_core_preferences"
        const val KEY_ENCRYPTION_MODE = "encryption_mode"
        const val KEY_SPOT_ID = "spot_id"
        const val KEY_USER_ID = "user_id"
        const val KEY_CACHED_COMMENT = "cached_comment"
        const val KEY_GUID = "guid"
        const val KEY_NICKNAME = "nickname"
        const val KEY_PAGE_VIEW_ID = "page_view_id"
        const val KEY_AUTH_TOKEN = "auth_token"
        const val KEY_OPENWEB_TOKEN = "openweb_token"
        const val KEY_REPORTED_COMMENTS = "reported_comments"
        const val KEY_AD_CONFIG = "ad_config"
        const val KEY_AB_TEST_GROUPS = "ab_test_groups"
        const val KEY_AB_TEST_VERSIONS = "ab_test_versions"
        const val KEY_SPOT_LANGUAGE = "spot_language"
        const val KEY_CONFIG = "config"
        const val KEY_START_READING_TIME = "start_reading_time"
        const val KEY_READING_TIME = "reading_time"
        const val KEY_WHITE_NAVIGATION = "white_navigation"
        const val KEY_USER_REGISTERED = "user_registered"
    }
}
