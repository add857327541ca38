/*
 * Binds the checkmark row layout, whose root is its only bound view: one TextView, exposed both
 * through getRoot and as text. Both inflate overloads end in bind, which only checks for null and
 * casts.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class ViewArticleItemPremiumPaywallCheckmarkBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text;

    private ViewArticleItemPremiumPaywallCheckmarkBinding(@NonNull TextView rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewArticleItemPremiumPaywallCheckmarkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewArticleItemPremiumPaywallCheckmarkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_article_item_premium_paywall_checkmark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewArticleItemPremiumPaywallCheckmarkBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a null root would yield a binding
        // whose fields are both null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any root that is not a TextView throws ClassCastException. textView and the root
        // argument are the same instance.
        TextView textView = (TextView) rootView;
        return new ViewArticleItemPremiumPaywallCheckmarkBinding((TextView) rootView, textView);
    }
}
