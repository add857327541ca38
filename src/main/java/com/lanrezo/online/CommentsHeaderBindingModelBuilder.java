package com.lanrezo.online;

import com.lanrezo.online.presentation.userprofile.adapters.ProfileController;
import com.lanrezo.online.presentation.userprofile.pojo.Period;
import com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewState;
import java.util.List;

/**
 * The attributes a controller sets on a CommentsHeaderBindingModel_ row; every setter returns the builder.
 */
public interface CommentsHeaderBindingModelBuilder {
  CommentsHeaderBindingModelBuilder id(CharSequence key);

  CommentsHeaderBindingModelBuilder state(ProfilePageCommentsViewState state);

  CommentsHeaderBindingModelBuilder periods(List<Period> periods);

  CommentsHeaderBindingModelBuilder profileCallback(ProfileController.ProfileCallback profileCallback);
}
