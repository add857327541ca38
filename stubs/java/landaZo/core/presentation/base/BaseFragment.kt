// Stand-in for the landaZo SDK: the base of the SDK's MVVM fragments, with the layout they show.
package landaZo.core.presentation.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

abstract class BaseFragment(contentLayoutId: Int) : Fragment(contentLayoutId) {
    /**
     * The layout inflated for the fragment; 0 when the fragment builds its own view.
     */
    protected val contentLayoutId: Int = contentLayoutId

    // Null values emitted by the LiveData are not passed to the observer.
    @JvmName("observeLiveData")
    fun <Y> observe(liveData: LiveData<Y>, observer: (Y) -> Unit) {
        liveData.observe(this) { it?.let { value -> observer(value) } }
    }
}
