package com.braviria.techiapplib;

// Layout resource ids of the library.
public final class LayoutIds {
    // A1
    public static final int activity_available_soon = R.layout.activity_available_soon;
    public static final int activity_home_general_1 = R.layout.activity_home_general_1;
    public static final int activity_home_general_4 = R.layout.activity_home_general_4;
    public static final int activity_home_general_5 = R.layout.activity_home_general_5;
    public static final int activity_home_general_unifox = R.layout.activity_home_general_unifox;
    public static final int activity_home_liveclass_without_test = R.layout.activity_home_liveclass_without_test;
    public static final int activity_home_liveclass_without_test_and_video = R.layout.activity_home_liveclass_without_test_and_video;
    public static final int activity_home_liveclass_without_test_and_video_plus_notes = R.layout.activity_home_liveclass_without_test_and_video_plus_notes;
    public static final int activity_home_new = R.layout.activity_home_new;
    public static final int activity_home_new_live_class = R.layout.activity_home_new_live_class;
    public static final int activity_home_special1 = R.layout.activity_home_special1;
    public static final int activity_time_table = R.layout.activity_time_table;
    public static final int fragment_home = R.layout.fragment_home;
    public static final int fragment_live_set_list = R.layout.fragment_live_set_list;
    public static final int fragment_news = R.layout.fragment_news;
    public static final int fragment_notes_home_list = R.layout.fragment_notes_home_list;
    public static final int fragment_notice = R.layout.fragment_notice;
    public static final int fragment_quiz = R.layout.fragment_quiz;
    public static final int fragment_test_home = R.layout.fragment_test_home;
    public static final int layout_batch = R.layout.layout_batch;
    public static final int layout_no_data = R.layout.layout_no_data;
    public static final int row_home_news = R.layout.row_home_news;
    public static final int row_home_slider = R.layout.row_home_slider;
    public static final int row_home_test = R.layout.row_home_test;
    public static final int row_home_test_item = R.layout.row_home_test_item;
    public static final int row_news = R.layout.row_news;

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
    public static final int activity_cat_test = R.layout.activity_cat_test;
    public static final int activity_choose_payment = R.layout.activity_choose_payment;
    public static final int activity_popup_report = R.layout.activity_popup_report;
    public static final int activity_quiz = R.layout.activity_quiz;
    public static final int activity_quiz_home = R.layout.activity_quiz_home;
    public static final int activity_quiz_result = R.layout.activity_quiz_result;
    public static final int row_cat_test = R.layout.row_cat_test;
    public static final int row_course = R.layout.row_course;
    public static final int row_que_test = R.layout.row_que_test;
    public static final int row_section_internal = R.layout.row_section_internal;
    public static final int row_set_test = R.layout.row_set_test;
    public static final int test_activity_main = R.layout.test_activity_main;
    public static final int test_activity_popup = R.layout.test_activity_popup;
    public static final int test_activity_result = R.layout.test_activity_result;
    public static final int test_activity_soln = R.layout.test_activity_soln;
    public static final int test_activity_test = R.layout.test_activity_test;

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
    public static final int activity_add_home_banner = R.layout.activity_add_home_banner;
    public static final int activity_add_student_to_course = R.layout.activity_add_student_to_course;
    public static final int activity_add_video_home = R.layout.activity_add_video_home;
    public static final int activity_admin_user_managment = R.layout.activity_admin_user_managment;
    public static final int activity_current_affairs_display = R.layout.activity_current_affairs_display;
    public static final int activity_current_affairs_home_new = R.layout.activity_current_affairs_home_new;
    public static final int activity_demo_videos_main = R.layout.activity_demo_videos_main;
    public static final int activity_home_banner = R.layout.activity_home_banner;
    public static final int activity_webview = R.layout.activity_webview;
    public static final int activity_youtube_video_activty = R.layout.activity_youtube_video_activty;
    public static final int row_current_affairs = R.layout.row_current_affairs;
    public static final int row_home_gallery = R.layout.row_home_gallery;
    public static final int row_home_video = R.layout.row_home_video;
    public static final int row_selections = R.layout.row_selections;
    public static final int row_user_course_list_admin = R.layout.row_user_course_list_admin;
    public static final int row_video_youtube = R.layout.row_video_youtube;
}
