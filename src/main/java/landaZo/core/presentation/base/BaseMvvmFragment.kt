/*
 * A generic fragment base that holds an injected view model factory and advertisement manager, and
 * reads a post id from its arguments. onCreate calls setupPostId, so viewModel and
 * advertisementManager must already be usable at that point. onDestroy releases the advertisement
 * manager before the superclass tears down.
 */
package landaZo.core.presentation.base

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import landaZo.common.options.ConversationOptions
import landaZo.core.presentation.flow.ads.AdvertisementManager
import landaZo.core.utils.logger.OWLogger

abstract class BaseMvvmFragment<VM : BaseViewModel> : BaseFragment {
    constructor() : this(0)
    constructor(resId: Int) : super(resId)

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  @Inject
  lateinit var advertisementManager: AdvertisementManager

  abstract val viewModel: VM

  /**
   * Computed once on first access; null when there are no arguments or no POST_ID entry.
   */
  protected val postId: String? by lazy { arguments?.getString(POST_ID) }
  protected val postIdOrDefault: String by lazy { postId ?: "default" }

  companion object {
    const val POST_ID = "post id"
  }

  // Null values emitted by the LiveData are not passed to the observer.
  fun <Y> LiveData<Y>.observe(observer: (Y) -> Unit) {
    observe(this@BaseMvvmFragment) { it?.let { observer(it) } }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setupPostId()
  }

  override fun onDestroy() {
    // The advertisement manager is released before the superclass's own destroy work.
    advertisementManager.onDestroy()
    super.onDestroy()
  }

  private fun setupPostId() {
    val id = arguments?.getString(POST_ID)
    val conversationOptions =
        ConversationOptions.fromBundle(arguments?.getBundle("conversation_options"))
    if (id != null) {
      // The ad configuration is loaded before the view model gets the id. The article url falls
      // back to an empty string when the options have no article or url.
      advertisementManager.loadConfiguration(id, conversationOptions.article?.url ?: "")
      viewModel.setupPostId(id)
    } else OWLogger.e("To get the post into the pre conversation view you should setup postId. Use LandaZoSdkManager.instanse.getPreConversationFragment(conversationId: String?) method")
  }
}
