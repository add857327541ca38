package com.lanrezo.online.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.userprofile.pojo.ArticleHeader;
import com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewState;

import java.util.List;

public class BindingProfileFooterBindingImpl extends BindingProfileFooterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.almelia_logo, 3);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * All bits set at construction so the binding counts as pending before the first pass.
     */
    private long mDirtyFlags = -1L;

    public BindingProfileFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BindingProfileFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            );
        this.copyright.setTag(null);
        this.error.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is full invalidation; every output check uses mask 0x3, so all outputs
                // rebind.
                mDirtyFlags = 0x2L;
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

    // variable id 8 = state
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 8 returns false and changes nothing.
        if (8 == variableId) {
            setState((com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewState State) {
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock keeps setState calls made during the pass for
            // the next pass.
            mDirtyFlags = 0;
        }
        List<ArticleHeader> stateComments = null;
        java.lang.Throwable stateCommentsError = null;
        ProfilePageCommentsViewState state = mState;
        String errorText = null;
        boolean stateCommentsErrorNull = false;
        boolean stateCommentsMissing = false;
        boolean stateCommentsEmpty = false;
        boolean stateCommentsErrorOrMissing = false;
        boolean stateCommentsMissingOrEmpty = false;
        boolean errorShown = true;
        int errorVISIBLEErrorGONE = 0;
        int copyrightGONECopyrightVISIBLE = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                if (state != null) {
                    // read state.commentsError
                    stateCommentsError = state.getCommentsError();
                    // read state.comments
                    stateComments = state.getComments();
                }

                // read state.commentsError != null
                stateCommentsErrorNull = (stateCommentsError) != (null);
                // read state.comments == null
                stateCommentsMissing = (stateComments) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(stateCommentsErrorNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(stateCommentsMissing) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        // isEmpty is read only when the list is known to be non-null (bit 0x400).
        if ((dirtyFlags & 0x400L) != 0) {
                if (stateComments != null) {
                    // read state.comments.isEmpty()
                    stateCommentsEmpty = stateComments.isEmpty();
                }
        }
        // An error alone decides the result; otherwise a null list does.
        if ((dirtyFlags & 0x3L) != 0) {
                // read state.commentsError != null ? true : state.comments == null
                stateCommentsErrorOrMissing = ((stateCommentsErrorNull) ? (true) : (stateCommentsMissing));
                if (stateCommentsErrorOrMissing) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // read state.comments == null ? true : state.comments.isEmpty()
                stateCommentsMissingOrEmpty = ((stateCommentsMissing) ? (true) : (stateCommentsEmpty));
                if (stateCommentsMissingOrEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
                // A null or empty list without an error gives the "empty" text; an error or a
                // non-empty list gives the failure text.
                errorText = error.getResources().getString((!stateCommentsErrorNull && stateCommentsMissingOrEmpty) ? (R.string.profile_comments_empty) : (R.string.profile_failed_to_load_comments));
        }
        // Bit 0x1000 means no error and a non-null list, so the emptiness read is needed here as
        // well.
        if ((dirtyFlags & 0x1000L) != 0) {
                if (stateComments != null) {
                    // read state.comments.isEmpty()
                    stateCommentsEmpty = stateComments.isEmpty();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // error shown when there is an error, no comments or an empty list
                errorShown = ((stateCommentsErrorOrMissing) ? (true) : (stateCommentsEmpty));
                if (errorShown) {
                        dirtyFlags |= 0x8L | 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L | 0x40L;
                }
                copyrightGONECopyrightVISIBLE = ((errorShown) ? (View.GONE) : (View.VISIBLE));
                errorVISIBLEErrorGONE = ((errorShown) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The three view updates share one mask, so text and visibility never go out of step.
            this.copyright.setVisibility(copyrightGONECopyrightVISIBLE);
            TextViewBindingAdapter.setText(this.error, errorText);
            this.error.setVisibility(errorVISIBLEErrorGONE);
        }
    }
}
