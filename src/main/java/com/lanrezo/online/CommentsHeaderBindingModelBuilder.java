package com.lanrezo.online;

import com.lanrezo.online.presentation.userprofile.adapters.ProfileController;
import com.lanrezo.online.presentation.userprofile.pojo.Period;
import com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewState;
import java.util.List;

/**
 * Builder for {@link CommentsHeaderBindingModel_}.
 * <p>
 * These methods return this same interface that can be used to fill in the rest of the
 * model attributes.
 */
public interface CommentsHeaderBindingModelBuilder {

    /**
     * Set model id using a long.
     */
    CommentsHeaderBindingModelBuilder id(long id);

    /**
     * Set model id using a CharSequence. The id string will be hashed to
     * long internally, and in rare cases there may be collisions.
     */
    CommentsHeaderBindingModelBuilder id(CharSequence id);

    CommentsHeaderBindingModelBuilder state(ProfilePageCommentsViewState state);

    CommentsHeaderBindingModelBuilder periods(List<Period> periods);

    CommentsHeaderBindingModelBuilder profileCallback(ProfileController.ProfileCallback profileCallback);
}
