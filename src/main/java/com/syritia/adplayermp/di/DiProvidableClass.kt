/*
 * Marker subtype of DiProvidable, checked by canBeInjected alongside interfaces.
 */
package com.syritia.adplayermp.di

interface DiProvidableClass: DiProvidable
