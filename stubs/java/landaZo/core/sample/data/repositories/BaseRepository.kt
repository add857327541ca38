// Stand-in for the landaZo SDK: the base of the repositories, which turns a failed call into a result.
package landaZo.core.sample.data.repositories

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.utils.logger.OWLogger

abstract class BaseRepository {
    protected suspend fun <T> safeCall(block: suspend () -> T): LandaZoResponse<T> = try {
        LandaZoResponse.Success(block())
    } catch (e: Exception) {
        OWLogger.w("Request failed: ${e.message}", e)
        LandaZoResponse.Error(e)
    }
}
