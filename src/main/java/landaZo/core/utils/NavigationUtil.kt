/*
 * Opens the comment clarity screen for one comment. It builds the fragment's Arguments, creates
 * the fragment through BaseFragment.newInstance, and commits a transaction that either adds it on
 * top of the container's content or replaces that content. The transaction slides the screen up on
 * entry and down on exit, and puts it on the back stack so back navigation removes it.
 */
package landaZo.core.utils

import androidx.fragment.app.FragmentManager
import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.presentation.flow.clarity.CommentClarityFragment
import landaZo.core.sample.ui.base.BaseFragment

@Suppress("LongParameterList")
fun navigateToClarity(
    postId: String,
    commentId: String,
    status: CommentStatus,
    conversationOptions: ConversationOptions,
    fragmentManager: FragmentManager,
    containerId: Int,
    isAddToContainer: Boolean = false
) {
    val args = CommentClarityFragment.Arguments(
        postId,
        conversationOptions,
        commentId,
        status
    )

    val fragment = BaseFragment.newInstance(CommentClarityFragment::class.java, args)

    fragmentManager.beginTransaction().apply {
        setReorderingAllowed(true)
        // The four animations are enter, exit, pop-enter and pop-exit, so popping the back stack
        // plays the same slide pair.
        setCustomAnimations(
            R.anim.landazo_core_slide_in_up,
            R.anim.landazo_core_slide_out_down,
            R.anim.landazo_core_slide_in_up,
            R.anim.landazo_core_slide_out_down
        )

        if (isAddToContainer)
            add(containerId, fragment, fragment.javaClass.name)
        else
            replace(containerId, fragment, fragment.javaClass.name)
        // The back stack entry and the fragment tag both use the fragment's class name.
        addToBackStack(fragment.javaClass.name)
        // commit() schedules the transaction; it does not run it at once.
        commit()
    }
}
