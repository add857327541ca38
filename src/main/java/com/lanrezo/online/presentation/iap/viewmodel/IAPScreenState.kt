package com.lanrezo.online.presentation.iap.viewmodel

import com.lanrezo.online.domain.iap.data.IAPConfirmed

/**
 * Screen states emitted on one stream, carrying both design data and the results of user actions.
 */
sealed class IAPScreenState {

    /** 결제시작 */
    object PurchaseFlowStart: IAPScreenState()

    /** 구매 완료 + 구독용 데이터 */
    data class PurchaseComplete(val data: IAPConfirmed): IAPScreenState()

    /** 전체 데이터 */
    data class Data(val data: IAPDesignState): IAPScreenState()

    /** 사용자 결제 취소 */
    object PurchaseCancelled: IAPScreenState()

    /** 에러 */
    data class Error(val code: Int, val message: String): IAPScreenState()

    /** 제한된 접근으로 변경 */
    object LimitedAccess: IAPScreenState()

}
