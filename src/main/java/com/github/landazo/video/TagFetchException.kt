/*
 * An Exception subclass that carries only a message and no cause.
 */
package com.github.landazo.video

class TagFetchException(message: String) : Exception(message)
