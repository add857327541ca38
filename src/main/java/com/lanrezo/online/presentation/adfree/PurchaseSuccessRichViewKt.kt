/*
 * Turns an HTML string into display text with link underlines stripped.
 */
@file:JvmName("PurchaseSuccessRichViewKt")

package com.lanrezo.online.presentation.adfree

import com.lanrezo.online.presentation.article.views.stripUnderlines
import com.lanrezo.online.presentation.extensions.fromHtml

fun String.applyFormat(): CharSequence = fromHtml().stripUnderlines()
