/*
 * Observer for Unit values that ignores every value it receives.
 */
package landaZo.core.presentation.flow.conversation.fragments

internal object EmptyUnitObserver : Function1<Unit, Unit> {
    override fun invoke(unit: Unit) {
    }
}
