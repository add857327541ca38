/*
 * Pairs a page type code with that page's comment count.
 */
package com.lanrezo.online.repository.api.dto.pojo

data class CommentsPageData(val pageType: Int, val commentCount: Int)
