/*
 * A generic base fragment that joins a ViewBinding, a fragment-scoped view model from the injected
 * factory, and parcelable arguments kept under EXTRA_ARGS. onCreateView creates the binding, and
 * onDestroyView clears it. In between, onViewCreated gets the view model and starts collecting its
 * navigation events. viewModelFactory must be injected before onViewCreated runs. A navigation
 * event replaces the container that holds this fragment's view with a new fragment instance and
 * adds the change to the back stack.
 */
package landaZo.core.sample.ui.base

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import landaZo.common.helpers.getParcelableObject
import landaZo.core.utils.collect
import landaZo.core.utils.getTypeClass
import javax.inject.Inject

abstract class BaseFragment<
    B : ViewBinding,
    VM : BaseFragmentViewModel,
    ARGS : BaseArgs
> : Fragment() {

    companion object {
        const val EXTRA_ARGS = "extra_args"

        /**
         * No arguments bundle is set here, so reading args on such an instance makes
         * requireArguments throw.
         */
        inline fun <reified T : BaseFragment<*, *, *>> newInstance(): T =
            T::class.java.getDeclaredConstructor().newInstance()

        fun <F : BaseFragment<*, *, ARGS>, ARGS : BaseArgs> newInstance(
            fragmentType: Class<F>,
            args: ARGS? = null
        ): F {
            // The bundle is always created; a null args stores null under EXTRA_ARGS.
            return fragmentType.getDeclaredConstructor().newInstance().apply {
                this.arguments = Bundle().apply {
                    putParcelable(EXTRA_ARGS, args as Parcelable?)
                }
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    protected var mBinding: B? = null
    // This throws if read before onCreateView or after onDestroyView, because mBinding is null
    // then.
    val binding: B
        get() = mBinding!!

    protected lateinit var baseViewModel: VM

    abstract fun getViewBinding(): B

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = getViewBinding()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because the provider is scoped to this fragment, a recreated view gets the same view
        // model instance back.
        baseViewModel = ViewModelProvider(this, viewModelFactory).get(this.getTypeClass(index = 1))
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }

    private fun observeViewModel() {
        collect(baseViewModel.internalVmEventFlowEvent) { event ->
            when (event) {
                is BaseVMEvent.NavigateBack -> navigateBack()
                is BaseVMEvent.NavigateTo<*, *> -> navigate(event.navigation)
            }
        }
    }

    val args: ARGS
        get() = requireArguments().getParcelableObject(EXTRA_ARGS, this.getTypeClass(index = 3)) as ARGS

    private fun navigateBack() {
        parentFragmentManager.popBackStack()
    }

    private fun <F : BaseFragment<*, *, ARGS>, ARGS : BaseArgs> navigate(navigation: Navigation<F, ARGS>) {
        val fragmentType = navigation.fragmentType
        val fragment = newInstance(fragmentType = navigation.fragmentType, args = navigation.args)
        // The container id comes from this view's parent, and the new fragment's simple class name
        // serves as both its tag and its back-stack entry name.
        parentFragmentManager.beginTransaction()
            .replace((view?.parent as View).id, fragment, fragmentType.simpleName)
            .addToBackStack(fragmentType.simpleName)
            .commit()
    }
}
