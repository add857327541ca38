// Stand-in for the landaZo SDK: the module listing the SDK's view models by class.
package landaZo.core.presentation.flow.di

import dagger.Module

/**
 * The map of view models is written out in DaggerCoreComponent.
 */
@Module
internal abstract class ViewModelsModule
