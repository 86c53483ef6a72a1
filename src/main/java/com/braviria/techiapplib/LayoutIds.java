package com.braviria.techiapplib;

// Layout resource ids of the library.
public final class LayoutIds {
    // A1

    // A2

    // B1

    // B2
    public static final int activity_notice_list = R.layout.activity_notice_list;
    public static final int notice_details = R.layout.notice_details;
    public static final int row_notice = R.layout.row_notice;
    public static final int activity_feedback = R.layout.activity_feedback;
    public static final int activity_cat_wordpress = R.layout.activity_cat_wordpress;
    public static final int activity_post_list_wordpress = R.layout.activity_post_list_wordpress;
    public static final int activity_post_detail_wordpress = R.layout.activity_post_detail_wordpress;
    public static final int row_category_wordpress = R.layout.row_category_wordpress;
    public static final int row_post_wordpress = R.layout.row_post_wordpress;

    // C1

    // C2
}
