package com.almelia.rta.manager

/**
 * Marks fields that are to be excluded from JSON.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonExclude
