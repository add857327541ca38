/*
 * Shows the comments of one article and records this device's votes on them. onCreate reads the
 * article row to learn whether comments are writable and pre-moderated, passes those flags to a
 * CommentsFragment, and then loads this device's past votes for the article into votesByCommentId.
 * getVote reads that map, and voteComment accepts a vote only for a comment with no entry yet. It
 * then writes the new count and rating through four comment URIs in one batch, stores a vote row
 * and dispatches a command to post the vote. Listeners added by fragments are held in a set.
 */
package com.lanrezo.online.android.app.activity;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LongSparseArray;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.lanrezo.online.R;
import com.lanrezo.online.android.app.callbacks.FragmentCallback;
import com.lanrezo.online.android.app.channels.ChannelResolver;
import com.lanrezo.online.android.app.command.VoteCommand;
import com.lanrezo.online.android.app.content.ArticleContract;
import com.lanrezo.online.android.app.content.CommentEntityHandler;
import com.lanrezo.online.android.app.content.RelatedEntityHandlers;
import com.lanrezo.online.android.app.fragments.CommentsFragment;
import com.lanrezo.online.android.app.listeners.ChannelViewListener;
import com.lanrezo.online.android.app.listeners.CommentObserver;
import com.lanrezo.online.android.app.listeners.ObservableGallery;
import com.lanrezo.online.android.app.model.Article;
import com.lanrezo.online.android.app.model.CommentInfo;
import com.lanrezo.online.android.app.settings.AppSettings;
import com.lanrezo.online.android.app.settings.ChannelConf;
import com.lanrezo.online.android.app.ui.CustomActionbarView;
import com.lanrezo.online.android.app.util.ChannelCodeHelper;

import java.util.HashSet;
import java.util.Set;

import uk.co.almelia.android.command.CommandDispatcher;
import uk.co.almelia.android.library.provider.BatchOperation;

public class CommentDetailFragmentActivity extends SherlockFragmentActivity implements CommentObserver, ObservableGallery, FragmentCallback<CommentsFragment> {

	private Set<ChannelViewListener> listeners;
	private static final String TAG = CommentDetailFragmentActivity.class.getName();
	/**
	 * Matches every comment row of one article; onCreate uses it to read back the stored vote
	 * rows.
	 */
	private static final String ARTICLE_SELECTION = uk.co.almelia.android.library.db.SelectionBuilder.column("articleId").append(" = ? ").toString();
	/**
	 * Placeholders are article id then channel code, and the argument array in onCreate must keep
	 * that order.
	 */
	private static final String ARTICLE_SELECTION_WITH_CHANNEL = uk.co.almelia.android.library.db.SelectionBuilder.column("articleId")
			.append(" = ? AND ")
			.append("channelCode")
			.append(" = ?")
			.toString();
	/**
	 * Used by each update in voteComment with arguments article id then comment id.
	 */
	private static final String COMMENT_SELECTION = uk.co.almelia.android.library.db.SelectionBuilder.column("articleId").append(" = ? AND ").append("commentId").append(" = ? ").toString();
	private Article article;
	private int articleId;
	private String channelCode;
	private long commentId;
	private ChannelConf siteSettings;
	private CustomActionbarView actionBarView;
	private boolean preModerated;
	private boolean commentsWritable;
	/**
	 * Maps a comment id to 1 for an up vote and -1 for a down vote. A missing key means no vote,
	 * which getVote reports as 0.
	 */
	private final LongSparseArray<Integer> votesByCommentId = new LongSparseArray<Integer>();
	private Uri articleUri;

	/**
	 * The extra keys written here must stay identical to the ones onCreate reads back.
	 */
	public static Intent createIntent(Context context, String channelCode, int articleId, Uri articleUri, long commentId) {
		Intent intent = new Intent(context, CommentDetailFragmentActivity.class);
		intent.putExtra("com.lanrezo.onlineactivity.extra.MOL_CHANNEL_CODE_EXTRA", channelCode);
		intent.putExtra("com.lanrezo.onlineactivity.extra.MOL_ARTICLE_ID_EXTRA", articleId);
		intent.putExtra("com.lanrezo.onlineactivity.extra.MOL_URI_EXTRA", articleUri);
		intent.putExtra("com.lanrezo.onlineactivity.extra.MOL_COMMENT_ID_EXTRA", commentId);
		return intent;
	}

	public CommentDetailFragmentActivity() {
		this.listeners = new HashSet<ChannelViewListener>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_detail);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setIcon(R.drawable.action_m_new_new);
		getSupportActionBar().setCustomView(R.layout.item_hacky_action_bar_title);
		actionBarView = (CustomActionbarView) getSupportActionBar().getCustomView();
		actionBarView.setActionBar(getSupportActionBar());

		// Missing extras fall back to article id 0 and comment id -1. The channel code can be null
		// when the extra is absent.
		articleId  = getIntent().getIntExtra("com.lanrezo.onlineactivity.extra.MOL_ARTICLE_ID_EXTRA", 0);
		channelCode  = getIntent().getStringExtra("com.lanrezo.onlineactivity.extra.MOL_CHANNEL_CODE_EXTRA");
		articleUri = (Uri)getIntent().getParcelableExtra("com.lanrezo.onlineactivity.extra.MOL_URI_EXTRA");
		commentId = getIntent().getLongExtra("com.lanrezo.onlineactivity.extra.MOL_COMMENT_ID_EXTRA", -1);

		final AppSettings appSettings = AppSettings.getInstance(this);
		siteSettings = appSettings.getChannelSettings(ChannelCodeHelper.getSiteCode(channelCode));
		
		// The channel icon is set only when settings exist for the site code. Otherwise the action
		// bar keeps its default look.
		if (siteSettings != null) {
			actionBarView.setChannelIcon(siteSettings, R.drawable.ic_logo_comments);
		}
				
		Cursor cursor = null;
		
		// The order matches ARTICLE_SELECTION_WITH_CHANNEL: article id first, channel code second.
		final String[] articleSelectionArgs = new String[] { String.valueOf(articleId), channelCode };
		
		try {
			cursor = getContentResolver().query(ArticleContract.CONTENT_URI, null, ARTICLE_SELECTION_WITH_CHANNEL, articleSelectionArgs, null);
			// Only the first matching row is read. With no match, article stays null and both
			// flags keep their default false, so the fragment is told comments are neither
			// writable nor pre-moderated.
			if (cursor.moveToNext()) {
				article = Article.getArticle(this, cursor, true);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		
		if (article != null) {
			preModerated = article.isPreModerated();
			commentsWritable = article.areCommentsWritable();
		}

		// The fragment is added only on first creation. After a restore, the fragment manager
		// brings back the existing one, so a second instance is not stacked in the container.
		if (savedInstanceState == null) {
			CommentsFragment commentsListFragment = CommentsFragment.newInstance(this, channelCode, articleId, articleUri, commentId, commentsWritable, preModerated);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.comments_container, commentsListFragment).commit();
		}
		

		// The vote map is not saved in the bundle, so it is rebuilt from the provider on every
		// creation, restores included.
		try {
			cursor = getContentResolver().query(CommentEntityHandler.CONTENT_URI, null, ARTICLE_SELECTION, new String[] {String.valueOf(articleId)}, null);
			final int commentIdColumnIndex = cursor.getColumnIndex("commentId");
			final int votedOnColumnIndex = cursor.getColumnIndex("votedOn");
			while (cursor.moveToNext()) {
				// Any votedOn above 0 becomes 1 and anything else becomes -1. A down vote stored
				// as 0 by voteComment therefore reads back as -1, for example votedOn 0 gives -1
				// and votedOn 1 gives 1.
				votesByCommentId.put(cursor.getLong(commentIdColumnIndex), (cursor.getInt(votedOnColumnIndex) > 0 ? 1 : -1));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}       

	@Override
	public void addCommentListener(ChannelViewListener channelViewListener) {
		listeners.add(channelViewListener);
	}

	@Override
	public void removeCommentListener(ChannelViewListener channelViewListener) {
		listeners.remove(channelViewListener);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// The Up button just closes this screen and does not start a parent activity.
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void shareComment(CommentInfo commentInfo, CommentsFragment commentsListFragment) {
		final AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
		if (commentInfo != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			
			final String commentAuthor = getString(R.string.comment_share_author, commentInfo.getAuthor());
			final String commentLink = appSettings.getBaseUrl() + getString(R.string.site_comment_url, Long.valueOf(commentInfo.getCommentId()));
			final String socialHandle = "@" + ChannelResolver.getInstance(this).getSocialHandle(ChannelCodeHelper.getSiteCode(channelCode));
			intent.putExtra(Intent.EXTRA_TEXT, commentAuthor + " " +commentLink+ (" " + socialHandle));
			startActivity(Intent.createChooser(intent, getString(R.string.share_with_chooser_title)));
			
		}
	}

	@Override
	public int getVote(long commentId) {
		// LongSparseArray.get returns null for an absent key, which is turned into the "not voted"
		// value 0.
		final Integer voted = votesByCommentId.get(commentId);
		return voted == null ? 0 : voted.intValue();
	}

	@Override
	public boolean voteComment(CommentInfo commentInfo, boolean vote) {

		// A comment that already has an entry, from this session or from stored rows, is refused
		// and false is returned.
		if (commentInfo != null && getVote(commentInfo.getCommentId()) == 0) {
			int voteRating = commentInfo.getVoteRating();
			int voteCount = commentInfo.getVoteCount();
			// The map is updated before any provider write, so a repeat call for the same comment
			// is refused at once.
			votesByCommentId.put(commentInfo.getCommentId(), vote ? 1 : -1);
			final int articleId = commentInfo.getArticleId();
			final long commentId = commentInfo.getCommentId();
			final String[] commentSelectionArgs = new String[] { String.valueOf(articleId), String.valueOf(commentId) };
			final BatchOperation batchOperation = new BatchOperation(this, getContentResolver(), "com.lanrezo.online.MolContentProvider");

			// update vote data for comments
			ContentValues commentValues = new ContentValues();

			// Every vote raises the count by one. Only the rating depends on direction, for
			// example rating 5 and count 10 with a down vote become rating 4 and count 11.
			++voteCount;
			commentValues.put("voteCount", Integer.valueOf(voteCount));
			commentValues.put("voteRating", Integer.valueOf(vote ? voteRating + 1 : voteRating - 1));

			// The same values go to the newest, oldest, best-rated and worst-rated comment URIs,
			// so each list view of the comment shows the new totals.
			batchOperation.add(ContentProviderOperation.newUpdate(RelatedEntityHandlers.newestCommentUri(articleId, commentId))
					.withSelection(COMMENT_SELECTION, commentSelectionArgs)
					.withValues(commentValues)
					.build());
			batchOperation.add(ContentProviderOperation.newUpdate(RelatedEntityHandlers.oldestCommentUri(articleId, commentId))
					.withSelection(COMMENT_SELECTION, commentSelectionArgs)
					.withValues(commentValues)
					.build());
			batchOperation.add(ContentProviderOperation.newUpdate(RelatedEntityHandlers.bestRatedCommentUri(articleId, commentId))
					.withSelection(COMMENT_SELECTION, commentSelectionArgs)
					.withValues(commentValues)
					.build());
			batchOperation.add(ContentProviderOperation.newUpdate(RelatedEntityHandlers.worstRatedCommentUri(articleId, commentId))
					.withSelection(COMMENT_SELECTION, commentSelectionArgs)
					.withValues(commentValues)
					.build());

			// remember the vote so the comment cannot be voted on again
			commentValues = new ContentValues();
			commentValues.put("articleId", Integer.valueOf(commentInfo.getArticleId()));
			commentValues.put("commentId", Long.valueOf(commentInfo.getCommentId()));
			commentValues.put("votedOn", Integer.valueOf(vote ? 1 : 0));

			// This row is what onCreate reads on later creations to rebuild the vote map. It
			// stores 1 for up and 0 for down.
			batchOperation.add(ContentProviderOperation.newInsert(CommentEntityHandler.CONTENT_URI).withValues(commentValues).build());
			batchOperation.execute();

			// The vote is sent for posting only after the local batch has run. True tells the
			// caller the vote was accepted locally.
			CommandDispatcher.dispatch(this, "postVoteCommand", VoteCommand.builder(commentInfo.getCommentId(), vote).build());
			return true;
		}
		return false;
	}

}
