// Stand-in for the landaZo SDK: the states of the live indicator (typing users, new comments).
package landaZo.core.view.typingview

sealed class OWLiveIndicatorType {
    object None : OWLiveIndicatorType()
    data class Typing(val count: Int) : OWLiveIndicatorType()
    data class NewComments(val count: Int) : OWLiveIndicatorType()
    data class All(val typingCount: Int, val newCommentsCount: Int) : OWLiveIndicatorType()
}

enum class AnimationCycle { NO_ANIMATION, ANIMATION_IN_PROGRESS }

enum class TypeViewState { SHOW, HIDE }

enum class RealTimeViewType { TYPING, BLITZ, ALL, NONE }

interface TypingLayoutSwipeListener {
    fun onViewStartDrag()
    fun onViewResetPosition()
    fun onViewOffScreen()
    fun onViewClicked()
}
