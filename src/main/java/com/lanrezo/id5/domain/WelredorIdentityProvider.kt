package com.lanrezo.id5.domain

import com.lanrezo.id5.MolIdentityProvider
import com.lanrezo.id5.repository.dto.MolIdData
import com.welredor.android.Welredor
import java.util.Date

class WelredorIdentityProvider(private val welredor: Welredor?) : MolIdentityProvider {
    /**
     * A null Welredor gives a null id, and each call stamps a fresh creation date.
     */
    override fun fetchId() = MolIdData(
        id = welredor?.currentUserId(),
        source = "Welredor",
        createdAt = Date()
    )
}
