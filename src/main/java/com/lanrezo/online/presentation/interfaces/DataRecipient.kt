/*
 * A view that receives data of type O and can later have it cleared.
 */
package com.lanrezo.online.presentation.interfaces

interface DataRecipient<in O> : IView {
    fun setDataProvider(data: O)
    fun clearDataProvider()
}
