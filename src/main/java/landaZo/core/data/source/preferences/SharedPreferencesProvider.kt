/*
 * Abstracts a key-value store for session and app state: ids, tokens, nickname, cached config
 * strings, A/B test data, reported comments and reading times. Most entries pair a save method
 * with a read-only property, and some also have a remove method. Reads are non-null, so an
 * implementation must return some value even when nothing is saved.
 */
package landaZo.core.data.source.preferences

import java.util.HashMap
import landaZo.core.android.preferences.SharedPreferencesManager

interface SharedPreferencesProvider {
    fun prepareSharedPreferences()
    fun setEncryptionMode(mode: SharedPreferencesManager.EncryptionMode)
    fun saveSpotId(spotId: String)
    val spotId: String
    fun saveUserId(userId: String)
    /**
     * A function and a property share this name: the function takes the message, and the property
     * reads a String back.
     */
    fun cashedCommentMessage(message: String)
    val cashedCommentMessage: String
    val userId: String
    fun saveGuid(guid: String)
    val guid: String
    fun saveNickname(nickname: String)
    val nickname: String
    fun removeNickname()
    fun clear()
    fun savePageViewId(pageViewId: String)
    val pageViewId: String
    fun saveAuthToken(token: String)
    fun removeAuthToken()
    val authToken: String
    fun saveOpenwebToken(token: String)
    val openwebToken: String
    fun getConversationId(postId: String): String
    fun saveReportedComments(reportedComments: HashMap<String, Boolean>)
    val reportedComments: HashMap<String, Boolean>
    fun removeReportedComments()
    fun saveAdConfig(adConfig: String)
    fun removeAdConfig()
    fun saveAbTestGroups(abTestGroups: String)
    val abTestGroups: String
    fun removeAbTestGroups()
    fun saveAbTestVersions(abTestVersions: String)
    val abTestVersions: String
    fun saveSpotLanguage(lang: String)
    val spotLanguage: String
    fun saveConfig(config: String)
    val config: String
    fun removeConfig()
    fun saveStartReadingTime(startTime: Long)
    fun saveConversationReadingTime(timeInSec: Long)
    val startReadingTime: Long
    val conversationReadingTime: Long
    fun removeConversationReadingTime()
    fun saveUseWhiteNavigationColor(useWhiteNavigationColor: Boolean)
    val useWhiteNavigationColor: Boolean
    fun saveIsUserRegistered(isRegistered: Boolean)
    /**
     * Registration status is read through a function, unlike the other reads, which are
     * properties.
     */
    fun getIsUserRegistered(): Boolean
    val adConfig: String
}
