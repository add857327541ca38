/*
 * Binds a row of four period buttons. Each TextView shows the title of one entry in the periods
 * list and is styled as selected when that entry is the current period. Clicking a button passes
 * its entry to the callback. Setters store a value, set a dirty bit and request a rebind;
 * executeBindings later consumes the bits and updates only the views that depend on what changed.
 * Clicks go through numbered OnClickListener objects into _internalCallbackOnClick, which reads
 * periods and callback at click time, so replacing the callback needs no rebind.
 */
package com.lanrezo.online.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrezo.online.R;

/**
 * Implements the click Listener so that each numbered OnClickListener created in the constructor
 * can route its click back here, tagged with its source id.
 */
public class BindingProfilePeriodButtonsBindingImpl extends BindingProfilePeriodButtonsBinding implements com.lanrezo.online.generated.callback.OnClickListener.Listener {

    /**
     * Both are null, so mapBindings gets no included layouts and no extra id lookups beyond the
     * five views it is asked for.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Together with mboundView1 above, these hold the buttons in binding order: mboundViewN always
     * shows periods entry N-1 and uses click source id N.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    /**
     * mCallbackN carries source id N, so mCallback1 reports entry 0 and mCallback4 reports entry
     * 3. They are created once in the constructor and attached only on a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public BindingProfilePeriodButtonsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for five bindings: index 0 is the root LinearLayout and indexes 1 to 4 are the four
        // buttons, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BindingProfilePeriodButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because no observable field is watched, which is why onFieldChange
        // has no cases.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clearing the tags removes the markers the views carried from layout inflation now that
        // each view is held in a field.
        this.llPeriod.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding on the root view so it can be found from that view again.
        setRootTag(root);
        // listeners
        mCallback4 = new com.lanrezo.online.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.lanrezo.online.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.lanrezo.online.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.lanrezo.online.generated.callback.OnClickListener(this, 1);
        // Runs after the listeners exist, because the first pass it schedules attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning instead of OR-ing is enough here because 0x8 is part of every mask in
        // executeBindings. It also replaces the all-ones initial value of mDirtyFlags.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter call or invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 5, 3 and 6 are the same ids the matching setters pass to notifyPropertyChanged. Any
        // other id returns false and changes nothing, and a value of the wrong class fails its
        // cast with ClassCastException.
        if (5 == variableId) {
            setPeriod((com.lanrezo.online.presentation.userprofile.pojo.Period) variable);
        }
        else if (3 == variableId) {
            setCallback((kotlin.jvm.functions.Function1<com.lanrezo.online.presentation.userprofile.pojo.Period, kotlin.Unit>) variable);
        }
        else if (6 == variableId) {
            setPeriods((java.util.List<com.lanrezo.online.presentation.userprofile.pojo.Period>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPeriod(@Nullable com.lanrezo.online.presentation.userprofile.pojo.Period Period) {
        this.mPeriod = Period;
        synchronized(this) {
            // Bit 0x1 marks a new current period. It is in mask 0xd, so selection styling is
            // recomputed, but it is not in 0xc, so titles are left alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setCallback(@Nullable kotlin.jvm.functions.Function1<com.lanrezo.online.presentation.userprofile.pojo.Period, kotlin.Unit> Callback) {
        this.mCallback = Callback;
        synchronized(this) {
            // Bit 0x2 is in none of the masks in executeBindings, since the callback is only read
            // when a button is clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setPeriods(@Nullable java.util.List<com.lanrezo.online.presentation.userprofile.pojo.Period> Periods) {
        this.mPeriods = Periods;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xc, so a new list refreshes the titles as well as the
            // selection styling.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending bits and clears them under the lock. A setter that runs during this
        // pass therefore sets fresh bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are copied to locals once, so every step of this pass sees the same values.
        com.lanrezo.online.presentation.userprofile.pojo.Period period = mPeriod;
        kotlin.jvm.functions.Function1<com.lanrezo.online.presentation.userprofile.pojo.Period, kotlin.Unit> callback = mCallback;
        java.util.List<com.lanrezo.online.presentation.userprofile.pojo.Period> periods = mPeriods;
        com.lanrezo.online.presentation.userprofile.pojo.Period periodsIndex0 = null;
        com.lanrezo.online.presentation.userprofile.pojo.Period periodsIndex1 = null;
        com.lanrezo.online.presentation.userprofile.pojo.Period periodsIndex2 = null;
        com.lanrezo.online.presentation.userprofile.pojo.Period periodsIndex3 = null;
        int periodsIndex0Title = 0;
        int periodsIndex1Title = 0;
        int periodsIndex2Title = 0;
        int periodsIndex3Title = 0;
        boolean periodIsIndex0 = false;
        boolean periodIsIndex1 = false;
        boolean periodIsIndex2 = false;
        boolean periodIsIndex3 = false;
        java.lang.String typefaceMboundView1 = null;
        java.lang.String typefaceMboundView2 = null;
        java.lang.String typefaceMboundView3 = null;
        java.lang.String typefaceMboundView4 = null;
        int commentsDividerLight = 0;
        int commentsBackground = 0;
        int backgroundMboundView1 = 0;
        int backgroundMboundView2 = 0;
        int backgroundMboundView3 = 0;
        int backgroundMboundView4 = 0;

        // Runs when the period, the list or everything changed. Entries are read at the fixed
        // indexes 0 to 3.
        if ((dirtyFlags & 0xdL) != 0) {



                // With a null list all four slots stay null.
                if (periods != null) {
                    // read periods.get(1)
                    periodsIndex1 = getFromList(periods, 1);
                    // read periods.get(3)
                    periodsIndex3 = getFromList(periods, 3);
                    // read periods.get(0)
                    periodsIndex0 = getFromList(periods, 0);
                    // read periods.get(2)
                    periodsIndex2 = getFromList(periods, 2);
                }


                // Titles depend only on the list, so a change of period alone skips this block. A
                // null slot gives title 0.
                if ((dirtyFlags & 0xcL) != 0) {



                        // read periods.get(1).getTitle()
                        periodsIndex1Title = (periodsIndex1 != null) ? periodsIndex1.getTitle() : 0;
                        // read periods.get(3).getTitle()
                        periodsIndex3Title = (periodsIndex3 != null) ? periodsIndex3.getTitle() : 0;
                        // read periods.get(0).getTitle()
                        periodsIndex0Title = (periodsIndex0 != null) ? periodsIndex0.getTitle() : 0;
                        // read periods.get(2).getTitle()
                        periodsIndex2Title = (periodsIndex2 != null) ? periodsIndex2.getTitle() : 0;
                }
                // read period == periods.get(1)
                periodIsIndex1 = (period) == (periodsIndex1);
                // read period == periods.get(3)
                periodIsIndex3 = (period) == (periodsIndex3);
                // read period == periods.get(0)
                periodIsIndex0 = (period) == (periodsIndex0);
                // read period == periods.get(2)
                periodIsIndex2 = (period) == (periodsIndex2);
                // Selection uses ==, so period must be the very object stored in the list; an
                // equal but separate Period does not count. With a null period, every null slot
                // also counts as selected. For each button, these four blocks add one bit from
                // mask 0xaa000 if it is selected and one from 0x55000 if it is not.
                if ((dirtyFlags & 0xdL) != 0) {
                    if (periodIsIndex1) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    if (periodIsIndex3) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    if (periodIsIndex0) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    if (periodIsIndex2) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x10000L;
                    }
                }
                // read period == periods.get(1) ? "medium" : "light"
                typefaceMboundView2 = ((periodIsIndex1) ? ("medium") : ("light"));
                // read period == periods.get(0) ? "medium" : "light"
                typefaceMboundView1 = ((periodIsIndex0) ? ("medium") : ("light"));
                // read period == periods.get(3) ? "medium" : "light"
                typefaceMboundView4 = ((periodIsIndex3) ? ("medium") : ("light"));
                // read period == periods.get(2) ? "medium" : "light"
                typefaceMboundView3 = ((periodIsIndex2) ? ("medium") : ("light"));
        }
        // read (dirtyFlags & 0x55000L) != 0 ? R.attr.commentsDividerLight : 0
        commentsDividerLight = (((dirtyFlags & 0x55000L) != 0) ? (R.attr.commentsDividerLight) : (0));
        // read (dirtyFlags & 0xaa000L) != 0 ? R.attr.commentsBackground : 0
        commentsBackground = (((dirtyFlags & 0xaa000L) != 0) ? (R.attr.commentsBackground) : (0));

        // The two attributes above were resolved from the branch bits: commentsBackground is
        // nonzero when some button is selected, and commentsDividerLight when some button is not.
        // Example: period is entry 1 of four distinct entries, so bits 0x80000, 0x4000, 0x1000 and
        // 0x10000 are set. Both attributes resolve; mboundView2 gets commentsBackground and
        // typeface "medium", and the other three get commentsDividerLight and "light".
        if ((dirtyFlags & 0xdL) != 0) {

                // read period == periods.get(0) ? R.attr.commentsBackground : R.attr.commentsDividerLight
                backgroundMboundView1 = ((periodIsIndex0) ? (commentsBackground) : (commentsDividerLight));
                // read period == periods.get(2) ? R.attr.commentsBackground : R.attr.commentsDividerLight
                backgroundMboundView3 = ((periodIsIndex2) ? (commentsBackground) : (commentsDividerLight));
                // read period == periods.get(3) ? R.attr.commentsBackground : R.attr.commentsDividerLight
                backgroundMboundView4 = ((periodIsIndex3) ? (commentsBackground) : (commentsDividerLight));
                // read period == periods.get(1) ? R.attr.commentsBackground : R.attr.commentsDividerLight
                backgroundMboundView2 = ((periodIsIndex1) ? (commentsBackground) : (commentsDividerLight));
        }
        // Backgrounds are passed as attribute ids and typefaces as strings to the app's
        // BindingAdapters. Only changes under 0xd reach here, so a callback change never restyles
        // the buttons.
        if ((dirtyFlags & 0xdL) != 0) {

            com.lanrezo.online.presentation.utils.BindingAdapters.setBackground(this.mboundView2, backgroundMboundView2);
            com.lanrezo.online.presentation.utils.BindingAdapters.setBackground(this.mboundView3, backgroundMboundView3);
            com.lanrezo.online.presentation.utils.BindingAdapters.setBackground(this.mboundView4, backgroundMboundView4);
            com.lanrezo.online.presentation.utils.BindingAdapters.setBackground(this.mboundView1, backgroundMboundView1);
            com.lanrezo.online.presentation.utils.BindingAdapters.setTypeface(this.mboundView2, typefaceMboundView2);
            com.lanrezo.online.presentation.utils.BindingAdapters.setTypeface(this.mboundView3, typefaceMboundView3);
            com.lanrezo.online.presentation.utils.BindingAdapters.setTypeface(this.mboundView4, typefaceMboundView4);
            com.lanrezo.online.presentation.utils.BindingAdapters.setTypeface(this.mboundView1, typefaceMboundView1);
        }
        // Listeners are attached only on a full rebind, which follows construction or
        // invalidateAll. The listener objects never change, so other passes skip this.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
            this.mboundView4.setOnClickListener(mCallback4);
        }
        // setText with an int treats each title as a string resource id.
        if ((dirtyFlags & 0xcL) != 0) {

            this.mboundView1.setText(periodsIndex0Title);
            this.mboundView2.setText(periodsIndex1Title);
            this.mboundView3.setText(periodsIndex2Title);
            this.mboundView4.setText(periodsIndex3Title);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // periods.get(0)
        com.lanrezo.online.presentation.userprofile.pojo.Period periodsIndex0 = null;
        // periods.get(1)
        com.lanrezo.online.presentation.userprofile.pojo.Period periodsIndex1 = null;
        // periods.get(2)
        com.lanrezo.online.presentation.userprofile.pojo.Period periodsIndex2 = null;
        // periods.get(3)
        com.lanrezo.online.presentation.userprofile.pojo.Period periodsIndex3 = null;
        // periods
        java.util.List<com.lanrezo.online.presentation.userprofile.pojo.Period> periods = mPeriods;
        // callback
        kotlin.jvm.functions.Function1<com.lanrezo.online.presentation.userprofile.pojo.Period, kotlin.Unit> callback = mCallback;
        // callback != null
        boolean callbackJavaLangObjectNull = false;



        // sourceId N selects periods entry N-1. mPeriods and mCallback were copied to locals
        // above, so a setter running meanwhile cannot swap them mid-call. Nothing happens when the
        // callback or the list is null. Otherwise the callback receives whatever getFromList
        // returns for that index.
        switch(sourceId) {
            case 1: {
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
                    if((periods) != null) {




                        // read periods.get(0)
                        periodsIndex0 = getFromList(periods, 0);
                        callback.invoke(periodsIndex0);
                    }
                }
                break;
            }
            case 2: {
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
                    if((periods) != null) {




                        // read periods.get(1)
                        periodsIndex1 = getFromList(periods, 1);
                        callback.invoke(periodsIndex1);
                    }
                }
                break;
            }
            case 3: {
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
                    if((periods) != null) {




                        // read periods.get(2)
                        periodsIndex2 = getFromList(periods, 2);
                        callback.invoke(periodsIndex2);
                    }
                }
                break;
            }
            case 4: {
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
                    if((periods) != null) {




                        // read periods.get(3)
                        periodsIndex3 = getFromList(periods, 3);
                        callback.invoke(periodsIndex3);
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
