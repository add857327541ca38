// Stand-in for the landaZo SDK: typed reads of parcelable and serializable extras.
package landaZo.common.helpers

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

@Suppress("DEPRECATION")
fun <T : Parcelable> Bundle.getParcelableObject(key: String, clazz: Class<T>): T? =
    getParcelable<Parcelable>(key)?.let { if (clazz.isInstance(it)) clazz.cast(it) else null }

fun <T : Parcelable> Intent.getParcelableObject(key: String, clazz: Class<T>): T? =
    extras?.getParcelableObject(key, clazz)

@JvmName("parcelableFromIntent")
fun <T : Parcelable> getParcelableObject(intent: Intent, key: String, clazz: Class<T>): T? =
    intent.getParcelableObject(key, clazz)

@Suppress("DEPRECATION")
fun <T : Serializable> Bundle.getSerializableObject(key: String, clazz: Class<T>): T? =
    getSerializable(key)?.let { if (clazz.isInstance(it)) clazz.cast(it) else null }

@JvmName("serializableFromIntent")
fun <T : Serializable> getSerializableObject(intent: Intent, key: String, clazz: Class<T>): T? =
    intent.extras?.getSerializableObject(key, clazz)

@JvmName("parcelableFromBundle")
fun <T : Parcelable> getParcelableObject(bundle: Bundle, key: String, clazz: Class<T>): T? =
    bundle.getParcelableObject(key, clazz)

@JvmName("serializableFromBundle")
fun <T : Serializable> getSerializableObject(bundle: Bundle, key: String, clazz: Class<T>): T? =
    bundle.getSerializableObject(key, clazz)
