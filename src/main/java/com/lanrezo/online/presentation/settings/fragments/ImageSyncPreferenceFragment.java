/*
 * Edits when images are pre-downloaded (never, Wi-Fi only, or always) through three mutually
 * exclusive checkboxes, and how many through a discrete seek bar. bindViews loads the stored Wi-Fi
 * flag, mobile-data flag and image count from the SettingsStore and shows them in the views, while
 * clicks change only the views. Every onPause maps the checked box back to the two flags, writes
 * them with the image count, saves the store and schedules a sync, so changes persist without a
 * separate save action. When created as a module, the fragment paints its own settings background.
 */
package com.lanrezo.online.presentation.settings.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.presentation.application.services.DeepFetchJobService;
import com.lanrezo.online.presentation.interfaces.CloseControlCallback;
import com.lanrezo.online.presentation.settings.SettingsToolbarHelper;
import com.lanrezo.online.presentation.utils.ColorUtil;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ImageSyncPreferenceFragment extends Fragment implements View.OnClickListener {

    public static final String FRAGMENT_TAG = "ImageSyncPreferenceFragment";

    /**
     * This argument key is read in onCreateView; newInstance() without arguments leaves it false.
     */
    private static final String ARG_IS_MODULE = "ARG_IS_MODULE";

    private CheckBox mCheckBoxNever;
    private CheckBox mCheckBoxWiFi;
    private CheckBox mCheckBoxAlways;

    private View mImageCount;

    private Toolbar mToolbar;
    private DiscreteSeekBar mSeekBar;

    private CheckBox mSelectedCheckBox;

    /**
     * These copies of the two stored flags are loaded in bindViews and overwritten from the
     * checkboxes in saveImageSyncPref before being written back.
     */
    private boolean mWifi;
    private boolean mMobileData;

    private SettingsStore mUserSettingsManager;

    /**
     * Labels from R.array.imageCountValues, indexed by seek bar progress. Every entry below the
     * seek bar maximum must parse as an integer.
     */
    private String[] imageCountValues;

    private boolean mIsModule;

    private View.OnClickListener mClosePanelCallback;

    public static Fragment newInstance() {
        return new ImageSyncPreferenceFragment();
    }

    public static Fragment newInstance(boolean isModule) {
        Fragment fragment = new ImageSyncPreferenceFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_MODULE, isModule);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater
            , ViewGroup container
            , Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_image_sync_pref, container, false);
        // The content is nested inside a toolbar wrapper, so bindViews searches the wrapper to
        // find both the toolbar and the content views.
        View rootPane = injectToolbar(inflater, container, contentView);
        bindViews(rootPane);
        mIsModule = getArguments() != null && getArguments().getBoolean(ARG_IS_MODULE, false);
        SettingsToolbarHelper.configToolbar(getActivity().getTheme(), mToolbar, R.string.settings_pre_download_images, mClosePanelCallback);
        if (mIsModule) {
            int backgroundColor = ColorUtil.getAttrColor(getActivity().getTheme(), R.attr.settingsBackgroundColor);
            rootPane.setBackgroundColor(backgroundColor);
        }
        return rootPane;
    }

    private View injectToolbar(LayoutInflater inflater, ViewGroup container, View contentView) {
        LinearLayout rootPane = (LinearLayout) inflater.inflate(R.layout.layout_toolbar_wrapper, container, false);
        if (contentView != null) {
            rootPane.addView(contentView);
        }
        return rootPane;
    }

    private void bindViews(View view) {
        mToolbar = view.findViewById(R.id.toolbar);
        mCheckBoxNever = view.findViewById(R.id.networkSelectionNever);
        mCheckBoxWiFi = view.findViewById(R.id.networkSelectionWiFi);
        mCheckBoxAlways = view.findViewById(R.id.networkSelectionAlways);
        mSeekBar = view.findViewById(R.id.seek_imageCount);
        mImageCount = view.findViewById(R.id.rlImageCount);

        mCheckBoxNever.setOnClickListener(this);
        mCheckBoxWiFi.setOnClickListener(this);
        mCheckBoxAlways.setOnClickListener(this);

        mUserSettingsManager = DependencyResolverImpl.getInstance().getSettingStore();

        mWifi = mUserSettingsManager.isSyncOnWifi();
        mMobileData = mUserSettingsManager.isSyncOn3G();

        // Stored Wi-Fi off with mobile data on matches no branch. No box is then checked and the
        // image-count row keeps its layout visibility. If no box is checked later either, saving
        // writes the loaded flags back unchanged.
        if (mWifi && mMobileData) {
            validateCheckBox(mCheckBoxAlways);
        } else if (mWifi && !mMobileData) {
            validateCheckBox(mCheckBoxWiFi);
        } else if (!mWifi && !mMobileData) {
            validateCheckBox(mCheckBoxNever);
        }

        initImageCountSeekBar();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so the callback stored here is ready for
        // configToolbar. If the activity is not a CloseControlCallback, configToolbar gets null.
        if (activity instanceof CloseControlCallback) {
            setClosePanelAction(((CloseControlCallback) activity).getCloseControlAction());
        }
    }

    public void setClosePanelAction(View.OnClickListener cb) {
        mClosePanelCallback = cb;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause means that leaving the screen, including through the close action,
        // stores whatever the views show.
        saveImageSyncPref();
    }

    private void initImageCountSeekBar() {
        imageCountValues = getResources().getStringArray(R.array.imageCountValues);

        int currentPosition = 0;
        int setting = mUserSettingsManager.getImageCountSetting();
        // Finds the progress whose transformed value equals the stored count. For example, if the
        // label at index 2 is "20", a stored 20 puts the bar at 2, and a stored Integer.MAX_VALUE
        // matches the maximum position. With no match, the seek bar keeps its initial progress.
        for (int i = 0; i < imageCountValues.length; i++) {
            if (transformImageCountProgress(i) == setting) {
                currentPosition = i;
                mSeekBar.setProgress(currentPosition);
                break;
            }
        }

        mSeekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int value) {
                return 0;
            }

            @Override
            public boolean useStringTransform() {
                return true;
            }

            @Override
            public String transformToString(int value) {
                // The bubble shows the label for the position instead of a number, so the progress
                // must stay within the array bounds.
                return imageCountValues[value];
            }
        });
    }

    private void saveImageSyncPref() {
        // If no box is checked, the flags keep the values read in bindViews.
        if (mCheckBoxAlways.isChecked()) {
            mWifi = true;
            mMobileData = true;
        } else if (mCheckBoxWiFi.isChecked()) {
            mWifi = true;
            mMobileData = false;
        } else if (mCheckBoxNever.isChecked()) {
            mWifi = false;
            mMobileData = false;
        }

        mUserSettingsManager.setUserSetting("com.lanrezo.online.accounts.key.SYNC_ON_WIFI", mWifi);
        mUserSettingsManager.setUserSetting("com.lanrezo.online.accounts.key.SYNC_ON_3G_EDGE", mMobileData);
        mUserSettingsManager.setUserSetting("com.lanrezo.online.accounts.key.IMAGE_COUNT", transformImageCountProgress(mSeekBar.getProgress()));
        mUserSettingsManager.save();
        DeepFetchJobService.scheduleSync(false);
    }

    private int transformImageCountProgress(int progress) {
        // A progress below the maximum maps to its parsed label, so a label "10" gives 10. The
        // maximum position maps to Integer.MAX_VALUE, and its label is never parsed.
        int imageCountValue = progress < mSeekBar.getMax() ? Integer.valueOf(imageCountValues[progress]) : Integer.MAX_VALUE;
        return imageCountValue;
    }


    @Override
    public void onClick(View view) {
        validateCheckBox(view);
    }

    private void validateCheckBox(View view) {
        if (view != mCheckBoxNever) {
            mCheckBoxNever.setChecked(false);
        }

        if (view != mCheckBoxWiFi) {
            mCheckBoxWiFi.setChecked(false);
        }

        if (view != mCheckBoxAlways) {
            mCheckBoxAlways.setChecked(false);
        }

        // Searching a view for its own id returns that view, so this is the box that was passed
        // in. The cast assumes only the three checkboxes are ever passed.
        mSelectedCheckBox = view.findViewById(view.getId());
        // Re-checking here means a click on the already-checked box, which toggles it off, cannot
        // leave all three boxes unchecked.
        mSelectedCheckBox.setChecked(true);

        // The image-count row is hidden only when Never is selected.
        mImageCount.setVisibility(view == mCheckBoxNever ? View.GONE : View.VISIBLE);
    }
}
