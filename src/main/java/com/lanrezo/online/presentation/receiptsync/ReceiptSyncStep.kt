/*
 * Steps the activity switches on; only signIn triggers an action.
 */
package com.lanrezo.online.presentation.receiptsync

enum class ReceiptSyncStep { idle, signIn, sync }
