package com.lanrezo.online.presentation.article.views.interfaces

/**
 * Интерфейс для установки внутренней границы для некоторых view
 */
interface ComfortInset {
    /**
     * The default does nothing, so views that ignore the inset need not override it.
     */
    fun setComfortInset(sides : Int) {}
}
