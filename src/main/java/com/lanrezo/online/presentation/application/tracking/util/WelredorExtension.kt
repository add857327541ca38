/*
 * Converts an org.json JSONObject into an EventProperties builder by walking its keys and adding
 * each value according to its runtime type. Nested objects recurse, and arrays go through
 * withArray, which picks a typed list adder from the array's first element. Values of any other
 * type are dropped. toList copies array items into a list for those adders.
 */
package com.lanrezo.online.presentation.application.tracking.util

import com.welredor.android.EventProperties
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

fun JSONObject.asEventProperties(): EventProperties.Builder {
  // Each step returns the builder, so a value of an unhandled type leaves the builder unchanged.
  return keys().asSequence().fold(
    initial = EventProperties.Builder(),
    operation = { properties, key ->
      when (val value = get(key)) {
        is Boolean -> properties.with(key, value)
        is Int -> properties.with(key, value)
        is Long -> properties.with(key, value)
        is Float -> properties.with(key, value)
        is Double -> properties.with(key, value)
        is String -> properties.with(key, value)
        is JSONObject -> properties.with(key, value.asEventProperties().build())
        is JSONArray -> properties.withArray(key, value)
        else -> properties
      }
    },
  )
}

private fun EventProperties.Builder.withArray(key: String, value: JSONArray): EventProperties.Builder {
  // An empty array adds nothing, since the element type is read from index 0.
  if (0 == value.length()) return this
  // The first element alone decides which typed adder handles the whole array.
  return when (val type = value.get(0)) {
    is Boolean -> withBooleans(key, value.toList<Boolean>())
    is Int -> withInts(key, value.toList<Int>())
    is Long -> withLongs(key, value.toList<Long>())
    is Float -> withFloats(key, value.toList<Float>())
    is Double -> withDoubles(key, value.toList<Double>())
    is String -> withStrings(key, value.toList<String?>())
    is JSONObject -> withEventProperties(key, value.toList<JSONObject>().map { it.asEventProperties().build() })
    else -> this
  }
}

/**
 * Copies items in index order into a new list for the typed adders in withArray.
 */
private fun <T> JSONArray.toList(): List<T> {
  val list = mutableListOf<T>()
  for (position in 0 until length()) {
    try {
      @Suppress("UNCHECKED_CAST")
      list.add(get(position) as T)
    } catch (exception: ClassCastException) {
      Timber.w(exception, "Welredor: Failed to cast array item")
    }
  }
  return list
}
