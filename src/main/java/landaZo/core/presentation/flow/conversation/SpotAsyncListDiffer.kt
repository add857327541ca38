/*
 * Keeps a RecyclerView adapter in sync with submitted lists by running DiffUtil on the config's
 * background executor and applying the result on the main thread. Each submitList bumps a
 * generation counter, and a finished diff is latched only if no newer submission has arrived
 * since, so out-of-order results are dropped. Clearing to null, a first list, and forced updates
 * skip diffing and notify the ListUpdateCallback at once. Only a latched diff also calls
 * BatchingCallback.onDispatch, after its updates have been dispatched.
 */
package landaZo.core.presentation.flow.conversation

import android.os.Handler
import android.os.Looper

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

import java.util.Collections
import java.util.concurrent.Executor

class SpotAsyncListDiffer<T>(
    private val mUpdateCallback: ListUpdateCallback,
    internal val mConfig: AsyncDifferConfig<T>,
    private val onDispatch: BatchingCallback
) {
    private val sMainThreadExecutor = MainThreadExecutor()

    @Suppress("PropertyName")
    private val mMainThreadExecutor = sMainThreadExecutor

    /**
     * Unmodifiable view returned to callers; empty until a list is first submitted.
     */
    private var mReadOnlyList = listOf<T>()

    /**
     * Generation of the latest submitList call, compared when a background diff finishes.
     */
    private var mMaxScheduledGeneration = 0

    /**
     * Null means nothing has been submitted yet or the list was cleared.
     */
    private var mList: List<T>? = null

    /**
     * Wraps the adapter in AdapterListUpdateCallback and builds a default config from the item
     * callback.
     */
    constructor(
        adapter: RecyclerView.Adapter<*>,
        diffCallback: DiffUtil.ItemCallback<T>,
        onDispatchCallback: BatchingCallback
    ) : this(
        AdapterListUpdateCallback(adapter),
        AsyncDifferConfig.Builder(diffCallback).build(),
        onDispatchCallback
    )

    fun getCurrentList(): List<T> = mReadOnlyList

    fun submitList(
        newList: List<T>?,
        isNewRealTimeMessagesAdding: Boolean = false,
        forceUpdateList: Boolean = false
    ) {
        // Incremented before the identity check, so even a call that returns early invalidates any
        // diff still in flight.
        val runGeneration = ++mMaxScheduledGeneration

        // Compared by reference: passing the same instance again, even if mutated, produces no
        // update.
        if (newList === mList) return

        when {
            newList == null -> {
                // mList cannot be null here, since two nulls already returned at the identity
                // check.
                val countRemoved = mList!!.size
                mList = null
                mReadOnlyList = listOf()
                // notify last, after list is updated
                mUpdateCallback.onRemoved(0, countRemoved)
                return
            }
            mList == null -> {
                mList = newList
                mReadOnlyList = Collections.unmodifiableList(newList)
                // notify last, after list is updated
                mUpdateCallback.onInserted(0, newList.size)
                return
            }
            // Skips diffing and reports every shared position as changed, plus the size
            // difference as inserts or removals.
            forceUpdateList -> {
                val oldSize = mList!!.size
                mList = newList
                mReadOnlyList = Collections.unmodifiableList(newList)
                // notify last, after list is updated
                mUpdateCallback.onChanged(0, minOf(oldSize, newList.size), null)
                // Example: old size 5 and new size 8 give onChanged(0, 5) then onInserted(5, 3);
                // sizes 8 to 5 give onChanged(0, 5) then onRemoved(5, 3).
                if (newList.size > oldSize) {
                    mUpdateCallback.onInserted(oldSize, newList.size - oldSize)
                } else if (oldSize > newList.size) {
                    mUpdateCallback.onRemoved(newList.size, oldSize - newList.size)
                }
                return
            }
        }

        // Captured now so the background diff compares against the list as it was at submission,
        // even if mList changes meanwhile.
        val oldList = mList!!
        // first item of the current list, redrawn when real-time messages are added
        val firstElementNeedUpdate = oldList.firstOrNull()

        mConfig.backgroundThreadExecutor.execute {
            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = oldList.size

                override fun getNewListSize(): Int = newList.size

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldItem = oldList[oldItemPosition]
                    val newItem = newList[newItemPosition]
                    return if (oldItem != null && newItem != null) {
                        mConfig.diffCallback.areItemsTheSame(oldItem, newItem)
                    } else oldItem == null && newItem == null
                }

                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    val oldItem = oldList[oldItemPosition]
                    val newItem = newList[newItemPosition]
                    // While real-time messages are being added, any new item equal to the old
                    // first item is reported as changed, so its row is redrawn even when its
                    // contents compare equal.
                    if (isNewRealTimeMessagesAdding && newItem == firstElementNeedUpdate) return false
                    return if (oldItem != null && newItem != null) {
                        mConfig.diffCallback.areContentsTheSame(oldItem, newItem)
                    } else if (oldItem == null && newItem == null) {
                        true
                    } else {
                        // Reached only if exactly one item is null; areItemsTheSame already
                        // returned false for that pair, so DiffUtil does not normally ask about
                        // it.
                        throw AssertionError()
                    }
                }

                override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                    val oldItem = oldList[oldItemPosition]
                    val newItem = newList[newItemPosition]
                    return if (oldItem != null && newItem != null) {
                        mConfig.diffCallback.getChangePayload(oldItem, newItem)
                    } else {
                        throw AssertionError()
                    }
                }
            })

            mMainThreadExecutor.execute {
                // Example: if submissions 1 and 2 are both pending, the result of 1 arrives with
                // mMaxScheduledGeneration at 2 and is discarded.
                if (mMaxScheduledGeneration == runGeneration) {
                    latchList(newList, result)
                }
            }
        }
    }

    /**
     * The list is swapped before dispatching so that adapter callbacks triggered by the updates
     * already read the new contents.
     */
    private fun latchList(newList: List<T>?, diffResult: DiffUtil.DiffResult) {
        mList = newList
        mReadOnlyList = Collections.unmodifiableList(newList!!)
        diffResult.dispatchUpdatesTo(mUpdateCallback)
        onDispatch.onDispatch()
    }

    private class MainThreadExecutor : Executor {
        val mHandler = Handler(Looper.getMainLooper())
        /**
         * A null command is ignored; posting queues work on the main looper, so latching happens
         * later even when submitList was called on the main thread.
         */
        override fun execute(command: Runnable?) {
            command?.let {
                mHandler.post(command)
            }
        }
    }
}
