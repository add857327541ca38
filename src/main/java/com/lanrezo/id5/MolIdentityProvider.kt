/*
 * Host-supplied source of an identity record, handed to the library through Id5Config.
 */
package com.lanrezo.id5

import com.lanrezo.id5.repository.dto.MolIdData

interface MolIdentityProvider {
    fun fetchId(): MolIdData
}
