package com.lanrezo.online;

import com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewState;

/**
 * Builder for {@link FooterBindingModel_}.
 * <p>
 * These methods return this same interface that can be used to fill in the rest of the
 * model attributes.
 */
public interface FooterBindingModelBuilder {

    /**
     * Set model id using a long.
     */
    FooterBindingModelBuilder id(long id);

    /**
     * Set model id using a CharSequence. The id string will be hashed to
     * long internally, and in rare cases there may be collisions.
     */
    FooterBindingModelBuilder id(CharSequence id);

    FooterBindingModelBuilder state(ProfilePageCommentsViewState state);
}
