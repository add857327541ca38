// Stand-in for the landaZo SDK: a use case taking one parameter object.
package landaZo.core.domain.base

abstract class BaseUseCase<in P, out R> {
    abstract suspend fun execute(params: P): R
}
