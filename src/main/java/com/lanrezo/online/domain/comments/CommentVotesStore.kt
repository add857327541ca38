/*
 * Reads the stored comment votes for one article from a content provider and emits them as a map
 * from comment id to vote value.
 */
package com.lanrezo.online.domain.comments

import android.content.Context
import android.database.Cursor

import com.lanrezo.online.repository.database.comment.ReaderCommentsDB

import io.reactivex.Observable

import java.util.HashMap

import timber.log.Timber

	class CommentVotesStore( private val mContext : Context)  {


		fun getVotes( articleId : Long  ) : Observable<HashMap<Long, Int>> {

			// defer runs the query at subscription time, once per subscriber. An exception is
			// logged and the map built so far is still emitted, so callers get an empty or partial
			// map instead of an error.
			return Observable.defer {
				val votes : HashMap<Long, Int> = hashMapOf()
				var cursor: Cursor? = null
				try {
					cursor = getComment(mContext, articleId)
					while ( cursor != null && cursor.moveToNext()) {
						val commentId = cursor.getLong(0)
						val votedOn = cursor.getInt(1)
						votes[commentId] = votedOn
					}
				} catch ( e : Exception) {
					Timber.e( "Failed to fetch votes")
				} finally {
					cursor?.close()
				}
				Observable.just(votes)
			}

		}


		private fun getComment(context: Context, articleId: Long): Cursor? {

			val projection = arrayOf("commentId", "votedOn")
			val selection = "articleId = ? "
			val selectionArgs = arrayOf(articleId.toString())

			return context.contentResolver.query(
							ReaderCommentsDB.Vote.CONTENT_URI, projection, selection, selectionArgs,
							null)
		}


	}
