/*
 * Hosts a CommentsRichView for one article's comments. createIntent and buildArguments pack the
 * arguments under string keys, which onCreate reads back and hands to the rich view as a whole;
 * ReaderCommentDetailActivity uses the same keys. The rich view's attachment is kept across a
 * configuration change through onRetainCustomNonConfigurationInstance and
 * getLastCustomNonConfigurationInstance. Both the system back key and the back-click listener go
 * through confirmExit, which asks before discarding a typed comment. Tracking fires only on the
 * first creation.
 */
package com.lanrezo.online.modules.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.share.CommentStatusContent;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.ui.BackClickProvider;
import com.lanrezo.online.modules.comment.richviews.CommentsRichView;
import com.lanrezo.online.tracking.breadcrumb.ActivityTracker;
import com.lanrezo.online.tracking.util.TrackingUtil;

import java.util.HashMap;
import java.util.Map;

public final class CommentsActivity extends BaseActivity implements BackClickProvider
{
	//----------------------------------------------------------------------------------------------
	//	Factory
	//----------------------------------------------------------------------------------------------

	public static Intent createIntent(
		Context context,
		String channelCode,
		long articleId,
		String articleUrl,
		CommentStatusContent statusContent,
		Map<String, String> articleDFP
	)
	{
		// The comment offset is always 0 from this factory. Callers needing another offset use
		// buildArguments directly.
		Intent i = new Intent(
			context,
			CommentsActivity.class
		);

		i.putExtras(
			buildArguments(
				channelCode,
				articleId,
				articleUrl,
				statusContent,
				0,
				articleDFP
			)
		);
		return i;
	}

	//----------------------------------------------------------------------------------------------

	public static Bundle buildArguments(
		String channelCode,
		long articleId,
		String articleUrl,
		CommentStatusContent statusContent,
		int commentOffset,
		Map<String, String> articleDFPMap
	)
	{
		final Bundle args = new Bundle();
		args.putString("arg_channel_code", channelCode);
		args.putLong("arg_article_id", articleId);
		args.putString("arg_article_url", articleUrl);
		args.putSerializable("arg_comments_content", statusContent);
		args.putInt("arg_comment_offset", commentOffset);
		// The cast requires the caller to pass a HashMap or null; any other Map type throws
		// ClassCastException here.
		args.putSerializable("arg_article_dfp", (HashMap<String, String>) articleDFPMap);
		return args;
	}

	//----------------------------------------------------------------------------------------------
	//	Constants
	//----------------------------------------------------------------------------------------------

	private final static String KEY_STATE_SORT_ORDER = "key_state_sort_order";

	//----------------------------------------------------------------------------------------------
	//	Subviews
	//----------------------------------------------------------------------------------------------

	private CommentsRichView richView;

	//----------------------------------------------------------------------------------------------
	//	State
	//----------------------------------------------------------------------------------------------

	private String channelCode;

	private long articleId;

	/**
	 * Starts at -1 and is carried across recreation by onSaveInstanceState and
	 * onRestoreInstanceState.
	 */
	private int sortOrder;

	//----------------------------------------------------------------------------------------------
	//	Constructors
	//----------------------------------------------------------------------------------------------

	public CommentsActivity()
	{
		sortOrder = -1;
	}

	//----------------------------------------------------------------------------------------------
	//	Custom accessors
	//----------------------------------------------------------------------------------------------

	@Override public int getThemeStyle()
	{
		return 0;
	}

	//----------------------------------------------------------------------------------------------
	//	Lifecycle
	//----------------------------------------------------------------------------------------------

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_tab_layout);

		channelCode = getIntent().getStringExtra("arg_channel_code");

		initRichView();

		// This passes back whatever onRetainCustomNonConfigurationInstance returned before a
		// configuration change, or null on a fresh start.
		richView.setAttachment(getLastCustomNonConfigurationInstance());
		richView.setProperties(getIntent().getExtras());

		// Defaults to 0 when the extra is missing. It must be read before trackCommentTab below,
		// which puts it in the event.
		articleId = getIntent().getLongExtra("arg_article_id", 0l);

		// Looks up the channel by the code read from the intent and passes it to configTaskTab.
		configTaskTab(AppDependencies.getInstance().getChannelProvider().getChannel(channelCode));

		// Skipped when the activity is re-created with saved state, so a rotation does not fire
		// the view event or reset the current page again.
		if ( savedInstanceState == null )
		{
			// The fixed value passed here is sent as text in the event's comment_tab field.
			trackCommentTab(
				77
			);

			TrackingUtil.setCurrentPage(this, channelCode, "comments");
		}
	}

	//----------------------------------------------------------------------------------------------

	@Override public void onSaveInstanceState(Bundle outState)
	{
		outState.putInt(KEY_STATE_SORT_ORDER,sortOrder);

		super.onSaveInstanceState(outState);
	}

	//----------------------------------------------------------------------------------------------

	@Override protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Reads back the value onSaveInstanceState always writes, so the getInt default of 0 is
		// not used in that path.
		sortOrder = savedInstanceState.getInt(KEY_STATE_SORT_ORDER);

		super.onRestoreInstanceState(savedInstanceState);
	}

	//----------------------------------------------------------------------------------------------

	@Override public void onBackPressed()
	{
		confirmExit(this,richView);
	}

	//----------------------------------------------------------------------------------------------

	public static void confirmExit(
		final Activity activity,
		final CommentsRichView richView
	)
	{
		// A comment of length 0 or 1 closes the screen at once. Length 2 or more shows a dialog:
		// the positive button finishes the activity, and the negative button has no listener, so
		// it just dismisses the dialog. This is static so ReaderCommentDetailActivity can reuse
		// it.
		if ( richView.getCommentLength() >= 2 )
		{
			new AlertDialog.Builder(activity)
				.setTitle(R.string.title_comment_discard)
				.setPositiveButton(
					R.string.comment_discard_positive,
					(dialog, which) -> finishActivity(activity,dialog,which)
				)
				.setNegativeButton(R.string.comment_discard_negative,null)
				.show();
		}
		else
		{
			activity.finish();
		}
	}

	//----------------------------------------------------------------------------------------------

	private static void finishActivity(
		Activity activity,
		final DialogInterface dialog,
		final int which
	)
	{
		activity.finish();
	}

	//----------------------------------------------------------------------------------------------

	@Override public Object onRetainCustomNonConfigurationInstance()
	{
		// Whatever is returned here comes back from getLastCustomNonConfigurationInstance in the
		// next onCreate.
		return richView.getAttachment();
	}

	//----------------------------------------------------------------------------------------------
	//	Helpers
	//----------------------------------------------------------------------------------------------

	private void initRichView()
	{
		richView = (CommentsRichView) findViewById(R.id.comments_rich_view);
	}

	//----------------------------------------------------------------------------------------------
	//	Tracking
	//----------------------------------------------------------------------------------------------

	public void trackCommentTab(final int sortOrder)
	{
		// The parameter shadows the sortOrder field, so the event reports the value passed in, not
		// the saved field. All values are sent as strings.
		TrackEvent
			.create("onCommentsViewed")
			.local("channel.code", channelCode)
			.local("article_id", Long.toString(articleId))
			.local("comment_tab", Integer.toString(sortOrder))
			.build()
			.fire(this);

		ActivityTracker.getInstance().resetLastContent();
	}

	//----------------------------------------------------------------------------------------------
	//	Backbutton dispatch
	//----------------------------------------------------------------------------------------------

	private void onBackClick(View v)
	{
		confirmExit(this,richView);
	}

	//-----------------------------------------------------------------------------------------------

	@Override public View.OnClickListener getBackClickListener()
	{
		// Lets the host's back button follow the same discard check as the system back key.
		return v -> onBackClick(v);
	}
}
