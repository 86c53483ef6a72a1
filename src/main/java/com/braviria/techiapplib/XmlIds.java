/*
 * Holds integer identifiers as compile-time constants in a final class that callers read directly,
 * with no state or methods.
 */
package com.braviria.techiapplib;

public final class XmlIds {
        /**
         * The values below rise by one from this value, so each name maps to a distinct integer.
         */
        public static final int pref_data_sync = 2132148224;
        public static final int standalone_badge = 2132148225;
        public static final int standalone_badge_gravity_bottom_end = 2132148226;
        public static final int standalone_badge_gravity_bottom_start = 2132148227;
        public static final int standalone_badge_gravity_top_start = 2132148228;
    }
