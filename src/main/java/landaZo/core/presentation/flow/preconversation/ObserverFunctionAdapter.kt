package landaZo.core.presentation.flow.preconversation

import androidx.lifecycle.Observer

/**
 * Wraps a function inside an observer interface; adapters wrapping the same function are equal.
 */
internal class ObserverFunctionAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Equality follows the wrapped function, so a new adapter around the same function matches one
     * already registered.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is ObserverFunctionAdapter -> {
                function == other.function
            }
            else -> false
        }
    }

    /**
     * Uses the same function as equals so equal adapters hash alike.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
