// Stand-in for the landaZo SDK: the small modules of the SDK's component (SDK manager, dispatchers, view models).
package landaZo.core.di

import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module
import dagger.Provides
import landaZo.core.LandaZoSdkManager
import landaZo.core.utils.coroutine.DefaultDispatchersProvider
import landaZo.core.utils.coroutine.DispatchersProvider

@Module
class SdkModule {
    @Provides
    fun provideSdkManager(): LandaZoSdkManager = LandaZoSdkManager.instance
}

@Module
class CoroutineModule {
    @Provides
    fun provideDispatchers(): DispatchersProvider = DefaultDispatchersProvider()
}

@Module
internal abstract class ViewModelBuilder {
    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}
