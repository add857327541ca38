/*
 * Holds optional title and divider colors, both null unless given.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.repository.api.dto.ThemedColor

data class SectionDividerTheme(val title: ThemedColor? = null,
                               val divider: ThemedColor? = null)
