// Stand-in for the landaZo SDK: the injection points every SDK component offers.
package landaZo.core.di

import landaZo.core.presentation.base.BaseMvvmActivity
import landaZo.core.presentation.flow.settings.SettingsViewModel

interface Component {
    // Settings Activity
    fun injectSettingsActivity(activity: BaseMvvmActivity<SettingsViewModel>)
}
