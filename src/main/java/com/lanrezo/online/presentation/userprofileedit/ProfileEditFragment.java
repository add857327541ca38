/*
 * Embeds the same profile editor as a fragment, reading arguments under ProfileEditActivity's keys
 * that newProfileInstance or newAboutInstance write. The fragment is retained, so its own instance
 * survives configuration changes. onDestroyView stores the view's presenter in mRetain when the
 * activity is changing configuration and onCreateView hands it to the new view; otherwise the view
 * and presenter are destroyed. The close action comes from the host activity when it implements
 * CloseControlCallback, captured in onAttach before any view is created.
 */
package com.lanrezo.online.presentation.userprofileedit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.interfaces.CloseControlCallback;
import com.lanrezo.online.presentation.utils.MOLThemeUtils;
import com.lanrezo.online.repository.api.pojo.profile.UserProfile;

public class ProfileEditFragment extends Fragment {

    public static final String FRAGMENT_TAG = "EDIT_PROFILE";

    private ProfileEditRichView mProfileEditRichView;
    private View.OnClickListener mCloseControlAction;
    /**
     * Presenter carried from one view instance to the next; null means the next view starts a
     * fresh presenter.
     */
    private Object mRetain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment object, and with it mRetain, alive across activity recreation
        // instead of rebuilding it from arguments.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Wraps the activity in the active theme's generic resources so the inflated editor uses
        // that theme.
        Context context = new ContextThemeWrapper(getActivity(), MOLThemeUtils.getActiveTheme()
                .getGenericRes());
        String channelCode = args.getString(ProfileEditActivity.KEY_CHANNEL_CODE, "home");
        UserProfile userProfile = (UserProfile) args.getSerializable(ProfileEditActivity.KEY_USER_PROFILE);
        int layout = args.getInt(ProfileEditActivity.KEY_LAYOUT, R.layout.richview_profile_edit);
        String title = getArguments().getString(ProfileEditActivity.KEY_TITLE);
        // The close action must already be set here; it is read once at construction, so a later
        // setCloseControlAction does not reach the current view.
        mProfileEditRichView = new ProfileEditRichView(
                context,
                channelCode,
                userProfile,
                layout,
                title,
                mCloseControlAction
        );
        mProfileEditRichView.onRestoreCustomNonConfigurationInstance(mRetain);
        return mProfileEditRichView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreateView, so the listener set here is the one the new view receives.
        if (activity instanceof CloseControlCallback) {
            setCloseControlAction(((CloseControlCallback) activity).getCloseControlAction());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // On a configuration change the presenter is kept alive, so the next onCreateView passes
        // the same object to the new view.
        if (getActivity() != null && getActivity().isChangingConfigurations()) {
            mRetain = mProfileEditRichView.onRetainCustomNonConfigurationInstance();
        } else {
            // Leaving without a configuration change ends the presenter's subscriptions, and
            // clearing mRetain makes any later view start over.
            mRetain = null;
            mProfileEditRichView.destroy();
        }
    }

    /**
     * Builds the editor for name, city and country; newAboutInstance differs only in layout and
     * title.
     */
    public static ProfileEditFragment newProfileInstance(Context context,
                                                         String channelCode,
                                                         UserProfile userProfile) {
        ProfileEditFragment fragment = new ProfileEditFragment();
        Bundle args = new Bundle();
        args.putString(ProfileEditActivity.KEY_CHANNEL_CODE, channelCode);
        args.putSerializable(ProfileEditActivity.KEY_USER_PROFILE, userProfile);
        args.putInt(ProfileEditActivity.KEY_LAYOUT, R.layout.richview_profile_edit);
        args.putString(ProfileEditActivity.KEY_TITLE, context.getString(R.string.profile_edit_title));
        fragment.setArguments(args);
        return fragment;
    }

    public static ProfileEditFragment newAboutInstance(Context context, String channelCode, UserProfile userProfile) {
        ProfileEditFragment fragment = new ProfileEditFragment();
        Bundle args = new Bundle();
        args.putString(ProfileEditActivity.KEY_CHANNEL_CODE, channelCode);
        args.putSerializable(ProfileEditActivity.KEY_USER_PROFILE, userProfile);
        args.putInt(ProfileEditActivity.KEY_LAYOUT, R.layout.richview_profile_edit_about);
        args.putString(ProfileEditActivity.KEY_TITLE, context.getString(R.string.profile_about_edit_title));
        fragment.setArguments(args);
        return fragment;
    }

    public void setCloseControlAction(View.OnClickListener closeControlAction) {
        mCloseControlAction = closeControlAction;
    }

    public View.OnClickListener getCloseControlAction() {
        return mCloseControlAction;
    }
}
