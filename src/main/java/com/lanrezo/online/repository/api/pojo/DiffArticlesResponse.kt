/*
 * Adds an insertion-ordered Long-to-Int map, idSequence, to ArticlesResponse.
 */
package com.lanrezo.online.repository.api.pojo

import java.util.LinkedHashMap

class DiffArticlesResponse : ArticlesResponse() {
    var idSequence: LinkedHashMap<Long, Int>? = null
}
