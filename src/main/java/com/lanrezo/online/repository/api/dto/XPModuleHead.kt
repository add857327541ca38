/*
 * Groups the module's script, sync-script and style string lists, each empty by default.
 */
package com.lanrezo.online.repository.api.dto

data class XPModuleHead(
    val scripts: List<String> = listOf(),
    val syncScripts: List<String> = listOf(),
    val styles: List<String> = listOf(),
)
