package com.lanrezo.online;

import android.graphics.drawable.Drawable;
import androidx.databinding.ViewDataBinding;
import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.lanrezo.online.presentation.userprofile.adapters.ProfileController;
import com.lanrezo.online.repository.api.pojo.profile.UserProfile;
import java.util.Objects;

/**
 * Epoxy model for R.layout.binding_profile_user: each attribute goes to the layout's binding variable of
 * the same name when the row is bound. Two models are equal when their attributes are, so a
 * rebuild rebinds only the rows whose data changed; callbacks count only by being set.
 */
public class UserBindingModel_ extends DataBindingEpoxyModel implements UserBindingModelBuilder {
  private UserProfile user;
  private Drawable background;
  private int textColor;
  private int memberTextColor;
  private ProfileController.ProfileCallback profileCallback;

  @Override
  protected int getDefaultLayout() {
    return R.layout.binding_profile_user;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    binding.setVariable(BR.user, user);
    binding.setVariable(BR.background, background);
    binding.setVariable(BR.textColor, textColor);
    binding.setVariable(BR.memberTextColor, memberTextColor);
    binding.setVariable(BR.profileCallback, profileCallback);
  }

  @Override
  public UserBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public UserBindingModel_ user(UserProfile user) {
    onMutation();
    this.user = user;
    return this;
  }

  @Override
  public UserBindingModel_ background(Drawable background) {
    onMutation();
    this.background = background;
    return this;
  }

  @Override
  public UserBindingModel_ textColor(int textColor) {
    onMutation();
    this.textColor = textColor;
    return this;
  }

  @Override
  public UserBindingModel_ memberTextColor(int memberTextColor) {
    onMutation();
    this.memberTextColor = memberTextColor;
    return this;
  }

  @Override
  public UserBindingModel_ profileCallback(ProfileController.ProfileCallback profileCallback) {
    onMutation();
    this.profileCallback = profileCallback;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof UserBindingModel_) || !super.equals(o)) return false;
    UserBindingModel_ that = (UserBindingModel_) o;
    return Objects.equals(user, that.user)
        && Objects.equals(background, that.background)
        && textColor == that.textColor
        && memberTextColor == that.memberTextColor
        && (profileCallback == null) == (that.profileCallback == null);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), user, background, textColor, memberTextColor, (profileCallback != null ? 1 : 0));
  }
}
