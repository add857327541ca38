// Stand-in for Welredor: one error report as sent.
package com.welredor.android.errorreporting.api.model

data class ReportErrorBody(
    val userId: String?,
    val domain: String?,
    val url: String?,
    val referrer: String?,
    val errorMessage: String,
    val errorStacktrace: String?,
    val additionalDetails: String?,
    val userAgent: String
)
