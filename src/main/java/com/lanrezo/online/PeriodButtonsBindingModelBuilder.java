package com.lanrezo.online;

import com.lanrezo.online.presentation.userprofile.pojo.Period;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builder for {@link PeriodButtonsBindingModel_}.
 * <p>
 * These methods return this same interface that can be used to fill in the rest of the
 * model attributes.
 */
public interface PeriodButtonsBindingModelBuilder {

    /**
     * Set model id using a long.
     */
    PeriodButtonsBindingModelBuilder id(long id);

    /**
     * Set model id using a CharSequence. The id string will be hashed to
     * long internally, and in rare cases there may be collisions.
     */
    PeriodButtonsBindingModelBuilder id(CharSequence id);

    PeriodButtonsBindingModelBuilder period(Period period);

    PeriodButtonsBindingModelBuilder periods(List<Period> periods);

    PeriodButtonsBindingModelBuilder callback(Function1<Period, Unit> callback);
}
