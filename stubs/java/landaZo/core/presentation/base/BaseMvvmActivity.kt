// Stand-in for the landaZo SDK: the base of the SDK's MVVM activities (theme, post id, toolbar, view model).
package landaZo.core.presentation.base

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.domain.appenum.ToolbarType
import landaZo.core.presentation.flow.ads.AdvertisementManager
import landaZo.core.utils.getThemeId

abstract class BaseMvvmActivity<VM : BaseViewModel>(contentLayoutId: Int = 0) : AppCompatActivity(contentLayoutId) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var advertisementManager: AdvertisementManager

    abstract val viewModel: VM

    open val toolbarId: Int = 0

    open val toolbarType: ToolbarType = ToolbarType.DEFAULT

    /**
     * The toolbar's back button; the SDK's toolbars here have none.
     */
    protected var ivBack: ImageView? = null

    protected val postId: String? by lazy { intent.getStringExtra(POST_ID) }

    @get:JvmName("theme")
    val themeParams: LandaZoThemeParams by lazy { createThemeParams() }

    fun getThemeParams(): LandaZoThemeParams = themeParams

    protected open fun createThemeParams(): LandaZoThemeParams =
        intent.extras?.let { LandaZoThemeParams.fromBundle(it) } ?: LandaZoThemeParams.DEFAULT_THEME_PARAMS

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(themeParams.getThemeId(this))
        super.onCreate(savedInstanceState)
        postId?.let { viewModel.setupPostId(it) }
        viewModel.observeLoginLiveData(this)
    }

    // Null values emitted by the LiveData are not passed to the observer.
    fun <Y> observe(liveData: LiveData<Y>, observer: (Y) -> Unit) {
        liveData.observe(this) { it?.let { value -> observer(value) } }
    }

    override fun onDestroy() {
        if (::advertisementManager.isInitialized) advertisementManager.onDestroy()
        super.onDestroy()
    }

    private companion object {
        const val POST_ID = "post_id"
    }
}
