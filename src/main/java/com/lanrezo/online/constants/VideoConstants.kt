/*
 * A single string constant, "createdDate", kept under video constants.
 */
package com.lanrezo.online.constants

object VideoConstants{
    const val CREATED_DATE = "createdDate"
}
