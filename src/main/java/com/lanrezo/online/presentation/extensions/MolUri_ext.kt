/*
 * Recognizes site and short links by matching known hosts as substrings. Pulls the numeric article
 * id out of article URLs, and resolves short links by following HTTP redirects by hand. articleId
 * inspects path segments only after filterUrl accepts the whole URL. resolveShortLinkLocation runs
 * its requests on the io scheduler and emits one resolved URL or an error.
 */
package com.lanrezo.online.presentation.extensions

import android.net.Uri
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import timber.log.Timber

/**
 * Counts connections, not only redirects, so three hops that all redirect end in an error.
 */
private const val MAX_SHORTLINK_REDIRECTS = 3

val Uri.articleId: Long?
  get() =
    if (filterUrl(toString())) {
      // Takes the text after the first hyphen, so "article-123-title" gives 123. A part that is
      // not numeric gives null.
      pathSegments.find { it.startsWith("article-") }?.split("-")?.get(1)?.toLongOrNull()
    } else {
      null
    }

@JvmName("articleIdOf")
fun Uri.getArticleId(): Long? = articleId

/**
 * The match can fall anywhere in the full URL text, including the query string.
 */
private fun filterUrl(url: String): Boolean {
  val inBoundUrl = arrayListOf(
    "news-uk.example/",
    "news-int.example/",
    "news-us.example/",
    "finance-site.example/")
  return inBoundUrl.any { url.contains(it) }
}

/**
 * A null url matches nothing.
 */
fun filterShortUrl(url: String?): Boolean {
  val inBoundUrlShort = arrayListOf("shortlink-a.example", "shortlink-b.example")
  return inBoundUrlShort.any { url?.contains(it) == true }
}

/**
 * Follows the redirects of a short link and emits the resolved url.
 */
fun resolveShortLinkLocation(uri: Uri?): Observable<String> {
  // A null uri ends the stream with an error before any request is made.
  return Observable.fromCallable { uri }.flatMap { url ->
    Observable.create<String> { subscriber ->
      var res = url.toString()
      var redirectTryCount = 0
      var connection: HttpURLConnection? = null
      try {
        while (redirectTryCount < MAX_SHORTLINK_REDIRECTS) {
          try {
            redirectTryCount++
            Timber.d("Resolving url - redirect: %d", redirectTryCount)
            connection = URL(res).openConnection() as HttpURLConnection
            // The connection does not follow redirects itself, so each hop is counted and its
            // Location header is read here.
            connection.instanceFollowRedirects = false
            connection.connect()
            // Any status below 300 ends the loop and emits the URL that was last requested. For
            // example, if A answers 301 to B and B answers 200, the result is B.
            if (connection.responseCode < 300) {
              var resolvedLocation = connection.url.toString()
              Timber.d("Resolved url - %s", resolvedLocation)
              subscriber.onNext(resolvedLocation)
              subscriber.onComplete()
              return@create
            }
            // Only a redirect response carries the next location
            res = connection.getHeaderField("Location")
          } finally {
            // Runs on every pass, including the return above, so each connection is closed before
            // the next one opens.
            connection?.disconnect()
          }
        }
        subscriber.onError(IOException("Too many redirects"))
      } catch (e: IOException) {
        subscriber.onError(e)
      }
    }.subscribeOn(Schedulers.io())
  }
}
