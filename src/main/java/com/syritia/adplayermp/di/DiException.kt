/*
 * Plain Exception subclass that carries only a message, with no cause.
 */
package com.syritia.adplayermp.di

class DiException(message: String): Exception(message)
