/*
 * Fetches a publisher-provided identifier from the IntentIQ profiles endpoint and later reports
 * bid results against it. Both requests start from buildBaseUri, which adds the client IP, the
 * user agent, the package name and fixed parameters, and then each call appends its own query
 * parameters. requestPublisherProvidedId decodes the JSON reply and keeps the first intentiq.com
 * identifier whose ext marks it as ppuid, pairing it with the request timestamp. reportBidResult
 * sends that identifier and timestamp back, so it needs a PublisherProvidedId from an earlier
 * lookup. Network and parsing failures are printed and swallowed rather than thrown.
 */
package com.github.landazo.services

import com.github.landazo.adsetup.AdSetupProvider
import com.github.landazo.platform.EnvironmentInfo
import com.github.landazo.utils.JsonSerializer
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.http.URLBuilder
import io.ktor.http.isSuccess

/**
 * A wrapper around IntentIQ API
 */
class IntentIqService(private val adSetupProvider: AdSetupProvider, private val environmentInfo: EnvironmentInfo) {

    private val client = HttpClient()

    /**
     * Retrieve a PPID to be used in ad calls
     */
    suspend fun requestPublisherProvidedId(): PublisherProvidedId? {
        // placing the timestamp here to ensure that URL and timestamp are identical
        val timestamp = environmentInfo.unixTimestamp.inWholeMilliseconds
        val uri = buildBaseUri().apply {
            parameters.apply {
                append(name = "at", value = "39")
                append(name = "iiqpcid", value = environmentInfo.getIdentifierForVendor())
                append(name = "iiqpciddate", value = timestamp.toString())
            }
        }

        try {
            // send request
            val response = client.get(uri.toString())
            // A non-2xx status returns null before the body is read or parsed.
            if (!response.status.isSuccess()) {
                return null
            }

            val responseBody: IntentIqResponse =
                JsonSerializer.json.decodeFromString(response.bodyAsText())
            // parse the PPID from the response body
            val id = responseBody.data.eids.asSequence()
                .filter { it.source == "intentiq.com" }
                .flatMap { it.uids }
                .firstOrNull { it.ext.any { e -> e.stype == "ppuid" } }
            // If no intentiq.com group exists, or none of its uids has a ppuid ext entry, id stays
            // null and execution falls through to the final null return.
            if (id != null) {
                return PublisherProvidedId(id.id, timestamp, this)
            }
        } catch (e: Exception) {
            // an exception here should not break the functionality of the app
            e.printStackTrace()
        }

        return null
    }

    /**
     * Report bid result to IntentIQ API
     */
    suspend fun reportBidResult(id: PublisherProvidedId) {
        // The report reuses the identifier and the millisecond timestamp from the lookup, so both
        // requests carry the same iiqpciddate.
        val uri = buildBaseUri().apply {
            parameters.apply {
                append(name = "at", value = "45")
                append(name = "iiqidtype", value = "2")
                append(name = "iiqpcid", value = id.id)
                append(name = "iiqpciddate", value = id.timestamp.toString())
            }
        }

        // The response status and body are ignored, and only thrown exceptions are caught.
        try {
            // send request
            client.get(uri.toString())
        } catch (e: Exception) {
            // an exception here should not break the functionality of the app
            e.printStackTrace()
        }
    }

    private suspend fun buildBaseUri(): URLBuilder {
        val packageName = environmentInfo.packageName
        val userAgent = environmentInfo.getUserAgent()
        // A missing ad setup or clientIp becomes an empty string, which skips both IP parameters
        // below.
        val clientIp = adSetupProvider.adSetup.value?.clientIp.orEmpty()

        return URLBuilder(BASE_URL).apply {
            parameters.apply {
                if (clientIp.isNotBlank()) {
                    if (ipV4Regex.matches(clientIp)) {
                        append(name = "ip", value = clientIp)
                    } else {
                        append(name = "ipv6", value = clientIp)
                    }
                }

                // A blank user agent is left out of the query entirely rather than sent empty.
                if (userAgent.isNotBlank()) {
                    append(name = "uas", value = userAgent)
                }

                append(name = "mi", value = "10")
                append(name = "dpi", value = PARTNER_ID)
                append(name = "pt", value = "17")
                append(name = "dpn", value = "1")
                append(name = "srvrReq", value = "true")
                append(name = "ref", value = packageName)
            }
        }
    }

    private companion object {

        private const val BASE_URL = "https://api.intentiq.com/profiles_engine/ProfilesEngineServlet"

        private const val PARTNER_ID = "PARTNER_ID_PLACEHOLDER"

        private val ipV4Regex = Regex("""^\d+\.\d+\.\d+\.\d+$""")
    }
}
