/*
 * Adds theming to the MVVM fragment base. onCreateView applies the screen locale to the inflater's
 * context and wraps it in the theme that themeParams selects. The layout is then inflated through
 * a clone of the inflater bound to that context, so the views pick up the theme. themeId and
 * themeContext are assigned only during onCreateView and must not be read before it. themeParams
 * must be set before then to take effect.
 */
package landaZo.core.presentation.flow

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.presentation.base.BaseMvvmFragment
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.utils.LocaleManager
import landaZo.core.utils.getThemeId

abstract class ThemedFragment<VM : BaseViewModel> : BaseMvvmFragment<VM> {
  protected var isDarkMode: Boolean = false
    private set
  protected lateinit var themeContext: Context
  var themeId: Int = 0
    private set
  protected var themeParams: LandaZoThemeParams = LandaZoThemeParams.DEFAULT_THEME_PARAMS

  constructor() : this(0)
  constructor(resId: Int) : super(resId)

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? = createView(createInflater(inflater, themeParams), container, contentLayoutId)

  private fun createInflater(
      inflater: LayoutInflater,
      themeParams: LandaZoThemeParams
  ): LayoutInflater {
    val context = LocaleManager.setScreenLocaleFromConfig(inflater.context)
    this.themeId = themeParams.getThemeId(context)
    this.themeContext = ContextThemeWrapper(context, themeId)
    // If cloning returns null, the original inflater is used, and its views do not get the theme.
    return inflater.cloneInContext(themeContext) ?: inflater
  }

  protected open fun createView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      layoutId: Int
  ): View? {
    // A layout id of 0 means no content view, so the fragment gets no view and onViewCreated is
    // not reached.
    return if (layoutId == 0) null else inflater.inflate(layoutId, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Computed from the inflated view's context, which carries the themed context; isDarkMode
    // stays false until this runs.
    this.isDarkMode = themeParams.isDarkModeEnabled(view.context)
  }
}
