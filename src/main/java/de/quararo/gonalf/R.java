package de.quararo.gonalf;

/** Application resource IDs. */
public final class R
{
	/** Attribute resource IDs. */
	public static final class attr {
	    public static final int titleText = 0x7f010000;
	    public static final int displayInfoButton = 0x7f010001;
	    public static final int bgIsGenderColor = 0x7f010002;
	    public static final int backgroundDrawable = 0x7f010003;
	    public static final int infoButtonDrawable = 0x7f010004;
	    public static final int maleColor = 0x7f010005;
	    public static final int femaleColor = 0x7f010006;
	    public static final int maleBackground = 0x7f010007;
	    public static final int femaleBackground = 0x7f010008;
	    public static final int maleImage = 0x7f010009;
	    public static final int femaleImage = 0x7f01000a;
	    public static final int isButton = 0x7f01000b;
	    public static final int buttonTitle = 0x7f01000c;
	    public static final int textSize = 0x7f01000d;
	    public static final int displayIcon = 0x7f01000e;
	    public static final int displayText = 0x7f01000f;
	}
 
	/** Color resource IDs. */
    public static final class color {
        public static final int orange = 0x7f050000;
        public static final int white = 0x7f050001;
        public static final int cream = 0x7f050002;
        public static final int cream_home_bg = 0x7f050003;
        public static final int pink = 0x7f050004;
        public static final int green = 0x7f050005;
        public static final int blue = 0x7f050006;
        public static final int purple = 0x7f050007;
        public static final int dark_purple = 0x7f050008;
        public static final int grey = 0x7f050009;
        public static final int light_grey = 0x7f05000a;
        public static final int dark_grey = 0x7f05000b;
        public static final int black = 0x7f05000c;
        public static final int red = 0x7f05000d;
        public static final int yellow = 0x7f05000e;
        public static final int transparent_white = 0x7f05000f;
        public static final int dialog_shadow = 0x7f050010;
        public static final int button_text_female_states = 0x7f050011;
        public static final int button_text_male_states = 0x7f050012;
        public static final int button_text_purple_states = 0x7f050013;
        public static final int panel_button_text_states = 0x7f050014;
    }
    
    /** Dimen resource IDs. */
    public static final class dimen {
    	/** Padding used between UI elements. */
        public static final int padding_small = 0x7f060000;
        public static final int padding_medium = 0x7f060001;
        public static final int padding_large = 0x7f060002;
        
        /** The margin around the individual calendar cells. */
        public static final int calendar_cell_margin = 0x7f060003;
        
        /** The rounding applied to corners of a rendered error week. */
        public static final int calendar_error_week_rounding = 0x7f060004;
        
        /** The width of the error week outline stroke. */
        public static final int calendar_error_week_stroke = 0x7f060005;
        
        /** The height of the bar showing the days of the week on the calendar. */
        public static final int calendar_day_titles_height = 0x7f060006;
        
        /** Standard height of a button bar. */
        public static final int button_bar_height = 0x7f060007;
        
        /** Default text size for button lozenges. */
        public static final int button_lozenge_text_size = 0x7f060008;
        
        /** Standard height of a Title bar. */
        public static final int title_bar_height = 0x7f060009;
    }
    
    /** Drawable resource IDs. */
    public static final class drawable {
    	// Backgrounds
        public static final int background_contact_display = 0x7f020000;
        public static final int background_contact_display_disabled = 0x7f020001;
        public static final int background_contact_display_pressed = 0x7f020002;
        public static final int background_contact_display_states = 0x7f020003;
        public static final int background_side_effects_female = 0x7f020004;
        public static final int background_side_effects_male = 0x7f020005;
        

        // Calendar icons
        public static final int calendar_bg_event = 0x7f020096;
        public static final int calendar_bg_event_selected = 0x7f020097;
        public static final int calendar_bg_reminder = 0x7f020098;
        public static final int calendar_bg_reminder_selected = 0x7f020099;
        public static final int calendar_bg_today_blue = 0x7f02009a;
        public static final int calendar_bg_today_blue_selected = 0x7f02009b;
        public static final int calendar_bg_today_pink = 0x7f02009c;
        public static final int calendar_bg_today_pink_selected = 0x7f02009d;
        public static final int calendar_bg_default = 0x7f020094;
        public static final int calendar_bg_default_selected = 0x7f020095;
        public static final int calendar_current_selection_overlay = 0x7f02009f;
    	public static final int calendar_current_date_overlay = 0x7f02009e;
    	
    	// Buttons
        public static final int button_bg_red_inactive = 0x7f02004d;
        public static final int button_bg_red_pressed = 0x7f02004e;
        public static final int button_bg_red_states = 0x7f02004f;
        public static final int button_bg_title_bar_inactive = 0x7f020050;
        public static final int button_bg_title_bar_pressed = 0x7f020051;
        public static final int button_bg_title_bar_states = 0x7f020052;
        public static final int button_white_solid_inactive = 0x7f020091;
        public static final int button_white_solid_pressed = 0x7f020092;
        public static final int button_white_solid_states = 0x7f020093;
        public static final int button_actions_female = 0x7f020033;
        public static final int button_actions_male = 0x7f020034;
        public static final int button_add_icon_female = 0x7f020035;
        public static final int button_add_icon_male = 0x7f020036;
        public static final int button_info_icon_purple = 0x7f020071;
        public static final int button_info_icon_green = 0x7f02006f;
        public static final int button_info_icon_female = 0x7f02006e;
        public static final int button_info_icon_male = 0x7f020070;
        public static final int button_about_normal = 0x7f02002d;
        public static final int button_about_pressed = 0x7f02002e;
        public static final int button_about_states = 0x7f02002f;
        public static final int button_accept_normal = 0x7f020030;
        public static final int button_accept_pressed = 0x7f020031;
        public static final int button_accept_states = 0x7f020032;
        public static final int button_clinic_normal = 0x7f02005f;
        public static final int button_clinic_pressed = 0x7f020060;
        public static final int button_clinic_states = 0x7f020061;
        public static final int button_make_notes_normal = 0x7f020078;
        public static final int button_make_notes_pressed = 0x7f020079;
        public static final int button_make_notes_states = 0x7f02007a;
        public static final int button_viewmap_normal = 0x7f02008d;
        public static final int button_viewmap_pressed = 0x7f02008e;
        public static final int button_viewmap_states = 0x7f02008f;
        public static final int button_arrow_left_states_female = 0x7f02003f;
        public static final int button_arrow_left_states_male = 0x7f020040;
        public static final int button_arrow_right_states_female = 0x7f02004a;
        public static final int button_arrow_right_states_male = 0x7f02004b;
        public static final int button_arrow_left_active_female = 0x7f020038;
        public static final int button_arrow_left_active_male = 0x7f020039;
        public static final int button_arrow_right_active_female = 0x7f020041;
        public static final int button_arrow_right_active_male = 0x7f020042;
        public static final int button_arrow_left_pressed_female = 0x7f02003c;
        public static final int button_arrow_left_pressed_male = 0x7f02003d;
        public static final int button_arrow_right_pressed_female = 0x7f020045;
        public static final int button_arrow_right_pressed_male = 0x7f020046;
        public static final int button_arrow_left_inactive_female = 0x7f02003a;
        public static final int button_arrow_right_inactive_female = 0x7f020043;
        public static final int button_arrow_left_inactive_male = 0x7f02003b;
        public static final int button_arrow_right_inactive_male = 0x7f020044;
        public static final int button_arrow_right_small_female = 0x7f020048;
        public static final int button_arrow_right_small_male = 0x7f020049;
        public static final int button_arrow_left_purple = 0x7f02003e;
        public static final int button_arrow_right_purple = 0x7f020047;
        public static final int button_calendar_icon_female_states = 0x7f020053;
        public static final int button_calendar_icon_male_states = 0x7f020054;
        public static final int button_calendar_icon_normal_female = 0x7f020055;
        public static final int button_calendar_icon_normal_male = 0x7f020056;
        public static final int button_calendar_icon_pressed_female = 0x7f020057;
        public static final int button_calendar_icon_pressed_male = 0x7f020058;
        public static final int button_calendar_no_icon_female_states = 0x7f020059;
        public static final int button_calendar_no_icon_male_states = 0x7f02005a;
        public static final int button_calendar_no_icon_normal_female = 0x7f02005b;
        public static final int button_calendar_no_icon_normal_male = 0x7f02005c;
        public static final int button_calendar_no_icon_pressed_female = 0x7f02005d;
        public static final int button_calendar_no_icon_pressed_male = 0x7f02005e;
        public static final int button_save_female_states = 0x7f02007e;
        public static final int button_save_male_states = 0x7f02007f;
        public static final int button_save_normal = 0x7f020080;
        public static final int button_save_pressed = 0x7f020081;
        public static final int button_save_states = 0x7f020082;
        public static final int button_contacts_female_states = 0x7f020062;
        public static final int button_contacts_male_states = 0x7f020063;
        public static final int button_contacts_normal_female = 0x7f020064;
        public static final int button_contacts_normal_male = 0x7f020065;
        public static final int button_contacts_pressed_female = 0x7f020066;
        public static final int button_contacts_pressed_male = 0x7f020067;
        public static final int button_diary_female_states = 0x7f020068;
        public static final int button_diary_male_states = 0x7f020069;
        public static final int button_diary_normal_female = 0x7f02006a;
        public static final int button_diary_normal_male = 0x7f02006b;
        public static final int button_diary_pressed_female = 0x7f02006c;
        public static final int button_diary_pressed_male = 0x7f02006d;
        public static final int button_log_female_states = 0x7f020072;
        public static final int button_log_male_states = 0x7f020073;
        public static final int button_log_normal_female = 0x7f020074;
        public static final int button_log_normal_male = 0x7f020075;
        public static final int button_log_pressed_female = 0x7f020076;
        public static final int button_log_pressed_male = 0x7f020077;
        public static final int button_survey_female = 0x7f020086;
        public static final int button_survey_male = 0x7f020087;
        public static final int button_support_purple = 0x7f020083;
        public static final int button_support_white = 0x7f020085;
        public static final int button_support_states = 0x7f020084;
        public static final int button_video_purple = 0x7f02008a;
        public static final int button_video_white = 0x7f02008c;
        public static final int button_video_states = 0x7f02008b;
        public static final int button_white_panel_states = 0x7f020090;        
        public static final int button_radio_off = 0x7f02007b;
        public static final int button_radio_on = 0x7f02007c;
        public static final int button_radio_states = 0x7f02007d;
        public static final int button_arrow_up_purple = 0x7f02004c;
        public static final int button_arrow_down_purple = 0x7f020037;
        public static final int button_tab_bg = 0x7f020088;
		public static final int button_tab_selected = 0x7f020089;
		
		// Text boxes
		public static final int edit_text_bg = 0x7f0200a4;
		
        // Panels
        public static final int bg_contact_group_top = 0x7f02001c;
        public static final int bg_contact_group_mid = 0x7f02001b;
        public static final int bg_contact_group_bottom = 0x7f02001a;
        
        public static final int bg_calendar = 0x7f020015;

        // Miscellaneous
        public static final int bg_green_tree = 0x7f020021;
        public static final int bg_plain_yellow = 0x7f020024;
        public static final int bg_video = 0x7f02002c;
        public static final int bg_faqs = 0x7f020020;
        public static final int bg_our_journey = 0x7f020023;
        public static final int bg_support = 0x7f020025;
        public static final int bg_terms = 0x7f020026;
        
		// Checkboxes
        public static final int checkbox_tick_off = 0x7f0200a0;
        public static final int checkbox_tick_on = 0x7f0200a1;
        public static final int checkbox_tick_states = 0x7f0200a2;
		
        public static final int bg_edit_field = 0x7f02001f;
        public static final int bg_button_title_bar_purple = 0x7f020012;
        public static final int bg_button_title_bar_green = 0x7f020011;
        public static final int group_expanded_indicator = 0x7f0200a5;

        // Video stills
        public static final int video_still_bg = 0x7f0200b8;
        public static final int video_still_1 = 0x7f0200b3;
        public static final int video_still_2 = 0x7f0200b4;
        public static final int video_still_3 = 0x7f0200b5;
        public static final int video_still_4 = 0x7f0200b6;
        public static final int video_still_5 = 0x7f0200b7;

        public static final int tick_icon = 0x7f0200b1;
        public static final int bg_diary_female = 0x7f02001d;
        public static final int bg_diary_male = 0x7f02001e;

        public static final int title_bar_bg = 0x7f0200b2;

        public static final int dialog_background = 0x7f0200a3;
        public static final int bg_home = 0x7f020022;
        
        public static final int tab_button_diary_today = 0x7f0200b0;
        public static final int tab_button_diary_previous = 0x7f0200af;
        public static final int ic_log_my_thoughts_books = 0x7f0200aa;
        public static final int ic_log_my_thoughts_books_selected = 0x7f0200ab;
        public static final int ic_log_my_thoughts_pen = 0x7f0200ac;
        public static final int ic_log_my_thoughts_pen_selected = 0x7f0200ad;
        
        public static final int bg_button_white_panel = 0x7f020013;
        
        public static final int bg_button_white_panel_pressed = 0x7f020014;
        
        public static final int bg_calendar_title = 0x7f020019;
        public static final int bg_calendar_next_event = 0x7f020018;
        public static final int bg_calendar_bottom_female = 0x7f020016;
        public static final int bg_calendar_bottom_male = 0x7f020017;
        
        public static final int ic_alert_dark = 0x7f0200a7;
        public static final int ic_alert_light = 0x7f0200a8;
        
        public static final int ic_maginfying_glass = 0x7f0200ae;
        
        public static final int bg_button_lozenge_single_female = 0x7f020006;
        public static final int bg_button_lozenge_single_male = 0x7f020007;
        
        public static final int bg_button_lozenge_unit_left_female = 0x7f02000a;
        public static final int bg_button_lozenge_unit_left_male = 0x7f02000b;
        
        public static final int bg_button_lozenge_unit_right_female = 0x7f02000c;
        public static final int bg_button_lozenge_unit_right_male = 0x7f02000d;
        
        public static final int bg_button_lozenge_unit_centre_female = 0x7f020008;
        public static final int bg_button_lozenge_unit_centre_male = 0x7f020009;
        
        public static final int ic_launcher = 0x7f0200a9;
        public static final int ic_action_search = 0x7f0200a6;
        
        public static final int bg_button_save_female_pressed = 0x7f02000e;
        
        public static final int bg_button_save_male_pressed = 0x7f020010;
        
        public static final int bg_button_save_generic_normal = 0x7f02000f;

        // Title bars
        public static final int bg_titlebar_cyan = 0x7f020027;
        public static final int bg_titlebar_female = 0x7f020028;
        public static final int bg_titlebar_green = 0x7f020029;
        public static final int bg_titlebar_male = 0x7f02002a;
        public static final int bg_titlebar_purple = 0x7f02002b;
    }

    /** Raw resource IDs. */
    public static final class raw {
        public static final int vid_1_attach = 0x7f040000;
        public static final int vid_2_set = 0x7f040001;
        public static final int vid_3_inject = 0x7f040002;
        public static final int vid_4_post_injection = 0x7f040003;
        public static final int vid_5_removing_air_bubbles = 0x7f040004;
    }
    
    /** String resource IDs. */
    public static final class string {
    	// Application name
        public static final int app_name = 0x7f070001;

        public static final int hello = 0x7f070000;
        public static final int info_next_event = 0x7f070002;
        
        // Titles
        public static final int title_events_and_reminders = 0x7f070003;
        public static final int title_calendar = 0x7f070004;
        public static final int title_info = 0x7f070005;
        public static final int title_home = 0x7f070006;
        public static final int title_videos_home = 0x7f070007;
        public static final int title_faqs = 0x7f070008;
        public static final int title_support = 0x7f070009;
        public static final int title_support_line_1 = 0x7f07000a;
        public static final int title_support_line_2 = 0x7f07000b;
        public static final int title_side_effects = 0x7f07000c;
        public static final int title_contacts = 0x7f07000d;
        public static final int title_contact = 0x7f07000e;
        public static final int title_diary = 0x7f07000f;
        
        // Sub-titles
        public static final int title_diary_log = 0x7f070010;
        public static final int title_diary_log_previous = 0x7f070011;
        public static final int title_diary_message = 0x7f070012;
        public static final int title_terms = 0x7f070013;
        public static final int title_our_journey = 0x7f070014;
        public static final int title_personalise = 0x7f070015;
        public static final int title_event = 0x7f070016;

        // Generic Labels
        public static final int label_event = 0x7f070032;
        public static final int label_reminder = 0x7f070033;
        public static final int label_events = 0x7f070034;
        public static final int label_reminders = 0x7f070035;
        public static final int label_set_event = 0x7f070036;
        public static final int label_set_reminder = 0x7f070037;
        public static final int label_event_title = 0x7f070038;
        public static final int label_event_message = 0x7f070039;
        public static final int label_event_start_time = 0x7f07003a;
        public static final int label_event_end_time = 0x7f07003b;
        public static final int label_add_alert = 0x7f07003c;
        public static final int label_activate_voice = 0x7f07003d;
        public static final int label_repitition = 0x7f07003e;
        public static final int label_today_i_feel = 0x7f07003f;
        public static final int label_today_i_felt = 0x7f070040;
        public static final int label_today = 0x7f070041;
        
        // Diary feeling Labels
        public static final int label_feeling_happy = 0x7f070042;
        public static final int label_feeling_sad = 0x7f070043;
        public static final int label_feeling_tired = 0x7f070044;
        public static final int label_feeling_ok = 0x7f070045;
        public static final int label_feeling_positive = 0x7f070046;
        public static final int label_feeling_negative = 0x7f070047;
        public static final int label_feeling_dizzy = 0x7f070048;
        public static final int label_feeling_achey = 0x7f070049;

        // Repeat options
        public static final int label_never = 0x7f07004a;
        public static final int label_every_day = 0x7f07004b;
        public static final int label_every_other_day = 0x7f07004c;
        public static final int label_every_week = 0x7f07004d;
        
        // Generic Buttons
        public static final int button_title_todays_log = 0x7f070017;
        public static final int button_title_previous_log = 0x7f070018;
        public static final int button_title_list = 0x7f070019;
        public static final int button_title_day = 0x7f07001a;
        public static final int button_title_month = 0x7f07001b;
        public static final int button_title_event = 0x7f07001c;
        public static final int button_title_reminder = 0x7f07001d;
        public static final int button_title_save = 0x7f07001e;
        public static final int button_title_delete_event = 0x7f07001f;
        public static final int button_title_delete_contact = 0x7f070020;
        public static final int button_title_edit_contact = 0x7f070021;
        public static final int button_title_export_contact = 0x7f070022;
        public static final int button_title_cancel = 0x7f070023;
        public static final int button_title_done = 0x7f070024;
        public static final int button_title_edit = 0x7f070025;
        public static final int button_title_email = 0x7f070026;
        public static final int button_title_delete = 0x7f070027;
        public static final int button_title_feedback = 0x7f070028;
        public static final int button_title_videos = 0x7f070029;
        public static final int button_title_patient = 0x7f07002a;
        public static final int button_title_faqs = 0x7f07002b;
        public static final int button_title_side_effects = 0x7f07002c;
        public static final int button_title_side_effects_link = 0x7f07002d;
        public static final int button_title_begin = 0x7f07002f;
        public static final int button_title_accept = 0x7f07002e;
        
        // Informational strings
        public static final int info_title_support = 0x7f070090;
        public static final int info_title_clinics = 0x7f07008f;
        public static final int info_title_sideefffect = 0x7f070091;
        public static final int info_title_welcome = 0x7f070092;
        public static final int info_title_password = 0x7f070093;
        public static final int info_title_diary = 0x7f070094;
        public static final int info_title_calendar = 0x7f070095;
        public static final int info_title_privacy = 0x7f070096;

        public static final int info_welcome = 0x7f07009a;
        public static final int info_sideefffect = 0x7f070099;
        public static final int info_support = 0x7f070098;
        public static final int info_clinics = 0x7f070097;
        public static final int info_password = 0x7f07009b;
        public static final int info_diary = 0x7f07009c;
        public static final int info_calendar = 0x7f07009e;
        public static final int info_privacy = 0x7f07009d;
        public static final int info_footer = 0x7f07009f;
        
        public static final int info_prep = 0x7f0700a0;

        public static final int info_side_effects = 0x7f070030;
        public static final int info_saved = 0x7f070031;
        
        // Our Journey label text
        public static final int our_journey_text =  0x7f070065;
        
        public static final int personalise_heading =  0x7f070066;
        public static final int personalise_text_field_name_label =  0x7f070067;
        public static final int personalise_text_field_email_label =  0x7f070068;
        public static final int personalise_checkbox_label =  0x7f070069;
        public static final int personalise_gender_label =  0x7f07006a;
        public static final int personalise_radio_female_label =  0x7f07006b;
        public static final int personalise_radio_male_label =  0x7f07006c;
        public static final int personalise_button_save =  0x7f07006d;
        public static final int personalise_error_no_email =  0x7f07006e;
        public static final int personalise_error_invalid_email =  0x7f07006f;
        public static final int personalise_clinic_button_label =  0x7f070070;
        public static final int personalise_change_password_label =  0x7f070071;
        
        // Login screen
        public static final int login_title =  0x7f070078;
        public static final int login_email_label =  0x7f070079;
        public static final int login_password_label =  0x7f07007a;
        public static final int login_button_login =  0x7f07007b;
        public static final int login_button_forgot_password =  0x7f07007c;
        public static final int login_forgot_password_success =  0x7f07007d;
        public static final int login_forgot_password_title =  0x7f07007f;
        public static final int login_failed_title =  0x7f07007e;


        public static final int change_password_title =  0x7f070080;
        public static final int change_password_old_label =  0x7f070081;
        public static final int change_password_new_label =  0x7f070082;
        public static final int change_password_confirm_new_label =  0x7f070083;
        public static final int change_password_submit_button =  0x7f070084;
        public static final int change_password_error =  0x7f070085;
        public static final int change_password_error_title =  0x7f070086;
        public static final int change_password_error_positive_button =  0x7f070087;

        public static final int error_connection_error =  0x7f070088;


        public static final int my_clinic_title =  0x7f070089;
        public static final int my_clinic_enquiries =  0x7f07008a;
        public static final int my_clinic_notes_title =  0x7f07008b;
        public static final int my_clinic_email_message =  0x7f07008c;

        public static final int dialog_auth_positive_button =  0x7f07008e;
        public static final int authentication_loading_dialog =  0x7f07008d;
        
        public static final int alert_delete_contact_problem_cancel = 0x7f070054;
        public static final int alert_delete_contact_problem_confirm = 0x7f070053;
        public static final int alert_delete_contact_problem_message = 0x7f070052;
        public static final int alert_delete_contact_problem_title = 0x7f070051;
        public static final int alert_export_contact_problem_confirm = 0x7f070050;
        public static final int alert_export_contact_problem_message = 0x7f07004f;
        public static final int alert_export_contact_problem_title = 0x7f07004e;
        public static final int alert_password_changed_confirm = 0x7f070057;
        public static final int alert_password_changed_message = 0x7f070056;
        public static final int alert_password_changed_title = 0x7f070055;
        
        public static final int alert_calendar_none_confirm = 0x7f07005a;
        public static final int alert_calendar_none_message = 0x7f070059;
        public static final int alert_calendar_none_title = 0x7f070058;
        
        public static final int alert_confirm_export_cancel = 0x7f07005e;
        public static final int alert_confirm_export_confirm = 0x7f07005d;
        public static final int alert_confirm_export_message = 0x7f07005c;
        public static final int alert_confirm_export_title = 0x7f07005b;

        // Home survey dialog
        public static final int home_survey_dialog_positive_button = 0x7f07005f;
        public static final int home_survey_dialog_negative_button = 0x7f070060;
        public static final int home_survey_dialog_title = 0x7f070061;
        public static final int home_survey_dialog_message = 0x7f070062;

        // Terms
        public static final int terms_text_intro = 0x7f070063;
        public static final int terms_text_main = 0x7f070064;

        // Register screen
        public static final int register_title = 0x7f070072;
        public static final int register_text = 0x7f070073;
        public static final int register_password_label = 0x7f070074;
        public static final int register_confirm_password_label = 0x7f070075;
        public static final int register_secure_copy = 0x7f070076;
        public static final int register_error_message = 0x7f070077;
    }
    
    /** Style resource IDs. */
    public static final class style {
        public static final int NiceTheme = 0x7f080000;
        public static final int TitleBarText = 0x7f080001;
        public static final int DialogButtonRed = 0x7f080002;
        public static final int DialogButtonNormal = 0x7f080003;
        public static final int DialogButtonCancel = 0x7f080004;
        public static final int TextButtonShaded = 0x7f080005;
        public static final int SearchText = 0x7f080006;
        public static final int CheckBox = 0x7f080007;
        public static final int RadioButton = 0x7f080008;
        public static final int InfoTitle = 0x7f080009;
        public static final int InfoBody = 0x7f08000a;
    }

   /** Styleable attribute arrays and indices. */
    public static final class styleable {
    	/** GenderImageView attributes. */
    	public static final int[] widgets_gender_specific_GenderImageView = { R.attr.maleImage, R.attr.femaleImage, R.attr.isButton };
        public static final int widgets_gender_specific_GenderImageView_maleImage 		= 0;
        public static final int widgets_gender_specific_GenderImageView_femaleImage 	= 1;
        public static final int widgets_gender_specific_GenderImageView_isButton 		= 2;
        
        /** PanelButton attributes. */
        public static final int[] widgets_PanelButton = { R.attr.buttonTitle, R.attr.textSize };
        public static final int widgets_PanelButton_buttonTitle	= 0;
        public static final int widgets_PanelButton_textSize 	= 1;
        
        /** GenderTextView attributes. */
        public static final int[] widgets_gender_specific_GenderTextView = { R.attr.maleColor, R.attr.femaleColor, R.attr.maleBackground, R.attr.femaleBackground };
        public static final int widgets_gender_specific_GenderTextView_maleColor 		= 0;
        public static final int widgets_gender_specific_GenderTextView_femaleColor 		= 1;
        public static final int widgets_gender_specific_GenderTextView_maleBackground 	= 2;
        public static final int widgets_gender_specific_GenderTextView_femaleBackground = 3;
        
        /** TabButton attributes. */
        public static final int[] widgets_TabButton = { R.attr.displayIcon, R.attr.displayText };
        public static final int widgets_TabButton_displayIcon = 0;
        public static final int widgets_TabButton_displayText = 1;
        
        /** TitleBar attributes. */
        public static final int[] widgets_titlebar_TitleBar = { R.attr.titleText, R.attr.displayInfoButton, R.attr.bgIsGenderColor, 
        														R.attr.backgroundDrawable, R.attr.infoButtonDrawable };

        public static final int widgets_titlebar_TitleBar_titleText 			= 0;
        public static final int widgets_titlebar_TitleBar_displayInfoButton 	= 1;
        public static final int widgets_titlebar_TitleBar_bgIsGenderColor 		= 2;
        public static final int widgets_titlebar_TitleBar_backgroundDrawable	= 3;
        public static final int widgets_titlebar_TitleBar_infoButtonDrawable	= 4;
    }

    /** Layout resource IDs. */
    public static final class layout {
        public static final int title_bar = 0x7f030041;		
        public static final int main = 0x7f030033;
		public static final int home = 0x7f030026;
		public static final int videos_home = 0x7f030045;
		public static final int faqs = 0x7f030022;
		public static final int support_and_guidance_home = 0x7f03003d;
		public static final int side_effects_list = 0x7f03003a;
		public static final int log_interface = 0x7f030031;
		public static final int diary_home = 0x7f03001d;
		public static final int video_player = 0x7f030044;
		public static final int voice_recognition = 0x7f030047;
		public static final int contacts_list = 0x7f030016;
		public static final int contact_list_item = 0x7f030012;
		public static final int contact_edit_list_item = 0x7f030010;
		public static final int contact_view_list_item_button = 0x7f030014;
		public static final int contact_view_list_item_static = 0x7f030015;		
		public static final int contact_view = 0x7f030013;
		public static final int contact_add_edit = 0x7f03000f;
		public static final int panel_button = 0x7f030035;
		public static final int calendar_interface = 0x7f030002;
		public static final int calendar_list_view = 0x7f030005;
		public static final int calendar_month_view = 0x7f030008;
		public static final int calendar_day_view = 0x7f030001;
		public static final int calendar_list_view_date = 0x7f030006;
		public static final int calendar_list_view_event = 0x7f030007;
        public static final int button_tab = 0x7f030000;
        public static final int diary_previous = 0x7f030020;
        public static final int video_item_view = 0x7f030042;
        public static final int side_effects_item_content = 0x7f030039;
        public static final int calendar_list_day_entries_view = 0x7f030003;
        public static final int calendar_list_day_entry_title_view = 0x7f030004;
        public static final int calendar_set_event = 0x7f030009;
        public static final int faqs_list_item_view = 0x7f030024;
        public static final int faqs_list_child_view = 0x7f030023;
        public static final int faqs_list_title_view = 0x7f030025;
        public static final int diary_response = 0x7f030021;
        public static final int video_overlay = 0x7f030043;
        public static final int videos_home_list_view_video = 0x7f030046;
        public static final int side_effects_list_item = 0x7f03003b;
        public static final int side_effects_list_title_item = 0x7f03003c;
        public static final int our_journey = 0x7f030034;
        public static final int terms = 0x7f03003f;
        public static final int login = 0x7f030032;
        public static final int register = 0x7f030037;
        public static final int info_view = 0x7f030030;
        public static final int change_password = 0x7f03000a;
        public static final int clinic_detail = 0x7f03000b;
        public static final int clinic_list = 0x7f03000c;
        public static final int clinic_list_rows = 0x7f03000d;
        public static final int clinic_notes = 0x7f03000e;
        public static final int contact_edit_save_button = 0x7f030011;
        public static final int date_time_dialog = 0x7f030017;
        public static final int datepicker = 0x7f030018;
        public static final int datetimepicker = 0x7f030019;
        public static final int dialog_ios_contact_actions = 0x7f03001a;
        public static final int dialog_ios_event_actions = 0x7f03001b;
        public static final int dialog_ios_example = 0x7f03001c;
        public static final int diary_list_item_view = 0x7f03001e;
        public static final int diary_log = 0x7f03001f;
        public static final int info_content_calendar = 0x7f030027;
        public static final int info_content_clinics = 0x7f030028;
        public static final int info_content_diary = 0x7f030029;
        public static final int info_content_footer = 0x7f03002a;
        public static final int info_content_password = 0x7f03002b;
        public static final int info_content_privacy = 0x7f03002c;
        public static final int info_content_sideeffects = 0x7f03002d;
        public static final int info_content_support = 0x7f03002e;
        public static final int info_content_welcome = 0x7f03002f;
        public static final int personalise = 0x7f030036;
        public static final int search_bar = 0x7f030038;
        public static final int survey = 0x7f03003e;
        public static final int timepicker = 0x7f030040;
    }
    
    /** View IDs. */
    public static final class id {
    	// Main Layout IDs
        public static final int root = 0x7f090004;
        public static final int title_bar = 0x7f090005;
        public static final int button_title = 0x7f090002;
        public static final int title_bar_title = 0x7f0900c9;
        public static final int title_bar_info_button = 0x7f0900ca;
        
        // Tab button IDs
        public static final int tab_button_selected = 0x7f090001;
        public static final int tab_button_bg = 0x7f090000;
        public static final int tab_button_icon = 0x7f090003;
        
        // Our Journey IDs
        public static final int our_journey_text = 0x7f0900a1;
        public static final int our_journey_button_begin = 0x7f0900a2;
        
        // Terms IDs
        public static final int privacy_body = 0x7f090091;
        public static final int button_done = 0x7f090092;

        
        // Home Screen IDs
        public static final int button_clinic = 0x7f09008b;
        public static final int button_log = 0x7f09006a;
        public static final int button_diary = 0x7f09008a;
        public static final int button_faqs = 0x7f0900c2;
        public static final int button_support = 0x7f090088;
        
        // Previous Diary Log Screen
        public static final int button_edit = 0x7f090062;
        public static final int button_export = 0x7f090063;
        public static final int button_delete = 0x7f090061;        
        public static final int label1 = 0x7f09008d;
        public static final int label2 = 0x7f09008e;
        public static final int label3 = 0x7f09008f;
        public static final int info_content = 0x7f090093;
        public static final int tab_layout = 0x7f090094;
        
        // Button List IDs
        public static final int button_all = 0x7f090069;
        public static final int button_contacts = 0x7f09006b;
        public static final int button_calendar = 0x7f09006c;
        public static final int button_video = 0x7f090089;
        public static final int button_survey = 0x7f090087;
        public static final int button_feedback = 0x7f090086;
        public static final int button_about = 0x7f09008c;
        
        // Arrow Icon IDs
        public static final int group_arrows = 0x7f090006;
        public static final int button_add = 0x7f090054;

        // Action Button IDs
        public static final int button_actions = 0x7f090015;
        public static final int button_accept = 0x7f0900c6;
        
        // Diary Tab List View IDs
        public static final int button_tab_previous = 0x7f090096;
        public static final int button_tab_todays = 0x7f090095;
        
        // Arrow Button IDs
        public static final int button_arrow_left = 0x7f090007;
        public static final int button_arrow_right = 0x7f090009;
        
        public static final int current_date = 0x7f090008;
        public static final int listview = 0x7f09000a;
        public static final int calendar_widget = 0x7f090014;
        public static final int section_item = 0x7f090011;
        public static final int date = 0x7f090013;
        public static final int delete_event = 0x7f0900a0;
        
        // Alert message IDs
        public static final int title_event = 0x7f090018;
        public static final int title_action = 0x7f090017;
        public static final int title_message = 0x7f09001a;
        public static final int title_repitition = 0x7f09001c;
        
        public static final int add_event = 0x7f09009f;
        public static final int button_start_time = 0x7f090021;
        
        
        public static final int ControlButtons=0x7f090057;
        public static final int DateTimePicker=0x7f090056;
        public static final int search_bar=0x7f090081;
        public static final int search_box=0x7f0900bc;
        public static final int search_box_container=0x7f0900bb;
        
        /* Intro screen IDs */
        public static final int login_button=0x7f09009c;
        public static final int login_email_text=0x7f090099;
        public static final int login_email_text_label=0x7f090098;
        public static final int login_forgot_password_button=0x7f09009d;
        public static final int login_password_field=0x7f09009b;
        public static final int login_password_field_label=0x7f09009a;
        public static final int login_text=0x7f090097;
        
        // Personalise screen IDs
        public static final int personalise_heading=0x7f0900a4;
        
        // Clinic screens
        public static final int button_cafe_bars = 0x7f090067;
        public static final int button_motorway = 0x7f090068;
        public static final int button_cancel = 0x7f090064;
        
        public static final int clinic_button_save = 0x7f090033;
        
        public static final int body = 0x7f090082;
        public static final int scrollview = 0x7f09004d;
        public static final int my_clinic_notes = 0x7f09004c;
        public static final int my_clinic_notes_save = 0x7f09004b;     
        public static final int title_line_1 = 0x7f090084;
        public static final int title_line_2 = 0x7f090085;
        public static final int group_expanded_indicator = 0x7f090083;
        
        // My Clinic screen IDs
        public static final int scrollcontent = 0x7f09004e;
        public static final int my_clinic_name = 0x7f090034;
        public static final int my_clinic_street = 0x7f090037;
        public static final int my_clinic_country = 0x7f09003b;
        public static final int my_clinic_postcode = 0x7f09003c;
        public static final int my_clinic_telephone = 0x7f09003f;
        public static final int my_clinic_topline = 0x7f090036;
        public static final int my_clinic_town = 0x7f090038;
        public static final int my_clinic_website=0x7f090045;
        public static final int my_clinic_email=0x7f090043;
        public static final int button_patient = 0x7f0900c1;
        public static final int clinic_name = 0x7f09007e;
        public static final int response = 0x7f09007d;
        public static final int my_clinic_general_enquiries = 0x7f09003d;
        public static final int button_email = 0x7f09007c;

        // Change password screen Ids
        public static final int change_password_text = 0x7f090029;
        public static final int change_password_email_label = 0x7f09002a;
        public static final int change_password_email_text = 0x7f09002b;
        public static final int change_password_old_label = 0x7f09002c;
        public static final int change_password_old_field = 0x7f09002d;
        public static final int change_password_new_label = 0x7f09002e;
        public static final int change_password_new_field = 0x7f09002f;
        public static final int change_password_confirm_label = 0x7f090030;
        public static final int change_password_confirm_field = 0x7f090031;
        public static final int change_password_submit_button = 0x7f090032;

        public static final int clinic_row_name = 0x7f090048;
        public static final int clinic_row_address = 0x7f090049;
        public static final int clinic_row_tick = 0x7f09004a;
        public static final int clinic_detail_notes_button = 0x7f090047;
        public static final int clinic_detail_map_button = 0x7f090046;
        public static final int clinic_tel = 0x7f09007f;

        // Date and time dialog IDs
        public static final int CancelDialog = 0x7f09005a;
        public static final int DatePicker = 0x7f09005b;
        public static final int DateTimeDialog = 0x7f090055;
        public static final int DateTimePickerVS = 0x7f09005f;
        public static final int ResetDateTime = 0x7f090059;
        public static final int SetDateTime = 0x7f090058;
        public static final int SwitchToDate = 0x7f09005d;
        public static final int SwitchToTime = 0x7f09005e;
        public static final int TimePicker = 0x7f0900c7;
        public static final int ViewSwitchButtons = 0x7f09005c;

        // Remaining view IDs
        public static final int add_alert = 0x7f090027;
        public static final int background = 0x7f09004f;
        public static final int bg_title_bar = 0x7f0900c8;
        public static final int btn_speak = 0x7f0900ce;
        public static final int button_clear = 0x7f090065;
        public static final int button_day = 0x7f09000c;
        public static final int button_department = 0x7f090066;
        public static final int button_end_time = 0x7f090024;
        public static final int button_event = 0x7f09000e;
        public static final int button_list = 0x7f09000b;
        public static final int button_month = 0x7f09000d;
        public static final int button_reminder = 0x7f09000f;
        public static final int button_save = 0x7f090028;
        public static final int button_side_effects = 0x7f090080;
        public static final int button_videos = 0x7f0900c0;
        public static final int cancel = 0x7f0900bd;
        public static final int chk_achey = 0x7f09007a;
        public static final int chk_activate_voice = 0x7f0900cc;
        public static final int chk_dizzy = 0x7f090079;
        public static final int chk_happy = 0x7f090070;
        public static final int chk_negative = 0x7f090077;
        public static final int chk_ok = 0x7f090074;
        public static final int chk_positive = 0x7f090076;
        public static final int chk_sad = 0x7f090071;
        public static final int chk_tired = 0x7f090073;
        public static final int container = 0x7f0900a3;
        public static final int dialog_root = 0x7f090060;
        public static final int divider = 0x7f090053;
        public static final int edit_message = 0x7f09001b;
        public static final int edit_title = 0x7f090019;
        public static final int email_field = 0x7f0900a8;
        public static final int email_field_label = 0x7f0900a7;
        public static final int feelings = 0x7f09006d;
        public static final int female = 0x7f0900be;
        public static final int female_radio_button = 0x7f0900af;
        public static final int footer_body = 0x7f090090;
        public static final int gender_radio_group = 0x7f0900ae;
        public static final int gender_radio_heading = 0x7f0900ad;
        public static final int info_end_time = 0x7f090026;
        public static final int info_next_event = 0x7f090010;
        public static final int info_start_time = 0x7f090023;
        public static final int label_end_time = 0x7f090025;
        public static final int label_start_time = 0x7f090022;
        public static final int list = 0x7f0900cf;
        public static final int male = 0x7f0900bf;
        public static final int male_radio_button = 0x7f0900b0;
        public static final int my_clinic_centre = 0x7f090035;
        public static final int my_clinic_city = 0x7f090039;
        public static final int my_clinic_county = 0x7f09003a;
        public static final int my_clinic_email_label = 0x7f090042;
        public static final int my_clinic_fax = 0x7f090041;
        public static final int my_clinic_fax_label = 0x7f090040;
        public static final int my_clinic_telephone_label = 0x7f09003e;
        public static final int my_clinic_website_label = 0x7f090044;
        public static final int name = 0x7f090050;
        public static final int name_field = 0x7f0900a6;
        public static final int name_field_label = 0x7f0900a5;
        public static final int notes = 0x7f09006e;
        public static final int password_checkbox = 0x7f0900a9;
        public static final int password_checkbox_label = 0x7f0900aa;
        public static final int personalise_change_Password_label = 0x7f0900ac;
        public static final int personalise_change_password_button = 0x7f0900ab;
        public static final int personalise_clinic_button = 0x7f0900b1;
        public static final int personalise_clinic_button_clinic = 0x7f0900b3;
        public static final int personalise_clinic_button_label = 0x7f0900b2;
        public static final int pick_calendar = 0x7f09009e;
        public static final int radio0 = 0x7f09001d;
        public static final int radio1 = 0x7f09001e;
        public static final int radio2 = 0x7f09001f;
        public static final int radio3 = 0x7f090020;
        public static final int register_confirm_password_field = 0x7f0900b8;
        public static final int register_confirm_password_field_label = 0x7f0900b7;
        public static final int register_password_field = 0x7f0900b6;
        public static final int register_password_field_label = 0x7f0900b5;
        public static final int register_secure_message_text = 0x7f0900b9;
        public static final int register_set_button = 0x7f0900ba;
        public static final int register_text = 0x7f0900b4;
        public static final int row_1 = 0x7f09006f;
        public static final int row_2 = 0x7f090072;
        public static final int row_3 = 0x7f090075;
        public static final int row_4 = 0x7f090078;
        public static final int row_5 = 0x7f09007b;
        public static final int scrollView1 = 0x7f090016;
        public static final int telephone = 0x7f090052;
        public static final int text_intro = 0x7f0900c5;
        public static final int text_main = 0x7f0900c4;
        public static final int title = 0x7f090012;
        public static final int value = 0x7f090051;
        public static final int video = 0x7f0900cd;
        public static final int video_still = 0x7f0900cb;
        public static final int webview = 0x7f0900c3;
    }
}
