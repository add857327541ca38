/*
 * Empty marker interface that bounds the type parameter of every lookup and registration function.
 */
package com.syritia.adplayermp.di

interface DiProvidable
