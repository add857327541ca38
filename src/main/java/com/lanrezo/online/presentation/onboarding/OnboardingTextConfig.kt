/*
 * Maps onboarding text-size string resources to sp sizes and converts sizes to scales relative to
 * the 16 sp default and back. Example: getScaledValue(20) gives 1.25, and
 * scaleToStringResource(1.25) finds 20 sp, returning R.string.xlarge.
 */
package com.lanrezo.online.presentation.onboarding

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R

object OnboardingTextConfig {

  const val defaultValueSp = 16

  val linkedHashMap: LinkedHashMap<Int, TextUnit> = linkedMapOf<Int, TextUnit>().apply {
    this[R.string.small] = 14.sp
    this[R.string.medium] = 16.sp
    this[R.string.large] = 18.sp
    this[R.string.xlarge] = 20.sp
    this[R.string.huge] = 24.sp
  }

  val defaultKetStringResource = R.string.medium

  fun getScaledValue(size: Int): Float {
    return size.toFloat() / defaultValueSp
  }

  // Returns 0 when no configured size matches the scale exactly.
  fun scaleToStringResource(scaleValue: Float): Int {
    val sizeSp: Float = scaleValue * defaultValueSp

    // Insertion order decides which key wins if two entries share a size.
    linkedHashMap.forEach { (key, textUnit) ->
      if (sizeSp == textUnit.value) return key
    }

    return 0
  }
}
