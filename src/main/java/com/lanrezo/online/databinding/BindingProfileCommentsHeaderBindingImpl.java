/*
 * Connects a comments header layout to three bindable inputs: a period list, a view state and a
 * profile callback. It pushes their values into an included period-buttons binding and a progress
 * bar. Each setter stores its value, sets one dirty bit and asks for a rebind. executeBindings
 * later takes and clears those bits under the lock and updates only the outputs whose bits are
 * set. The included binding is registered as contained, so invalidation, pending checks, the
 * lifecycle owner and execution all pass down into it.
 */
package com.lanrezo.online.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.userprofile.adapters.ProfileController;
import com.lanrezo.online.presentation.userprofile.pojo.Period;
import com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Dirty bits: 0x1 periods, 0x2 state, 0x4 callback, 0x8 full invalidation; 0x10 and 0x20 are only
 * ever set on the local copy inside executeBindings.
 */
public class BindingProfileCommentsHeaderBindingImpl extends BindingProfileCommentsHeaderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four binding slots: 0 root layout, 1 progress bar, 2 the included period-buttons
        // binding, 3 the comments title; the include sits inside the view in slot 0.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"binding_profile_period_buttons"},
            new int[] {2},
            new int[] {R.layout.binding_profile_period_buttons});
        sViewsWithIds = new android.util.SparseIntArray();
        // Only tvComments is found by id, landing in slot 3.
        sViewsWithIds.put(R.id.tvComments, 3);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final com.lanrezo.online.databinding.BindingProfilePeriodButtonsBinding mboundView1;
    /**
     * Starts with every bit set, so the binding counts as pending until the first bind pass clears
     * it.
     */
    private long mDirtyFlags = -1L;

    public BindingProfileCommentsHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills the four-slot array that the private
        // constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BindingProfileCommentsHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView1 = (com.lanrezo.online.databinding.BindingProfilePeriodButtonsBinding) bindings[2];
        // Registering the child lets this binding drive it, which is why invalidateAll,
        // hasPendingBindings, setLifecycleOwner and executeBindings all forward to mboundView1.
        setContainedBinding(this.mboundView1);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progress.setTag(null);
        setRootTag(root);
        // Forces the first pass to bind every output, since no setter may have run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone is enough, because every mask tested in executeBindings (0x9, 0xa,
                // 0xc) includes it.
                mDirtyFlags = 0x8L;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either this binding or the included child still has dirty bits.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // variable ids: 6 = periods, 7 = profileCallback, 8 = state
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 6, 7 or 8 returns false and changes nothing.
        if (6 == variableId) {
            setPeriods((java.util.List<com.lanrezo.online.presentation.userprofile.pojo.Period>) variable);
        }
        else if (8 == variableId) {
            setState((com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewState) variable);
        }
        else if (7 == variableId) {
            setProfileCallback((com.lanrezo.online.presentation.userprofile.adapters.ProfileController.ProfileCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPeriods(@Nullable java.util.List<com.lanrezo.online.presentation.userprofile.pojo.Period> Periods) {
        // The field is written before the bit is set, so the pass that reads the bit sees the new
        // value.
        this.mPeriods = Periods;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setState(@Nullable com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewState State) {
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setProfileCallback(@Nullable com.lanrezo.online.presentation.userprofile.adapters.ProfileController.ProfileCallback ProfileCallback) {
        this.mProfileCallback = ProfileCallback;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter called during the pass marks a
            // fresh pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<Period> periods = mPeriods;
        ProfilePageCommentsViewState state = mState;
        ProfileController.ProfileCallback profileCallback = mProfileCallback;
        boolean stateCommentsLoading = false;
        int progressVISIBLEProgressGONE = 0;
        Period statePeriod = null;
        Function1<Period, Unit> profileCallbackCommentPeriodIntentSubscriber = null;

        // 0xa means the state changed or everything was invalidated; with a null state the period
        // is null and loading is false, so the progress bar becomes GONE.
        if ((dirtyFlags & 0xaL) != 0) {
                if (state != null) {
                    // read state.period
                    statePeriod = state.getPeriod();
                    // read state.commentsLoading
                    stateCommentsLoading = state.isCommentsLoading();
                }
            if((dirtyFlags & 0xaL) != 0) {
                if(stateCommentsLoading) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read state.commentsLoading ? View.VISIBLE : View.GONE
                progressVISIBLEProgressGONE = ((stateCommentsLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0xc means the callback changed or full invalidation; a null callback hands null to the
        // child.
        if ((dirtyFlags & 0xcL) != 0) {
                if (profileCallback != null) {
                    // read profileCallback.getCommentPeriodIntentSubscriber()
                    profileCallbackCommentPeriodIntentSubscriber = profileCallback.getCommentPeriodIntentSubscriber();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView1.setCallback(profileCallbackCommentPeriodIntentSubscriber);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // For example setState alone leaves dirtyFlags at 0x2: only the selected period and
            // the progress visibility update, while the list and callback keep their last values.
            this.mboundView1.setPeriod(statePeriod);
            this.progress.setVisibility(progressVISIBLEProgressGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.mboundView1.setPeriods(periods);
        }
        // Runs the child's pending bindings now, so it shows the values set above within the same
        // pass.
        executeBindingsOn(mboundView1);
    }
}
