package com.bytedance.ttgame.sdk.module.utils;

public final class NumberUtils {

    private NumberUtils() {
    }

    /** Parses a decimal integer, or gives the fallback when the text is not one. */
    public static int getInteger(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
