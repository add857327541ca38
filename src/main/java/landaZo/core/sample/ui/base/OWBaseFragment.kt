/*
 * Base fragment that gives subclasses a layout inflater themed from the conversation options and a
 * view model typed as their contract. onAttach sets up the SDK dependency graph and passes it to
 * the subclass inject hook. onCreateView reads conversationOptions from the args before handing
 * off to the base class. getViewBinding builds a locale and theme wrapped inflater for the
 * subclass binding, and onViewCreated exposes the base view model as VMC.
 */
package landaZo.core.sample.ui.base

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import landaZo.common.options.ConversationOptions
import landaZo.core.LandaZoSdkManager
import landaZo.core.di.CoreComponent
import landaZo.core.utils.LocaleManager
import landaZo.core.utils.getThemeId

abstract class OWBaseFragment<
    B : ViewBinding,
    VM : BaseFragmentViewModel,
    VMC : BaseViewModelContract,
    ARGS : BaseArgs>
    : BaseFragment<B, VM, ARGS>() {

    lateinit var conversationOptions: ConversationOptions
    lateinit var viewModel: VMC

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This must come before super, because getOWInflater reads conversationOptions and reading
        // a lateinit property before it is set throws.
        conversationOptions = initConversationOptions()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Until this line runs, reading viewModel throws UninitializedPropertyAccessException.
        viewModel = baseViewModel as VMC
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val instance = LandaZoSdkManager.instance
        instance.initDagger(requireContext())
        // This throws if initDagger left coreComponent null.
        inject(instance.coreComponent!!)
    }

    final override fun getViewBinding(): B {
        return getViewBinding(getOWInflater())
    }

    abstract fun getViewBinding(owInflater: LayoutInflater): B

    internal abstract fun inject(coreComponent: CoreComponent)

    private fun initConversationOptions(): ConversationOptions {
        // This throws NullPointerException when the fragment has no args.
        return args!!.conversationOptions
    }

    private fun getOWInflater(): LayoutInflater {

        // Context carrying the locale from the config
        val contextWithLocale = LocaleManager.setScreenLocaleFromConfig(requireActivity())
            val conversationThemeId: Int = conversationOptions.theme.getThemeId(contextWithLocale)

        // Our wrapper for inflating using custom Theme
        val ibmInflaterThemeWrapper =
            ContextThemeWrapper(contextWithLocale, conversationThemeId)

        // Apply the selected theme from LandaZo
        requireContext().theme.apply {
            // With force set to true, the conversation theme's values replace values already
            // defined in the fragment context's theme.
            applyStyle(
                conversationThemeId,
                true
            )
        }

        // Clone the inflater using the ContextThemeWrapper with Theme
        return layoutInflater.cloneInContext(ibmInflaterThemeWrapper)
    }
}
