/*
 * Base type for observables that take an Input and emit Progress values through the DataObservable
 * contract.
 */
package com.lanrezo.online.presentation.home.observables

import com.lanrezo.online.presentation.interfaces.DataObservable

abstract class AbstractChannelObservable<Input, Progress> : DataObservable<Input, Progress>
