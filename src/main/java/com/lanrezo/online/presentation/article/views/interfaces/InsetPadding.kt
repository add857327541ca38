package com.lanrezo.online.presentation.article.views.interfaces

/**
 * Интерфейс для установки внутренней границы для некоторых view
 */
interface InsetPadding {
    /**
     * The default does nothing, so views that ignore the padding need not override it.
     */
    fun setInsetPadding(left: Int, top: Int, right: Int, bottom : Int) {}
}
