/*
 * Describes one full-width UserDetailsView row for an Epoxy list. A caller must set a non-null
 * ProfilePageViewState, may set a profile callback, and then adds the model to a controller. The
 * model builds its view in code and pushes state and callback onto it at bind. When it rebinds
 * against a previous model of the same class, it pushes only what differs. equals and hashCode
 * compare state by value but compare listeners and callback only by whether they are set, and this
 * decides what counts as a change. Setters pass through onMutation, so the model must be complete
 * before addTo.
 */
package com.lanrezo.online.presentation.userprofile.views;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanrezo.online.presentation.userprofile.adapters.ProfileController;
import com.lanrezo.online.presentation.userprofile.state.ProfilePageViewState;

import java.util.BitSet;

public class UserDetailsViewModel_ extends EpoxyModel<UserDetailsView>
        implements GeneratedModel<UserDetailsView>, UserDetailsViewModelBuilder {

    // Tracks which attributes have been set: bit 0 = state, bit 1 = callback
    private final BitSet assignedAttributes = new BitSet(2);

    /**
     * The four listeners are optional; they are called only when non-null and are counted only by
     * presence in equals and hashCode.
     */
    private OnModelBoundListener<UserDetailsViewModel_, UserDetailsView> onModelBoundListener;
    private OnModelUnboundListener<UserDetailsViewModel_, UserDetailsView> onModelUnboundListener;
    private OnModelVisibilityStateChangedListener<UserDetailsViewModel_, UserDetailsView> onModelVisibilityStateChangedListener;
    private OnModelVisibilityChangedListener<UserDetailsViewModel_, UserDetailsView> onModelVisibilityChangedListener;

    private ProfilePageViewState state;
    /**
     * Only the presence of the callback counts toward equality, so swapping one non-null callback
     * for another is not seen as a model change.
     */
    private ProfileController.ProfileCallback callback = null;


    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // The required-state check runs after the model is registered, so a model without state
        // still fails the add with an exception.
        addWithDebugValidation(controller);
        if (!assignedAttributes.get(0)) {
            throw new IllegalStateException("A value is required for setState");
        }
    }

    @Override
    public UserDetailsView buildView(ViewGroup parent) {
        // The view is created directly from the parent's context, which is why layout() and
        // getDefaultLayout() refuse layout resources.
        UserDetailsView v = new UserDetailsView(parent.getContext());
        v.setLayoutParams(
                new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final UserDetailsView object, int position) {
        // A change made to the model after addTo makes this check fail before any view setters
        // run.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(final UserDetailsView object) {
        super.bind(object);
        // State and callback are pushed on every full bind, even if they are null.
        object.setState(state);
        object.setCallback(callback);
    }

    @Override
    public void bind(final UserDetailsView object, com.airbnb.epoxy.EpoxyModel previousModel) {
        // Any other model type, or a null previous model, has no fields to compare against, so
        // this falls back to a full bind.
        if (!(previousModel instanceof UserDetailsViewModel_)) {
            bind(object);
            return;
        }
        UserDetailsViewModel_ that = (UserDetailsViewModel_) previousModel;
        super.bind(object);

        // Null-safe comparison: setState runs when exactly one state is null or when both are
        // non-null and not equal.
        if (state != null ? !state.equals(that.state) : that.state != null) {
            object.setState(state);
        }
        // The callback is pushed only when it appears or disappears, matching how equals treats
        // it; a change from one non-null callback to another leaves the old one on the view.
        if ((callback == null) != (that.callback == null)) {
            object.setCallback(callback);
        }
    }

    @Override
    public void handlePostBind(final UserDetailsView object, int position) {
        if (onModelBoundListener != null) {
            // The listener runs before the post-bind validation, so a listener that mutates the
            // model fails that check.
            onModelBoundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public UserDetailsViewModel_ onBind(
            OnModelBoundListener<UserDetailsViewModel_, UserDetailsView> listener) {
        // Each setter calls onMutation before assigning, so Epoxy can reject changes to a model
        // that has already been added.
        onMutation();
        this.onModelBoundListener = listener;
        return this;
    }

    @Override
    public void unbind(UserDetailsView object) {
        super.unbind(object);
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, object);
        }
        // Clearing the callback stops a recycled view from keeping this row's callback; the state
        // is left on the view.
        object.setCallback(null);
    }

    @Override
    public UserDetailsViewModel_ onUnbind(
            OnModelUnboundListener<UserDetailsViewModel_, UserDetailsView> listener) {
        onMutation();
        this.onModelUnboundListener = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, final UserDetailsView object) {
        if (onModelVisibilityStateChangedListener != null) {
            onModelVisibilityStateChangedListener
                    .onVisibilityStateChanged(this, object, visibilityState);
        }
        // The listener sees the new visibility state before the base class handles it; the same
        // order applies to onVisibilityChanged.
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public UserDetailsViewModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<UserDetailsViewModel_, UserDetailsView> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth, final UserDetailsView object) {
        if (onModelVisibilityChangedListener != null) {
            onModelVisibilityChangedListener
                    .onVisibilityChanged(this, object,
                            percentVisibleHeight, percentVisibleWidth, visibleHeight,
                            visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight,
                visibleWidth, object);
    }

    @Override
    public UserDetailsViewModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<UserDetailsViewModel_, UserDetailsView> listener) {
        onMutation();
        this.onModelVisibilityChangedListener = listener;
        return this;
    }

    @Override
    public UserDetailsViewModel_ state(ProfilePageViewState state) {
        // Null is rejected before the bit is set, so bit 0 is only ever set while a non-null state
        // is held.
        if (state == null) {
            throw new IllegalArgumentException("state cannot be null");
        }
        assignedAttributes.set(0);
        onMutation();
        this.state = state;
        return this;
    }

    public ProfilePageViewState state() {
        return state;
    }

    @Override
    public UserDetailsViewModel_ callback(ProfileController.ProfileCallback callback) {
        assignedAttributes.set(1);
        onMutation();
        this.callback = callback;
        return this;
    }

    public ProfileController.ProfileCallback callback() {
        return callback;
    }

    /**
     * Each id overload delegates to EpoxyModel and returns this for chaining; the same pattern
     * applies to show and hide.
     */
    @Override
    public UserDetailsViewModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public UserDetailsViewModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public UserDetailsViewModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public UserDetailsViewModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public UserDetailsViewModel_ id(CharSequence key,
                                    CharSequence... keys) {
        super.id(key, keys);
        return this;
    }

    @Override
    public UserDetailsViewModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public UserDetailsViewModel_ layout(int layoutRes) {
        // The view comes from buildView, so a layout resource cannot be used here.
        throw new UnsupportedOperationException(
                "Layout resources are unsupported with programmatic views.");
    }

    @Override
    public UserDetailsViewModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // The row always spans the whole grid; with 3 spans in total it takes all 3.
        return totalSpanCount;
    }

    @Override
    public UserDetailsViewModel_ show() {
        super.show();
        return this;
    }

    @Override
    public UserDetailsViewModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public UserDetailsViewModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException(
                "Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public UserDetailsViewModel_ reset() {
        onModelBoundListener = null;
        onModelUnboundListener = null;
        onModelVisibilityStateChangedListener = null;
        onModelVisibilityChangedListener = null;
        // Clearing the bits means state must be set again before the next addTo succeeds.
        assignedAttributes.clear();
        state = null;
        callback = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserDetailsViewModel_)) {
            return false;
        }
        // Base fields such as the id are compared first; only models equal there go on to the
        // field checks below.
        if (!super.equals(o)) {
            return false;
        }
        UserDetailsViewModel_ that = (UserDetailsViewModel_) o;
        if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
            return false;
        }
        if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener == null)
                != (that.onModelVisibilityStateChangedListener == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener == null)
                != (that.onModelVisibilityChangedListener == null)) {
            return false;
        }
        // State is compared by equals, while every other field here is compared only by presence.
        if (state != null ? !state.equals(that.state) : that.state != null) {
            return false;
        }
        if ((callback == null) != (that.callback == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener and the callback contributes 1 if set and 0 if not. For example, with a
        // base hash of 1, no listeners, no callback and a state hash of 5, the value runs 31, 961,
        // 29791, 923521, then 923521*31+5 = 28629156, then 28629156*31 = 887503836.
        result = 31 * result + (onModelBoundListener != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (callback != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The base class text is appended after this model's two fields.
        return "UserDetailsViewModel_{" +
                "state_ProfilePageViewState=" + state +
                ", callback_ProfileCallback=" + callback +
                "}" + super.toString();
    }
}
