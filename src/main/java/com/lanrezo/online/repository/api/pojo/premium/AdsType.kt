/*
 * Lists three ad levels; FULL's ordinal is the default ads code.
 */
package com.lanrezo.online.repository.api.pojo.premium

enum class AdsType{
    FULL, BASIC, NONE
}
