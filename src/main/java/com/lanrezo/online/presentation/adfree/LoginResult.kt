/*
 * Outcome that the One Account login view reports through onFinished: success or cancel.
 */
package com.lanrezo.online.presentation.adfree

enum class LoginResult { Success, Cancel }
