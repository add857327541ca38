// Stand-in for the landaZo SDK: small models of the SDK's screens (dialogs, menus, ads, logo, A/B tests).
package landaZo.core.domain.model

import android.view.View

enum class TranslationTextOverrides {
    READ_ONLY_TEXT,
    EMPTY_STATE_READ_ONLY_TEXT,
    SAY_CONTROL_TEXT,
    COMMENT_THREAD_TITLE
}

enum class AdTagComponent { PRE_CONV_BANNER, FULL_CONV_BANNER }

data class AbTestData(val testName: String, val group: String)

data class Logo(val logoIcon: android.graphics.drawable.Drawable?, val poweredByText: String)

/**
 * A dialog's texts and up to two actions. The primary and secondary names are other names of
 * action 1 and action 2.
 */
data class ConversationDialogData(
    val title: String? = null,
    val subtitle: String? = null,
    val action1Text: String? = null,
    val action1: (() -> Unit)? = null,
    val action2Text: String? = null,
    val action2: (() -> Unit)? = null,
    val primaryTextButton: String? = null,
    val primaryButtonClickedCallback: (() -> Unit)? = null,
    val secondaryTextButton: String? = null,
    val secondaryButtonClickedCallback: (() -> Unit)? = null
) {
    val positiveText: String? get() = action1Text ?: primaryTextButton
    val positiveAction: (() -> Unit)? get() = action1 ?: primaryButtonClickedCallback
    val negativeText: String? get() = action2Text ?: secondaryTextButton
    val negativeAction: (() -> Unit)? get() = action2 ?: secondaryButtonClickedCallback
}

data class ConversationModerationDialogData(
    val comment: Comment,
    val onApprove: () -> Unit,
    val onReject: () -> Unit
)

data class CommentMenuData(
    val comment: Comment,
    val isOwner: Boolean,
    val isOpenUrlClicked: Boolean = false,
    val isMutable: Boolean,
    val anchor: View? = null
)
