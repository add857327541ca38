/*
 * Dialog title, text and button labels, plus the email address, subject and body strings.
 */
package com.lanrezo.online.presentation.rateus.model

data class EmailUsContent(
    val title: String,
    val text: String,
    val positiveButton: String,
    val negativeButton: String,
    val email: String,
    val subject: String,
    val body: String
)
