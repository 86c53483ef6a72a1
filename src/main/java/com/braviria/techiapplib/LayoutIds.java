package com.braviria.techiapplib;

// Layout resource ids of the library.
public final class LayoutIds {
    // A

    // B

    // C
}
