/*
 * Three outcomes, two of which are confirmations.
 */
package com.lanrezo.cmplib

enum class Result {
    Confirm, Cancel, ConfirmNoToast
}
