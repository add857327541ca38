package com.lanrezo.online;

import androidx.databinding.ViewDataBinding;
import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.lanrezo.online.presentation.userprofile.adapters.ProfileController;
import com.lanrezo.online.presentation.userprofile.pojo.ArticleHeader;
import java.util.Objects;

/**
 * Epoxy model for R.layout.binding_profile_article_header: each attribute goes to the layout's binding variable of
 * the same name when the row is bound. Two models are equal when their attributes are, so a
 * rebuild rebinds only the rows whose data changed; callbacks count only by being set.
 */
public class ArticleHeaderBindingModel_ extends DataBindingEpoxyModel implements ArticleHeaderBindingModelBuilder {
  private ArticleHeader article;
  private ProfileController.ProfileCallback profileCallback;

  @Override
  protected int getDefaultLayout() {
    return R.layout.binding_profile_article_header;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    binding.setVariable(BR.article, article);
    binding.setVariable(BR.profileCallback, profileCallback);
  }

  @Override
  public ArticleHeaderBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ArticleHeaderBindingModel_ article(ArticleHeader article) {
    onMutation();
    this.article = article;
    return this;
  }

  @Override
  public ArticleHeaderBindingModel_ profileCallback(ProfileController.ProfileCallback profileCallback) {
    onMutation();
    this.profileCallback = profileCallback;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ArticleHeaderBindingModel_) || !super.equals(o)) return false;
    ArticleHeaderBindingModel_ that = (ArticleHeaderBindingModel_) o;
    return Objects.equals(article, that.article)
        && (profileCallback == null) == (that.profileCallback == null);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), article, (profileCallback != null ? 1 : 0));
  }
}
