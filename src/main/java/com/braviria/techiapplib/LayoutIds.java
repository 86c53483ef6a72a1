package com.braviria.techiapplib;

// Layout resource ids of the library.
public final class LayoutIds {
    // A1

    // A2
    public static final int activity_login_mobile = R.layout.activity_login_mobile;
    public static final int activity_push_display = R.layout.activity_push_display;
    public static final int activity_send_push = R.layout.activity_send_push;
    public static final int intro_slide_1 = R.layout.intro_slide_1;
    public static final int intro_slide_2 = R.layout.intro_slide_2;
    public static final int intro_slide_3 = R.layout.intro_slide_3;
    public static final int login_fragment = R.layout.login_fragment;
    public static final int otp_fragment = R.layout.otp_fragment;
    public static final int row_keyvalue = R.layout.row_keyvalue;
    public static final int user_info_fragment = R.layout.user_info_fragment;

    // B1

    // B2

    // C1

    // C2
}
