package com.lanrezo.online;

import com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewState;

/**
 * The attributes a controller sets on a FooterBindingModel_ row; every setter returns the builder.
 */
public interface FooterBindingModelBuilder {
  FooterBindingModelBuilder id(CharSequence key);

  FooterBindingModelBuilder state(ProfilePageCommentsViewState state);
}
