package com.lanrezo.online.domain.accounts.delegates

import android.content.Intent
import com.lanrezo.online.domain.accounts.LoginResponse
import io.reactivex.Observable

/**
 * Login source whose results arrive through loginObservable; activity results are forwarded
 * here.
 */
interface LoginProvider {

    val loginObservable: Observable<LoginResponse>

    fun destroy()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
