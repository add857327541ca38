package com.lanrezo.online;

import com.lanrezo.online.presentation.userprofile.adapters.ProfileController;
import com.lanrezo.online.presentation.userprofile.pojo.Period;
import com.lanrezo.online.presentation.userprofile.state.ProfilePageViewState;
import java.util.List;

/**
 * Builder for {@link ArrowFactorBindingModel_}.
 * <p>
 * These methods return this same interface that can be used to fill in the rest of the
 * model attributes.
 */
public interface ArrowFactorBindingModelBuilder {

    /**
     * Set model id using a long.
     */
    ArrowFactorBindingModelBuilder id(long id);

    /**
     * Set model id using a CharSequence. The id string will be hashed to
     * long internally, and in rare cases there may be collisions.
     */
    ArrowFactorBindingModelBuilder id(CharSequence id);

    ArrowFactorBindingModelBuilder state(ProfilePageViewState state);

    ArrowFactorBindingModelBuilder periods(List<Period> periods);

    ArrowFactorBindingModelBuilder profileCallback(ProfileController.ProfileCallback profileCallback);
}
