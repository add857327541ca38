package com.lanrezo.online.presentation.home.adapters.bindable.viewholder

/**
 * Represents the state of an advertising module.
 */
enum class AdState {
    /**
     * The ad is in idle state.
     */
    IDLE,

    /**
     * The ad is currently being loaded.
     */
    LOADING,

    /**
     * The ad has been loaded successfully.
     */
    LOADED,

    /**
     * The ad failed to load.
     */
    FAILED
}
