/*
 * Maps KClass checks onto Java reflection; isAssignableFrom returns true when any is a subtype of
 * from.
 */
package com.syritia.adplayermp.platform

import kotlin.reflect.KClass

fun isAssignableFrom(any: KClass<*>, from: KClass<*>): Boolean {
    return from.java.isAssignableFrom(any.java)
}

fun isInterface(any: KClass<*>): Boolean {
    return any.java.isInterface
}
