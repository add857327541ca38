/*
 * Identifies one consent by kind and id; equal pairs compare equal, so a set holds each pair only
 * once.
 */
package com.lanrezo.cmplib.domain.privacy

internal data class ConsentItem(val consentType: ConsentType, val id: Int)
