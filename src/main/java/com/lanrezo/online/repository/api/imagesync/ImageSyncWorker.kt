/*
 * Downloads and caches images and other resource files in the background for favorite channels and
 * focused channels, driven by an ImageServiceStateMachine. favoritesUpdated and channelFocused run
 * an article-resource extraction on the IO scheduler, sort the returned URLs into per-state queues
 * and then post events to the state machine. The state machine reports each transition through
 * stateChanged, which republishes it on a relay and rearranges the queues. A consumer thread
 * started in the constructor reads the current state in a loop, takes one item from the matching
 * queue, downloads it and posts the next event. The companion object holds the blocking OkHttp
 * download, the SHA-1 cache file naming and the cache directory helpers.
 */
package com.lanrezo.online.repository.api.imagesync

import android.content.Context
import android.content.Intent

import coil.Coil
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.lanrezo.online.dependency.BaseDependencyResolverImpl
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.channel.ChannelFetcher
import com.lanrezo.online.presentation.utils.IOUtils
import com.lanrezo.online.repository.api.imagesync.ImageServiceStateMachine.Event
import com.lanrezo.online.repository.api.imagesync.ImageServiceStateMachine.State
import com.lanrezo.online.repository.database.ArticleResourcesExtractor
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.EmptyStackException
import java.util.Stack
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.JvmStatic

import kotlinx.coroutines.runBlocking

import okhttp3.OkHttpClient
import okhttp3.Request

import okio.BufferedSink
import okio.buffer
import okio.sink

import timber.log.Timber

class ImageSyncWorker(val dependencyResolver: BaseDependencyResolverImpl) :
    ImageServiceStateMachine.StateObserver {
    /**
     * Keys of each batch that extractImages delivers: the two image priorities go to the favorite
     * queues (or into one focused-channel queue), and XP_MODULES_RESOURCE always goes to the
     * shared XP resource queue.
     */
    enum class QueueType {
        IMAGES_LOW, IMAGES_HIGH, XP_MODULES_RESOURCE
    }

    companion object {
        /**
         * Blocking download of url into downloadedFile, returning true on success; call it off the
         * main thread because execute() runs the request on the caller's thread.
         */
        fun fetchFile(
            okHttpClient: OkHttpClient = OkHttpClient(),
            url: String?,
            downloadedFile: File,
            userAgent: String
        ): Boolean {
            if (url == null)
                return false
            var sink: BufferedSink? = null
            try {
                // The sink is opened before the request, so the file is created or truncated even
                // when the request then fails; the catch below deletes it in that case.
                sink = downloadedFile.sink().buffer()

                okHttpClient.newCall(
                    Request.Builder()
                        .header("User-Agent", userAgent)
                        .url(url).build()
                )
                    .execute()
                    .also { response ->
                        if (!response.isSuccessful) {
                            response.close()
                            // Thrown inside the try so that a non-2xx response follows the same
                            // path as network errors: the partial file is deleted and false is
                            // returned.
                            throw IOException("Unexpected response code " + response.code)
                        }
                    }
                    .body
                    ?.source()?.also { source ->
                        sink.writeAll(source)
                        source.close()
                    }

                // If the response has no body, nothing is written, and the call still reaches here
                // and returns true with an empty file.
                sink.flush()
            } catch (e: IOException) {
                // Ensure file to be deleted if any IO exceptions
                downloadedFile.delete()
                Timber.d(e, "File download failed...")
                return false
            } finally {
                // Runs on both success and failure, so the sink is closed exactly once whether or
                // not an exception escaped the copy.
                IOUtils.closeQuietly(sink)
            }

            return true
        }

        /**
         * Cache the file at the passed url
         * @return the cached file path, or null if the download failed
         */
        @JvmStatic
        fun cacheFile(url: String) =
            DependencyResolverImpl.getInstance().let { prdr ->
                File(getFileCacheDirectory(prdr.applicationContext), hash(url))
                    .let { cachedFile ->
                        if (cachedFile.exists() || fetchFile(
                                url = url,
                                downloadedFile = cachedFile,
                                userAgent = prdr.userAgentString
                            )
                        )
                            // An existing file with the same hashed name is reused without any
                            // network call, regardless of its age; only a missing file triggers
                            // fetchFile.
                            cachedFile.absolutePath
                        else
                            null
                    }
            }

        /**
         * Unlike cacheFile, the resulting name carries no existence check, so callers decide
         * whether to download again.
         */
        @JvmStatic
        fun createXPModuleResourceFileName(applicationContext: Context, url: String): File {
            val xpDir = getXPModuleDirectory(applicationContext)
            return File(xpDir, hash(url))
        }

        fun getXPModuleDirectory(applicationContext: Context): File {
            // The "xp" subfolder of the app cache dir is created on first use; the mkdirs result
            // is not checked, so the returned File may still not exist.
            File(applicationContext.cacheDir, "xp").let {
                if (!it.exists())
                    it.mkdirs()
                return it
            }
        }

        fun getFileCacheDirectory(applicationContext: Context): File {
            // Same creation rule as the XP directory; the consumer thread also lists this folder
            // when it cleans expired files.
            File(applicationContext.cacheDir, "files").let {
                if (!it.exists())
                    it.mkdirs()
                return it
            }
        }

        /**
         * Hashing the URL gives every URL one fixed file name, which is how cacheFile finds an
         * earlier download.
         */
        private fun hash(url: String) = sha1(url)

        /**
         * Synchronized on the companion object, so concurrent hash calls from the consumer thread
         * and from callers of cacheFile run one at a time.
         */
        @Synchronized
        fun sha1(src: String): String {
            try {
                val md = MessageDigest.getInstance("SHA-1")
                val bytes = src.toByteArray()

                md.update(bytes, 0, bytes.size)
                val sha1hash = md.digest()

                val stringBuffer = StringBuffer()
                for (aSha1hash in sha1hash) {
                    // Each byte is masked to 0..255 and written in hex without zero padding, so
                    // byte 0x0f adds "f" rather than "0f" and the name can be shorter than 40
                    // characters.
                    stringBuffer.append(
                        Integer.toHexString(
                            0xff and aSha1hash
                                .toInt()
                        )
                    )
                }
                return stringBuffer.toString()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                return ""
            }

        }

        fun createIntent(context: Context): Intent {
            return Intent(context, ImageSyncWorker::class.java)
        }

        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; it is both the minimum gap between
         * cleaning passes and the age past which a cached file is deleted.
         */
        private const val CACHE_EXPIRATION = 24 * 60 * 60 * 1000L
    }


    /**
     * Time of the last cleaning pass in epoch ms; it starts at 0, so the first DELETING_OLD_CACHED
     * state always starts a pass.
     */
    private var mLastCacheCleaning: Long = 0
    private val mStateMachine: ImageServiceStateMachine = ImageServiceStateMachine()
    private val mContext: Context = dependencyResolver.applicationContext
    private val mFileCacheDir = getFileCacheDirectory(mContext)
    private var mImageCacheDir: File? = null
    private var mConsumerThread: Thread? = null
    /**
     * Most recently focused channel on top; the consumer pops a channel when its queue runs dry
     * and falls back to the one below it.
     */
    private val mFocusedChannelStack = Stack<String>()
    /**
     * One URL queue per focused channel, kept so that stateChanged can point the
     * SYNC_FOCUSED_CHANNEL slot at the top channel's queue by reference.
     */
    private val mFocusedChannelQueues = HashMap<String, ConcurrentLinkedQueue<String>>()
    /**
     * One queue per download state; the consumer polls the queue whose key equals the current
     * state.
     */
    private val mImageQueues = HashMap<State, ConcurrentLinkedQueue<String>?>()
    /**
     * Files waiting to be checked for age during a cleaning pass; the consumer takes one per loop
     * iteration.
     */
    private val deleteQueue: ConcurrentLinkedQueue<File> = ConcurrentLinkedQueue()

    private val mTotalCount = AtomicInteger(0)
    private val mProgressCounter = AtomicInteger(0)
    /**
     * Republishes every state transition; as a PublishRelay it only delivers states that occur
     * after a subscriber attaches.
     */
    private val mStateSubject = PublishRelay.create<State>()

    /**
     * Holds the one running extraction; each new extraction disposes the previous one, so only the
     * latest request keeps delivering URLs.
     */
    private var mExtractDisposable: Disposable = Disposables.disposed()
    private val okHttpClient = OkHttpClient()

    init {
        // The observer is registered before the consumer thread starts, so stateChanged can
        // already receive transitions caused by the consumer's events.
        mStateMachine.addObserver(this)
        mImageQueues[State.SYNC_XP_MODULES_RESOURCES] = ConcurrentLinkedQueue()
        mImageQueues[State.SYNC_FAVORITES_HIGH_PRIORITY] = ConcurrentLinkedQueue()
        mImageQueues[State.SYNC_FAVORITES_LOW_PRIORITY] = ConcurrentLinkedQueue()
        mImageQueues[State.SYNC_FOCUSED_CHANNEL] = ConcurrentLinkedQueue()
        mImageQueues[State.DELETING_OLD_CACHED] = ConcurrentLinkedQueue()

        // The consumer thread starts as soon as the object is built and keeps running until it is
        // interrupted.
        mConsumerThread = Thread(ConsumerRunnable()).also { it.start() }
    }

    /**
     * Call this method when user added/removed favorite in order to cache images
     * in the background.
     */
    fun favoritesUpdated(): Observable<State> {
        // The favorite queues are emptied first so that the new extraction replaces the old
        // favorite URLs rather than adding to them.
        Timber.d("favoritesUpdated")
        mImageQueues[State.SYNC_FAVORITES_HIGH_PRIORITY]?.clear()
        mImageQueues[State.SYNC_FAVORITES_LOW_PRIORITY]?.clear()

        return dependencyResolver.settingStore.channelData.favorites
            .take(2)
            .toMutableList()
            .apply {
                // Extraction covers at most the first two favorites plus the "readlater" code, in
                // that order, because concatMap keeps the source order.
                add("readlater")
            }.let { channelSet ->
                extractImages(Observable.fromIterable(channelSet), true, Consumer { imagesSet ->
                    imagesSet[QueueType.IMAGES_HIGH]?.filterNotNull()?.let {
                        mImageQueues[State.SYNC_FAVORITES_HIGH_PRIORITY]?.addAll(it)
                    }
                    imagesSet[QueueType.IMAGES_LOW]?.filterNotNull()?.let {
                        mImageQueues[State.SYNC_FAVORITES_LOW_PRIORITY]?.addAll(it)
                    }
                    imagesSet[QueueType.XP_MODULES_RESOURCE]?.filterNotNull()?.let {
                        mImageQueues[State.SYNC_XP_MODULES_RESOURCES]?.addAll(it)
                    }
                }, Action { mStateMachine.onEvent(Event.FAVORITES_UPDATED) })

                // Returned right away while extraction continues on the IO scheduler, so the
                // caller sees states from FAVORITES_UPDATED onward once extraction completes.
                mStateSubject
            }
    }

    fun channelFocused(channelCode: String, prefetchBodyImages: Boolean) {
        // Removing before pushing keeps each channel code on the stack at most once and moves a
        // refocused channel to the top.
        mFocusedChannelStack.remove(channelCode)
        mFocusedChannelStack.push(channelCode)
        val queue = mFocusedChannelQueues[channelCode] ?: ConcurrentLinkedQueue()
        mFocusedChannelQueues[channelCode] = queue
        // The existing queue object is kept and cleared rather than replaced, so a reference that
        // stateChanged already stored in mImageQueues stays valid.
        queue.clear()
        extractImages(Observable.just(channelCode), prefetchBodyImages, Consumer { imagesSet ->
            imagesSet[QueueType.IMAGES_HIGH]?.filterNotNull()?.let {
                // Within each batch the high-priority URLs go in before the low ones, and both
                // share this single queue.
                queue.addAll(it)
            }
            imagesSet[QueueType.IMAGES_LOW]?.filterNotNull()?.let {
                queue.addAll(it)
            }
            imagesSet[QueueType.XP_MODULES_RESOURCE]?.filterNotNull()?.let {
                mImageQueues[State.SYNC_XP_MODULES_RESOURCES]?.addAll(it)
            }
            // Fired for every delivered batch, not only at completion, so the consumer can start
            // on the first batch while later ones are still being extracted.
            mStateMachine.onEvent(Event.CHANNEL_FOCUSED)
        }, Action {})
    }

    private fun extractImages(
        channels: Observable<String>, prefetchBodyImages: Boolean, onNext: Consumer<in Map<QueueType, Collection<String?>?>>, onComplete: Action
    ) {
        // Disposing here cancels any extraction still running from an earlier call, including its
        // onComplete, so an interrupted favoritesUpdated never posts FAVORITES_UPDATED.
        mExtractDisposable.dispose()
        mExtractDisposable =
            channels
            .map { channelCode -> ArticleResourcesExtractor(mContext, channelCode ?: "", prefetchBodyImages) }
            .concatMap { imageExtractor -> imageExtractor.extractImages(30).subscribeOn(Schedulers.io()) }
            .subscribe(
                /* onNext = */
                onNext,

                /* onError = */
                Consumer { error -> Timber.e(error, "Extraction of images failed") },

                /* onComplete = */
                onComplete)
    }

    /**
     * Synchronized on this instance, so two transitions never rearrange the queues at the same
     * time; the consumer thread does not take this lock when polling.
     */
    @Synchronized
    override fun stateChanged(state: State) {
        // Published before the queues change, so subscribers learn of the state before its side
        // effects run.
        mStateSubject.accept(state)
        when (state) {
            State.CLEAR_QUEUES -> clearQueues()
            State.SYNC_FAVORITES_HIGH_PRIORITY -> {
            }
            State.SYNC_FAVORITES_LOW_PRIORITY -> {
            }
            State.SYNC_FOCUSED_CHANNEL -> if (!mFocusedChannelStack.isEmpty()) {
                try {
                    // Stores the top channel's own queue object in the SYNC_FOCUSED_CHANNEL slot,
                    // so the consumer polls that channel's URLs directly.
                    mImageQueues[State.SYNC_FOCUSED_CHANNEL] = mFocusedChannelQueues[mFocusedChannelStack.peek()]
                } catch (e: EmptyStackException) {
                    // The consumer thread may pop the stack between the isEmpty check and peek,
                    // which is why the exception is caught.
                    Timber.e(e, "Stack is empty but not when we check it...")
                }
            }

            State.DELETING_OLD_CACHED ->
                if (System.currentTimeMillis() - mLastCacheCleaning > CACHE_EXPIRATION) {
                    mImageQueues[State.DELETING_OLD_CACHED]?.clear()
                }
            State.SYNC_XP_MODULES_RESOURCES -> {
            }
            State.IDLE, State.APP_START -> {
            }
        }
    }

    /**
     * Resets all download queues and counters, then posts COMPLETED from inside the state callback
     * and stops any running extraction.
     */
    private fun clearQueues() {
        mImageQueues[State.SYNC_FAVORITES_HIGH_PRIORITY]?.clear()
        mImageQueues[State.SYNC_FAVORITES_LOW_PRIORITY]?.clear()
        mImageQueues[State.SYNC_FOCUSED_CHANNEL]?.clear()
        mFocusedChannelQueues.clear()
        mTotalCount.set(0)
        mProgressCounter.set(0)
        mStateMachine.onEvent(Event.COMPLETED)
        mExtractDisposable.dispose()
    }

    inner class ConsumerRunnable : Runnable {

        override fun run() {
            // Minimum priority keeps background downloads from competing with foreground threads.
            Thread.currentThread().priority = Thread.MIN_PRIORITY
            while (!Thread.currentThread().isInterrupted) {
                var currentUrl: String? = null
                // The state is read once per iteration, so a transition made during a download
                // takes effect on the next pass.
                val mState = mStateMachine.state
                when (mState) {
                    State.SYNC_FOCUSED_CHANNEL, State.SYNC_FAVORITES_HIGH_PRIORITY, State.SYNC_FAVORITES_LOW_PRIORITY ->
                        currentUrl = mImageQueues[mState]?.poll()
                    State.SYNC_XP_MODULES_RESOURCES ->
                        mImageQueues[mState]?.poll()?.let { url -> fetchXPResource(url) }
                    State.DELETING_OLD_CACHED -> {
                        // A new pass begins only when the previous pass has drained and a day has
                        // gone by since it began, e.g. last pass 25 h ago with an empty queue.
                        if (deleteQueue.isEmpty() && System.currentTimeMillis() - mLastCacheCleaning > CACHE_EXPIRATION) {
                            mLastCacheCleaning = System.currentTimeMillis()
                            val imageCacheFiles = mImageCacheDir?.listFiles()
                            val fileCacheFiles = mFileCacheDir.listFiles()

                            // listFiles returns null when a directory is missing or unreadable, so
                            // that directory is skipped.
                            imageCacheFiles?.let { files -> Collections.addAll(deleteQueue, *files) }
                            fileCacheFiles?.let { files -> Collections.addAll(deleteQueue, *files) }
                        }

                        if (deleteQueue.isEmpty()) {
                            // An empty queue here means either the pass has finished or no pass
                            // was due, so the state machine is moved on.
                            mStateMachine.onEvent(Event.COMPLETED)
                        } else {
                            val firstFile = deleteQueue.poll()
                            // Only files last modified more than a day ago are removed: a file
                            // touched 25 h ago is deleted, one touched 23 h ago is kept.
                            if (firstFile != null && System.currentTimeMillis() - firstFile.lastModified() > CACHE_EXPIRATION) {
                                Timber.d("Deleting:  %s", firstFile.name)
                                firstFile.delete()
                            }
                        }
                    }
                    State.IDLE, State.APP_START -> synchronized(mStateMachine.lock) {
                        Timber.d("Idle state waiting...")
                        try {
                            // Blocks until the state machine notifies on its lock; an interrupt is
                            // logged, and since it clears the interrupted flag the loop keeps
                            // running.
                            mStateMachine.lock.wait()
                        } catch (e: InterruptedException) {
                            Timber.e(e, "Idle Waiting Interrupted")
                        }

                    }
                    else -> {
                    }
                }

                // A null URL means the current queue is empty or the state downloads nothing, so
                // the code moves the state machine on instead of fetching.
                if (currentUrl == null) {
                    if (mState == State.DELETING_OLD_CACHED)
                        // Cleaning advances only through the COMPLETED event fired above, so it
                        // skips the channel-stack handling.
                        continue

                    Timber.d(" - completed %s", mState)
                    if (mState == State.SYNC_FOCUSED_CHANNEL) try {
                        // The finished focused channel is dropped, so the event below moves on to
                        // the channel focused before it, if any.
                        mFocusedChannelStack.pop()
                    } catch (e: EmptyStackException) {
                        Timber.d("Empty channel stack")
                    }

                    if (mFocusedChannelStack.isEmpty()) {
                        mStateMachine.onEvent(Event.COMPLETED)
                    } else {
                        mStateMachine.onEvent(Event.CHANNEL_FOCUSED)
                    }
                    continue
                }

                try {
                    // Blocks this consumer thread until Coil's listener resumes fetchImage, so
                    // only one image downloads at a time.
                    runBlocking {
                        fetchImage(currentUrl)
                    }
                } catch (e: InterruptedException) {
                    Timber.d(e, "Glide - Interrupted downloading")
                } catch (e: ExecutionException) {
                    Timber.d(e, "Glide - Error downloading")
                }

                // Checked after every image; the state machine is told when full download is no
                // longer enabled.
                if (!ChannelFetcher.isFullDownloadEnabled()) {
                    mStateMachine.onEvent(Event.SWITCHED_TO_NOT_ALLOWED_NETWORK)
                }
            }
        }

        /**
         * Turns Coil's asynchronous enqueue into a suspend call; each listener path except onStart
         * resumes exactly once, so the coroutine always ends whatever the result.
         */
        suspend fun fetchImage(url: String) = suspendCoroutine<Unit> { continuation ->

            try {
                // Memory caching is disabled so that prefetching does not fill the in-memory
                // cache.
                val request = ImageRequest.Builder(mContext)
                    .data(url)
                    .memoryCachePolicy(CachePolicy.DISABLED)
                    .listener(object : ImageRequest.Listener {
                        override fun onCancel(request: ImageRequest) {
                            continuation.resume(Unit)
                        }

                        override fun onError(request: ImageRequest, result: ErrorResult) {
                            continuation.resume(Unit)
                        }

                        override fun onStart(request: ImageRequest) {
                        }

                        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                            continuation.resume(Unit)
                        }
                    })
                    .build()
                Coil.imageLoader(mContext).enqueue(request)

            } catch (ia: IllegalArgumentException) {
                Timber.d("Context is destroyed... do nothing")
                // A failure while building or enqueueing still resumes, so runBlocking in the loop
                // does not hang.
                continuation.resume(Unit)
            } catch (e: Exception) {
                Timber.d("Context is destroyed... do nothing")
                continuation.resume(Unit)
            }
        }

        /**
         * Downloads one XP module resource into the "xp" directory under its hashed name; the
         * result of fetchFile is ignored.
         */
        private fun fetchXPResource(rawUrl: String?) {
            if (rawUrl == null)
                return

            // protocol-relative urls get the http: scheme
            val getTrueProtocolUrl = { url: String -> if (url.startsWith("//")) "http:$url" else url }
            val url = getTrueProtocolUrl(rawUrl)
            createXPModuleResourceFileName(mContext, url).also { file ->
                fetchFile(okHttpClient, url, file, dependencyResolver.userAgentString)
            }
        }
    }
}
