// Stand-in for the landaZo SDK: the view model of the SDK's profile screen (profiles open as web modules here).
package landaZo.core.presentation.flow.profile

import javax.inject.Inject
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.usecase.FollowUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetPostsUseCase
import landaZo.core.domain.usecase.GetProfileUseCase
import landaZo.core.domain.usecase.GetUserUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.usecase.UnFollowUseCase
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.utils.FormatHelper
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.DispatchersProvider

internal class ProfileViewModel @Inject constructor(
    sharedPreferencesProvider: SharedPreferencesProvider,
    authorizationRepository: AuthorizationRepository,
    dispatchers: DispatchersProvider,
    getConfigUseCase: GetConfigUseCase,
    private val profileSendEventUseCase: SendEventUseCase,
    resourceProvider: ResourceProvider,
    private val getProfileUseCase: GetProfileUseCase,
    private val formatHelper: FormatHelper,
    private val followUseCase: FollowUseCase,
    private val unFollowUseCase: UnFollowUseCase,
    private val getPostsUseCase: GetPostsUseCase,
    private val getUserUseCase: GetUserUseCase
) : BaseViewModel(sharedPreferencesProvider, authorizationRepository, dispatchers, getConfigUseCase, resourceProvider)
