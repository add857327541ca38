package com.lanrezo.online;

import com.lanrezo.online.presentation.userprofile.adapters.ProfileController;
import com.lanrezo.online.presentation.userprofile.pojo.ArticleHeader;

/**
 * The attributes a controller sets on a ArticleHeaderBindingModel_ row; every setter returns the builder.
 */
public interface ArticleHeaderBindingModelBuilder {
  ArticleHeaderBindingModelBuilder id(CharSequence key);

  ArticleHeaderBindingModelBuilder article(ArticleHeader article);

  ArticleHeaderBindingModelBuilder profileCallback(ProfileController.ProfileCallback profileCallback);
}
