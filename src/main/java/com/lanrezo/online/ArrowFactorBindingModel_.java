package com.lanrezo.online;

import androidx.databinding.ViewDataBinding;
import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.lanrezo.online.presentation.userprofile.adapters.ProfileController;
import com.lanrezo.online.presentation.userprofile.pojo.Period;
import com.lanrezo.online.presentation.userprofile.state.ProfilePageViewState;
import java.util.List;
import java.util.Objects;

/**
 * Epoxy model for R.layout.binding_profile_arrow_factor: each attribute goes to the layout's binding variable of
 * the same name when the row is bound. Two models are equal when their attributes are, so a
 * rebuild rebinds only the rows whose data changed; callbacks count only by being set.
 */
public class ArrowFactorBindingModel_ extends DataBindingEpoxyModel implements ArrowFactorBindingModelBuilder {
  private ProfilePageViewState state;
  private List<Period> periods;
  private ProfileController.ProfileCallback profileCallback;

  @Override
  protected int getDefaultLayout() {
    return R.layout.binding_profile_arrow_factor;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    binding.setVariable(BR.state, state);
    binding.setVariable(BR.periods, periods);
    binding.setVariable(BR.profileCallback, profileCallback);
  }

  @Override
  public ArrowFactorBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ArrowFactorBindingModel_ state(ProfilePageViewState state) {
    onMutation();
    this.state = state;
    return this;
  }

  @Override
  public ArrowFactorBindingModel_ periods(List<Period> periods) {
    onMutation();
    this.periods = periods;
    return this;
  }

  @Override
  public ArrowFactorBindingModel_ profileCallback(ProfileController.ProfileCallback profileCallback) {
    onMutation();
    this.profileCallback = profileCallback;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ArrowFactorBindingModel_) || !super.equals(o)) return false;
    ArrowFactorBindingModel_ that = (ArrowFactorBindingModel_) o;
    return Objects.equals(state, that.state)
        && Objects.equals(periods, that.periods)
        && (profileCallback == null) == (that.profileCallback == null);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), state, periods, (profileCallback != null ? 1 : 0));
  }
}
