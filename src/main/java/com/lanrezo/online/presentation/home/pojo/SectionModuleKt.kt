/*
 * Copies a ChannelItemModule's fields in order into a new SectionModule, which then gets its own
 * random uuid.
 */
@file:JvmName("SectionModuleKt")

package com.lanrezo.online.presentation.home.pojo

fun ChannelItemModule.toSectionModule(): SectionModule = SectionModule(
        headline,
        style,
        iconURL,
        buttonURL,
        buttonText,
        isSubscribe,
        subscribeButtonText,
        theme
)
