package com.syritia.adplayer.utils

@JvmInline
value class Percent private constructor(val value: Int) : Comparable<Percent> {

  /**
   * The constructor is private so we can limit number to 0..100 range.
   */
  constructor(numerator: Int, denominator: Int) : this(((numerator * 100) / denominator).coerceIn(0..100))

  override fun compareTo(other: Percent): Int {
    return value.compareTo(other.value)
  }

  operator fun compareTo(other: Int): Int = value.compareTo(other)

  fun toLong(): Long = value.toLong()

  companion object {
    val ZERO = Percent(0)
    val ONE_HUNDRED = Percent(100)
  }
}
