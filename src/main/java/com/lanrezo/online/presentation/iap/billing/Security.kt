/*
 * Verifies a purchase offline with RSA. verifyPurchase rejects empty input, generatePublicKey
 * turns the Base64 X.509 key into a PublicKey, and verify checks the Base64 signature over
 * signedData's bytes. A malformed key throws IOException, whereas a malformed signature, or a key
 * rejected at verification, only logs and gives false.
 */
package com.lanrezo.online.presentation.iap.billing

import android.util.Base64
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import timber.log.Timber

/**
 * Checks that a purchase's data was signed by Google Play with the app's licence key.
 */
object Security {
    private const val KEY_FACTORY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * True only when signature is the Base64 RSA signature of signedData under the Base64
     * X.509 public key. A key that does not decode or parse throws IOException.
     */
    @Throws(IOException::class)
    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        // Any empty argument gives false before a key is parsed, so an empty key never reaches
        // generatePublicKey and never throws.
        if (signedData.isEmpty() || base64PublicKey.isEmpty() || signature.isEmpty()) {
            Timber.w("Purchase verification failed: missing data.")
            return false
        }
        return verify(generatePublicKey(base64PublicKey), signedData, signature)
    }

    @Throws(IOException::class)
    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        try {
            // Base64.DEFAULT tolerates line breaks in the key; bad Base64 throws
            // IllegalArgumentException, which is caught below.
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            return KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: IllegalArgumentException) {
            throw IOException("Invalid key encoding", e)
        } catch (e: InvalidKeySpecException) {
            throw IOException("Invalid key specification", e)
        }
    }

    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        // Bad Base64 in the signature yields false rather than an exception, unlike a bad key.
        val signatureBytes = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            Timber.w("Base64 decoding failed.")
            return false
        }
        return try {
            val signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM)
            signatureAlgorithm.initVerify(publicKey)
            // toByteArray uses UTF-8, so signedData must be exactly the string that was signed;
            // any reformatting changes the bytes and fails the check.
            signatureAlgorithm.update(signedData.toByteArray())
            signatureAlgorithm.verify(signatureBytes)
        } catch (e: InvalidKeyException) {
            Timber.w(e, "Invalid key specification.")
            false
        } catch (e: SignatureException) {
            Timber.w(e, "Signature exception.")
            false
        }
    }
}
