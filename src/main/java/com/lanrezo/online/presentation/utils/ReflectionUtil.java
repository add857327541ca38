/*
 * Reads a field's value by reflection, giving null for a null field or when the read throws.
 */
package com.lanrezo.online.presentation.utils;

import java.lang.reflect.Field;

public class ReflectionUtil {

    public static <T> T get(Object parent, Field field) {
        if (field == null) {
            return null;
        }

        T value = null;

        try {
            // Access is turned on only for the read and turned off again; the unchecked cast means
            // a wrong T fails at the caller.
            if (!field.isAccessible()) {
                field.setAccessible(true);
                value = (T) field.get(parent);
                field.setAccessible(false);
            } else {
                value = (T) field.get(parent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }
}
