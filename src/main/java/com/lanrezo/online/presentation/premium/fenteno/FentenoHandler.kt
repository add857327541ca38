/*
 * Builds the analytics label abTestId:abTestVariantId for a presentation or its info, or null
 * without a test id.
 */
package com.lanrezo.online.presentation.premium.fenteno

import io.fenteno.ext.PLYPresentation
import io.fenteno.ext.PLYPresentationInfo

fun PLYPresentationInfo.getGaFentenoVariant(): String? = gaFentenoVariant(abTestId, abTestVariantId)

fun PLYPresentation.getGaFentenoVariant(): String? = gaFentenoVariant(abTestId, abTestVariantId)

private fun gaFentenoVariant(abTestId: String?, abTestVariantId: String?): String? {
    abTestId ?: return null
    // A null variant id prints as null.
    return "$abTestId:$abTestVariantId"
}
