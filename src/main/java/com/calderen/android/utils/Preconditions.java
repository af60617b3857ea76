/*
 * Throws an unchecked RuntimeException when given null, and otherwise returns with no effect.
 */
package com.calderen.android.utils;

public class Preconditions {

    public static void checkNonNull(Object object) {
        if (object == null) {
            throw new RuntimeException("Object must not be null");
        }
    }
}
