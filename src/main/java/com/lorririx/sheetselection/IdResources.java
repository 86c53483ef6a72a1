/*
 * Declares named int constants, one per identifier, with no methods and no shared mutable state.
 * Every field is public, static and final with a literal initializer, so each is a compile-time
 * constant that the Java compiler copies into any class that refers to it rather than reading it
 * from here at run time. In declaration order the names follow ASCII sorting, where uppercase
 * letters come before underscore and underscore comes before lowercase letters. The values
 * strictly increase in that same order, which keeps all of them distinct.
 */
package com.lorririx.sheetselection;

/**
 * Marked final so no subclass can add or shadow constants. With no constructor declared, Java
 * supplies a default one, but an instance carries no state, and each value is reached through the
 * class name.
 */
public final class IdResources {
  /**
   * The four uppercase names sort before any lowercase name, so they come first and hold the
   * smallest values here. BOTTOM_END at 2131361795 is the minimum and wrap_content at 2131362981
   * the maximum, a span of 1186 that sits well inside the positive int range.
   */
  public static final int BOTTOM_END=2131361795;

  public static final int BOTTOM_START=2131361798;

  public static final int TOP_END=2131361825;

  /**
   * Values are not contiguous. TOP_END is 2131361825 and TOP_START is 2131361828, and no field
   * here holds 2131361826 or 2131361827, so a value must never be derived by adding an offset to a
   * neighbouring field.
   */
  public static final int TOP_START=2131361828;

  /**
   * accessibility_action_clickable_span (2131361833) sorts ahead of the custom-action group
   * because the 'a' of "action" precedes the 'c' of "custom".
   */
  public static final int accessibility_action_clickable_span=2131361833;

  /**
   * The thirty-two custom-action fields hold the consecutive values 2131361834 through 2131361865,
   * but in string order, not numeric order. _0 is 2131361834, _1 is 2131361835, _10 is 2131361836,
   * and _2 only arrives at 2131361846. Computing the field for index n as
   * accessibility_custom_action_0 + n gives the right value only for n equal to 0 or 1. For n = 2
   * it yields the value of _10, and for n = 31 it yields the value of _9 (2131361865), so an index
   * lookup must name each field explicitly.
   */
  public static final int accessibility_custom_action_0=2131361834;

  public static final int accessibility_custom_action_1=2131361835;

  public static final int accessibility_custom_action_10=2131361836;

  public static final int accessibility_custom_action_11=2131361837;

  public static final int accessibility_custom_action_12=2131361838;

  public static final int accessibility_custom_action_13=2131361839;

  public static final int accessibility_custom_action_14=2131361840;

  public static final int accessibility_custom_action_15=2131361841;

  public static final int accessibility_custom_action_16=2131361842;

  public static final int accessibility_custom_action_17=2131361843;

  public static final int accessibility_custom_action_18=2131361844;

  public static final int accessibility_custom_action_19=2131361845;

  public static final int accessibility_custom_action_2=2131361846;

  public static final int accessibility_custom_action_20=2131361847;

  public static final int accessibility_custom_action_21=2131361848;

  public static final int accessibility_custom_action_22=2131361849;

  public static final int accessibility_custom_action_23=2131361850;

  public static final int accessibility_custom_action_24=2131361851;

  public static final int accessibility_custom_action_25=2131361852;

  public static final int accessibility_custom_action_26=2131361853;

  public static final int accessibility_custom_action_27=2131361854;

  public static final int accessibility_custom_action_28=2131361855;

  public static final int accessibility_custom_action_29=2131361856;

  public static final int accessibility_custom_action_3=2131361857;

  public static final int accessibility_custom_action_30=2131361858;

  public static final int accessibility_custom_action_31=2131361859;

  public static final int accessibility_custom_action_4=2131361860;

  public static final int accessibility_custom_action_5=2131361861;

  public static final int accessibility_custom_action_6=2131361862;

  public static final int accessibility_custom_action_7=2131361863;

  public static final int accessibility_custom_action_8=2131361864;

  public static final int accessibility_custom_action_9=2131361865;

  /**
   * Fields sharing the action_ prefix are not one numeric block. action_divider is 2131361878
   * while action_image is 2131361882, so the prefix says nothing about adjacency of values.
   */
  public static final int action_bar=2131361868;

  public static final int action_bar_activity_content=2131361869;

  public static final int action_bar_container=2131361870;

  public static final int action_bar_root=2131361871;

  public static final int action_bar_spinner=2131361872;

  public static final int action_bar_subtitle=2131361873;

  public static final int action_bar_title=2131361874;

  public static final int action_container=2131361876;

  public static final int action_context_bar=2131361877;

  public static final int action_divider=2131361878;

  public static final int action_image=2131361882;

  public static final int action_menu_divider=2131361886;

  public static final int action_menu_presenter=2131361887;

  public static final int action_mode_bar=2131361888;

  public static final int action_mode_bar_stub=2131361889;

  public static final int action_mode_close_button=2131361890;

  public static final int action_text=2131361891;

  public static final int actions=2131361892;

  public static final int activity_chooser_view_content=2131361893;

  /**
   * Because the values are distinct compile-time constants, any of them may appear together as
   * case labels in a single switch statement. Giving two fields the same value would make such a
   * switch fail to compile.
   */
  public static final int add=2131361894;

  public static final int alertTitle=2131361906;

  public static final int async=2131361916;

  public static final int auto=2131361917;

  public static final int blocking=2131361932;

  public static final int bottom=2131361933;

  public static final int buttonPanel=2131361976;

  public static final int buttonSearch=2131361978;

  public static final int cancel_button=2131361990;

  public static final int center=2131362022;

  public static final int checkbox=2131362027;

  public static final int checked=2131362029;

  public static final int chip=2131362030;

  public static final int chip_group=2131362031;

  public static final int chronometer=2131362033;

  public static final int clear_text=2131362036;

  public static final int confirm_button=2131362051;

  public static final int container=2131362054;

  public static final int content=2131362056;

  public static final int contentPanel=2131362057;

  public static final int coordinator=2131362062;

  public static final int custom=2131362065;

  public static final int customPanel=2131362066;

  public static final int cut=2131362070;

  public static final int date_picker_actions=2131362074;

  public static final int decor_content_parent=2131362076;

  public static final int default_activity_button=2131362077;

  public static final int design_bottom_sheet=2131362079;

  public static final int design_menu_item_action_area=2131362080;

  public static final int design_menu_item_action_area_stub=2131362081;

  public static final int design_menu_item_text=2131362082;

  public static final int design_navigation_view=2131362083;

  public static final int dialog_button=2131362084;

  public static final int draggedIndicator=2131362095;

  public static final int dropdown_menu=2131362099;

  public static final int edit_query=2131362110;

  public static final int end=2131362124;

  public static final int expand_activities_button=2131362163;

  public static final int expanded_menu=2131362170;

  public static final int fade=2131362172;

  public static final int fill=2131362177;

  public static final int filled=2131362180;

  public static final int filter_chip=2131362181;

  public static final int fixed=2131362191;

  public static final int forever=2131362194;

  public static final int ghost_view=2131362201;

  public static final int ghost_view_holder=2131362202;

  public static final int group_divider=2131362209;

  public static final int home=2131362223;

  public static final int icon=2131362235;

  public static final int icon_group=2131362236;

  public static final int image=2131362240;

  public static final int info=2131362275;

  public static final int italic=2131362308;

  public static final int item_touch_helper_previous_elevation=2131362309;

  public static final int labeled=2131362343;

  public static final int largeLabel=2131362346;

  public static final int left=2131362375;

  public static final int line1=2131362379;

  public static final int line3=2131362380;

  /**
   * listMode (2131362385) precedes list_item (2131362386) because 'M' sorts before '_'. To keep
   * values ascending with names, a new field has to be placed, and numbered, where its name falls
   * in this ordering.
   */
  public static final int listMode=2131362385;

  public static final int list_item=2131362386;

  public static final int masked=2131362417;

  public static final int message=2131362421;

  public static final int mini=2131362425;

  public static final int month_grid=2131362426;

  public static final int month_navigation_bar=2131362427;

  public static final int month_navigation_fragment_toggle=2131362428;

  public static final int month_navigation_next=2131362429;

  public static final int month_navigation_previous=2131362430;

  public static final int month_title=2131362431;

  public static final int mtrl_calendar_day_selector_frame=2131362432;

  public static final int mtrl_calendar_days_of_week=2131362433;

  public static final int mtrl_calendar_frame=2131362434;

  public static final int mtrl_calendar_main_pane=2131362435;

  public static final int mtrl_calendar_months=2131362436;

  public static final int mtrl_calendar_selection_frame=2131362437;

  public static final int mtrl_calendar_text_input_frame=2131362438;

  public static final int mtrl_calendar_year_selector_frame=2131362439;

  public static final int mtrl_card_checked_layer_id=2131362440;

  public static final int mtrl_child_content_container=2131362441;

  public static final int mtrl_internal_children_alpha_tag=2131362442;

  public static final int mtrl_picker_fullscreen=2131362443;

  public static final int mtrl_picker_header=2131362444;

  public static final int mtrl_picker_header_selection_text=2131362445;

  public static final int mtrl_picker_header_title_and_selection=2131362446;

  public static final int mtrl_picker_header_toggle=2131362447;

  public static final int mtrl_picker_text_input_date=2131362448;

  public static final int mtrl_picker_text_input_range_end=2131362449;

  public static final int mtrl_picker_text_input_range_start=2131362450;

  public static final int mtrl_picker_title_text=2131362451;

  public static final int multiply=2131362452;

  public static final int navigation_header_container=2131362486;

  public static final int none=2131362496;

  public static final int normal=2131362497;

  public static final int notification_background=2131362501;

  public static final int notification_main_column=2131362502;

  public static final int notification_main_column_container=2131362503;

  public static final int off=2131362504;

  public static final int on=2131362505;

  public static final int outline=2131362520;

  public static final int parallax=2131362525;

  public static final int parentPanel=2131362527;

  /**
   * The same ordering rule holds for parentPanel (2131362527) and parent_matrix (2131362528): the
   * uppercase 'P' outranks the underscore.
   */
  public static final int parent_matrix=2131362528;

  public static final int password_toggle=2131362530;

  public static final int pin=2131362550;

  public static final int progress_circular=2131362562;

  public static final int progress_horizontal=2131362563;

  public static final int radio=2131362572;

  public static final int recyclerViewSelectionItems=2131362579;

  public static final int right=2131362606;

  public static final int right_icon=2131362607;

  public static final int right_side=2131362608;

  public static final int rootLayout=2131362612;

  public static final int rounded=2131362613;

  public static final int save_non_transition_alpha=2131362616;

  public static final int save_overlay_view=2131362617;

  public static final int scale=2131362624;

  public static final int screen=2131362625;

  public static final int scrollIndicatorDown=2131362627;

  public static final int scrollIndicatorUp=2131362628;

  public static final int scrollView=2131362629;

  /**
   * scrollable (2131362632) comes after scrollView (2131362629) because uppercase 'V' sorts ahead
   * of lowercase 'a', the reverse of what a case-insensitive alphabetical reading would suggest.
   */
  public static final int scrollable=2131362632;

  public static final int searchView=2131362633;

  public static final int search_badge=2131362634;

  public static final int search_bar=2131362635;

  public static final int search_button=2131362636;

  public static final int search_close_btn=2131362637;

  public static final int search_edit_frame=2131362638;

  public static final int search_go_btn=2131362639;

  public static final int search_mag_icon=2131362640;

  public static final int search_plate=2131362641;

  public static final int search_src_text=2131362642;

  public static final int search_voice_btn=2131362643;

  public static final int select_dialog_listview=2131362645;

  public static final int selected=2131362646;

  public static final int shortcut=2131362649;

  public static final int slide=2131362659;

  public static final int smallLabel=2131362661;

  public static final int snackbar_action=2131362662;

  public static final int snackbar_text=2131362663;

  public static final int spacer=2131362669;

  public static final int split_action_bar=2131362673;

  public static final int src_atop=2131362676;

  public static final int src_in=2131362677;

  public static final int src_over=2131362678;

  public static final int start=2131362680;

  public static final int stretch=2131362687;

  public static final int submenuarrow=2131362688;

  public static final int submit_area=2131362689;

  public static final int tabMode=2131362714;

  public static final int tag_accessibility_actions=2131362717;

  public static final int tag_accessibility_clickable_spans=2131362718;

  public static final int tag_accessibility_heading=2131362719;

  public static final int tag_accessibility_pane_title=2131362720;

  public static final int tag_screen_reader_focusable=2131362721;

  public static final int tag_transition_group=2131362722;

  public static final int tag_unhandled_key_event_manager=2131362723;

  public static final int tag_unhandled_key_listeners=2131362724;

  public static final int test_checkbox_android_button_tint=2131362726;

  public static final int test_checkbox_app_button_tint=2131362727;

  /**
   * text (2131362728) comes just before text2 (2131362729), since a name that is a prefix of
   * another sorts first.
   */
  public static final int text=2131362728;

  public static final int text2=2131362729;

  public static final int textSpacerNoButtons=2131362751;

  public static final int textSpacerNoTitle=2131362752;

  public static final int textViewItem=2131362765;

  public static final int textViewTitle=2131362766;

  public static final int text_input_end_icon=2131362767;

  public static final int text_input_start_icon=2131362768;

  /**
   * textinput_counter (2131362778) follows text_input_start_icon (2131362768) because '_' sorts
   * before 'i'. Names differing only by an underscore are separate fields with separate values.
   */
  public static final int textinput_counter=2131362778;

  public static final int textinput_error=2131362779;

  public static final int textinput_helper_text=2131362780;

  public static final int time=2131362790;

  public static final int title=2131362792;

  public static final int titleDividerNoCustom=2131362795;

  public static final int title_template=2131362797;

  public static final int top=2131362803;

  public static final int topPanel=2131362804;

  public static final int touch_outside=2131362808;

  public static final int transition_current_scene=2131362811;

  public static final int transition_layout_save=2131362812;

  public static final int transition_position=2131362813;

  public static final int transition_scene_layoutid_cache=2131362814;

  public static final int transition_transform=2131362815;

  /**
   * unchecked at 2131362926 follows transition_transform at 2131362815, a gap of 111 between
   * neighbouring fields. The gap carries no meaning in the code shown, and nothing here relies on
   * it.
   */
  public static final int unchecked=2131362926;

  public static final int uniform=2131362927;

  public static final int unlabeled=2131362929;

  public static final int up=2131362930;

  public static final int viewSwitcherHeader=2131362955;

  public static final int view_offset_helper=2131362960;

  public static final int visible=2131362963;

  /**
   * wrap_content closes the list with the largest value, 2131362981. Since referring classes hold
   * inlined copies of these numbers, changing or renumbering any field takes effect only after
   * recompiling every class that reads it. Until then, those classes keep using the old value.
   */
  public static final int wrap_content=2131362981;
}
