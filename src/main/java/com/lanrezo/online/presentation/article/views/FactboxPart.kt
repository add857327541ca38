/*
 * Names the segment of a stacked factbox a background is drawn for.
 */
package com.lanrezo.online.presentation.article.views

enum class FactboxPart {
    full, top, bottom, middle
}
