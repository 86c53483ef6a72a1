package com.braviria.techiapplib;

// Style resource ids of the library.
public final class ResourceStyles {
    public static final int CustomAlertDialogPopup = R.style.CustomAlertDialogPopup;
}
