/*
 * Shows a user's profile. onCreate reads the channel code and the serialized UserProfile that
 * createIntent packs into the intent, builds a ProfileRichView whose close callback finishes the
 * activity, and makes that view the content. Across configuration changes the view's saveState
 * result is handed to the next instance's restoreState. Each resume on a non-tablet device fires a
 * profile page tracking event.
 */
package com.lanrezo.online.modules.userprofile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.api.pojo.profile.UserProfile
import com.lanrezo.online.base.activity.BaseActivity
import com.lanrezo.online.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.tracking.util.TrackingUtil
import java.io.Serializable

class ProfileActivity : BaseActivity() {

    private lateinit var mProfileRichView: ProfileRichView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // extras!! throws if the intent has no extras; a missing or null channelCode, as
        // createIntent stores when given null, becomes "home".
        val channelCode = intent.extras!!.getString("channelCode", "home")
        val profile = intent.getSerializableExtra("userProfile") as UserProfile
        mProfileRichView = ProfileRichView(this, channelCode, profile) {
            finish()
        }
        // Null on a first launch; after a rotation it holds what
        // onRetainCustomNonConfigurationInstance returned.
        mProfileRichView.restoreState(lastCustomNonConfigurationInstance)
        setContentView(mProfileRichView)
    }

    override fun onResume() {
        super.onResume()
        trackProfileView()
    }

    private fun trackProfileView() {
        // Tablets skip all three tracking steps.
        if (!resources.getBoolean(R.bool.isTablet)) {
            TrackingUtil.unsetExit(this, "profile")
            TrackEvent.create("trackProfilePage")
                    .build()
                    .fire(this)
            ActivityTracker.getInstance().resetLastContent()
        }
    }

    override fun getThemeStyle(): Int {
        return 0
    }

    override fun onRetainCustomNonConfigurationInstance(): Any {
        return mProfileRichView.saveState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only when truly finishing; on a configuration change the state goes on to the next
        // instance instead.
        if (isFinishing) {
            mProfileRichView.destroy()
        }
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context, channelCode: String?, userProfile: UserProfile): Intent {
            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra("channelCode", channelCode)
            intent.putExtra("userProfile", userProfile as Serializable)
            return intent
        }
    }
}
