/*
 * Builds random strings of digits and uppercase letters using one shared Random.
 */
package com.braviria.techiapplib.util;

import java.util.Random;

public class RandomStrings {

    /**
     * Generate a random string.
     */
    public static String randomAlphanumeric(int count) {
        final String ALPHA_NUM = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder builder = new StringBuilder(count);
        // Runs count times, each time picking an index into the 36-character set, so a count of
        // zero returns an empty string.
        while (count-- > 0) {
            int character = random.nextInt(ALPHA_NUM.length());
            builder.append(ALPHA_NUM.charAt(character));
        }
        return builder.toString();
    }

    public static Random random = new Random();
}
