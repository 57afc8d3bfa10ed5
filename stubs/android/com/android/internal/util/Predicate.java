/*
 * Stand-in for the platform interface com.android.internal.util.Predicate, which Fresco 0.9.0
 * calls and which Android removed in API 30.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
