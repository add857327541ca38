/*
 * Full-screen dialog that hosts a PlayerRichView for one channel's video, created only through its
 * Builder, which rejects a missing channel or video data. onCreate builds the player view,
 * registers application-wide activity callbacks and then loads the video data, restoring saved
 * player state last. The callbacks track which activity the player is bound to, adopting a new one
 * after the old one finishes and closing the dialog if another activity is created while one is
 * still held. Playback is torn down on back press, on explicit dismissal, or on a plain dismiss
 * before any state has been saved.
 */
package com.lanrezo.online.presentation.videoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.share.Shareable;
import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.lanrezo.online.presentation.videoplayer.view.PlayerRichView;

public class VideoDialog extends AlertDialog
{
    /**
     * The key is prefixed with the class's canonical name so the player's state is unlikely to
     * clash with keys the base dialog writes.
     */
    private static final String KEY_PLAYER = VideoDialog.class.getCanonicalName() + ".PLAYER";

    private final String mChannel;
    private final String mSource;
    private final String mVideoPlayerType;
    private final Shareable mShareable;
    private final VideoChannelData mVideoData;
    private final boolean mGesturesAvailable;
    /**
     * Not final: the lifecycle callbacks clear it when the activity finishes and set it again when
     * a new activity is created.
     */
    private Activity mActivity;
    private PlayerRichView mPlayerRichView;
    private final String mSession;

    private VideoDialog(Builder builder)
    {
        // The dialog's theme is fixed here; of the base builder's settings only its context is
        // taken.
        super(builder.getContext(), R.style.MolExoVideo);

        mChannel = builder.mChannel;
        mSource = builder.mSource;
        mVideoPlayerType = builder.mVideoPlayerType;
        mVideoData = builder.mVideoChannelData;
        mActivity = builder.mActivity;
        mShareable = builder.mShareable;
        mGesturesAvailable = builder.mGesturesAvailable;
        mSession = builder.mSession;
    }

    private void initialize()
    {
        mPlayerRichView = new PlayerRichView(getContext());
        mPlayerRichView.setActivity(mActivity);
        mPlayerRichView.setOnDismissListener(di -> dismissAndStopPlayback());
        mPlayerRichView.setGesturesAvailable(mGesturesAvailable);
        mPlayerRichView.setPaddingAdjustmentEnabled(true);
        setContentView(mPlayerRichView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Lets touches outside the dialog's bounds reach the windows behind it instead of being
        // consumed by the dialog.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        // Order matters: the player view must exist before the callbacks, which call into it, are
        // registered and before setVideoData uses it.
        initialize();
        attachToActivityLifecycle(mActivity.getApplication());
        setVideoData(mChannel, mVideoData, mSource, mVideoPlayerType);

        // Restoring after setVideoData lets the saved player state apply on top of the freshly
        // loaded video.
        if(savedInstanceState != null)
        {
            mPlayerRichView.onRestoreState(savedInstanceState.getParcelable(KEY_PLAYER));
        }
    }

    public void setVideoData(String channel, VideoChannelData videoChannelData, String source, String videoPlayerType)
    {
        // Can be called again after onCreate to switch the video; the session and shareable from
        // the builder are reapplied each time.
        mPlayerRichView.setSession(mSession);
        mPlayerRichView.setVideoData(channel, videoChannelData, source, videoPlayerType);
        mPlayerRichView.setShareable(mShareable);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Fullscreen and hidden navigation are reapplied each time focus returns, since
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION is cleared once the user touches the screen.
        if(hasFocus)
        {
            if(getWindow() != null)
            {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Zero disables the window's enter and exit animations.
        getWindow().setWindowAnimations(0);
    }

    private Bundle mSavedInstance = null;

    @Override
    public Bundle onSaveInstanceState()
    {
        // Kept in a field because dismiss() uses its presence to decide whether to stop playback.
        mSavedInstance = super.onSaveInstanceState();
        mSavedInstance.putParcelable(KEY_PLAYER, mPlayerRichView.onSaveState());
        return mSavedInstance;
    }

    @Override
    public void onDetachedFromWindow()
    {
        // Unregistering on detach stops the callbacks from reaching a dialog that is no longer on
        // screen.
        detachFromActivityLifecycle((Application) getContext().getApplicationContext());
        super.onDetachedFromWindow();
    }

    private final Application.ActivityLifecycleCallbacks mActivityCallbacks = new Application.ActivityLifecycleCallbacks()
    {
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
            // When no activity is held, the previous one has finished; the newly created activity
            // is adopted and handed to the player.
            if(mActivity == null)
            {
                mActivity = activity;
                mPlayerRichView.setActivity(activity);
            }
            else {
                // A second activity created while the current one is alive closes the dialog and
                // its playback.
                dismissAndStopPlayback();
            }
        }
        @Override public void onActivityPaused(Activity activity)
        {
            // Only a finishing pause of the held activity drops the references, so rotation or
            // backgrounding keeps the binding.
            if(activity.isFinishing())
            {
                if(activity == mActivity)
                {
                    mActivity = null;
                    mPlayerRichView.setActivity(null);
                }
            }
        }
        @Override public void onActivityDestroyed(Activity activity) { }
    };

    public void dismissAndStopPlayback()
    {
        stopPlayback();
        dismiss();
    }

    @Override
    public void dismiss()
    {
        // After onSaveInstanceState has run, a plain dismiss leaves the player undestroyed;
        // dismissAndStopPlayback and back press stop it first regardless.
        if(mSavedInstance == null)
        {
            stopPlayback();
        }
        // Clearing the view makes later stopPlayback calls no-ops, so teardown happens at most
        // once through this dialog.
        mPlayerRichView = null;
        super.dismiss();
    }

    private void stopPlayback()
    {
        if(mPlayerRichView != null)
        {
            mPlayerRichView.destroy();
        }
    }

    @Override
    public void onBackPressed()
    {
        stopPlayback();
        super.onBackPressed();
    }

    private void attachToActivityLifecycle(Application app)
    {
        app.registerActivityLifecycleCallbacks(mActivityCallbacks);
    }

    private void detachFromActivityLifecycle(Application app)
    {
        app.unregisterActivityLifecycleCallbacks(mActivityCallbacks);
    }

    public static class Builder extends AlertDialog.Builder
    {

        private String mChannel;
        private String mSource;
        private String mVideoPlayerType;
        private Shareable mShareable;
        private VideoChannelData mVideoChannelData;
        private final Activity mActivity;
        private boolean mGesturesAvailable;
        private String mSession;

        public Builder(@NonNull Activity activity)
        {
            super(activity);

            mActivity = activity;
        }

        public Builder(@NonNull Activity activity, int themeResId)
        {
            super(activity, themeResId);

            mActivity = activity;
        }

        public Builder setChannel(String channel)
        {
            mChannel = channel;
            return this;
        }

        public Builder setVideoChannelData(VideoChannelData videoChannelData)
        {
            mVideoChannelData = videoChannelData;
            return this;
        }

        public Builder setSource(String source)
        {
            mSource = source;
            return this;
        }

        public Builder setVideoPlayerType(String videoPlayerType)
        {
            mVideoPlayerType = videoPlayerType;
            return this;
        }

        public Builder setSession(String session)
        {
            mSession = session;
            return this;
        }

        public Builder setShareable(Shareable shareable)
        {
            mShareable = shareable;
            return this;
        }

        public Builder setGesturesAvailable(boolean gesturesAvailable)
        {
            mGesturesAvailable = gesturesAvailable;
            return this;
        }

        @Override
        public AlertDialog show()
        {
            VideoDialog videoDialog = build();
            videoDialog.show();
            return videoDialog;
        }

        @Override
        public AlertDialog create()
        {
            return build();
        }

        public VideoDialog build()
        {
            // show() and create() also go through here, so both throw IllegalStateException when
            // the channel or video data is unset.
            if(mChannel == null || mVideoChannelData == null)
            {
                throw new IllegalStateException("Video and channel should be set");
            }
            return new VideoDialog(this);
        }
    }
}
