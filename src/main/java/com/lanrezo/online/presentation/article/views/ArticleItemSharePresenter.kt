/*
 * Drives an article's share bar. When a view is attached, two subscriptions are set up. One merges
 * the stored read-later state with the view's toggle clicks, writes each click on the io
 * scheduler, and pushes the checked state back on the main thread. The other forwards share clicks
 * to shareSelected. Both are held in one CompositeDisposable, which is cleared when the view
 * changes and on detach.
 */
package com.lanrezo.online.presentation.article.views

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.gallery.views.ShareBarPresenter
import com.lanrezo.online.presentation.home.views.article.ReadLaterInteractor
import com.lanrezo.online.presentation.interfaces.ContextProvider
import com.lanrezo.online.presentation.share.Shareable
import com.lanrezo.online.presentation.share.delegate.ShareInteractor
import com.lanrezo.online.repository.database.MolContentProvider
import com.squareup.sqlbrite3.BriteContentResolver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.EmptyDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ArticleItemSharePresenter private constructor(
		private val dependencyResolver: DependencyResolver,
		contextProvider: ContextProvider,
		val currentArticle: ArticleData
	) : ShareBarPresenter<ArticleItemSharePresenter.ViewContract>(contextProvider) {

	companion object {

		@JvmStatic
		fun newInstance(dependencyResolver: DependencyResolver, contextProvider: ContextProvider, currentArticle: ArticleData): ArticleItemSharePresenter {
			return ArticleItemSharePresenter(dependencyResolver, contextProvider, currentArticle)
		}
	}

	interface ViewContract : ShareBarPresenter.ViewContract {
		val readLaterObservable: Observable<Boolean>?
		val shareObservable: Observable<Int>?
		fun setInReadLaterChecked(checked: Boolean)
	}

	private var mView: ViewContract? = null
	private val detachSubscriptions = CompositeDisposable()

	init {
		// The cast throws at construction if the article data does not implement Shareable.
		setShareable(currentArticle.articleId, currentArticle as Shareable)
	}

	override fun attachView(view: ViewContract?) {
		// Re-attaching the same view returns early, so its streams are not subscribed twice.
		if (mView == view) return
		super.attachView(view)
		mView = view
		// Drops the previous view's subscriptions before new ones are added for this view.
		detachSubscriptions.clear()
		detachSubscriptions.add(subscribeToReadLater())
		detachSubscriptions.add(subscribeShareArticle())
	}

	override fun createShareInteractor(contextProvider: ContextProvider): ShareInteractor {
		return ShareInteractor.create(contextProvider, "article_share", "inline")
	}

	private fun subscribeToReadLater(): Disposable {
		val readLaterIsSelectedObservable = isInReadLater(dependencyResolver.contentResolver)
		// Without a click stream, only the stored state reaches the view. A click of true runs an
		// insert and emits true, and a click of false runs a delete and emits false.
		val readLaterClickObservable: Observable<Boolean> = mView?.readLaterObservable?.flatMap { updateReadLater(it) } ?: Observable.empty()
		// The query emits the current state, so the checkbox is set right after attach. An error
		// from either source is logged and ends the merged stream.
		return Observable.merge(readLaterIsSelectedObservable, readLaterClickObservable)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						{ mView?.setInReadLaterChecked(it) },
						{ Timber.e(it, "onError -> ") })
	}

	private fun subscribeShareArticle(): Disposable {
		return mView?.shareObservable
				?.observeOn(AndroidSchedulers.mainThread())
				?.subscribe(
						{ shareSelected(it ?: -1) },
						{ Timber.e(it, "onError -> ") }) ?: EmptyDisposable.INSTANCE
	}

	private fun updateReadLater(add: Boolean): Observable<Boolean> {
		return if (add) {
			// The write runs on the io scheduler. The main-thread observeOn in
			// subscribeToReadLater brings the result back to the UI.
			addToReadLater().map { true }.subscribeOn(Schedulers.io())
		} else {
			deleteFromReadLater().map { false }.subscribeOn(Schedulers.io())
		}
	}

	private fun addToReadLater(): Observable<Unit> {
		return ReadLaterInteractor.addToReadLater(dependencyResolver.applicationContext, currentArticle.articleId)
	}

	private fun deleteFromReadLater(): Observable<Unit> {
		return ReadLaterInteractor.deleteFromReadLater(dependencyResolver.applicationContext, currentArticle.articleId)
	}

	private fun isInReadLater(contentResolver: BriteContentResolver): Observable<Boolean> {
		return contentResolver.createQuery(
				MolContentProvider.buildReadLaterUrl(currentArticle.articleId),
				arrayOf("articleId"),
				null, null, null, false)
				.mapToOneOrDefault({ it.count > 0 }, false)
	}

	override fun detachView() {
		super.detachView()
		detachSubscriptions.clear()
		// Clearing the view reference makes any callback that arrives late a no-op.
		mView = null
	}
}
