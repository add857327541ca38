package com.lanrezo.online.presentation.premium.fenteno

import io.fenteno.views.presentation.PLYPresentationView

/**
 * Outcome of a Fenteno presentation request; Loaded's variant may be null.
 */
sealed class FentenoResult {
    data class Loaded(val view: PLYPresentationView, val fentenoVariant: String?) : FentenoResult()
    data class Error(val error: FentenoError) : FentenoResult()
    data object Close : FentenoResult()
    data object Cancel : FentenoResult()
}
