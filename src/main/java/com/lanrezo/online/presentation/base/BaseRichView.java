/*
 * A FrameLayout base for composite views that carry a properties Bundle across saved view state.
 * On save it wraps the properties and the framework's own child state in one Bundle under two
 * keys. On restore it unwraps both, passing the inner state to the superclass. onFinishInflate
 * triggers bindViews, and attach and detach toggle a flag exposed through
 * isAttachedToWindowCompat.
 */
package com.lanrezo.online.presentation.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.interfaces.RichView;

public abstract class BaseRichView extends FrameLayout implements RichView {

    private static final String KEY_PROPERTIES = "BaseRichView.PROPERTIES";
    private static final String KEY_VIEW_STATE = "BaseRichView.VIEW_STATE";

    /**
     * Set after the superclass attach and cleared before the superclass detach, so it is true only
     * between those two callbacks.
     */
    private boolean mAttachedToWindow = false;
    protected Bundle mProperties;

    public BaseRichView(Context context) {
        super(context);
    }

    public BaseRichView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRichView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseRichView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Inflate the layout in this view
     * @param context the view context
     */
    protected abstract void inflateLayout(Context context);

    /**
     * Bind the views in the inflated layout
     */
    protected abstract void bindViews();

    /**
     * Empty hook for subclasses to release resources.
     */
    public void destroy() {

    }

    @CallSuper
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the superclass so children inflated from XML exist when subclasses look them
        // up.
        bindViews();
    }

    public void setProperties(Bundle properties) {
        mProperties = properties;
    }

    public Bundle getProperties() {
        return mProperties;
    }

    public void onRestoreCustomNonConfigurationInstance(Object nonConfigurationInstance) {
    }

    public Object onRetainCustomNonConfigurationInstance() {
        return null;
    }

    @Override
    @CallSuper
    protected void onRestoreInstanceState(Parcelable state) {
        // Requires the Bundle built by onSaveInstanceState; a state of any other type fails the
        // cast.
        Bundle bundledState = (Bundle) state;
        Bundle properties = bundledState.getBundle(KEY_PROPERTIES);
        // Properties already set before restore take precedence, and saved ones fill in only when
        // none are present.
        if (mProperties == null && properties != null) {
            setProperties(properties);
        }
        Parcelable children = bundledState.getParcelable(KEY_VIEW_STATE);
        super.onRestoreInstanceState(children);
    }

    @Override
    @CallSuper
    protected Parcelable onSaveInstanceState() {
        Bundle bundledState = new Bundle();
        bundledState.putBundle(KEY_PROPERTIES, getProperties());
        // The superclass state is nested under its own key so the superclass later receives
        // exactly what it produced.
        bundledState.putParcelable(KEY_VIEW_STATE, super.onSaveInstanceState());
        return bundledState;
    }

    /**
     * Public wrappers let an owner save and restore this view directly through the protected
     * framework methods.
     */
    public Parcelable onSaveState() {
        return onSaveInstanceState();
    }

    public void onRestoreState(Parcelable savedState) {
        onRestoreInstanceState(savedState);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttachedToWindow = false;
        super.onDetachedFromWindow();
    }

    public boolean isAttachedToWindowCompat() {
        return mAttachedToWindow;
    }

    protected boolean isTablet() {
        // Reads the isTablet boolean resource, whose value depends on the device's resource
        // configuration.
        return getContext().getResources().getBoolean(R.bool.isTablet);
    }
}
