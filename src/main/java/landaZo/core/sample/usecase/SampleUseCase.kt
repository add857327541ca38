/*
 * Wraps the repository's loadData in a cold flow that emits Loading first and then exactly one
 * Success or Error.
 */
package landaZo.core.sample.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.sample.data.repositories.SampleRepository
import landaZo.core.sample.utils.ApiResult
import landaZo.core.sample.utils.ErrorResponseApp

class SampleUseCase(private val sampleRepository: SampleRepository) : BaseUseCase<SampleUseCase.InParams, Flow<ApiResult<String>>>() {

    data class InParams(val param1: String, val param2: String)

    override suspend fun execute(params: InParams): Flow<ApiResult<String>> {
        return flow {
            // Loading is emitted before the repository is called, so collectors see it first.
            emit(ApiResult.Loading)
            // A null from loadData falls through the elvis to Error; any non-null value becomes
            // Success.
            sampleRepository.loadData()?.let {
                emit(ApiResult.Success(it))
            } ?: emit(ApiResult.Error(ErrorResponseApp(0, "Error")))
        }
    }
}
