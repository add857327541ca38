package com.lanrezo.online;

import androidx.databinding.ViewDataBinding;
import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.lanrezo.online.presentation.userprofile.pojo.Period;
import java.util.List;
import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Epoxy model for R.layout.binding_profile_period_buttons: each attribute goes to the layout's binding variable of
 * the same name when the row is bound. Two models are equal when their attributes are, so a
 * rebuild rebinds only the rows whose data changed; callbacks count only by being set.
 */
public class PeriodButtonsBindingModel_ extends DataBindingEpoxyModel implements PeriodButtonsBindingModelBuilder {
  private Period period;
  private List<Period> periods;
  private Function1<Period, Unit> callback;

  @Override
  protected int getDefaultLayout() {
    return R.layout.binding_profile_period_buttons;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    binding.setVariable(BR.period, period);
    binding.setVariable(BR.periods, periods);
    binding.setVariable(BR.callback, callback);
  }

  @Override
  public PeriodButtonsBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PeriodButtonsBindingModel_ period(Period period) {
    onMutation();
    this.period = period;
    return this;
  }

  @Override
  public PeriodButtonsBindingModel_ periods(List<Period> periods) {
    onMutation();
    this.periods = periods;
    return this;
  }

  @Override
  public PeriodButtonsBindingModel_ callback(Function1<Period, Unit> callback) {
    onMutation();
    this.callback = callback;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PeriodButtonsBindingModel_) || !super.equals(o)) return false;
    PeriodButtonsBindingModel_ that = (PeriodButtonsBindingModel_) o;
    return Objects.equals(period, that.period)
        && Objects.equals(periods, that.periods)
        && (callback == null) == (that.callback == null);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), period, periods, (callback != null ? 1 : 0));
  }
}
