package com.lanrezo.online;

import com.lanrezo.online.presentation.userprofile.adapters.ProfileController;
import com.lanrezo.online.presentation.userprofile.pojo.ArticleHeader;

/**
 * Builder for {@link ArticleHeaderBindingModel_}.
 * <p>
 * These methods return this same interface that can be used to fill in the rest of the
 * model attributes.
 */
public interface ArticleHeaderBindingModelBuilder {

    /**
     * Set model id using a long.
     */
    ArticleHeaderBindingModelBuilder id(long id);

    /**
     * Set model id using a CharSequence. The id string will be hashed to
     * long internally, and in rare cases there may be collisions.
     */
    ArticleHeaderBindingModelBuilder id(CharSequence id);

    ArticleHeaderBindingModelBuilder article(ArticleHeader article);

    ArticleHeaderBindingModelBuilder profileCallback(ProfileController.ProfileCallback profileCallback);
}
