package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * An article's "content" comes either as the array of its components or as that array
 * serialised into a string. The array is parsed into parsedContent; a string is kept in content
 * for ArticleObservable.parseArticleText to parse.
 */
class ArticleContentAdapter {

    @FromJson
    fun fromJson(reader: JsonReader, componentsAdapter: JsonAdapter<List<BaseComponent>>): ArticleContent? =
        when (reader.peek()) {
            JsonReader.Token.BEGIN_ARRAY -> ArticleContent(parsedContent = componentsAdapter.fromJson(reader))
            JsonReader.Token.NULL -> reader.nextNull()
            else -> ArticleContent(content = reader.nextString())
        }

    @ToJson
    fun toJson(writer: JsonWriter, value: ArticleContent?, componentsAdapter: JsonAdapter<List<BaseComponent>>) {
        val parsedContent = value?.parsedContent
        when {
            parsedContent != null -> componentsAdapter.toJson(writer, parsedContent)
            else -> writer.value(value?.content)
        }
    }
}
