/*
 * Serializable navigation keys for the profile section, one per destination; only UserProfilePage
 * carries data, so each other destination is a single shared object.
 */
package com.lanrezo.online.presentation.profile.navigation

import androidx.navigation3.runtime.NavKey
import com.lanrezo.online.presentation.profile.ProfileOnScreenData
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
sealed interface ProfileNavKeys : NavKey {
	@Serializable
	object ProfilePage : ProfileNavKeys
	
	/**
	 * Marked Contextual, so serializing this key needs a serializer for ProfileOnScreenData
	 * registered in the serializers module.
	 */
	@Serializable
	data class UserProfilePage(@Contextual val userOnScreenData: ProfileOnScreenData) : ProfileNavKeys
	
	@Serializable
	object SettingsPage : ProfileNavKeys
	
	@Serializable
	object NotificationsPage : ProfileNavKeys
	
	@Serializable
	object SavedStories : ProfileNavKeys
	
	@Serializable
	object ManageSubscriptionPage : ProfileNavKeys
	
	@Serializable
	object CommentsPage : ProfileNavKeys
}
