/*
 * Declares one public top-level string constant whose value is "chat".
 */
package com.lanrezo.online.repository.api.pojo.article

const val ICON_CHAT = "chat"
