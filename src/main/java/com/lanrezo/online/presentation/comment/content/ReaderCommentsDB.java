/*
 * Constants contract for the comment database and its content provider: database name and version,
 * the provider authority, and per-table groups of table name, URI path, content URI, cursor MIME
 * types and column names. Each nested class builds its CONTENT_URI from the shared AUTHORITY plus
 * its own PATH, so the URIs of two tables differ only in their path segment. PendingComment and
 * Vote also carry raw resource ids for creating and dropping their tables, while ReaderComment
 * instead offers builders that append article, type and comment ids to its URI.
 */
package com.lanrezo.online.presentation.comment.content;

import android.net.Uri;
import android.provider.BaseColumns;

import com.lanrezo.online.R;

/**
 * Holds only static constants and nested contract classes; the constructor throws, so even a
 * reflective call to it fails.
 */
public final class ReaderCommentsDB {
	private ReaderCommentsDB() {
		throw new AssertionError("Never instantiate me!");
	}

	public static final String DB_NAME = "CommentDB";
	public static final int DB_VERSION = 5;
	/**
	 * Built from this class's package, giving
	 * "com.lanrezo.online.presentation.comment.content.CommentContentProvider". Moving the class
	 * changes the authority and every URI below.
	 */
	public static final String AUTHORITY = ReaderCommentsDB.class.getPackage()
			.getName() +
			".CommentContentProvider";


	/**
	 * Contract for the PendingComment table; BaseColumns adds the standard _ID and _COUNT column
	 * names alongside the pcId column declared here.
	 */
	public static final class PendingComment implements BaseColumns {
		private PendingComment() {
		}

		public static final String TABLE_NAME = "PendingComment";
		public static final int CREATE_ID = R.raw.create_pending_comment_table;
		public static final int DROP_ID = R.raw.drop_pending_comment_table;
		public static final String PATH = "pending_comment";

		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);
		public static final String CURSOR_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.mol" +
				".pending_comment";
		public static final String CURSOR_ITEM_MIME_TYPE = "vnd.android.cursor.item/vnd.mol" +
				".pending_comment";

		public static final String PENDING_COMMENT_ID = "pcId";
		public static final String USER = "user";
		public static final String MESSAGE = "message";
		public static final String ARTICLE_ID = "articleId";
		public static final String PARENT_ID = "parentId";

		public static final long DEFAULT_PARENT_ID = -1;
	}

	/**
	 * Contract for the Vote table; each row links a commentId to an articleId, which lets votes be
	 * queried per article.
	 */
	public static final class Vote implements BaseColumns {

		private Vote() {
			throw new AssertionError("New instantiate me, ever!");
		}

		public static final String TABLE_NAME = "Vote";
		public static final int CREATE_ID = R.raw.create_vote_table;
		public static final int DROP_ID = R.raw.drop_vote_table;
		public static final String PATH = "vote";

		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);
		public static final String CURSOR_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.mol.vote";
		public static final String CURSOR_ITEM_MIME_TYPE = "vnd.android.cursor.item/vnd.mol.vote";

		public static final String COMMENT_ID = "commentId";
		public static final String VOTED_ON = "votedOn";
		public static final String ARTICLE_ID = "articleId";

	}

	/**
	 * Contract for the comment table exposed under the article_comment path; unlike the other two
	 * it has no raw create or drop ids and offers URI builders instead.
	 */
	public static final class ReaderComment implements BaseColumns {
		public static final String TABLE_NAME = "ArticleComment";
		public static final String PATH = "article_comment";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);
		public static final String CURSOR_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.mol" +
				".article_comment";
		public static final String CURSOR_ITEM_MIME_TYPE = "vnd.android.cursor.item/vnd.mol" +
				".article_comment";

		public static final String COMMENT_ID = "commentId";
		public static final String ARTICLE_ID = "articleId";
		public static final String PARENT_ID = "parentId";
		public static final String USER_IDENTIFIER = "userIdentifier";
		public static final String USER_ALIAS = "userAlias";
		public static final String USER_LOCATION = "userLocation";
		public static final String MESSAGE = "message";
		public static final String COMMENT_TYPE = "commentType";
		public static final String CREATION_DATE = "creationDate";
		public static final String VOTE_COUNT = "voteCount";
		public static final String VOTE_RATING = "voteRating";
		public static final String FORMATTED_TIME = "formattedTime";
		public static final String REPLIES_COUNT = "repliesCount";

		/**
		 * Appends the article id as a single segment: create(42) gives .../article_comment/42.
		 */
		public static Uri create(final long articleId) {
			return Uri.withAppendedPath(CONTENT_URI, String.valueOf(articleId));
		}

		/**
		 * Uri.withAppendedPath treats the string as an already encoded path, so its slashes split
		 * it into segments: create("NEW", 42) gives .../article_comment/42/type/NEW.
		 */
		public static Uri create(final String commentType, final long articleId) {
			return Uri.withAppendedPath(CONTENT_URI,
					articleId + "/type/" + commentType);
		}

		/**
		 * Adds the comment id after the type: create("BEST", 42, 7) gives
		 * .../article_comment/42/type/BEST/comment/7. The type string is not encoded, so it must
		 * already be URI-safe, as the CommentTypes values are.
		 */
		public static Uri create(final String commentType, final long articleId, final long
				commentId) {
			return Uri.withAppendedPath(CONTENT_URI,
					articleId + "/type/" + commentType + "/comment/" + commentId);
		}


		/**
		 * String values used as the type segment in the create builders above.
		 */
		public static final class CommentTypes {
			public static final String NEW = "NEW";
			public static final String OLD = "OLD";
			public static final String BEST = "BEST";
			public static final String WORST = "WORST";

			private CommentTypes() {
				throw new AssertionError("New instantiate me, ever!");
			}
		}

	}

}
