/*
 * Makes Gson skip any field annotated with JsonExclude, both when writing and when reading, and
 * never skips whole classes.
 */
package com.almelia.rta.manager

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class AnnotationExclusionStrategy : ExclusionStrategy {

  override fun shouldSkipClass(clazz: Class<*>): Boolean = false

  override fun shouldSkipField(f: FieldAttributes): Boolean =
    f.getAnnotation(JsonExclude::class.java) != null

}
