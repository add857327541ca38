/*
 * Fills the user profile header: name, location and a formatted member-since line from
 * UserProfile, text colors, a background drawable, and a report-abuse link that is hidden on the
 * user's own profile. Each setter stores its value, sets one dirty bit and requests a rebind.
 * executeBindings then applies only the view updates whose mask meets the pending bits. The single
 * click listener reads the current user and callback when clicked and hands the user to the
 * callback's report subscriber.
 */
package com.lanrezo.online.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrezo.online.R;

/**
 * Implements the click Listener so the one OnClickListener created in the constructor can route
 * report-link clicks back here.
 */
public class BindingProfileUserBindingImpl extends BindingProfileUserBinding implements com.lanrezo.online.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public BindingProfileUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for six bindings. Index 0 is the root LinearLayout, and indexes 1 to 5 are tvUser,
        // tvLocation, tvMemberSince, tvReportAbuse and tvArrowFactorLabel, as the casts below
        // show.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BindingProfileUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.llUserBackground.setTag(null);
        this.tvArrowFactorLabel.setTag(null);
        this.tvLocation.setTag(null);
        this.tvMemberSince.setTag(null);
        this.tvReportAbuse.setTag(null);
        this.tvUser.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.lanrezo.online.generated.callback.OnClickListener(this, 1);
        // mCallback5 is the only listener and carries source id 1, which is why
        // _internalCallbackOnClick never checks sourceId.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value. 0x20 alone is enough because every mask in
                // executeBindings includes it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids are the ones the setters pass to notifyPropertyChanged. For ids 9 and 4 the
        // value is unboxed to int, so null throws NullPointerException and a non-Integer throws
        // ClassCastException.
        if (9 == variableId) {
            setTextColor((int) variable);
        }
        else if (4 == variableId) {
            setMemberTextColor((int) variable);
        }
        else if (10 == variableId) {
            setUser((com.lanrezo.online.repository.api.pojo.profile.UserProfile) variable);
        }
        else if (2 == variableId) {
            setBackground((android.graphics.drawable.Drawable) variable);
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
    public void setTextColor(int TextColor) {
        this.mTextColor = TextColor;
        synchronized(this) {
            // Bit layout: 0x1 text color, 0x2 member text color, 0x4 user, 0x8 background, 0x10
            // profile callback, 0x20 everything.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setMemberTextColor(int MemberTextColor) {
        this.mMemberTextColor = MemberTextColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setUser(@Nullable com.lanrezo.online.repository.api.pojo.profile.UserProfile User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setBackground(@Nullable android.graphics.drawable.Drawable Background) {
        this.mBackground = Background;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setProfileCallback(@Nullable com.lanrezo.online.presentation.userprofile.adapters.ProfileController.ProfileCallback ProfileCallback) {
        this.mProfileCallback = ProfileCallback;
        synchronized(this) {
            // 0x10 is in none of the masks in executeBindings, because the callback is only read
            // on click.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Takes the pending bits and clears them under the lock, so a setter called during
            // this pass leaves its bit for the next pass.
            mDirtyFlags = 0;
        }
        int viewGoneViewVisibleTvReportAbuse = 0;
        com.lanrezo.online.repository.api.pojo.profile.UserProfile user = mUser;
        int memberTextColor = mMemberTextColor;
        java.lang.String userLocation = null;
        java.lang.String userMemberSince = null;
        com.lanrezo.online.presentation.userprofile.adapters.ProfileController.ProfileCallback profileCallback = mProfileCallback;
        int textColor = mTextColor;
        java.lang.String userDisplayName = null;
        boolean userIsMe = false;
        java.lang.String tvMemberSinceText = null;
        android.graphics.drawable.Drawable background = mBackground;
        java.lang.String userMemberSince1 = null;

        // Only a user change or a full rebind reads the profile. With a null user the strings stay
        // null and isMe stays false, so the report link is shown.
        if ((dirtyFlags & 0x24L) != 0) {



                if (user != null) {
                    // read user.getLocation()
                    userLocation = user.getLocation();
                    // read user.getMemberSince()
                    userMemberSince = user.getMemberSince();
                    // read user.getDisplayName()
                    userDisplayName = user.getDisplayName();
                    // read user.isMe()
                    userIsMe = user.isMe();
                }
            // isMe chooses GONE for the user's own profile and VISIBLE otherwise. The member-since
            // value goes through DateManager's parse and format even when it is null, and the
            // result fills the format argument of the profile_member_since string.
            if((dirtyFlags & 0x24L) != 0) {
                if(userIsMe) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // read user.isMe() ? View.GONE : View.VISIBLE
                viewGoneViewVisibleTvReportAbuse = ((userIsMe) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read DateManager.formatDate(DateManager.parseDate(user.getMemberSince()))
                userMemberSince1 = com.lanrezo.online.domain.rules.DateManager.formatDate(com.lanrezo.online.domain.rules.DateManager.parseDate(userMemberSince));
                // read @string/profile_member_since
                tvMemberSinceText = this.tvMemberSince.getResources().getString(R.string.profile_member_since, userMemberSince1);
        }
        // A background change touches only llUserBackground.
        if ((dirtyFlags & 0x28L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.llUserBackground, background);
        }
        // textColor covers these three views. tvMemberSince takes memberTextColor instead, under
        // mask 0x22.
        if ((dirtyFlags & 0x21L) != 0) {

            this.tvArrowFactorLabel.setTextColor(textColor);
            this.tvLocation.setTextColor(textColor);
            this.tvUser.setTextColor(textColor);
        }
        // Everything derived from the user is applied together, so name, location, date line and
        // link visibility always come from the same profile.
        if ((dirtyFlags & 0x24L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLocation, userLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMemberSince, tvMemberSinceText);
            this.tvReportAbuse.setVisibility(viewGoneViewVisibleTvReportAbuse);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUser, userDisplayName);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            this.tvMemberSince.setTextColor(memberTextColor);
        }
        // Attached only on a full rebind; the listener object never changes.
        if ((dirtyFlags & 0x20L) != 0) {

            this.tvReportAbuse.setOnClickListener(mCallback5);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // user
        com.lanrezo.online.repository.api.pojo.profile.UserProfile user = mUser;
        // profileCallback
        com.lanrezo.online.presentation.userprofile.adapters.ProfileController.ProfileCallback profileCallback = mProfileCallback;
        // profileCallback.getReportUserIntentSubscriber()
        kotlin.jvm.functions.Function1<com.lanrezo.online.repository.api.pojo.profile.UserProfile, kotlin.Unit> profileCallbackGetReportUserIntentSubscriber = null;
        // profileCallback.getReportUserIntentSubscriber() != null
        boolean profileCallbackGetReportUserIntentSubscriberJavaLangObjectNull = false;
        // profileCallback != null
        boolean profileCallbackJavaLangObjectNull = false;



        // Does nothing unless both the callback and its report subscriber are non-null. It then
        // passes the user as read at click time, which may be null.
        profileCallbackJavaLangObjectNull = (profileCallback) != (null);
        if (profileCallbackJavaLangObjectNull) {


            // read profileCallback.getReportUserIntentSubscriber()
            profileCallbackGetReportUserIntentSubscriber = profileCallback.getReportUserIntentSubscriber();

            profileCallbackGetReportUserIntentSubscriberJavaLangObjectNull = (profileCallbackGetReportUserIntentSubscriber) != (null);
            if (profileCallbackGetReportUserIntentSubscriberJavaLangObjectNull) {




                profileCallbackGetReportUserIntentSubscriber.invoke(user);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
