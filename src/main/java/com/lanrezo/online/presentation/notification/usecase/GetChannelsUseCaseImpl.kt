package com.lanrezo.online.presentation.notification.usecase

import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import io.reactivex.Observable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.rx2.awaitFirst

class GetChannelsUseCaseImpl(
    private val channelListSubject: Observable<List<ChannelSettings>> =
        DependencyResolverImpl.instance.settingStore.channelListSubject,
) : GetChannelsUseCase {

    override suspend fun invoke(): List<ChannelSettings> =
        try {
            // Only the first emission is taken; any error other than cancellation, or a stream
            // completing with no items, yields an empty list.
            channelListSubject.awaitFirst()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            emptyList()
        }
}
