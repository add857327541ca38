/*
 * Plays one Brightcove video chosen by the launching intent's extras and reports playback events
 * to TrackingService. onCreate reads the video id, channel code, article id and tracking flag,
 * then asks a Catalog built from the brightcove_token string resource to look the video up. The
 * answer arrives in a VideoListener that either starts playback or shows a message and closes.
 * Right after start() is called, the matching BrightcoveVideo row is read from the article's
 * content URI into the video field, which the prepared and completion listeners need before they
 * send their start and finish events. Completion, a catalog error or missing extras each finish
 * the activity.
 */
package com.lanrezo.online.android.plugins.brightcove;

import android.content.ContentResolver;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.MediaController;

import com.actionbarsherlock.app.SherlockActivity;
import com.brightcove.player.media.Catalog;
import com.brightcove.player.media.VideoListener;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BrightcoveVideoView;
import com.lanrezo.online.R;
import com.lanrezo.online.android.app.channel.ChannelResolver;
import com.lanrezo.online.android.app.content.ContentUris;
import com.lanrezo.online.android.app.header.ChannelCodeHelper;
import com.lanrezo.online.android.app.model.BrightcoveVideo;
import com.lanrezo.online.android.app.settings.AppSettings;
import com.lanrezo.online.android.app.settings.ChannelConf;
import com.lanrezo.online.tracking.TrackingService;
import uk.co.almelia.android.library.db.SelectionBuilder;
import uk.co.almelia.android.library.util.ui.ToastHelper;
import uk.co.almelia.android.library.util.ui.ViewFinder;

import java.lang.ref.WeakReference;

public class BrightcoveActivity extends SherlockActivity {

	static final String TAG = BrightcoveActivity.class.getName();

	BrightcoveVideoView videoView;
	String channelCode;
	/**
	 * Set only in onVideo from the content-provider row. It stays null until then, or when no row
	 * matches, and each tracking listener skips its event while it is null.
	 */
	BrightcoveVideo video;
	/**
	 * Read from the extras with getLong, so it is 0 when the extra is absent. It picks the content
	 * URI for the row lookup and is the article sent with the stream-started event.
	 */
	long articleId;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_brightcove);

		// Initialize the Brightcove player
		videoView = (BrightcoveVideoView) ViewFinder.findById(this, R.id.brightcove_video_view);
		final Bundle extras = getIntent().getExtras();
		// Without extras there is no video id, so the activity closes at once; the else branch
		// holds all of the player setup.
		if (extras == null || extras.isEmpty()) {
			this.finish();
		} else {
			// Set up a media controller for the player
			final MediaController mc = new MediaController(this);
			videoView.setMediaController(mc);

			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					// With no matching row the finish event is skipped, but the activity still
					// closes below.
					if (video != null) {
						TrackingService.EventBuilder eb = TrackingService.EventBuilder.newInstance(BrightcoveActivity.this, 1);
						eb.withEvent(1, "onVideoContentFinish");
						eb.withChannel(channelCode).withVideo(video.getVideoId()).withArticle(video.getArticleId());
						eb.withProp(1, "mediaPlayerName", "Brightcove Player");
						eb.withProp(1, "appMediaName", "Brightcove 3:" + video.getVideoId());
						// The reported length is the playback position at completion, whereas the
						// start event reports the full duration from the MediaPlayer.
						eb.withProp(1, "appMediaLength", String.valueOf(videoView.getCurrentPosition()));
						eb.fire();
					}
					finish();
				}
			});
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					if (video != null) {
						TrackingService.EventBuilder eb = TrackingService.EventBuilder.newInstance(BrightcoveActivity.this, 1);
						eb.withEvent(1, "onVideoContentStart");
						eb.withChannel(channelCode).withVideo(video.getVideoId()).withArticle(video.getArticleId());
						eb.withProp(1, "mediaPlayerName", "Brightcove Player");
						eb.withProp(1, "appMediaName", "Brightcove 3:" + video.getVideoId());
						eb.withProp(1, "appMediaLength", String.valueOf(mediaPlayer.getDuration()));
						eb.fire();
					}
				}
			});

			final String videoId = extras.getString("com.lanrezo.onlineactivity.extra.VIDEO_ID_EXTRA");
			final String brightCoveToken = getString(R.string.brightcove_token);
			final Catalog catalog = new Catalog(brightCoveToken);
			// getBoolean returns false when the extra is absent, which suppresses the
			// stream-started event in onVideo.
			final boolean trackVideo = extras.getBoolean("com.lanrezo.onlineactivity.extra.TRACK_VIDEO_EXTRA");

            final String trackedChannel = extras.getString("com.lanrezo.onlineactivity.extra.MOL_CHANNEL_CODE_EXTRA");
            // An empty or missing channel extra falls back to the channel that ChannelResolver
            // reports as current; either way the code goes through ChannelCodeHelper.normalize
            // before use.
            channelCode = ChannelCodeHelper.normalize(TextUtils.isEmpty(trackedChannel) ? ChannelResolver.getCurrentChannel(this) : trackedChannel);
            articleId = extras.getLong("com.lanrezo.onlineactivity.extra.MOL_ARTICLE_ID_EXTRA");

            catalog.findVideoByID(videoId, new VideoListener() {
                // A late catalog answer is ignored once the activity is finishing or the
                // reference is cleared. In either case both callbacks do
                // nothing.
                final WeakReference<BrightcoveActivity> activityWeakReference = new WeakReference<BrightcoveActivity>(BrightcoveActivity.this);
                @Override
                public void onError(String error) {
                    Log.d(TAG, "Brightcove error: " + error);
                    final BrightcoveActivity activity = getActivity();
                    if (activity != null) {
                        ToastHelper.showMessage(activity, R.string.video_no_longer_available);
                        activity.finish();
                    }
                }

                @Override
                public void onVideo(Video video) {
                    final BrightcoveActivity activity = getActivity();
                    if (activity != null) {
                        activity.videoView.add(video);
                        activity.videoView.start();

						// A null channel configuration blocks only the stream-started event below,
						// not playback.
						ChannelConf channelData = AppSettings.getInstance(activity).getChannel(ChannelCodeHelper.normalize(channelCode));

						ContentResolver contentResolver = getContentResolver();
						Cursor cursor = null;
						// Cleared before the query so a lookup that finds no row leaves the field
						// null rather than holding an earlier value.
						BrightcoveActivity.this.video = null;
						try {
							// The argument order must match the two placeholders in selection:
							// video id first, then channel code.
							String[] args = {videoId, channelCode};
							cursor = contentResolver.query(ContentUris.forArticle(articleId), null, selection, args, null);
							// Only the first matching row is used; any further rows are ignored.
							if (cursor.moveToNext()) BrightcoveActivity.this.video = BrightcoveVideo.fromCursor(cursor);
						} finally {
							// Closed in finally so the cursor is released even if reading the row
							// throws.
							if (cursor != null) cursor.close();
						}

						// The stream-started event needs all three: a channel configuration, a
						// matching database row and the tracking flag from the extras.
						if ((channelData != null) && (BrightcoveActivity.this.video != null) && trackVideo) {
							TrackingService.EventBuilder eb = TrackingService.EventBuilder.newInstance(activity, 1);
							eb.withEvent(1, "onVideoStreamStarted");
							eb.withChannel(channelCode).withVideo(BrightcoveActivity.this.video.getVideoId()).withArticle(articleId);
							eb.fire();
						}
                    }
                }

                private BrightcoveActivity getActivity() {
                    final BrightcoveActivity activity = activityWeakReference == null ? null : activityWeakReference.get();
                    return activity == null || activity.isFinishing() ? null : activity;
                }
            });
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops playback while the activity is not in the foreground.
		videoView.pause();
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.clear();
    }

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	/**
	 * Builds the WHERE clause "videoId = ? AND channelCode = ?" that onVideo uses for the row
	 * lookup.
	 */
	static final String selection = SelectionBuilder.of("videoId").append(" = ? AND ").append("channelCode").append(" = ? ").toString();
}
