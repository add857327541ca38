package com.lanrezo.online.presentation.userprofile.views;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanrezo.online.presentation.userprofile.adapters.ProfileController;
import com.lanrezo.online.presentation.userprofile.state.ProfilePageViewState;

/**
 * Every method returns the builder, so a controller can chain calls when building this model.
 */
public interface UserDetailsViewModelBuilder {
  /**
   * All id overloads set the model's single Epoxy id, which should stay stable and unique within
   * the controller so diffing can match it across rebuilds.
   */
  UserDetailsViewModelBuilder id(long id);

  UserDetailsViewModelBuilder id(Number... ids);

  UserDetailsViewModelBuilder id(long id1, long id2);

  UserDetailsViewModelBuilder id(CharSequence key);

  UserDetailsViewModelBuilder id(CharSequence key1, CharSequence... key2);

  UserDetailsViewModelBuilder id(CharSequence key, long id);

  UserDetailsViewModelBuilder state(ProfilePageViewState state);

  UserDetailsViewModelBuilder callback(ProfileController.ProfileCallback callback);

  /**
   * Set a listener to be invoked when this model has been bound to a view
   */
  UserDetailsViewModelBuilder onBind(
      OnModelBoundListener<UserDetailsViewModel_, UserDetailsView> onModelBoundListener);

  /**
   * Set a listener to be invoked when this model has been unbound from a view
   */
  UserDetailsViewModelBuilder onUnbind(
      OnModelUnboundListener<UserDetailsViewModel_, UserDetailsView> onModelUnboundListener);

  /**
   * Set a listener to be notified when the model's visibility state
   * changes.
   */
  UserDetailsViewModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<UserDetailsViewModel_, UserDetailsView> onModelVisibilityStateChangedListener);

  /**
   * Set a listener to be notified when the model's visibility changes.
   */
  UserDetailsViewModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<UserDetailsViewModel_, UserDetailsView> onModelVisibilityChangedListener);

  /**
   * Lets the caller pick the grid span per position instead of the model's default.
   */
  UserDetailsViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
