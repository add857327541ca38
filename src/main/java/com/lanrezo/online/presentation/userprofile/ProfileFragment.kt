/*
 * Hosts the same ProfileRichView inside a fragment. retainInstance keeps this fragment object
 * alive across activity recreation, so the mRetain field carries view state between views. Each
 * onDestroyView saves the view's retained object into mRetain and then destroys the view. The next
 * onCreateView builds a fresh view and hands mRetain back. The close action comes from the host
 * activity when it implements CloseControlCallback; otherwise closing does nothing.
 */
package com.lanrezo.online.presentation.userprofile

import android.app.Activity
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lanrezo.online.presentation.interfaces.CloseControlCallback
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.repository.api.pojo.profile.UserProfile

class ProfileFragment : Fragment() {

    companion object {
        const val FRAGMENT_TAG = "PROFILE"
        private const val KEY_CHANNEL_CODE = "channelCode"
        private const val KEY_USER_PROFILE = "userProfile"

        @JvmStatic
        fun newInstance(channelCode: String?, userProfile: UserProfile) : ProfileFragment {
            return ProfileFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_CHANNEL_CODE, channelCode)
                    putSerializable(KEY_USER_PROFILE, userProfile)
                }
            }
        }
    }

    /**
     * Stays a no-op unless onAttach finds a CloseControlCallback host.
     */
    private var closeControlAction: () -> Unit = {}
    /**
     * Null until the first onDestroyView; it survives recreation only because of retainInstance.
     */
    private var mRetain: Any? = null
    private lateinit var mProfileRichView: ProfileRichView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // There are two fallbacks to "home". One covers null arguments; the other covers a missing
        // or null channel code.
        val channelCode: String = arguments?.getString(KEY_CHANNEL_CODE, "home") ?: "home"
        // If the arguments are null or the profile is missing, this casts null to UserProfile and
        // throws, so create the fragment through newInstance.
        val profile = arguments?.getSerializable(KEY_USER_PROFILE) as UserProfile
        // Wraps the activity so the view is styled with the app's active theme resource rather
        // than whatever theme the host has.
        val wrapper = ContextThemeWrapper(activity, MOLThemeUtils.getActiveTheme().genericRes)
        // The lambda is captured here, so onAttach must already have run; the fragment lifecycle
        // calls onAttach before onCreateView.
        mProfileRichView = ProfileRichView(wrapper, channelCode, profile, closeControlAction)
        mProfileRichView.onRestoreCustomNonConfigurationInstance(mRetain)
        return mProfileRichView
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is CloseControlCallback) {
            // The host's action is looked up each time close is triggered. If it returns null,
            // nothing is clicked.
            closeControlAction = { (activity as CloseControlCallback).getCloseControlAction()?.onClick(null) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The state has to be taken before destroy(), which comes next.
        mRetain = mProfileRichView.onRetainCustomNonConfigurationInstance()
        mProfileRichView.destroy()
    }

}
