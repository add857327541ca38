/*
 * Returns the host activity's ViewModelStore, so view models created through it live in the
 * activity's scope rather than the fragment's.
 */
package landaZo.core.presentation.flow.conversation.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
