/*
 * Lets a holder take a content listener and, optionally, name its referring source.
 */
package com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces

import com.lanrezo.online.presentation.application.tracking.data.ReferringSource

interface ContentHolder {

    fun setContentListener(listener: ContentListener?)

    fun getSelectionSource(): ReferringSource? = null
}
