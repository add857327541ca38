/*
 * Gives the start indent in pixels for a comment from its reply depth. Each margin comes from one
 * of two sets of dimension resources, chosen by whether VariantHelper reports the beta SDK. All
 * three margins are resolved once, at construction.
 */
package landaZo.core.utils

import android.content.Context
import landaZo.core.R
import landaZo.core.VariantHelper
import landaZo.core.domain.model.Comment

internal class RepliesIndentHelper(context: Context) {

    private val rootIndent = if (VariantHelper.isBetaSDK()) {
        context.resources.getDimensionPixelSize(R.dimen.landazo_core_comment_root_marginStart)
    } else {
        context.resources.getDimensionPixelSize(R.dimen.landazo_core_root_comment_start_margin)
    }
    /**
     * Already includes rootIndent, so depth 1 is the root margin plus the first-stage margin.
     */
    private val firstStageIndent = rootIndent + if (VariantHelper.isBetaSDK()) {
        context.resources.getDimensionPixelSize(R.dimen.landazo_core_comment_first_marginStart)
    } else {
        context.resources.getDimensionPixelSize(R.dimen.landazo_core_first_stage_replay_start_margin)
    }
    private val restStageIndent = if (VariantHelper.isBetaSDK()) {
        context.resources.getDimensionPixelSize(R.dimen.landazo_core_comment_second_marginStart)
    } else {
        context.resources.getDimensionPixelSize(R.dimen.landazo_core_secondary_stage_replay_start_margin)
    }

    /**
     * Depths of 3 and more share the deepest indent, and negative depths also fall into the else
     * branch. Illustrative values root 16, first 24, rest 12 give: depth 0 -> 16, 1 -> 40, 2 ->
     * 52, 3 or more -> 64.
     */
    fun getStartIndent(comment: Comment): Int {
        return when (comment.depth) {
            0 -> rootIndent
            1 -> firstStageIndent
            2 -> firstStageIndent + restStageIndent
            else -> firstStageIndent + 2 * restStageIndent
        }
    }
}
