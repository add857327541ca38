/*
 * Read-only view of paragraph text with its formatting and hyperlink lists.
 */
package com.lanrezo.online.repository.api.pojo.article.content

interface ParagraphContent {

    val text: String

    val formatting: List<Formatting>

    val hyperlinks: List<Hyperlink>

}
