package com.lanrezo.cmplib.presentation.utils;

import java.lang.reflect.Field;

public class ReflectionUtil {

    /**
     * Reads the value of the given field from the object, making the field
     * accessible for the duration of the read if needed.
     *
     * @return the value, or null if the field is null or cannot be read
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object object, Field field) {
        T rtnField = null;

        try {
            if (field == null) return null;

            if (field.isAccessible()) {
                rtnField = (T) field.get(object);
            } else {
                // Accessibility is restored after a successful read.
                field.setAccessible(true);
                rtnField = (T) field.get(object);
                field.setAccessible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rtnField;
    }
}
