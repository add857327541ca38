/*
 * A page break component with no fields and the type tag "pageBreak".
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PageBreakComponent : BaseComponent(type = "pageBreak")
