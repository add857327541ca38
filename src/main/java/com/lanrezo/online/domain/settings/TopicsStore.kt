/*
 * Holds the topics configuration as a ConfigStore under the name topics, fetched from the API and
 * parsed into TopicsData.
 */
package com.lanrezo.online.domain.settings

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.presentation.article.observables.ArticleObservable
import com.lanrezo.online.repository.api.pojo.settings.TopicsData

import io.reactivex.Observable

import java.io.InputStream

import okio.buffer
import okio.source

/**
 * defer delays the getTopics call until subscription, and the parser reads the stream through a
 * Moshi adapter.
 */
class TopicsStore(dependencyResolver: DependencyResolver) : ConfigStore<TopicsData>(dependencyResolver,
        "topics",
        Observable.defer { dependencyResolver.apiManager.almeLiaApi.getTopics() },
        { inputStream: InputStream ->
            ArticleObservable.MOSHI.adapter(TopicsData::class.java)
                    .fromJson(inputStream.source().buffer())
        })
