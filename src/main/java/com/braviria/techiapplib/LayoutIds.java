package com.braviria.techiapplib;

// Layout resource ids of the library.
public final class LayoutIds {
    // A1

    // A2

    // B1

    // B2

    // C1

    // C2
}
