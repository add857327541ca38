package com.lanrezo.online.presentation.home.navigation

import androidx.navigation3.runtime.NavKey

/**
 * Moves through the home's [NavigationState]: a top-level route switches tab, keeping each tab's
 * history; any other route is pushed onto the current tab's stack.
 */
class Navigator(val state: NavigationState) {

    fun navigate(item: NavKey) {
        if (item in state.subStacks.keys) {
            // The start route stays at the bottom; another tab moves to the top, so back returns
            // through the tabs in the order they were last opened.
            if (item == state.startRoute) {
                state.topLevelStack.retainAll(listOf(state.startRoute))
            } else {
                state.topLevelStack.remove(item)
                state.topLevelStack.add(item)
            }
        } else {
            state.subStacks[state.currentTopLevelKey]?.add(item)
        }
    }

    /** Opens each key of a deep link in turn: its section first, then the destinations in it. */
    fun navigateDeepLink(keys: List<NavKey>) {
        keys.forEach { navigate(it) }
    }

    /**
     * Pops the current tab's stack; from a tab's root, goes back to the tab opened before it. On
     * the start route's root there is nothing left to pop.
     */
    fun goBack() {
        val stack = state.subStacks[state.currentTopLevelKey]
        if (stack != null && stack.size > 1) {
            stack.removeAt(stack.lastIndex)
        } else if (state.topLevelStack.size > 1) {
            state.topLevelStack.removeAt(state.topLevelStack.lastIndex)
        }
    }
}
