// Stand-in for the landaZo SDK: collects the network failures of the SDK's requests for the screens to show.
package landaZo.core.data.remote

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import landaZo.core.utils.LiveEvent
import landaZo.core.utils.logger.OWLogger

class NetworkErrorHandler {
    private val _errors = MutableLiveData<LiveEvent<Throwable>>()
    val errors: LiveData<LiveEvent<Throwable>> get() = _errors

    fun onNetworkError(error: Throwable) {
        OWLogger.w("Network error: ${error.message}", error)
        _errors.postValue(LiveEvent(error))
    }

    fun onServerError(code: Int, path: String) {
        OWLogger.w("Server error $code for $path")
    }
}
