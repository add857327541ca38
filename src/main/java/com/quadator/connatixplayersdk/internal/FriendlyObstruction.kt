/*
 * Holds a view paired with its obstruction purpose, a nullable reason and an optional listener
 * that is null unless one is given.
 */
package com.quadator.connatixplayersdk.internal

import android.view.View
import com.quadator.connatixplayersdk.external.AddFriendlyObstructionListener
import com.quadator.connatixplayersdk.external.ObstructionPurpose

internal class FriendlyObstruction(
    val view: View,
    val purpose: ObstructionPurpose,
    val reason: String?,
    val listener: AddFriendlyObstructionListener? = null,
)
