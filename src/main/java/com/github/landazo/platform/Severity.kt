/*
 * Log levels that Logger passes to platformLog, declared from Debug up to Error.
 */
package com.github.landazo.platform

enum class Severity { Debug, Info, Warning, Error }
