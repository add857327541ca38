/*
 * Shows the replies under one parent comment inside a CommentsRichView. It is built from the same
 * argument keys as CommentsActivity plus the parent comment, a sort value under "sort" and a
 * one-tab flag. onCreate reads back the article id, channel code and sort, then passes all extras
 * to the rich view. The back key and the rich view's close-panel action both go through
 * CommentsActivity.confirmExit. Unlike CommentsActivity, it keeps no rich-view attachment or saved
 * state across recreation.
 */
package com.lanrezo.online.modules.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.share.CommentStatusContent;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.modules.comment.model.ArticleComment;
import com.lanrezo.online.modules.comment.richviews.CommentsRichView;
import com.lanrezo.online.tracking.util.TrackingUtil;

public class ReaderCommentDetailActivity extends BaseActivity
{
	//----------------------------------------------------------------------------------------------
	//	Factory
	//----------------------------------------------------------------------------------------------

	public static Intent createIntent(
		Context context,
		String channelCode,
		long articleId,
		String articleUrl,
		ArticleComment parentComment,
		int sort,
		CommentStatusContent statusContent,
		int commentOffset,
		boolean showOneTab
	)
	{
		final Intent i = new Intent(context, ReaderCommentDetailActivity.class);

		i.putExtras(
			buildArguments(
				channelCode,
				articleId,
				articleUrl,
				parentComment,
				sort,
				statusContent,
				commentOffset,
				showOneTab
			)
		);

		return i;
	}

	//----------------------------------------------------------------------------------------------

	public static Bundle buildArguments(
		String channelCode,
		long articleId,
		String articleUrl,
		ArticleComment parentComment,
		int sort,
		CommentStatusContent statusContent,
		int commentOffset,
		boolean oneTabLayout
	)
	{

		final Bundle args = new Bundle();
		args.putString("arg_channel_code", channelCode);
		args.putLong("arg_article_id", articleId);
		args.putString("arg_article_url", articleUrl);
		args.putSerializable("arg_comments_content", statusContent);
		args.putSerializable("arg_parent_comment", parentComment);
		args.putInt("arg_comment_offset", commentOffset);
		// This key has no arg_ prefix; onCreate reads it back under the same key, defaulting to
		// -1.
		args.putInt("sort", sort);
		args.putBoolean("arg_one_tab_layout", oneTabLayout);

		return args;
	}

	//----------------------------------------------------------------------------------------------
	//	Subviews
	//----------------------------------------------------------------------------------------------

	private CommentsRichView richView;

	//----------------------------------------------------------------------------------------------
	//	State
	//----------------------------------------------------------------------------------------------

	private String channelCode;

	private long articleId;

	private int sortOrder;

	/**
	 * Each activity instance starts with false, so the tracking block in onCreate runs once per
	 * instance, including one re-created after a configuration change.
	 */
	private boolean pageTracked;

	//----------------------------------------------------------------------------------------------
	//	Constructors
	//----------------------------------------------------------------------------------------------

	public ReaderCommentDetailActivity()
	{
		pageTracked = false;
	}

	//----------------------------------------------------------------------------------------------
	//	Custom accessors
	//----------------------------------------------------------------------------------------------

	@Override public int getThemeStyle()
	{
		return 0;
	}

	//----------------------------------------------------------------------------------------------
	//	Dispatching
	//----------------------------------------------------------------------------------------------

	@Override public void onBackPressed()
	{
		CommentsActivity.confirmExit(this,richView);
	}

	//----------------------------------------------------------------------------------------------
	//	Lifecycle
	//----------------------------------------------------------------------------------------------

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_detail);

		articleId = getIntent().getLongExtra("arg_article_id", 0l);
		channelCode = getIntent().getStringExtra("arg_channel_code");
		// Defaults to -1 when the extra is absent; it is used only as the comment_tab value in
		// trackExit.
		sortOrder = getIntent().getIntExtra("sort",-1);

		initRichView();

		richView.setProperties(getIntent().getExtras());
		// Closing the panel is treated like pressing back: a comment of two or more characters
		// asks for confirmation first.
		richView.setClosePanelAction(view -> {
			CommentsActivity.confirmExit(this, richView);
		});

		if (!pageTracked)
		{
			// The exit event fires only when TrackingUtil reports an exit flag for "comment"; the
			// current page is set either way.
			if (TrackingUtil.isExit(this, "comment"))
			{
				trackExit();
			}
			TrackingUtil.setCurrentPage(this, channelCode, "comments");
			pageTracked = true;
		}
	}

	//----------------------------------------------------------------------------------------------
	//	Behaviour
	//----------------------------------------------------------------------------------------------

	private void initRichView()
	{
		richView = (CommentsRichView) findViewById(R.id.comments_container);
	}

	//----------------------------------------------------------------------------------------------

	@Override protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
	}

	//----------------------------------------------------------------------------------------------

	@Override public void onResume()
	{
		super.onResume();
	}

	//----------------------------------------------------------------------------------------------

	@Override protected void onDestroy()
	{
		super.onDestroy();
	}

	//----------------------------------------------------------------------------------------------
	//	Tracking
	//----------------------------------------------------------------------------------------------

	private void trackExit()
	{

		// The flag is cleared before the event fires, so the same exit is reported once even if
		// this screen is created again.
		TrackingUtil.unsetExit(this, "comment");
		TrackEvent
			.create("onCommentsViewed")
			.local("channel.code", channelCode)
			.local("article_id", Long.toString(articleId))
			.local("comment_tab", Integer.toString(sortOrder))
			.build()
			.fire(this);
	}
}
