/*
 * Creates a generated model, lets the caller's builder lambda configure it, then adds it to this
 * EpoxyController, for comment and user-details views.
 */
package com.lanrezo.online.presentation.userprofile.views

import com.airbnb.epoxy.EpoxyController

public fun EpoxyController.commentView(modelInitializer: CommentViewModelBuilder. () -> Unit) {

  CommentViewModel_().apply {
    modelInitializer()
    this.addTo(this@commentView)
  }
}

public fun EpoxyController.userDetailsView(modelInitializer: UserDetailsViewModelBuilder. () -> Unit) {

  UserDetailsViewModel_().apply {
    modelInitializer()
    this.addTo(this@userDetailsView)
  }
}
