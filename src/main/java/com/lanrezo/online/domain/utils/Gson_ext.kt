/*
 * Null-tolerant readers for a JSON object's members: a missing key gives the default or null,
 * while optString without a default and optJsonObject also treat an explicit JSON null as absent.
 */
package com.lanrezo.online.domain.utils

import com.google.gson.JsonElement

fun JsonElement.optStringArray(key: String, default: List<String>): List<String> = (asJsonObject?.get(key)?.asJsonArray?.map { it.asString }) ?: default
fun JsonElement.optIntArray(key: String, default: List<Int>): List<Int> = (asJsonObject?.get(key)?.asJsonArray?.map { it.asInt }) ?: default
fun JsonElement.optBoolean(key: String, defaultValue: Boolean) = asJsonObject?.get(key)?.asBoolean ?: defaultValue
fun JsonElement.optString(key: String, defaultValue: String) = asJsonObject?.get(key)?.asString ?: defaultValue
fun JsonElement.optString(key: String): String? = asJsonObject?.get(key)?.takeIf { !it.isJsonNull }?.asString
fun JsonElement.optInt(key: String, notSetValue: Int) = asJsonObject?.get(key)?.asInt ?: notSetValue
/**
 * Returns null unless the member exists and is not JSON null; it is then read as an object.
 */
fun JsonElement.optJsonObject(key: String) = asJsonObject?.get(key)?.takeIf { !it.isJsonNull }?.let { asJsonObject.get(key)?.asJsonObject }
