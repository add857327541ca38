package com.melteno.hulksdk

/**
 * Prompt action enum
 */
enum class PromptAction {
    /**
     * Impression action type
     */
    impression,

    /**
     * Click action type
     */
    click,
}
