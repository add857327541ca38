/*
 * Shows a community guidelines web page inside a WebView, styled with the theme from the passed
 * conversation options and a locale-adjusted context. newInstance stores the URL and options in
 * the fragment arguments. onCreate reads them back, onCreateView inflates the themed layout, and
 * onViewCreated wires the close button and loads the page. The binding exists only between
 * onCreateView and onDestroyView.
 */
package landaZo.core.presentation.flow.clarity

import android.graphics.Color
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import landaZo.common.options.ConversationOptions
import landaZo.core.databinding.LandazoCoreFragmentCommunityGuidelinesBinding
import landaZo.core.utils.LocaleManager
import landaZo.core.utils.getThemeId

internal class CommunityGuidelinesFragment : Fragment() {

    private var _binding: LandazoCoreFragmentCommunityGuidelinesBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null outside
     * that span.
     */
    private val binding: LandazoCoreFragmentCommunityGuidelinesBinding
        get() = _binding!!

    /**
     * Both are set only by initWithArguments; with no arguments they stay unset, and onCreateView
     * fails on first access.
     */
    private lateinit var conversationOptions: ConversationOptions
    private lateinit var url: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWithArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val displayLocalizedContext = LocaleManager.setScreenLocaleFromConfig(requireActivity())
        val themeId = conversationOptions.theme.getThemeId(displayLocalizedContext)
        // Cloning the inflater with a theme wrapper around the localized context makes the
        // inflated views use that theme and context.
        _binding = LandazoCoreFragmentCommunityGuidelinesBinding.inflate(
            inflater.cloneInContext(
                ContextThemeWrapper(
                    displayLocalizedContext,
                    themeId
                )
            )
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setUpWebView()
    }

    private fun setUpWebView() {
        binding.landazoCoreWebView.settings.javaScriptEnabled = true
        binding.landazoCoreWebView.setBackgroundColor(Color.TRANSPARENT)
        // A default client keeps page navigation inside this WebView instead of handing links to
        // another app.
        binding.landazoCoreWebView.webViewClient = WebViewClient()
        binding.landazoCoreWebView.loadUrl(url)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so this fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    private fun initWithArguments(arguments: Bundle?) {
        arguments ?: return
        // A missing URL falls back to an empty string.
        url = arguments.getString(EXTRA_GUIDELINES_URL, "")
        conversationOptions = ConversationOptions.fromBundle(
            arguments.getBundle(CONVERSATION_OPTIONS_ARG)
        )
    }

    private fun setupToolbar() {
        binding.landazoCoreClose.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
    }

    companion object {

        private const val EXTRA_GUIDELINES_URL = "extra_guidelines_url"
        private const val CONVERSATION_OPTIONS_ARG = "conversation_options"

        fun newInstance(url: String, conversationOptions: ConversationOptions) =
            CommunityGuidelinesFragment().apply {
                this.arguments = Bundle().apply {
                    putString(EXTRA_GUIDELINES_URL, url)
                    putBundle(CONVERSATION_OPTIONS_ARG, conversationOptions.toBundle())
                }
            }
    }
}
