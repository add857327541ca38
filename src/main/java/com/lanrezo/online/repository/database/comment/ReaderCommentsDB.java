/*
 * Holds the shared constants for the comment store: database name and version, the provider
 * authority, and one nested class per table. Each nested class has its table name, URI path,
 * content URI, MIME types, column names and, for votes and pending comments, the raw resource ids
 * of its create and drop scripts. CommentContentProvider builds and matches URIs from AUTHORITY
 * and these paths, and CommentDbHelper opens the database by DB_NAME and DB_VERSION. It runs the
 * create and drop scripts, so raising DB_VERSION triggers that helper's drop-and-recreate upgrade.
 */
package com.lanrezo.online.repository.database.comment;

import android.net.Uri;
import android.provider.BaseColumns;

import com.lanrezo.online.R;

/**
 * DB Definition fro the reader articleComments
 */
public final class ReaderCommentsDB {

    /**
     * Throwing here, rather than only being private, also stops instantiation through reflection.
     */
    private ReaderCommentsDB() {
        throw new AssertionError("Never instantiate me!");
    }
    /**
     * Database Name.
     */
    public static final String DB_NAME = "CommentDB";

    /**
     * Database Version.
     */
    public static final int DB_VERSION = 5;

    /**
     * Content resolvers route a URI by its authority, so this must equal the authority the
     * provider is registered under. It is also the host part of every CONTENT_URI below.
     */
    public static final String AUTHORITY = "com.lanrezo.online.repository.database.comment.CommentContentProvider";

    /**
     * BaseColumns supplies the standard _ID and _COUNT column names.
     */
    public static final class PendingComment implements BaseColumns {

        public static final String TABLE_NAME = "PendingComment";

        /**
         * The provider's matcher uses the literal "pending_comment" rather than this constant, so
         * both must be changed together.
         */
        public static final String PATH = "pending_comment";

        /**
         * Path of the table is imperative to the matching Uris
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);

        /**
         * List of this item.
         */
        public static final String CURSOR_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.mol.pending_comment";

        /**
         * Single item type.
         */
        public static final String CURSOR_ITEM_MIME_TYPE = "vnd.android.cursor.item/vnd.mol.pending_comment";

        /**
         * Pending comments have no type column, unlike ReaderComment.
         */
        public static final String ARTICLE_ID = "articleId";
        public static final String PARENT_ID = "parentId";
        public static final String MESSAGE = "message";
        public static final String USER = "user";
        public static final String PENDING_COMMENT_ID = "pcId";

        /**
         * Raw resource ids whose text CommentDbHelper reads with ResourceUtils.getRawAsString and
         * executes as SQL.
         */
        public static final int CREATE_ID = R.raw.create_pending_comment_table;
        public static final int DROP_ID = R.raw.drop_pending_comment_table;



        public static final long DEFAULT_PARENT_ID = -1;

        private PendingComment() {
        }

    }

    public static final class Vote implements BaseColumns {

        public static final String TABLE_NAME = "Vote";

        /**
         * It must stay equal to the literal "vote" registered in the provider's matcher.
         */
        public static final String PATH = "vote";

        /**
         * Path of the table is imperative to the matching Uris
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);

        /**
         * List of this item.
         */
        public static final String CURSOR_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.mol.vote";

        /**
         * Single item type.
         */
        public static final String CURSOR_ITEM_MIME_TYPE = "vnd.android.cursor.item/vnd.mol.vote";

        public static final String COMMENT_ID = "commentId";
        /**
         * Also serves as the null-column hack when the provider inserts a vote.
         */
        public static final String VOTED_ON = "votedOn";
        public static final String ARTICLE_ID = "articleId";

        public static final int CREATE_ID = R.raw.create_vote_table;
        public static final int DROP_ID = R.raw.drop_vote_table;

        private Vote(){
            throw new AssertionError("New instantiate me, ever!");
        }

    }

    /**
     * Reviewed Comment (reader.comment) for corresponding user status and value of the vote.
     */
    public static final class ReaderComment implements BaseColumns {

        /**
         * The table name differs from PATH below. The create and drop scripts for this table are
         * referenced directly by CommentDbHelper instead of through constants here.
         */
        public static final String TABLE_NAME = "ArticleComment";


        /**
         * Content Provider elements
         */

        public static final String PATH = "article_comment";

        /**
         * Path of the table is imperative to the matching Uris
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);

        /**
         * List of this item.
         */
        public static final String CURSOR_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.mol.article_comment";

        /**
         * Single item type.
         */
        public static final String CURSOR_ITEM_MIME_TYPE = "vnd.android.cursor.item/vnd.mol.article_comment";

        /**
         * Fields as presented by the reader comment
         */

        public static final String COMMENT_ID = "commentId";
        /**
         * On insert, the provider fills this column from the URI's type segment, replacing any
         * value the caller supplied.
         */
        public static final String COMMENT_TYPE = "commentType";
        public static final String ARTICLE_ID = "articleId";
        public static final String USER_IDENTIFIER = "userIdentifier";
        public static final String USER_ALIAS = "userAlias";
        /**
         * Used as the null-column hack for comment inserts.
         */
        public static final String MESSAGE = "message";
        public static final String CREATION_DATE = "creationDate";
        public static final String FORMATTED_TIME = "formattedTime";
        public static final String USER_LOCATION = "userLocation";
        public static final String PARENT_ID = "parentId";
        public static final String REPLIES_COUNT = "repliesCount";
        public static final String VOTE_COUNT = "voteCount";
        public static final String VOTE_RATING = "voteRating";

        public static Uri create(long articleId) {
            return Uri.withAppendedPath(CONTENT_URI, String.valueOf(articleId));
        }

        /**
         * withAppendedPath treats the joined text as an already encoded path, so its slashes
         * become separate segments. create("NEW", 42) gives .../article_comment/42/type/NEW, the
         * URI for querying and inserting.
         */
        public static Uri create(String commentType, long articleId) {
            return Uri.withAppendedPath(CONTENT_URI, articleId + "/type/"+ commentType);
        }

        /**
         * create("NEW", 42, 99) gives .../article_comment/42/type/NEW/comment/99, the only URI the
         * provider accepts for updates.
         */
        public static Uri create(String commentType, long articleId, long commentId) {
            return Uri.withAppendedPath(CONTENT_URI, articleId + "/type/"+ commentType + "/comment/"+commentId);
        }

        /**
         * The values used in the type segment; the provider's "*" pattern accepts any text there,
         * so only callers keep to this set.
         */
        public static final class CommentTypes {

            private CommentTypes(){
                throw new AssertionError("New instantiate me, ever!");
            }

            public static final String NEW = "NEW";
            public static final String OLD = "OLD";
            public static final String BEST = "BEST";
            public static final String WORST = "WORST";
        }

    }
}
