/*
 * Shows a user profile full-screen by making a ProfileRichView the whole content view, built from
 * the channel code and profile that createIntent puts in the launch intent. The view's close
 * action is finish(). Across a configuration change, the object the view returns from
 * onRetainCustomNonConfigurationInstance is passed back to the new view in onCreate. The view is
 * destroyed only when the activity is finishing. A profile-page tracking event fires on every
 * resume unless the isTablet resource is true.
 */
package com.lanrezo.online.presentation.userprofile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil
import com.lanrezo.online.presentation.base.activity.BaseActivity
import com.lanrezo.online.repository.api.pojo.profile.UserProfile

class ProfileActivity : BaseActivity() {

    companion object {
        private const val KEY_CHANNEL_CODE = "channelCode"
        private const val KEY_USER_PROFILE = "userProfile"
        const val TRACKING_TAG = "profile"

        @JvmStatic
        fun createIntent(context: Context, channelCode: String?, userProfile: UserProfile): Intent {
            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra(KEY_CHANNEL_CODE, channelCode)
            intent.putExtra(KEY_USER_PROFILE, userProfile)
            return intent
        }
    }

    private lateinit var mProfileRichView: ProfileRichView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the activity was started without extras, so launch it through createIntent.
        val extras: Bundle = intent.extras!!
        // Bundle.getString returns the default both when the key is absent and when createIntent
        // stored a null channel code, so a null argument ends up as "home".
        val channelCode: String = extras.getString(KEY_CHANNEL_CODE, "home")
        // A missing profile casts null to a non-null type and throws.
        val profile = intent.getSerializableExtra(KEY_USER_PROFILE) as UserProfile
        mProfileRichView = ProfileRichView(this, channelCode, profile) { finish() }
        mProfileRichView.onRestoreCustomNonConfigurationInstance(lastCustomNonConfigurationInstance)
        setContentView(mProfileRichView)
    }

    override fun onResume() {
        super.onResume()
        trackProfileView()
    }

    private fun trackProfileView() {
        // On tablets this whole block, including the breadcrumb reset, is skipped.
        if (resources.getBoolean(R.bool.isTablet).not()) {
            TrackingUtil.unsetExit(this, TRACKING_TAG)
            TrackEvent.create("trackProfilePage").build().fire(this)
            ActivityTracker.getInstance().resetLastContent()
        }
    }

    override fun onRetainCustomNonConfigurationInstance(): Any? =
            mProfileRichView.onRetainCustomNonConfigurationInstance()

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            mProfileRichView.destroy()
        }
    }

    override fun getThemeStyle(): Int = 0

}
