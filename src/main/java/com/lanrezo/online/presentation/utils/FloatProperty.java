package com.lanrezo.online.presentation.utils;

/**
 * A Property of a float value, which animators set through the primitive setValue.
 */
public abstract class FloatProperty<T> extends android.util.FloatProperty<T> {

    public FloatProperty(String name) {
        super(name);
    }
}
