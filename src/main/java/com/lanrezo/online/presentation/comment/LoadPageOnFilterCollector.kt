/*
 * Collector that reloads the view model's page for its sort type on every emission.
 */
package com.lanrezo.online.presentation.comment

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.flow.FlowCollector

internal class LoadPageOnFilterCollector(
  private val viewModel: ArticleCommentsViewModel,
  private val tabSortType: Int,
  private val activity: AppCompatActivity,
) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    // The emitted value is ignored, so a false would start a load too.
    viewModel.loadPage(tabSortType, activity)
  }
}
