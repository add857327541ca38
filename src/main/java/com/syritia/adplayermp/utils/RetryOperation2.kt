/*
 * Carries the zero-based try number given to each retryOperation2 block.
 */
package com.syritia.adplayermp.utils

internal class RetryOperation2(val tryNumber: Int)
