package com.braviria.techiapplib;

// Layout resource ids of the library.
public final class LayoutIds {
    // A1

    // A2

    // B1

    // B2

    // C1
    public static final int activity_add_set_pdfadmin = R.layout.activity_add_set_pdfadmin;
    public static final int activity_admin_add_cat = R.layout.activity_admin_add_cat;
    public static final int activity_admin_add_video = R.layout.activity_admin_add_video;
    public static final int activity_coupon_dialog = R.layout.activity_coupon_dialog;
    public static final int activity_html_editor = R.layout.activity_html_editor;
    public static final int activity_live_class_content = R.layout.activity_live_class_content;
    public static final int activity_pdfadmin = R.layout.activity_pdfadmin;
    public static final int activity_pdfset = R.layout.activity_pdfset;
    public static final int activity_pdfview = R.layout.activity_pdfview;
    public static final int fragment_course_test = R.layout.fragment_course_test;
    public static final int fragment_list_pdf = R.layout.fragment_list_pdf;
    public static final int fragment_my_course = R.layout.fragment_my_course;
    public static final int row_live_cat = R.layout.row_live_cat;
    public static final int row_live_set = R.layout.row_live_set;
    public static final int row_live_video = R.layout.row_live_video;
    public static final int row_pdf = R.layout.row_pdf;
    public static final int row_video_comments = R.layout.row_video_comments;

    // C2
}
