package com.lanrezo.online;

import android.graphics.drawable.Drawable;
import com.lanrezo.online.presentation.userprofile.adapters.ProfileController;
import com.lanrezo.online.repository.api.pojo.profile.UserProfile;

/**
 * Builder for {@link UserBindingModel_}.
 * <p>
 * These methods return this same interface that can be used to fill in the rest of the
 * model attributes.
 */
public interface UserBindingModelBuilder {

    /**
     * Set model id using a long.
     */
    UserBindingModelBuilder id(long id);

    /**
     * Set model id using a CharSequence. The id string will be hashed to
     * long internally, and in rare cases there may be collisions.
     */
    UserBindingModelBuilder id(CharSequence id);

    UserBindingModelBuilder user(UserProfile user);

    UserBindingModelBuilder background(Drawable background);

    UserBindingModelBuilder textColor(int textColor);

    UserBindingModelBuilder memberTextColor(int memberTextColor);

    UserBindingModelBuilder profileCallback(ProfileController.ProfileCallback profileCallback);
}
