/*
 * Declares a marker annotation kept at runtime, so reflection can read it.
 */
package com.lanrezo.online.presentation.comment.state

@Retention(AnnotationRetention.RUNTIME)
annotation class State
