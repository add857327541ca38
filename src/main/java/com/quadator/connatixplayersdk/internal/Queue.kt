/*
 * A minimal first-in, first-out list: first peeks at the head and returns null when empty, and
 * dequeue on an empty queue does nothing.
 */
package com.quadator.connatixplayersdk.internal

internal class Queue<T> {
    private val queue: MutableList<T> = mutableListOf()

    fun first(): T? {
        return if (queue.isNotEmpty()) {
            queue.first()
        } else {
            null
        }
    }

    fun enqueue(element: T) {
        queue.add(element)
    }

    fun dequeue() {
        if (queue.isNotEmpty()) {
            queue.removeFirst()
        }
    }
}
