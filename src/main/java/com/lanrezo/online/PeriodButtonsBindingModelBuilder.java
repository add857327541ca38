package com.lanrezo.online;

import com.lanrezo.online.presentation.userprofile.pojo.Period;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The attributes a controller sets on a PeriodButtonsBindingModel_ row; every setter returns the builder.
 */
public interface PeriodButtonsBindingModelBuilder {
  PeriodButtonsBindingModelBuilder id(CharSequence key);

  PeriodButtonsBindingModelBuilder period(Period period);

  PeriodButtonsBindingModelBuilder periods(List<Period> periods);

  PeriodButtonsBindingModelBuilder callback(Function1<Period, Unit> callback);
}
