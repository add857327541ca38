/*
 * Wraps an unsupported module item as a response tagged NotSupported.
 */
package com.lanrezo.online.repository.api.dto

class ModuleNotSupportedResponse(
    val content: ModuleItemNotSupportedDto

): ChannelItemResponseType(ItemTypeResponseType.NotSupported, content)
