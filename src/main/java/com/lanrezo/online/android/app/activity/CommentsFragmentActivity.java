/*
 * Shows the comments of one article, picked by the channel code and article id extras that
 * createIntent sets, as a CommentsListFragment in the comments container. Four sort buttons each
 * replace that fragment with one built for a new sort order. onCreate reads the article row to
 * decide whether posting is allowed and whether pre-moderation applies. It also loads the stored
 * votes into votesByComment, which onRestart rebuilds and which getVote and voteComment read. A
 * vote updates that map, rewrites the comment's counters in four related listings and records the
 * vote, all in one provider batch, then dispatches a command to post it. Back deletes those
 * related listings for the article before leaving.
 */
package com.lanrezo.online.android.app.activity;

import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.lanrezo.online.R;
import com.lanrezo.online.android.app.command.VoteCommandBuilder;
import com.lanrezo.online.android.app.content.ArticleContract;
import com.lanrezo.online.android.app.content.CommentEntityHandler;
import com.lanrezo.online.android.app.content.RelatedEntityHandlers;
import com.lanrezo.online.android.app.fragments.CommentsListFragment;
import com.lanrezo.online.android.app.g.ChannelViewListener;
import com.lanrezo.online.android.app.g.CommentObservable;
import com.lanrezo.online.android.app.g.ObservableGallery;
import com.lanrezo.online.android.app.i.Article;
import com.lanrezo.online.android.app.i.CommentInfo;
import com.lanrezo.online.android.app.j.ChannelResolver;
import com.lanrezo.online.android.app.k.CommentActionListener;
import com.lanrezo.online.android.app.l.ChannelCodeHelper;
import com.lanrezo.online.android.app.settings.AppSettings;
import com.lanrezo.online.android.app.settings.ChannelConf;
import com.lanrezo.online.android.app.tracking.CommentsActivityMarker;
import com.lanrezo.online.android.app.ui.CommentDescriptionTextView;
import com.lanrezo.online.android.app.ui.CustomActionbarView;
import com.lanrezo.online.tracking.TrackingService.EventBuilder;
import com.lanrezo.online.tracking.omniture.OmnitureConstants;
import uk.co.almelia.android.command.CommandDispatcher;
import uk.co.almelia.android.library.b.ContentBatch;
import uk.co.almelia.android.library.i.SelectionBuilder;
import uk.co.almelia.android.library.util.e.NetworkUtils;
import uk.co.almelia.android.library.util.ui.ViewFinder;

import java.util.HashSet;
import java.util.Set;

public final class CommentsFragmentActivity extends SherlockFragmentActivity implements
		CommentObservable, ObservableGallery, CommentActionListener<CommentsListFragment>
{
	static final String logTag = CommentsFragmentActivity.class.getName();
	/**
	 * Matched when onStart registers connectivityReceiver, so the receiver hears only connectivity
	 * changes.
	 */
	private static final IntentFilter connectivityFilter = new IntentFilter(
			ConnectivityManager.CONNECTIVITY_ACTION);
	/**
	 * Its two placeholders are filled with the article id and the channel code in onCreate to find
	 * the article row.
	 */
	private static final String articleAndChannelSelection = SelectionBuilder
			.column("articleId").append(" = ? AND ")
			.append("channelCode").append(" = ?").toString();
	/**
	 * Filled with the article id and comment id in voteComment, so each counter update touches
	 * only the rows of the voted comment.
	 */
	private static final String articleAndCommentSelection = SelectionBuilder
			.column("articleId").append(" = ? AND ")
			.append("commentId").append(" = ? ").toString();
	/**
	 * Filled with the article id alone to read every stored vote for this article in onCreate and
	 * onRestart.
	 */
	private static final String articleSelection = SelectionBuilder
			.column("articleId").append(" = ? ").toString();
	/**
	 * Created in onCreate, which Android runs before onStart, so it exists before the receiver
	 * that posts to it is registered.
	 */
	CommentsHandler handler;
	private Button postCommentButton;
	private TextView titleTextView;
	private CustomActionbarView actionbarView;
	Button newestButton;
	Button oldestButton;
	Button bestRatedButton;
	Button worstRatedButton;
	private CommentDescriptionTextView descriptionView;
	/**
	 * Both flags stay false when no article row is found, which hides posting and passes a
	 * read-only setting to the list fragment.
	 */
	boolean commentsWritable;
	boolean preModerated;
	int articleId;
	String channelCode;
	private ChannelConf channelSettings;
	/**
	 * Remembered so the previous highlight can be cleared when another sort button is clicked.
	 */
	Button selectedSortButton;
	private Article article;
	/**
	 * On every connectivity change while registered, it sends message 15 to the handler, carrying
	 * the current connected state as its object.
	 */
	private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			boolean isConnected = NetworkUtils.isConnected(context);
			Log.d(logTag, "ConnectionSatus=" + isConnected);
			Message msg = handler.obtainMessage(15, isConnected);
			handler.sendMessage(msg);
		}
	};
	// sort orders: 77 newest, 78 oldest, 79 best rated, 80 worst rated
	int sortOrder = 77;
	/**
	 * Maps a comment id to the known vote, 1 for up and -1 for down; an absent id means no vote,
	 * which getVote reports as 0.
	 */
	private final LongSparseArray<Integer> votesByComment = new LongSparseArray<Integer>();

	/**
	 * onCreate reads these same two extra keys back, and the article id defaults to 0 when it is
	 * missing.
	 */
	public static Intent createIntent(Context context, String channelCode, int articleId)
	{
		Intent intent = new Intent(context, CommentsFragmentActivity.class);
		intent.putExtra("com.lanrezo.onlineactivity.extra.MOL_CHANNEL_CODE_EXTRA", channelCode);
		intent.putExtra("com.lanrezo.onlineactivity.extra.MOL_ARTICLE_ID_EXTRA", articleId);
		return intent;
	}

	/**
	 * Maps the clicked button to sort order 77 to 80. A click on the order already shown does
	 * nothing. Otherwise the highlight moves and a fresh fragment for the new order replaces the
	 * current one.
	 */
	private final View.OnClickListener sortClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			int newSortOrder = sortOrder;
			final int viewId = view.getId();
			if(viewId == newestButton.getId())
				newSortOrder = 77;
			else if(viewId == oldestButton.getId())
				newSortOrder = 78;
			else if(viewId == bestRatedButton.getId())
				newSortOrder = 79;
			else if(viewId == worstRatedButton.getId())
				newSortOrder = 80;

			if(sortOrder != newSortOrder)
			{
				sortOrder = newSortOrder;
				if(selectedSortButton != null)
					selectedSortButton.setSelected(false);
				// Runs after sortOrder is updated, so the event reports the newly chosen tab
				// rather than the old one.
				trackCommentsViewed();
				selectedSortButton = (Button)view;
				selectedSortButton.setSelected(true);
				CommentsListFragment fragment = CommentsListFragment.newInstance(CommentsFragmentActivity.this,
						channelCode, articleId, sortOrder, commentsWritable, preModerated);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.comments_container, fragment).commit();
			}
		}
	};
	/**
	 * Filled through addCommentListener and removeCommentListener; as a set, it holds a listener
	 * added twice only once.
	 */
	Set<ChannelViewListener> commentListeners = new HashSet<ChannelViewListener>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_comment_list);

		ActionBar supportActionBar = getSupportActionBar();
		supportActionBar.setDisplayHomeAsUpEnabled(true);
		supportActionBar.setHomeButtonEnabled(true);
		supportActionBar.setDisplayShowCustomEnabled(true);
		supportActionBar.setIcon(R.drawable.action_m_new_new);
		supportActionBar.setCustomView(R.layout.item_hacky_action_bar_title);
		actionbarView = (CustomActionbarView)supportActionBar.getCustomView();
		actionbarView.setActionBar(supportActionBar);

		postCommentButton = (Button)ViewFinder.find(this, R.id.post_new_comment_button);
		newestButton = (Button)ViewFinder.find(this, R.id.newest_button);
		oldestButton = (Button)ViewFinder.find(this, R.id.oldest_button);
		bestRatedButton = (Button)ViewFinder.find(this, R.id.best_rated_button);
		worstRatedButton = (Button)ViewFinder.find(this, R.id.worst_rated_button);
		descriptionView = (CommentDescriptionTextView)ViewFinder.find(this, R.id.comment_description_textview);
		titleTextView = (TextView)ViewFinder.find(this, R.id.comment_title_textview);

		newestButton.setOnClickListener(sortClickListener);
		oldestButton.setOnClickListener(sortClickListener);
		bestRatedButton.setOnClickListener(sortClickListener);
		worstRatedButton.setOnClickListener(sortClickListener);

		articleId = getIntent().getIntExtra("com.lanrezo.onlineactivity.extra.MOL_ARTICLE_ID_EXTRA", 0);
		channelCode = getIntent().getStringExtra("com.lanrezo.onlineactivity.extra.MOL_CHANNEL_CODE_EXTRA");
		AppSettings appSettings = AppSettings.getInstance(this);
		// The channel configuration may be null, and then the action bar keeps its default icon.
		this.channelSettings = appSettings
				.getChannelConf(ChannelCodeHelper.toChannelCode(channelCode));
		if(channelSettings != null)
			actionbarView.setChannelIcon(channelSettings, R.drawable.ic_logo_comments);

		handler = new CommentsHandler(this);

		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = null;
		try
		{
			// Only the first row matching both the article id and the channel code is turned into
			// the Article.
			cursor = contentResolver.query(ArticleContract.CONTENT_URI, null,
					articleAndChannelSelection,
					new String[] { String.valueOf(articleId), channelCode }, null);
			if(cursor.moveToNext())
			{
				article = Article.getArticle(this, cursor, true);
			}
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}

		if(article != null)
		{
			preModerated = article.isPreModerated();
			commentsWritable = article.areCommentsWritable();
		}

		if(commentsWritable)
		{
			titleTextView.setVisibility(View.VISIBLE);
			postCommentButton.setVisibility(View.VISIBLE);
			descriptionView.linkTextRes(CommentsFragmentActivity.this,
					R.string.comment_description_enabled);
			postCommentButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Opens the add-comment screen for the same channel and article.
					Intent intent = AddCommentFragmentActivity.createIntent(
							CommentsFragmentActivity.this, channelCode, articleId);
					startActivity(intent);
				}
			});
		}
		else
		{
			titleTextView.setVisibility(View.GONE);
			postCommentButton.setVisibility(View.GONE);
			descriptionView.setText(R.string.comment_description_disabled);
		}

		// On first creation the default newest order is tracked and its fragment added. On
		// recreation the fragment manager restores the existing fragment, so only the saved sort
		// order is read back, defaulting to 77.
		if(savedInstanceState == null)
		{
			sortOrder = 77;
			// the newest comments are shown first by default
			trackCommentsViewed();
			CommentsListFragment fragment = CommentsListFragment.newInstance(this, channelCode,
					articleId, sortOrder, commentsWritable, preModerated);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.comments_container, fragment).commit();
		}
		else
		{
			sortOrder = savedInstanceState.getInt(STATE_SORT_ORDER, 77);
		}
		// Any order outside 78 to 80 highlights the newest button, matching getSortButton's
		// default.
		selectedSortButton = getSortButton(sortOrder);
		selectedSortButton.setSelected(true);
		try
		{
			// Rows whose votedOn is above 0 become 1, an up vote, and all others become -1. For
			// example, votedOn 0, which voteComment writes for a down vote, maps to -1.
			cursor = contentResolver.query(CommentEntityHandler.CONTENT_URI, null, articleSelection,
					new String[] { String.valueOf(articleId) }, null);
			int commentIdColumn = cursor.getColumnIndex("commentId");
			int votedOnColumn = cursor.getColumnIndex("votedOn");
			while (cursor.moveToNext())
			{
				votesByComment.put(cursor.getLong(commentIdColumn), cursor.getInt(votedOnColumn) > 0 ? 1
						: -1);
			}
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// The map is cleared and reread so that votes stored while the activity was stopped
		// replace stale entries; the mapping is the same as in onCreate.
		votesByComment.clear();
		Cursor cursor = null;
		ContentResolver contentResolver = getContentResolver();
		try
		{
			cursor = contentResolver.query(CommentEntityHandler.CONTENT_URI, null, articleSelection,
					new String[] { String.valueOf(articleId) }, null);
			int commentIdColumn = cursor.getColumnIndex("commentId");
			int votedOnColumn = cursor.getColumnIndex("votedOn");
			while (cursor.moveToNext())
			{
				votesByComment.put(cursor.getLong(commentIdColumn), cursor.getInt(votedOnColumn) > 0 ? 1
						: -1);
			}
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Paired with unregisterReceiver in onStop, so messages reach the handler only while the
		// activity is started.
		registerReceiver(connectivityReceiver, connectivityFilter);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		try
		{
			unregisterReceiver(connectivityReceiver);
		}
		catch (Exception ex)
		{
			// Could be raised if the BroadcastReceiver was not registered or already was
			// unregistered.
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean processed = false;
		switch (item.getItemId())
		{
		case android.R.id.home:
			// The home button finishes directly and so skips the deletions done in onBackPressed.
			finish();
			processed = true;
			break;
		default:
			processed = super.onOptionsItemSelected(item);
			break;
		}
		return processed;
	}

	private static final String STATE_SORT_ORDER = "key_state_sort_order";

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Read back in onCreate so the chosen order and its highlight survive recreation.
		outState.putInt(STATE_SORT_ORDER, sortOrder);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Orders 78, 79 and 80 map to oldest, best rated and worst rated; any other value falls back
	 * to the newest button.
	 */
	private Button getSortButton(int option)
	{
		Button button;
		switch (option)
		{
		case 78:
			button = oldestButton;
			break;
		case 79:
			button = bestRatedButton;
			break;
		case 80:
			button = worstRatedButton;
			break;
		default:
			button = newestButton;
		}
		return button;
	}

	/**
	 * Values other than 78 to 80 become 77, so an order of 42 becomes 77 before it is used as the
	 * tracking tab.
	 */
	private int normalizeSortOrder(int sortOrder)
	{
		int normalizedSortOrder;
		switch (sortOrder)
		{
		case 78:
			normalizedSortOrder = 78;
			break;
		case 79:
			normalizedSortOrder = 79;
			break;
		case 80:
			normalizedSortOrder = 80;
			break;
		default:
			normalizedSortOrder = 77;
			break;
		}
		return normalizedSortOrder;
	}

	@Override
	public void addCommentListener(ChannelViewListener listener)
	{
		commentListeners.add(listener);
	}

	@Override
	public void removeCommentListener(ChannelViewListener listener)
	{
		commentListeners.remove(listener);
	}

	final void trackCommentsViewed()
	{
		// Fires one tracking event with two parts: part 1 carries the tab derived from the
		// normalized order, and part 2 carries a marker built from the raw order.
		EventBuilder eventBuilder = EventBuilder.newInstance(this, 3);
		eventBuilder.withChannel(channelCode).withArticle(articleId);
		eventBuilder.withEvent(1, "onCommentsViewed");
		eventBuilder.withProp(1, "commentTab",
				OmnitureConstants.getTab(normalizeSortOrder(sortOrder)));

		eventBuilder.withEvent(2, "onCommentsViewed");
		eventBuilder.withMarker(2, CommentsActivityMarker.newMarker(sortOrder));
		eventBuilder.fire();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lanrezo.online.android.app.k.CommentActionListener#shareComment
	 * (com.lanrezo.online.android.app.i.CommentInfo,
	 * com.lanrezo.online.android.app.fragments.CommentsListFragment)
	 */
	@Override
	public void shareComment(CommentInfo comment, CommentsListFragment view)
	{
		AppSettings settings = AppSettings.getInstance(getApplicationContext());
		if(comment != null)
		{
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			String authorName = getString(R.string.comment_share_author, comment.getAuthor());
			String commentUrl = settings.getBaseUrl()
					+ getString(R.string.site_comment_url, comment.getId());
			String mobileChannel = ChannelCodeHelper.toChannelCode(channelCode);

			String shortName = ChannelResolver.from(this).resolveShortName(mobileChannel);
			// The text is the author line, then the base URL joined with the site comment path for
			// the comment id, then '@' and the channel's short name. A null comment shares
			// nothing.
			String text = authorName + " " + commentUrl + " @" + shortName;
			share.putExtra(Intent.EXTRA_TEXT, text);
			startActivity(Intent.createChooser(share,
					getString(R.string.share_with_chooser_title)));
		}
	}

	@Override
	public int getVote(long commentId)
	{
		// Returns 1, -1 or 0 as described for votesByComment.
		Integer vote = votesByComment.get(commentId);
		return vote == null ? 0 : vote;
	}

	@Override
	public void onBackPressed()
	{
		// Deletes the article's related article, channel, comments and votes entries in one batch
		// before the default back handling finishes the activity.
		ContentResolver contentResolver = getContentResolver();
		ContentBatch batch = new ContentBatch(this, contentResolver,
				"com.lanrezo.online.MolContentProvider");
		batch.add(ContentProviderOperation.newDelete(RelatedEntityHandlers.getArticleUri(articleId))
				.build());
		batch.add(ContentProviderOperation.newDelete(RelatedEntityHandlers.getChannelUri(articleId))
				.build());
		batch.add(ContentProviderOperation
				.newDelete(RelatedEntityHandlers.getCommentsUri(articleId)).build());
		batch.add(ContentProviderOperation.newDelete(RelatedEntityHandlers.getVotesUri(articleId)).build());
		batch.apply();
		super.onBackPressed();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lanrezo.online.android.app.k.CommentActionListener#voteComment
	 * (com.lanrezo.online.android.app.i.CommentInfo, boolean)
	 */
	@Override
	public boolean voteComment(CommentInfo comment, boolean isUp)
	{
		if(comment != null)
		{
			// Votes only on a comment with no recorded vote. A repeat vote or a null comment
			// returns false and writes nothing.
			int vote = getVote(comment.getId());
			if(vote == 0)
			{
				int voteRating = comment.getVoteRating();
				int voteCount = comment.getVoteCount();

				// Updated before the batch, so getVote reports the new vote at once and a second
				// tap is refused.
				votesByComment.put(comment.getId(), isUp ? 1 : -1);

				int commentArticleId = comment.getArticleId();
				long commentId = comment.getId();

				String[] selectionArgs = new String[] { String.valueOf(commentArticleId),
						String.valueOf(commentId) };
				ContentResolver contentResolver = getContentResolver();
				// update the vote counters of the comment in every stored listing
				ContentBatch batch = new ContentBatch(this, contentResolver,
						"com.lanrezo.online.MolContentProvider");

				// The count always grows by one and the rating moves by one. With count 10 and
				// rating 5, an up vote gives 11 and 6, and a down vote gives 11 and 4.
				ContentValues values = new ContentValues();
				values.put("voteCount", voteCount + 1);
				values.put("voteRating", isUp ? voteRating + 1 : voteRating - 1);

				// The same new counters go to all four related listings, each narrowed to this
				// article and comment by the selection.
				batch.add(ContentProviderOperation
						.newUpdate(RelatedEntityHandlers.getArticleUri(commentArticleId, commentId))
						.withSelection(articleAndCommentSelection, selectionArgs)
						.withValues(values).build());

				batch.add(ContentProviderOperation
						.newUpdate(RelatedEntityHandlers.getChannelUri(commentArticleId, commentId))
						.withSelection(articleAndCommentSelection, selectionArgs)
						.withValues(values).build());

				batch.add(ContentProviderOperation
						.newUpdate(RelatedEntityHandlers.getCommentsUri(commentArticleId, commentId))
						.withSelection(articleAndCommentSelection, selectionArgs)
						.withValues(values).build());

				batch.add(ContentProviderOperation
						.newUpdate(RelatedEntityHandlers.getVotesUri(commentArticleId, commentId))
						.withSelection(articleAndCommentSelection, selectionArgs)
						.withValues(values).build());

				ContentValues voteValues = new ContentValues();
				voteValues.put("articleId", comment.getArticleId());
				voteValues.put("commentId", comment.getId());
				// votedOn is 1 for up and 0 for down, which matches the above-0 test used when
				// votes are read back.
				voteValues.put("votedOn", isUp ? 1 : 0);

				batch.add(ContentProviderOperation
						.newInsert(CommentEntityHandler.CONTENT_URI)
						.withValues(voteValues)
						.build());

				// Applies the four updates and the vote insert together through the one batch.
				batch.apply();

				// The command to post the vote is dispatched only after the local write.
				CommandDispatcher.dispatch(CommentsFragmentActivity.this, "postVoteCommand",
						VoteCommandBuilder.create(comment.getId(), isUp).build());
				return true;
			}
		}
		return false;
	}
}
