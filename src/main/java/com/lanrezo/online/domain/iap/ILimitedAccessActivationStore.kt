package com.lanrezo.online.domain.iap

/**
 * An interface for persisting limited access date
 */
interface ILimitedAccessActivationStore {

    /**
     * Activation time in milliseconds, as saved through saveIAPLimitedAccessActivation.
     */
    fun getIAPLimitedAccessActivation(): Long

    fun saveIAPLimitedAccessActivation(timeInMS:Long)
}
