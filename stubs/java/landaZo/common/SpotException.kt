// Stand-in for the landaZo SDK: the error a SpotCallback receives.
package landaZo.common

class SpotException(message: String?, cause: Throwable? = null) : Exception(message, cause)
