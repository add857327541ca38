/*
 * Shows video playback in a single tagged dialog fragment and reuses that fragment when one is
 * already attached. Both public playVideo calls copy their arguments into provider fields. The
 * private playVideo then reads those fields to either build a new VideoDialogFragment or push new
 * data into the existing VideoDialog. The nested fragment carries its inputs in a Bundle so they
 * survive recreation, and it retains itself so the dialog outlives configuration changes.
 */
package com.lanrezo.online.dependency.video

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Message
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.lanrezo.online.R
import com.lanrezo.online.presentation.article.viewmodel.VideoPlaybackViewModel
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.share.Shareable
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.presentation.videoplayer.VideoDialog
import java.io.Serializable

public class ExoProvider : VideoDependencyProvider {

    /**
     * Used both to find and to show the fragment, so this provider never adds a second video
     * dialog to the same fragment manager.
     */
    private val VIDEO_DIALOG_TAG = "VIDEO_DIALOG_TAG"

    /**
     * Holds the last requested playback inputs; each call overwrites them and the private
     * playVideo reads them.
     */
    private var channelCode: String? = null
    private var videoData: VideoChannelData? = null
    private var videoSource: String? = null
    private var videoPlayerType: String? = null
    private var shareable: Shareable? = null
    private var session: String? = null

    override fun playVideo(
        activity: Activity,
        channelCode: String?,
        videoData: VideoChannelData?,
        videoSource: String?,
        videoPlayerType: String?,
        shareable: Shareable?
    ) {
        // Stops any current playback in the activity's VideoPlaybackViewModel before the new
        // request; this overload then passes a null session.
        val playbackViewModel = ViewModelProvider(activity.getActivity() as ViewModelStoreOwner)
            .get(VideoPlaybackViewModel::class.java)

        playbackViewModel.stop()
        playVideo(activity, channelCode, videoData, videoSource, videoPlayerType, shareable, null)
    }

    /**
     * Does not stop current playback; it only records the inputs and then shows or updates the
     * dialog.
     */
    override fun playVideo(
        activity: Activity,
        channelCode: String?,
        videoData: VideoChannelData?,
        videoSource: String?,
        videoPlayerType: String?,
        shareable: Shareable?,
        session: String?
    ) {
        this.channelCode = channelCode
        this.videoData = videoData
        this.videoSource = videoSource
        this.videoPlayerType = videoPlayerType
        this.shareable = shareable
        this.session = session

        playVideo(activity)
    }

    private fun playVideo(activity: Activity?) {
        // Throws ClassCastException if the activity is not an AppCompatActivity, because the
        // fragment manager comes from it.
        val appCompatActivity = activity as AppCompatActivity
        val fm = appCompatActivity.supportFragmentManager
        val videoDialogFragment = fm
            .findFragmentByTag(VIDEO_DIALOG_TAG) as ExoProvider.VideoDialogFragment?

        if (videoDialogFragment == null) {
            val newVideoDialogFragment =
                ExoProvider.VideoDialogFragment.create(
                    channelCode,
                    videoSource,
                    videoPlayerType,
                    videoData,
                    shareable,
                    session
                )
            newVideoDialogFragment.show(fm, VIDEO_DIALOG_TAG)
            return
        }

        // For an existing dialog, only channel, data, source and player type are updated;
        // shareable and session keep the values the dialog was built with. A dialog of any other
        // type is left unchanged.
        val dialog: Dialog? = videoDialogFragment.getDialog()
        if (dialog is VideoDialog) {
            dialog.setVideoData(channelCode, videoData, videoSource, videoPlayerType)
        }
    }

    class VideoDialogFragment : DialogFragment() {

        private var mVideoData: VideoChannelData? = null
        private var mShareable: Shareable? = null
        private var mChannelCode: String? = null
        private var mVideoSource: String? = null
        private var mVideoPlayerType: String? = null
        private var mSession: String? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Retained so the fragment and its fields outlive configuration changes.
            setRetainInstance(true)

            // Keys must match those written in create; a missing key yields null.
            val args = this.getArguments()
            if (args != null) {
                this.mVideoData = args.getSerializable("videodata") as VideoChannelData?
                this.mShareable = args.getSerializable("shareable") as Shareable?
                this.mChannelCode = args.getString("channel")
                this.mVideoSource = args.getString("source")
                this.mVideoPlayerType = args.getString("videoPlayerType")
                this.mSession = args.getString("session")
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = VideoDialog.Builder(requireActivity())
            // Gestures are enabled only where the isTablet resource is true.
            builder
                .setChannel(mChannelCode)
                .setVideoChannelData(mVideoData)
                .setSource(mVideoSource)
                .setVideoPlayerType(mVideoPlayerType)
                .setShareable(mShareable)
                .setSession(mSession)
                .setGesturesAvailable(getResources().getBoolean(R.bool.isTablet))

            return builder.build()
        }

        override fun onDestroyView() {
            val dialog = this.getDialog()
            // Clearing the dismiss message stops the teardown of a retained fragment's view from
            // reporting a dismiss, so the fragment stays and can build a new dialog in
            // onCreateDialog.
            if (dialog != null && this.getRetainInstance()) {
                dialog.setDismissMessage(null as Message?)
            }

            super.onDestroyView()
        }

        companion object {
            private val ARG_VIDEO_DATA = "videodata"
            private val ARG_CHANNEL = "channel"
            private val ARG_SOURCE = "source"
            private val ARG_PLAYER_TYPE = "videoPlayerType"
            private val ARG_SHAREABLE = "shareable"
            private val ARG_SESSION = "session"

            fun create(
                channelCode: String?,
                videoSource: String?,
                videoPlayerType: String?,
                videoChannelData: VideoChannelData?,
                shareable: Shareable?,
                session: String?
            ): ExoProvider.VideoDialogFragment {
                val videoDialogFragment = ExoProvider.VideoDialogFragment()
                val args = Bundle()
                args.putString("channel", channelCode)
                args.putString("source", videoSource)
                args.putString("videoPlayerType", videoPlayerType)
                args.putString("session", session)
                // A non-null videoChannelData that is not Serializable throws ClassCastException
                // here.
                args.putSerializable("videodata", videoChannelData as Serializable?)
                // A shareable that is not Serializable is left out, so the fragment reads null for
                // it.
                if (shareable is Serializable) {
                    args.putSerializable("shareable", shareable as Serializable)
                }

                videoDialogFragment.setArguments(args)
                return videoDialogFragment
            }
        }
    }
}
