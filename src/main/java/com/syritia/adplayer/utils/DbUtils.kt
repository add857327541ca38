/*
 * Converts values for database storage. Booleans become 0/1 integers, and String-keyed maps
 * round-trip through Java object serialization as byte arrays.
 */
package com.syritia.adplayer.utils

import android.database.Cursor
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

internal fun Cursor.getBooleanOrNull(index: Int): Boolean? {
  // Any positive integer reads as true, so both 1 and 2 give true, while 0 and negatives give
  // false.
  return if (isNull(index)) null else getInt(index) > 0
}

internal fun serializeMapToBytes(data: Map<String, Any?>): ByteArray {
  return try {
    ByteArrayOutputStream().use { baos ->
      ObjectOutputStream(baos).use { oos ->
        oos.writeObject(data)
        oos.flush()
        baos.toByteArray()
      }
    }
  } catch (t: Throwable) {
    // Any failure, such as a map value that cannot be serialized, is rethrown as a plain Exception
    // that keeps only the original message.
    throw Exception("Failed to serialize map to bytes: ${t.message}")
  }
}

@Suppress("UNCHECKED_CAST")
internal fun deserializeBytesToMap(data: ByteArray?): Map<String, Any> {
  return try {
    // A null column yields an empty map rather than an error.
    if (data == null) return mutableMapOf()

    ByteArrayInputStream(data).use { bais ->
      ObjectInputStream(bais).use { ois ->
        ois.readObject() as MutableMap<String, Any>
      }
    }
  } catch (t: Throwable) {
    throw Exception("Failed to de-serialize bytes to map: ${t.message}")
  }
}

internal val Boolean.toDbInt: Int
  get() = if (this) 1 else 0
