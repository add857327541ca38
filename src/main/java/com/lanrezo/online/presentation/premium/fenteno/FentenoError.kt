package com.lanrezo.online.presentation.premium.fenteno

/**
 * Outcome of showing a Fenteno paywall. UseClientPaywall is returned when the fetch fails or
 * the presentation type is CLIENT.
 */
enum class FentenoError {
    None,
    UseClientPaywall,
    ViewFailedToLoad
}
