/*
 * Contract for use cases that map params to a flow of UseCaseResponse values.
 */
package landaZo.core.sample.usecase

import kotlinx.coroutines.flow.Flow

abstract class  BaseFlowUseCase<T> {

    abstract suspend fun execute(
        params:T
    ): Flow<UseCaseResponse<*>>
}
