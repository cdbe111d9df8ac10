/*
 * Joins two strings with an underscore; a null part becomes the text null.
 */
package com.brabetor.android.analytics;

public class UnderscoreJoiner {
    public static String join(String aPart1, String aPart2) {
        return new StringBuilder(String.valueOf(aPart1)).append("_").append(aPart2).toString();
    }

}
