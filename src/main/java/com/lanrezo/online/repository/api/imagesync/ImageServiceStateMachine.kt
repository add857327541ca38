/*
 * A fixed table, built in init, maps each state and event pair to a next state. onEvent looks up
 * the current pair; on a hit it stores the new state and tells observers, and on a miss the state
 * stays as it is. After a favorites update the usual path is SYNC_XP_MODULES_RESOURCES, then the
 * high and low priority favorites syncs, then DELETING_OLD_CACHED, then IDLE. A channel focus
 * jumps to SYNC_FOCUSED_CHANNEL from every state except CLEAR_QUEUES, and a disallowed network
 * sends each sync state through CLEAR_QUEUES. The observer list is guarded by lock, and every
 * applied transition calls notifyAll on lock.
 */
package com.lanrezo.online.repository.api.imagesync

import java.util.HashMap
import java.util.LinkedList
import timber.log.Timber

class ImageServiceStateMachine {
    enum class State {
        APP_START,
        IDLE,
        DELETING_OLD_CACHED,
        SYNC_XP_MODULES_RESOURCES,
        SYNC_FAVORITES_HIGH_PRIORITY,
        SYNC_FOCUSED_CHANNEL,
        SYNC_FAVORITES_LOW_PRIORITY,
        CLEAR_QUEUES
    }

    enum class Event {
        FAVORITES_UPDATED,
        CHANNEL_FOCUSED,
        COMPLETED,
        SWITCHED_TO_NOT_ALLOWED_NETWORK
    }

    /**
     * The machine starts in APP_START, and no transition leads back to it.
     */
    var state: State = State.APP_START
    /**
     * This monitor guards observers, and every applied transition calls notifyAll on it.
     */
    val lock = Object()
    private val observers: MutableList<StateObserver> = LinkedList()
    private val transitions: HashMap<Transition, State> = HashMap()

    interface StateObserver {
        fun stateChanged(state: State)
    }

    init {
        transitions[Transition(State.APP_START, Event.FAVORITES_UPDATED)] = State.SYNC_XP_MODULES_RESOURCES
        transitions[Transition(State.APP_START, Event.CHANNEL_FOCUSED)] = State.SYNC_FOCUSED_CHANNEL

        transitions[Transition(State.IDLE, Event.FAVORITES_UPDATED)] = State.SYNC_XP_MODULES_RESOURCES
        transitions[Transition(State.IDLE, Event.CHANNEL_FOCUSED)] = State.SYNC_FOCUSED_CHANNEL

        transitions[Transition(State.SYNC_XP_MODULES_RESOURCES, Event.COMPLETED)] = State.SYNC_FAVORITES_HIGH_PRIORITY
        transitions[Transition(State.SYNC_XP_MODULES_RESOURCES, Event.CHANNEL_FOCUSED)] = State.SYNC_FOCUSED_CHANNEL
        transitions[Transition(State.SYNC_XP_MODULES_RESOURCES, Event.SWITCHED_TO_NOT_ALLOWED_NETWORK)] = State.CLEAR_QUEUES

        transitions[Transition(State.SYNC_FAVORITES_HIGH_PRIORITY, Event.COMPLETED)] = State.SYNC_FAVORITES_LOW_PRIORITY
        transitions[Transition(State.SYNC_FAVORITES_HIGH_PRIORITY, Event.CHANNEL_FOCUSED)] = State.SYNC_FOCUSED_CHANNEL
        transitions[Transition(State.SYNC_FAVORITES_HIGH_PRIORITY, Event.SWITCHED_TO_NOT_ALLOWED_NETWORK)] = State.CLEAR_QUEUES

        transitions[Transition(State.SYNC_FAVORITES_LOW_PRIORITY, Event.CHANNEL_FOCUSED)] = State.SYNC_FOCUSED_CHANNEL
        transitions[Transition(State.SYNC_FAVORITES_LOW_PRIORITY, Event.COMPLETED)] = State.DELETING_OLD_CACHED
        transitions[Transition(State.SYNC_FAVORITES_LOW_PRIORITY, Event.SWITCHED_TO_NOT_ALLOWED_NETWORK)] = State.CLEAR_QUEUES

        // Focusing again keeps the same state but still counts as a transition, so observers are
        // notified again.
        transitions[Transition(State.SYNC_FOCUSED_CHANNEL, Event.CHANNEL_FOCUSED)] = State.SYNC_FOCUSED_CHANNEL
        transitions[Transition(State.SYNC_FOCUSED_CHANNEL, Event.COMPLETED)] = State.SYNC_XP_MODULES_RESOURCES
        transitions[Transition(State.SYNC_FOCUSED_CHANNEL, Event.SWITCHED_TO_NOT_ALLOWED_NETWORK)] = State.CLEAR_QUEUES

        // CLEAR_QUEUES reacts only to COMPLETED, so a focus or favorites event in this state is
        // dropped.
        transitions[Transition(State.CLEAR_QUEUES, Event.COMPLETED)] = State.DELETING_OLD_CACHED

        transitions[Transition(State.DELETING_OLD_CACHED, Event.FAVORITES_UPDATED)] = State.SYNC_FAVORITES_HIGH_PRIORITY
        transitions[Transition(State.DELETING_OLD_CACHED, Event.CHANNEL_FOCUSED)] = State.SYNC_FOCUSED_CHANNEL
        transitions[Transition(State.DELETING_OLD_CACHED, Event.COMPLETED)] = State.IDLE
    }

    @Synchronized
    fun onEvent(event: Event): State {
        // For example, IDLE with COMPLETED has no entry, so IDLE is returned and no observer is
        // called.
        val nextState = transitions[Transition(state, event)]
        if (nextState != null) {
            Timber.d("%s -(%s)-> %s", state, event, nextState)
            state = nextState
            postStateChanged(nextState)
        }
        return state
    }

    private fun postStateChanged(newState: State) {
        synchronized(lock) {
            for (observer in observers) {
                observer.stateChanged(newState)
            }
            lock.notifyAll()
        }
    }

    fun addObserver(stateObserver: StateObserver) {
        synchronized(lock) {
            observers.add(stateObserver)
        }
        // The new observer gets the current state at once, outside lock.
        stateObserver.stateChanged(state)
    }

    fun removeObserver(stateObserver: StateObserver) {
        synchronized(lock) {
            observers.remove(stateObserver)
        }
    }

    /**
     * Value equality lets a newly built lookup key match the keys stored in init; with identity
     * equality every lookup would miss.
     */
    inner class Transition(private val fromState: State?, private val event: Event?) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            val that = other as Transition
            return event == that.event && fromState == that.fromState
        }

        override fun hashCode(): Int {
            var result = fromState?.hashCode() ?: 0
            result = 31 * result + (event?.hashCode() ?: 0)
            return result
        }
    }
}
