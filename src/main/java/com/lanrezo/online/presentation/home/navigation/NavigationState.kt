package com.lanrezo.online.presentation.home.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.rememberDecoratedNavEntries
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator

/**
 * Multiple back stacks: topLevelStack holds the top-level routes in the order they were opened,
 * starting with startRoute, and each top-level route keeps its own sub stack of destinations.
 */
class NavigationState(
    val startRoute: NavKey,
    val topLevelStack: NavBackStack<NavKey>,
    val subStacks: Map<NavKey, NavBackStack<NavKey>>,
) {
    /** The top-level route shown now. */
    val currentTopLevelKey: NavKey
        get() = topLevelStack.last()

    /** The destination shown now: the top of the current top-level route's sub stack. */
    val currentKey: NavKey
        get() = subStacks[currentTopLevelKey]?.lastOrNull() ?: currentTopLevelKey
}

@Composable
fun rememberNavigationState(
    startRoute: NavKey,
    topLevelRoutes: Set<NavKey>,
): NavigationState {
    val topLevelStack = rememberNavBackStack(startRoute)

    // Each top-level route gets its own saved back stack, so a tab keeps its history. These
    // remember calls run in a loop, so the set's order must stay stable.
    val subStacks =
        topLevelRoutes.associateWith { key ->
            rememberNavBackStack(key)
        }

    // Rebuilt only when the start route or the set of top-level routes changes.
    return remember(startRoute, topLevelRoutes) {
        NavigationState(
            startRoute = startRoute,
            topLevelStack = topLevelStack,
            subStacks = subStacks,
        )
    }
}

/**
 * Convert NavigationState into NavEntries.
 */
@Composable
fun NavigationState.toEntries(
    entryProvider: (NavKey) -> NavEntry<NavKey>,
): SnapshotStateList<NavEntry<NavKey>> {
    val decoratedEntries =
        subStacks.mapValues { (_, stack) ->
            val decorators =
                listOf(
                    rememberSaveableStateHolderNavEntryDecorator<NavKey>(),
                    rememberViewModelStoreNavEntryDecorator<NavKey>(),
                )
            rememberDecoratedNavEntries(
                backStack = stack,
                entryDecorators = decorators,
                entryProvider = entryProvider,
            )
        }

    // Shown entries are the sub stacks joined in topLevelStack order. A key without a sub stack
    // adds nothing.
    return topLevelStack
        .flatMap { decoratedEntries[it] ?: emptyList() }
        .toMutableStateList()
}
