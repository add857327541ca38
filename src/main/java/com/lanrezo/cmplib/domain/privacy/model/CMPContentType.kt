/*
 * Names the seven kinds of content block carried as CMPContent.type.
 */
package com.lanrezo.cmplib.domain.privacy.model

enum class CMPContentType {
    title,
    subtitle,
    paragraph,
    rejectButton,
    consentButton,
    divider,
    settingsButton
}
