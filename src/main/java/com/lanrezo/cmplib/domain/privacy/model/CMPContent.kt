/*
 * Models each content block as a subclass of a sealed class, so a when over CMPContent can cover
 * every case. Each subclass wraps one content value and fixes its CMPContentType tag through the
 * superclass constructor.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonClass

/**
 * Each subclass passes its own constant, so type always matches the subclass that was built.
 */
sealed class CMPContent(val type: CMPContentType) {

    @JsonClass(generateAdapter = true)
    data class Title(val content: ParagraphContent) : CMPContent(CMPContentType.title)

    @JsonClass(generateAdapter = true)
    data class Subtitle(val content: ParagraphContent) : CMPContent(CMPContentType.subtitle)

    @JsonClass(generateAdapter = true)
    data class Paragraph(val content: ParagraphContent) : CMPContent(CMPContentType.paragraph)

    @JsonClass(generateAdapter = true)
    data class RejectButton(val content: ButtonContent) : CMPContent(CMPContentType.rejectButton)

    @JsonClass(generateAdapter = true)
    data class ConsentButton(val content: ButtonContent) : CMPContent(CMPContentType.consentButton)

    @JsonClass(generateAdapter = true)
    data class Divider(val content: DividerContent) : CMPContent(CMPContentType.divider)

    @JsonClass(generateAdapter = true)
    data class SettingsButton(val content: ButtonContent) : CMPContent(CMPContentType.settingsButton)
}
