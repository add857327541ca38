/*
 * Wraps a one-argument function as a LiveData Observer that passes each value straight to it.
 * Equality and hash come from the wrapped function, so two adapters around the same function count
 * as one observer.
 */
package landaZo.core.presentation.flow.commentThread

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class CommentThreadFragmentViewModelObserverAdapter(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    /**
     * Hashes the same delegate that equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
