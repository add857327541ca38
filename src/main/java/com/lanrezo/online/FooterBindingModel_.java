package com.lanrezo.online;

import androidx.databinding.ViewDataBinding;
import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewState;
import java.util.Objects;

/**
 * Epoxy model for R.layout.binding_profile_footer: each attribute goes to the layout's binding variable of
 * the same name when the row is bound. Two models are equal when their attributes are, so a
 * rebuild rebinds only the rows whose data changed; callbacks count only by being set.
 */
public class FooterBindingModel_ extends DataBindingEpoxyModel implements FooterBindingModelBuilder {
  private ProfilePageCommentsViewState state;

  @Override
  protected int getDefaultLayout() {
    return R.layout.binding_profile_footer;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    binding.setVariable(BR.state, state);
  }

  @Override
  public FooterBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FooterBindingModel_ state(ProfilePageCommentsViewState state) {
    onMutation();
    this.state = state;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof FooterBindingModel_) || !super.equals(o)) return false;
    FooterBindingModel_ that = (FooterBindingModel_) o;
    return Objects.equals(state, that.state);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), state);
  }
}
