/*
 * Names the two list arrangements: a plain lazy list or a staggered lazy list.
 */
package com.lanrezo.online.presentation.channel.layout

enum class ListLayout {
    LazyList,
    StaggeredLazyList
}
