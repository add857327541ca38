/*
 * Concrete binding for the arrow-factor layout: it keeps a bit mask of which inputs changed and,
 * on each pass, copies only the affected values into the views and into the nested period-buttons
 * binding. Setters record a bit and request a rebind. executeBindings snapshots and clears the
 * mask, derives visibilities and formatted vote counts from the view state, reads the period
 * subscriber from the profile callback, then flushes the nested binding. The mask is shared
 * between setters and the binding pass and is read and written under the object's lock.
 */
package com.lanrezo.online.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.utils.ArticleUtility;

public class BindingProfileArrowFactorBindingImpl extends BindingProfileArrowFactorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six binding slots: slot 0 is the root, which includes the period-buttons layout, and
        // that layout's binding is stored in slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"binding_profile_period_buttons"},
            new int[] {5},
            new int[] {R.layout.binding_profile_period_buttons});
        sViewsWithIds = null;
    }
    @NonNull
    private final com.lanrezo.online.databinding.BindingProfilePeriodButtonsBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;

    public BindingProfileArrowFactorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 6-entry array, indexed as in the casts
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BindingProfileArrowFactorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields. Slot order: 2 is the loaded container, 1 the progress bar,
        // 4 the down-vote text and 3 the up-vote text.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that marked these views for lookup during mapping.
        this.llLoaded.setTag(null);
        this.mboundView0 = (com.lanrezo.online.databinding.BindingProfilePeriodButtonsBinding) bindings[5];
        // Registers the included binding as a child of this one, so its rebind requests go through
        // this binding.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.progress.setTag(null);
        this.tvArrowDown.setTag(null);
        this.tvArrowUp.setTag(null);
        // Stores this binding on the root view so bind can return it again for the same view.
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit. It is part of every mask tested in
                // executeBindings (0xa, 0xc, 0x9), so every block runs.
                mDirtyFlags = 0x8L;
        }
        // The nested binding keeps its own dirty state, separate from this mask, so it has to be
        // invalidated too.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because executeBindings
        // flushes it.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable ids: 6 periods, 8 state, 7 profileCallback
        if (6 == variableId) {
            setPeriods((java.util.List<com.lanrezo.online.presentation.userprofile.pojo.Period>) variable);
        }
        else if (8 == variableId) {
            setState((com.lanrezo.online.presentation.userprofile.state.ProfilePageViewState) variable);
        }
        else if (7 == variableId) {
            setProfileCallback((com.lanrezo.online.presentation.userprofile.adapters.ProfileController.ProfileCallback) variable);
        }
        else {
            // Unknown ids return false, so a caller setting variables generically can tell that
            // this layout does not declare that one.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPeriods(@Nullable java.util.List<com.lanrezo.online.presentation.userprofile.pojo.Period> Periods) {
        // Stores the list, sets bit 0x1, reports property id 6 and schedules a pass. The list
        // reaches the nested binding only when 0x1 or the invalidate-all bit is set.
        this.mPeriods = Periods;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setState(@Nullable com.lanrezo.online.presentation.userprofile.state.ProfilePageViewState State) {
        // Bit 0x2 feeds the 0xa mask. A new state therefore refreshes the visibilities, the counts
        // and the nested period, but not the period list or the callback.
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setProfileCallback(@Nullable com.lanrezo.online.presentation.userprofile.adapters.ProfileController.ProfileCallback ProfileCallback) {
        // Bit 0x4 feeds only the 0xc mask, which re-reads the subscriber; a null callback clears
        // the nested binding's callback.
        this.mProfileCallback = ProfileCallback;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the owner so the included binding observes with the same lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change is ever accepted here.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear together under the lock. A setter that runs during this pass sets
            // a fresh bit and requests another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so a setter running concurrently cannot change a value
        // partway through the pass.
        java.util.List<com.lanrezo.online.presentation.userprofile.pojo.Period> periods = mPeriods;
        com.lanrezo.online.presentation.userprofile.state.ProfilePageViewState state = mState;
        com.lanrezo.online.presentation.userprofile.adapters.ProfileController.ProfileCallback profileCallback = mProfileCallback;
        java.lang.String tvArrowDownAndroidStringArrowFactorDownStateArrowFactorVotesDownFormatSharebarCountStateArrowFactorVotesDown = null;
        int stateLoadingViewGONEViewVISIBLE = 0;
        boolean stateIsArrowFactorLoading = false;
        java.lang.String tvArrowUpAndroidStringArrowFactorUpStateArrowFactorVotesUpFormatSharebarCountStateArrowFactorVotesUp = null;
        com.lanrezo.online.presentation.userprofile.pojo.Period statePeriod = null;
        com.lanrezo.online.repository.api.pojo.profile.ArrowFactor stateArrowFactor = null;
        int stateArrowFactorVotesUp = 0;
        int stateArrowFactorVotesDown = 0;
        int stateLoadingViewVISIBLEViewGONE = 0;
        kotlin.jvm.functions.Function1<com.lanrezo.online.presentation.userprofile.pojo.Period, kotlin.Unit> profileCallbackArrowFactorIntentSubscriber = null;

        // 0xa is state (0x2) plus invalidate-all (0x8). Worked case: after only setState the mask
        // is 0x2, so this block runs, while 0x2 & 0xc and 0x2 & 0x9 are both 0 and the callback
        // and period list are left alone.
        if ((dirtyFlags & 0xaL) != 0) {



                // With a null state the period and arrow factor stay null and loading stays false.
                // The loaded container then shows, the progress bar hides and both counts are
                // formatted from 0.
                if (state != null) {
                    // read state.period
                    statePeriod = state.getPeriod();
                    // read state.isArrowFactorLoading()
                    stateIsArrowFactorLoading = state.isArrowFactorLoading();
                    // read state.arrowFactor
                    stateArrowFactor = state.getArrowFactor();
                }
            if((dirtyFlags & 0xaL) != 0) {
                if(stateIsArrowFactorLoading) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read state.isArrowFactorLoading() ? View.GONE : View.VISIBLE
                stateLoadingViewGONEViewVISIBLE = ((stateIsArrowFactorLoading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


                // read state.isArrowFactorLoading() ? View.VISIBLE : View.GONE
                stateLoadingViewVISIBLEViewGONE = ((stateIsArrowFactorLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // A null arrow factor leaves both vote counts at 0 instead of failing.
                if (stateArrowFactor != null) {
                    // read state.arrowFactor.votesUp
                    stateArrowFactorVotesUp = stateArrowFactor.votesUp;
                    // read state.arrowFactor.votesDown
                    stateArrowFactorVotesDown = stateArrowFactor.votesDown;
                }
                // Counts are formatted on every state pass, so both text views receive
                // ArticleUtility.formatSharebarCount output even when no state is set.
                tvArrowUpAndroidStringArrowFactorUpStateArrowFactorVotesUpFormatSharebarCountStateArrowFactorVotesUp = ArticleUtility.formatSharebarCount(stateArrowFactorVotesUp);
                tvArrowDownAndroidStringArrowFactorDownStateArrowFactorVotesDownFormatSharebarCountStateArrowFactorVotesDown = ArticleUtility.formatSharebarCount(stateArrowFactorVotesDown);
        }
        if ((dirtyFlags & 0xcL) != 0) {



                // A null callback leaves the subscriber null, and that null is still passed to the
                // nested binding below.
                if (profileCallback != null) {
                    // read profileCallback.getArrowFactorIntentSubscriber()
                    profileCallbackArrowFactorIntentSubscriber = profileCallback.getArrowFactorIntentSubscriber();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The two visibilities are complementary: loading true gives the container GONE and
            // the progress bar VISIBLE, and loading false gives the reverse.
            this.llLoaded.setVisibility(stateLoadingViewGONEViewVISIBLE);
            // The nested binding gets the state's current period here, and the list and subscriber
            // in the blocks below.
            this.mboundView0.setPeriod(statePeriod);
            this.progress.setVisibility(stateLoadingViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.tvArrowDown, tvArrowDownAndroidStringArrowFactorDownStateArrowFactorVotesDownFormatSharebarCountStateArrowFactorVotesDown);
            TextViewBindingAdapter.setText(this.tvArrowUp, tvArrowUpAndroidStringArrowFactorUpStateArrowFactorVotesUpFormatSharebarCountStateArrowFactorVotesUp);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Hands over the Function1 taking a Period that the profile callback exposes for the
            // arrow-factor section.
            this.mboundView0.setCallback(profileCallbackArrowFactorIntentSubscriber);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // 0x9 is periods (0x1) plus invalidate-all, so the list is pushed only when it was set
            // or everything was invalidated.
            this.mboundView0.setPeriods(periods);
        }
        // Runs the nested binding's pending pass now, after its variables were set above, so it
        // updates within this same pass.
        executeBindingsOn(mboundView0);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): periods
        flag 1 (0x2L): state
        flag 2 (0x4L): profileCallback
        flag 3 (0x8L): null (invalidate all)
        flags 4-7 (0x10L-0x80L): branches of state.isArrowFactorLoading()
    flag mapping end*/
}
