package com.braviria.techiapplib;

// Layout resource ids of the library.
public final class LayoutIds {
    // A1

    // A2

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

    // C1

    // C2
}
