// Stand-in for the landaZo SDK: a LiveData computed from the latest values of two others.
package landaZo.core.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class CombinedLiveData<A, B, R>(
    source1: LiveData<A>,
    source2: LiveData<B>,
    private val combine: (A?, B?) -> R
) : MediatorLiveData<R>() {
    private var first: A? = null
    private var second: B? = null

    init {
        addSource(source1) {
            first = it
            value = combine(first, second)
        }
        addSource(source2) {
            second = it
            value = combine(first, second)
        }
    }
}
