// Stand-in for the landaZo SDK: the kind of failure a use case may report (no caller names one yet).
package landaZo.core.sample.usecase

enum class ErrorType
