/*
 * Binds the thank_you_animation layout, whose RelativeLayout root contains a Lottie animation view
 * and a message text view. inflate builds the view tree and hands it to bind, which looks up the
 * two children in order and throws a NullPointerException naming the first one absent. The root is
 * exposed twice, through getRoot() and as thankYouOverlay, so both refer to the same
 * RelativeLayout.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanrezo.online.R;

/**
 * A view binding class for the layout: thank_you_animation.xml
 * This binding may be used to inflate views of the corresponding layout file using
 * {@link #inflate}.
 */
public final class ThankYouAnimationBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LottieAnimationView thankYouIconAnimation;

    @NonNull
    public final TextView thankYouMessage;

    /**
     * Same object as rootView: bind fills it from the root cast, not from a child lookup.
     */
    @NonNull
    public final RelativeLayout thankYouOverlay;

    private ThankYouAnimationBinding(@NonNull RelativeLayout rootView,
            @NonNull LottieAnimationView thankYouIconAnimation,
            @NonNull TextView thankYouMessage, @NonNull RelativeLayout thankYouOverlay) {
        this.rootView = rootView;
        this.thankYouIconAnimation = thankYouIconAnimation;
        this.thankYouMessage = thankYouMessage;
        this.thankYouOverlay = thankYouOverlay;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThankYouAnimationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ThankYouAnimationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed so that LayoutInflater returns the inflated root rather than the parent;
        // parent only supplies layout params here, and attaching is done separately below.
        View root = inflater.inflate(R.layout.thank_you_animation, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or addView throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThankYouAnimationBinding bind(@NonNull View rootView) {
        // id always holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.thank_you_icon_animation;
            LottieAnimationView thankYouIconAnimation = ViewBindings.findChildViewById(rootView, id);
            if (thankYouIconAnimation == null) {
                break missingId;
            }

            id = R.id.thank_you_message;
            TextView thankYouMessage = ViewBindings.findChildViewById(rootView, id);
            if (thankYouMessage == null) {
                break missingId;
            }

            // The overlay is the root itself, so no id is checked for it and it can never cause
            // the missing-view error; a root that is not a RelativeLayout throws a
            // ClassCastException here, after both children were found.
            RelativeLayout thankYouOverlay = (RelativeLayout) rootView;

            return new ThankYouAnimationBinding((RelativeLayout) rootView, thankYouIconAnimation,
                    thankYouMessage, thankYouOverlay);
        }
        // Reached only through a break. For example, with the animation view present but the
        // message absent, id still holds thank_you_message, and that name goes into the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
