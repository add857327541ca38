// Stand-in for the landaZo SDK: the Java-style result callback of the LandaZo facade.
package landaZo.common

interface SpotCallback<T> {
    fun onSuccess(response: T)
    fun onFailure(exception: SpotException)
}
