/*
 * Button-only mode holds for the CtaWithSummary and CtaButtonOnly styles, and for no other style.
 */
package landaZo.core.presentation.flow.preconversation

import landaZo.common.preconversation.OWPreConversationStyle

internal val OWPreConversationStyle.isButtonOnlyModeEnabled: Boolean
    get() = this is OWPreConversationStyle.CtaWithSummary ||
        this is OWPreConversationStyle.CtaButtonOnly
