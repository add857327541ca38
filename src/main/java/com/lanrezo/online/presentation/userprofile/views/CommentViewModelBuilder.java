package com.lanrezo.online.presentation.userprofile.views;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanrezo.online.presentation.comment.pojo.Comment;
import com.lanrezo.online.presentation.userprofile.adapters.ProfileController;

/**
 * Builder for {@link CommentViewModel_}.
 * <p>
 * These methods return this same interface that can be used to fill in the rest of the
 * model attributes.
 */
public interface CommentViewModelBuilder {

    /**
     * Set model id using a long.
     */
    CommentViewModelBuilder id(long id);

    /**
     * Set model id using a long.
     * <p>
     * {@param idHash2} is an additional hash value for the model.
     */
    CommentViewModelBuilder id(long id, long idHash2);

    /**
     * Set model id using a CharSequence. The id string will be hashed to
     * long internally, and in rare cases there may be collisions.
     */
    CommentViewModelBuilder id(CharSequence id);

    /**
     * Set model id using a CharSequence and a long suffix. The id string will be hashed to
     * long internally, and in rare cases there may be collisions.
     */
    CommentViewModelBuilder id(CharSequence key, long idSuffix);

    /**
     * Set model id using several numbers.
     */
    CommentViewModelBuilder id(Number... ids);

    /**
     * Set model id using several CharSequence keys. The id strings will be hashed to
     * long internally, and in rare cases there may be collisions.
     */
    CommentViewModelBuilder id(CharSequence key, CharSequence... otherKeys);

    /**
     * Set this if you want to be notified when this model is bound to a view.
     * <p>
     * Note: this is not part of the model state, so it does not contribute
     * to equals, hashCode, or id.
     */
    CommentViewModelBuilder onBind(OnModelBoundListener<CommentViewModel_, CommentView> listener);

    /**
     * Set this if you want to be notified when this model is unbound from a view.
     * <p>
     * Note: this is not part of the model state, so it does not contribute
     * to equals, hashCode, or id.
     */
    CommentViewModelBuilder onUnbind(OnModelUnboundListener<CommentViewModel_, CommentView> listener);

    /**
     * Set this if you want to be notified when the visibility state of this model's view changes.
     * <p>
     * Note: this is not part of the model state, so it does not contribute
     * to equals, hashCode, or id.
     */
    CommentViewModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<CommentViewModel_, CommentView> listener);

    /**
     * Set this if you want to be notified when this model's view becomes visible or invisible.
     * <p>
     * Note: this is not part of the model state, so it does not contribute
     * to equals, hashCode, or id.
     */
    CommentViewModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<CommentViewModel_, CommentView> listener);

    /**
     * Set the spans that this model takes up. This may only apply if you are using a
     * {@link androidx.recyclerview.widget.GridLayoutManager} and its {@link androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup}.
     * <p>
     * Note: this is not part of the model state, so it does not contribute
     * to equals, hashCode, or id.
     */
    CommentViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * Sets the comment the model shows in its CommentView. Every model still needs an id from one
     * of the methods above, distinct within the list, because Epoxy matches models across rebuilds
     * by id. Like every setter here, it returns the builder so calls can be chained.
     */
    CommentViewModelBuilder comment(Comment comment);

    /**
     * Sets the ProfileController.ProfileCallback the model holds. It returns the builder, so it
     * can be chained with comment and an id in any order before the model is added.
     */
    CommentViewModelBuilder callback(ProfileController.ProfileCallback callback);
}
