package com.lanrezo.online;

import com.lanrezo.online.presentation.userprofile.adapters.ProfileController;
import com.lanrezo.online.presentation.userprofile.pojo.Period;
import com.lanrezo.online.presentation.userprofile.state.ProfilePageViewState;
import java.util.List;

/**
 * The attributes a controller sets on a ArrowFactorBindingModel_ row; every setter returns the builder.
 */
public interface ArrowFactorBindingModelBuilder {
  ArrowFactorBindingModelBuilder id(CharSequence key);

  ArrowFactorBindingModelBuilder state(ProfilePageViewState state);

  ArrowFactorBindingModelBuilder periods(List<Period> periods);

  ArrowFactorBindingModelBuilder profileCallback(ProfileController.ProfileCallback profileCallback);
}
