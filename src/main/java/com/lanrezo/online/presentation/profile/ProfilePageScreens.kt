/*
 * Names the seven profile-area screens, from the main profile page through settings.
 */
package com.lanrezo.online.presentation.profile

enum class ProfilePageScreens {
    ProfilePage,
    EditProfilePage,
    ManageSubscription,
    SavedStories,
    Notifications,
    Comments,
    Settings
}
