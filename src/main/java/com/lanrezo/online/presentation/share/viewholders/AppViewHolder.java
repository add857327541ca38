package com.lanrezo.online.presentation.share.viewholders;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;

/**
 * Collection of views that displays the app in the panel
 */
public class AppViewHolder extends RecyclerView.ViewHolder {

    private final LinearLayout mContainer;
    private final ImageView mIcon;
    private final TextView mLabel;

    /**
     * The item layout must contain R.id.container, android.R.id.icon1 and android.R.id.title.
     * Otherwise findViewById returns null and the setters below throw.
     */
    public AppViewHolder(View viewItem) {
        super(viewItem);
        mContainer = viewItem.findViewById(R.id.container);
        mIcon = viewItem.findViewById(android.R.id.icon1);
        mLabel = viewItem.findViewById(android.R.id.title);
    }

    /**
     * Sets an icon
     *
     * @param icon to display in the app item
     */
    public void setIcon(Drawable icon) {
        // A null drawable clears the icon, which matters when a recycled holder is rebound.
        mIcon.setImageDrawable(icon);
    }

    /**
     * Sets the label of the app.
     *
     * @param label label value
     */
    public void setLabel(@NonNull String label) {
        mLabel.setText(label);
    }
}
