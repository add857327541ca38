/*
 * Names the fragment class to open and the optional arguments to pass it.
 */
package landaZo.core.sample.ui.base

data class Navigation<F : BaseFragment<*, *, ARGS>, ARGS : BaseArgs>(
    val fragmentType: Class<F>,
    val args: ARGS? = null
)
