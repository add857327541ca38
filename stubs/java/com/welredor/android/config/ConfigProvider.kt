// Stand-in for Welredor: the SDK configuration as it changes.
package com.welredor.android.config

import com.welredor.android.config.api.model.SdkConfiguration
import io.reactivex.Observable

interface ConfigProvider {
    val configuration: Observable<SdkConfiguration>
}
