/*
 * Adapts a one-argument function into a LiveData observer that calls it on each change. It
 * compares equal to any function-adapting observer holding the same function, and hashes by that
 * function.
 */
package landaZo.core.presentation.flow.comment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Observer that forwards every change to the wrapped function. */
@Suppress("FunctionName")
internal class CommentCreationViewModelObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
  override fun getFunctionDelegate(): Function<*> = function

  override fun onChanged(value: Any?) {
    function(value)
  }

  override fun equals(other: Any?): Boolean {
    if (other !is Observer<*> || other !is FunctionAdapter) return false
    return functionDelegate == other.functionDelegate
  }

  override fun hashCode(): Int {
    return functionDelegate.hashCode()
  }
}
