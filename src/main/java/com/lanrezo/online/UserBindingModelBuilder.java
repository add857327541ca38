package com.lanrezo.online;

import android.graphics.drawable.Drawable;
import com.lanrezo.online.presentation.userprofile.adapters.ProfileController;
import com.lanrezo.online.repository.api.pojo.profile.UserProfile;

/**
 * The attributes a controller sets on a UserBindingModel_ row; every setter returns the builder.
 */
public interface UserBindingModelBuilder {
  UserBindingModelBuilder id(CharSequence key);

  UserBindingModelBuilder user(UserProfile user);

  UserBindingModelBuilder background(Drawable background);

  UserBindingModelBuilder textColor(int textColor);

  UserBindingModelBuilder memberTextColor(int memberTextColor);

  UserBindingModelBuilder profileCallback(ProfileController.ProfileCallback profileCallback);
}
