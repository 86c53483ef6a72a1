/*
 * Holds three consecutive fixed int identifiers for launcher icon images, which other code reads
 * by field name.
 */
package com.braviria.techiapplib;

public final class Mipmap {
    public static final int ic_launcher = 2131689472;
    public static final int ic_launcher_foreground = 2131689473;
    public static final int ic_launcher_round = 2131689474;
}
