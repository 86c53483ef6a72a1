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

    // B1

    // B2

    // C1

    // C2
}
