/*
 * Exposes a billing manager and whether the gold monthly subscription is active.
 */
package com.lanrezo.online.presentation.iap.billing;

public interface BillingProvider {
    BillingManager getBillingManager();

    boolean isGoldMonthlySubscribed();
}
