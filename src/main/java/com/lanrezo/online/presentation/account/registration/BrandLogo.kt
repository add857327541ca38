/*
 * Brand choices that EmailActivationRichView.bind maps to a logo drawable.
 */
package com.lanrezo.online.presentation.account.registration

enum class BrandLogo {
    TheMail, MailPlus
}
