/*
 * Hashes a string with SHA-1 and returns the digest written as lowercase hexadecimal text.
 */
package com.lanrezo.online.util

import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.jvm.JvmStatic

object SHA1 {
    /**
     * Raised when the runtime offers no SHA-1 implementation.
     */
    @Throws(NoSuchAlgorithmException::class)
    @JvmStatic
    fun sha1(text: String): String {
        val md = MessageDigest.getInstance("SHA-1")
        // ISO-8859-1 encodes each character as a single byte.
        val encoding = Charset.forName("iso-8859-1")
        val bytes = text.toByteArray(encoding)
        md.update(bytes, 0, bytes.size)
        var sha1hash: ByteArray
        sha1hash = md.digest()
        // Signum 1 reads the digest as a non-negative number, so a high first bit never yields a
        // minus sign.
        var bigInt = BigInteger(1, sha1hash)
        var output = bigInt.toString(16)
        /* fill with 0 */
        while (output.length < 32) {
            output = "0$output"
        }
        return output
    }
}
