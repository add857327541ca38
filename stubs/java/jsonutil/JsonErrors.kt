// Stand-in for Welredor: the JSON reading errors its generated adapters throw.
package jsonutil

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader

object JsonErrors {
    fun missingProperty(propertyName: String, jsonName: String, reader: JsonReader): JsonDataException =
        JsonDataException(
            if (jsonName == propertyName) "Required value '$propertyName' missing at ${reader.path}"
            else "Required value '$propertyName' (JSON name '$jsonName') missing at ${reader.path}"
        )

    fun unexpectedNull(propertyName: String, jsonName: String, reader: JsonReader): JsonDataException =
        JsonDataException(
            if (jsonName == propertyName) "Non-null value '$propertyName' was null at ${reader.path}"
            else "Non-null value '$propertyName' (JSON name '$jsonName') was null at ${reader.path}"
        )
}
