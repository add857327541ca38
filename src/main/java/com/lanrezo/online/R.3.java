package com.lanrezo.online;

public final class R {

    public static final class drawable {

        public static int ab_focused_background=0x7f080032;
        
        public static int ab_pressed_background=0x7f080033;
        
        public static int animated_live_circle=0x7f080086;
        
        public static int arrow_down=0x7f080087;
        
        public static int arrow_down_24=0x7f080088;
        
        public static int arrow_down_grey=0x7f080089;
        
        public static int arrow_down_on=0x7f08008a;
        
        public static int arrow_game_right_dark=0x7f08008b;
        
        public static int arrow_game_right_light=0x7f08008c;
        
        public static int arrow_up=0x7f08008d;
        
        public static int arrow_up_24=0x7f08008e;
        
        public static int arrow_up_grey=0x7f08008f;
        
        public static int arrow_up_on=0x7f080090;
        
        public static int article_headline_lanrezo_plus=0x7f080091;
        
        public static int article_share_facebook=0x7f080092;
        
        public static int article_share_whatsapp=0x7f080093;
        
        public static int asr_devices=0x7f080094;
        
        public static int asr_icon_chat=0x7f080095;
        
        public static int asr_icon_empty=0x7f080096;
        
        public static int asr_icon_lock=0x7f080097;
        
        public static int asr_icon_mplus=0x7f080098;
        
        public static int author_border=0x7f080099;
        
        public static int avd_back_to_search=0x7f08009a;
        
        public static int avd_search_to_back=0x7f08009c;
        
        public static int background_article_container=0x7f08009e;
        
        public static int background_comment_selector_light=0x7f08009f;
        
        public static int background_comment_selector_night=0x7f0800a0;
        
        public static int background_mailplus_paywall=0x7f0800a1;
        
        public static int background_mailplus_reg=0x7f0800a2;
        
        public static int background_mailplus_white_reg=0x7f0800a3;
        
        public static int background_search=0x7f0800a4;
        
        public static int background_tab=0x7f0800a5;
        
        public static int background_tips_circle=0x7f0800a6;
        
        public static int baseline_add_plus=0x7f0800a8;
        
        public static int baseline_bookmark=0x7f0800a9;
        
        public static int baseline_bookmark_active=0x7f0800aa;
        
        public static int baseline_check_circle_toast=0x7f0800ab;
        
        public static int baseline_delete_24=0x7f0800ac;
        
        public static int baseline_share_24=0x7f0800ad;
        
        public static int baseline_x_circle_toast=0x7f0800ae;
        
        public static int bg_article_image_count=0x7f0800af;
        
        public static int bg_play_icon=0x7f0800b0;
        
        public static int bg_share_facebook=0x7f0800b1;
        
        public static int blue_dot=0x7f0800b2;
        
        public static int browse_auhome=0x7f0800b3;
        
        public static int browse_aushowbiz=0x7f0800b4;
        
        public static int browse_comments=0x7f0800b5;
        
        public static int browse_crime=0x7f0800b6;
        
        public static int browse_femail=0x7f0800b7;
        
        public static int browse_games=0x7f0800b8;
        
        public static int browse_health=0x7f0800b9;
        
        public static int browse_lifestyle=0x7f0800ba;
        
        public static int browse_money=0x7f0800bb;
        
        public static int browse_motoring=0x7f0800bc;
        
        public static int browse_news=0x7f0800bd;
        
        public static int browse_podcast=0x7f0800be;
        
        public static int browse_politics=0x7f0800bf;
        
        public static int browse_property=0x7f0800c0;
        
        public static int browse_royals=0x7f0800c1;
        
        public static int browse_sciencetech=0x7f0800c2;
        
        public static int browse_shopping=0x7f0800c3;
        
        public static int browse_sport=0x7f0800c4;
        
        public static int browse_topic=0x7f0800c5;
        
        public static int browse_travel=0x7f0800c6;
        
        public static int browse_tv=0x7f0800c7;
        
        public static int browse_tvshowbiz=0x7f0800c8;
        
        public static int browse_uknews=0x7f0800c9;
        
        public static int browse_usnews=0x7f0800ca;
        
        public static int browse_usshowbiz=0x7f0800cb;
        
        public static int browse_ussport=0x7f0800cc;
        
        public static int browse_wellness=0x7f0800cd;
        
        public static int browse_worldnews=0x7f0800ce;
        
        public static int browse_you=0x7f0800cf;
        
        public static int channel_item_selector_day=0x7f0800d8;
        
        public static int channel_item_selector_grey=0x7f0800d9;
        
        public static int channel_item_selector_night=0x7f0800da;
        
        public static int channel_item_selector_ripple_day=0x7f0800db;
        
        public static int channel_item_selector_ripple_grey=0x7f0800dc;
        
        public static int channel_item_selector_ripple_night=0x7f0800dd;
        
        public static int chevron_down=0x7f0800de;
        
        public static int close=0x7f0800e0;
        
        public static int closebtn=0x7f0800e1;
        
        public static int comment_count=0x7f0800f9;
        
        public static int comment_count_dark=0x7f0800fa;
        
        public static int comment_count_empty=0x7f0800fb;
        
        public static int comment_count_empty_dark=0x7f0800fc;
        
        public static int comment_filled_0=0x7f0800fd;
        
        public static int comment_filled_1=0x7f0800fe;
        
        public static int comment_filled_2=0x7f0800ff;
        
        public static int comment_filled_3=0x7f080100;
        
        public static int compact_large=0x7f080117;
        
        public static int compact_small_non_selected=0x7f080118;
        
        public static int compact_small_selected=0x7f080119;
        
        public static int curve=0x7f08011c;
        
        public static int divider_night=0x7f080122;
        
        public static int divider_theme_day=0x7f080123;
        
        public static int divider_theme_grey=0x7f080124;
        
        public static int divider_theme_night=0x7f080125;
        
        public static int do_decrease_brightness=0x7f080126;
        
        public static int do_formatting_selector=0x7f080127;
        
        public static int do_ic_display_options=0x7f080128;
        
        public static int do_increase_brightness=0x7f080129;
        
        public static int do_margin_medium=0x7f08012a;
        
        public static int do_margin_none=0x7f08012b;
        
        public static int do_margin_wide=0x7f08012c;
        
        public static int do_selected_color=0x7f08012d;
        
        public static int do_spacing_medium=0x7f08012e;
        
        public static int do_spacing_narrow=0x7f08012f;
        
        public static int do_spacing_wide=0x7f080130;
        
        public static int dynamic_large=0x7f080131;
        
        public static int dynamic_small_non_selected=0x7f080132;
        
        public static int dynamic_small_selected=0x7f080133;
        
        public static int expander_open_holo_light=0x7f080186;
        
        public static int favourite_checkbox_bg_day=0x7f080187;
        
        public static int favourite_checkbox_bg_night=0x7f080188;
        
        public static int gallery_read_article_background=0x7f080189;
        
        public static int gallery_read_article_background_focused=0x7f08018a;
        
        public static int gallery_video_composable=0x7f08018b;
        
        public static int gallery_video_play=0x7f08018c;
        
        public static int horizontal_nav_night_bg=0x7f080191;
        
        public static int house_ad_1=0x7f080192;
        public static int ic_ab_back_mtrl=0x7f080193; 
        
        public static int ic_ad_choices=0x7f080194;
        
        public static int ic_add_black_24dp=0x7f080195;
        
        public static int ic_add_white_24dp=0x7f080196;
        
        public static int ic_alert_warning=0x7f080197;
        
        public static int ic_all_gallery=0x7f080198;
        
        public static int ic_all_images_grey=0x7f080199;
        
        public static int ic_all_images_white=0x7f08019a;
        
        public static int ic_app_shortcut_read_later=0x7f08019b;
        
        public static int ic_app_shortcut_search=0x7f08019c;
        
        public static int ic_arrow_back=0x7f08019d;
        
        public static int ic_arrow_back_padded=0x7f08019f;
        
        public static int ic_arrow_down=0x7f0801a0;
        
        public static int ic_arrow_down_dark=0x7f0801a2;
        
        public static int ic_arrow_left=0x7f0801a3;
        
        public static int ic_arrow_right=0x7f0801a4;
        
        public static int ic_arrow_up=0x7f0801a5;
        
        public static int ic_arrow_up_dark=0x7f0801a6;
        
        public static int ic_article_placeholder_m=0x7f0801a7;
        
        public static int ic_article_placeholder_s=0x7f0801a8;
        
        public static int ic_audio_off=0x7f0801a9;
        public static int ic_audio_on=0x7f0801aa; 
        
        public static int ic_baseline_close_24=0x7f0801ab; 
        
        public static int ic_camera=0x7f0801b2;
        
        public static int ic_camera_black=0x7f0801b3;
        
        public static int ic_camera_dark=0x7f0801b4;
        
        public static int ic_channel_tooltip=0x7f0801b5;
        
        public static int ic_chevron_right=0x7f0801b6;
        public static int ic_close=0x7f0801b9; 
        
        public static int ic_close_dark=0x7f0801ba;
        
        public static int ic_comment=0x7f0801bb;
        
        public static int ic_comment_profile=0x7f0801bc;
        
        public static int ic_comment_reply=0x7f0801bd;
        public static int ic_completed=0x7f0801be; 
        public static int ic_copy_to_clipboard=0x7f0801bf; 
        
        public static int ic_default_article_puff=0x7f0801c0;
        
        public static int ic_delete_forever_24px=0x7f0801c1;
        
        public static int ic_drag=0x7f0801c2;
        
        public static int ic_drag_reorder=0x7f0801c3;
        
        public static int ic_drag_reorder_dark=0x7f0801c4;
        
        public static int ic_edit_profile=0x7f0801c5;
        
        public static int ic_fav=0x7f0801c8;
        
        public static int ic_fav_dark=0x7f0801c9;
        
        public static int ic_fav_locked=0x7f0801ca;
        
        public static int ic_fav_locked_dark=0x7f0801cb;
        
        public static int ic_fav_plus=0x7f0801cc;
        
        public static int ic_fav_plus_dark=0x7f0801cd;
        
        public static int ic_fav_plus_toolbar=0x7f0801ce;
        
        public static int ic_fav_reorder=0x7f0801cf;
        
        public static int ic_fav_reorder_dark=0x7f0801d0;
        
        public static int ic_fav_star=0x7f0801d1;
        
        public static int ic_fav_star_dark=0x7f0801d2;
        
        public static int ic_fav_star_toolbar=0x7f0801d3;
        
        public static int ic_flag_v=0x7f0801d4;
        
        public static int ic_gallery_down=0x7f0801d5;
        
        public static int ic_gallery_share_facebook=0x7f0801d6;
        
        public static int ic_gallery_share_generic=0x7f0801d7;
        
        public static int ic_gallery_share_instagram=0x7f0801d8;
        
        public static int ic_gallery_share_pinterest=0x7f0801d9;
        
        public static int ic_gallery_share_twitter=0x7f0801da;
        public static int ic_gallery_up=0x7f0801db; 
        
        public static int ic_item_more=0x7f0801dc;
        
        public static int ic_limit_ads=0x7f0801e0;
        
        public static int ic_limit_ads_line1=0x7f0801e1;
        
        public static int ic_limit_ads_line2=0x7f0801e2;
        
        public static int ic_limit_ads_success_tick=0x7f0801e3;
        
        public static int ic_link_sub=0x7f0801e4;
        
        public static int ic_login_apple=0x7f0801e5;
        
        public static int ic_login_fb=0x7f0801e6;
        
        public static int ic_login_google=0x7f0801e7;
        
        public static int ic_login_mail_title=0x7f0801e8;
        
        public static int ic_login_mplus=0x7f0801e9;
        
        public static int ic_login_ms=0x7f0801ea;
        
        public static int ic_m_profile=0x7f0801ee;
        
        public static int ic_m_profile_dark=0x7f0801ef;
        
        public static int ic_menu_moreoverflow=0x7f0801f0;
        
        public static int ic_more_vert=0x7f0801f1;
        
        public static int ic_nav_play=0x7f0801f7;
        
        public static int ic_no_connection=0x7f0801fc;
        
        public static int ic_notification=0x7f0801fd;
        
        public static int ic_notification_bell=0x7f0801fe;
        public static int ic_notification_breaking_news=0x7f0801ff; 
        public static int ic_notification_comment_replies=0x7f080200; 
        public static int ic_notification_gallery=0x7f080201; 
        public static int ic_notification_info=0x7f080202; 
        public static int ic_notification_share=0x7f080203; 
        public static int ic_pause_to_play=0x7f080204;
        
        public static int ic_pause_vector=0x7f080205;
        
        public static int ic_play=0x7f080206;
        public static int ic_play_rounded=0x7f080207; 
        
        public static int ic_play_to_pause=0x7f080208;
        
        public static int ic_play_vector=0x7f080209;
        
        public static int ic_play_white_triangle=0x7f08020a;
        
        public static int ic_podcast_episode=0x7f08020f;
        
        public static int ic_profile=0x7f080210;
        
        public static int ic_profile_arrows=0x7f080211;
        
        public static int ic_profile_comments=0x7f080212;
        
        public static int ic_profile_cookies=0x7f080213;
        
        public static int ic_profile_logout=0x7f080214;
        
        public static int ic_profile_notification=0x7f080215;
        public static int ic_profile_saved_stories=0x7f080216; 
        public static int ic_reorder=0x7f080217;
        
        public static int ic_replay=0x7f080218;
        public static int ic_reply=0x7f080219; 
        public static int ic_reply_to=0x7f08021a; 
        
        public static int ic_restart_alt=0x7f08021b;
        
        public static int ic_search=0x7f08021c;
        public static int ic_search_fav=0x7f08021e; 
        public static int ic_select_all=0x7f08021f; 
        
        public static int ic_share_email=0x7f080220;
        public static int ic_share_generic=0x7f080221; 
        
        public static int ic_star_off=0x7f080222;
        public static int ic_star_off_night=0x7f080223; 
        public static int ic_star_on=0x7f080224; 
        public static int ic_star_on_night=0x7f080225; 
        public static int ic_tick=0x7f080226; 
        public static int ic_tips_play_again=0x7f080227; 
        public static int ic_toolbar_generic_share=0x7f080228; 
        public static int ic_update_off=0x7f080229; 
        public static int ic_update_on=0x7f08022a; 
        public static int ic_user_custom=0x7f08022b; 
        public static int ic_video_close=0x7f08022c;
        public static int ic_video_maximize=0x7f08022d; 
        public static int ic_video_minimize=0x7f08022e; 
        
        public static int ic_video_minimize_arrow=0x7f08022f;
        
        public static int ic_view_more_arrow_right=0x7f080230;
        
        public static int ic_x_close=0x7f080231;
        
        public static int icon_affiliate=0x7f080232;
        public static int icon_dailymailtv=0x7f080234; 
        
        public static int icon_error=0x7f080235;
        
        public static int icon_food=0x7f080236;
        
        public static int icon_games=0x7f080237;
        
        public static int icon_headphone=0x7f080238;
        
        public static int icon_link=0x7f080239;
        
        public static int icon_mailplus=0x7f08023a;
        
        public static int icon_news=0x7f08023b;
        
        public static int icon_payment_failed=0x7f08023c;
        
        public static int icon_pictures=0x7f08023d;
        
        public static int icon_playbutton=0x7f08023e;
        
        public static int icon_readlater=0x7f08023f;
        
        public static int icon_royals=0x7f080240;
        public static int icon_settings_general=0x7f080241;
        public static int icon_settings_preferences=0x7f080242; 
        
        public static int icon_topic=0x7f080243;
        
        public static int icon_tv=0x7f080244;
        
        public static int icon_video=0x7f080245;
        
        public static int inner_shadow_bg=0x7f080246;
        
        public static int jtp_share_facebook=0x7f080247;
        
        public static int jtp_share_generic=0x7f080248;
        
        public static int jtp_share_instagram=0x7f080249;
        
        public static int jtp_share_pinterest=0x7f08024a;
        
        public static int jtp_share_twitter=0x7f08024b;
        
        public static int jtp_share_twitter_dark=0x7f08024c;
        
        public static int jtp_view_gallery=0x7f08024d;
        
        public static int keep_pin_24=0x7f08024e;
        
        public static int layout_compact=0x7f08024f;
        
        public static int layout_compact_selected=0x7f080250;
        
        public static int layout_dynamic=0x7f080251;
        
        public static int layout_dynamic_selected=0x7f080252;
        public static int layout_tick=0x7f080253; 
        
        public static int level_list_update=0x7f080286;
        
        public static int limit_ads_btn_background=0x7f080287;
        
        public static int live_article_time_ago=0x7f080288;
        
        public static int live_blogs_empty=0x7f080289;
        
        public static int loader_1=0x7f08028a;
        
        public static int loader_2=0x7f08028b;
        
        public static int loader_3=0x7f08028c;
        
        public static int logo_almelia_toolbar=0x7f08028d;
        
        public static int logo_nearby_color_48dp=0x7f08028e;
        
        public static int logo_paywall_b_single_line=0x7f08028f;
        
        public static int logo_paywall_b_two_lines=0x7f080290;
        
        public static int mail_online=0x7f08029f;
        
        public static int mail_plus_toolbar=0x7f0802a0;
        
        public static int mail_vector=0x7f0802a1;
        public static int mailplus=0x7f0802a2;
        public static int mailplus_logo=0x7f0802a3; 
        
        public static int media_playing_anim_1=0x7f0802f9;
        
        public static int media_playing_anim_2=0x7f0802fa;
        
        public static int media_playing_anim_3=0x7f0802fb;
        
        public static int media_playing_anim_4=0x7f0802fc;
        
        public static int media_playing_anim_5=0x7f0802fd;
        
        public static int media_playing_anim_6=0x7f0802fe;
        
        public static int media_playing_anim_7=0x7f0802ff;
        
        public static int more_articles_button_bg_day=0x7f080304;
        
        public static int more_articles_button_bg_grey=0x7f080305;
        
        public static int more_articles_button_bg_night=0x7f080306;
        public static int more_articles_progress_bar_animation=0x7f080307; 
        
        public static int nav_browse=0x7f08032e;
        
        public static int nav_home=0x7f08032f;
        
        public static int nav_listen=0x7f080330;
        
        public static int nav_mplus=0x7f080331;
        
        public static int nav_news=0x7f080332;
        
        public static int nav_watch=0x7f080333;
        
        public static int new_stories_icon=0x7f080335;
        
        public static int no_internet=0x7f080336;
        
        public static int notification_centre_headline_image=0x7f08033e;
        
        public static int notification_nav_icon_button=0x7f080340;
        
        public static int notifications_onboarding_dark=0x7f080345;
        
        public static int notifications_onboarding_light=0x7f080346;
        
        public static int onboarding_preview=0x7f08034a;
        
        public static int outline_more_vert_24=0x7f08034c;
        
        public static int outline_notifications_24=0x7f08034d;
        
        public static int outline_person_24=0x7f08034e;
        
        public static int paywall_b_ic_arrow_right=0x7f08034f;
        
        public static int paywall_divider_gradient=0x7f080351;
        
        public static int paywall_divider_gradient_dark=0x7f080352;
        
        public static int podcast_mic=0x7f080362;
        
        public static int podcast_pause_icon=0x7f080363;
        
        public static int podcast_play_icon=0x7f080364;
        
        public static int premium_checkmark=0x7f080366;
        
        public static int premium_pack_shot=0x7f080367;
        
        public static int privacy_toast_circle=0x7f080374;
        
        public static int profile_icon_outline=0x7f08037b;
        
        public static int profile_photo=0x7f08037c;
        
        public static int profile_photo_dark=0x7f08037d;
        
        public static int promo_banner_arrow=0x7f08037e;
        public static int retry=0x7f08037f; 
        
        public static int rounded_ad_free_background=0x7f080380;
        public static int rounded_button_background=0x7f080381; 
        public static int rounded_button_background_white=0x7f080382; 
        public static int rounded_green=0x7f080383; 
        public static int searchback_back=0x7f080384;
        
        public static int searchback_search=0x7f080385;

        public static int section_bar=0x7f080386;
        
        public static int section_shadow_grey_bg=0x7f080387;
        
        public static int section_shadow_light_bg=0x7f080388;
        
        public static int section_shadow_night_bg=0x7f080389;
        
        public static int selectable_background=0x7f08038a;
        
        public static int selector_bg_share_comment_day=0x7f08038b;
        
        public static int selector_bg_share_comment_grey=0x7f08038c;
        
        public static int selector_bg_share_comment_night=0x7f08038d;
        
        public static int selector_black_transparency=0x7f08038e;
        
        public static int selector_comments_button_background=0x7f08038f;
        
        public static int selector_default_button=0x7f080390;
        
        public static int selector_default_button_night=0x7f080391;
        
        public static int selector_gallery_share=0x7f080392;
        
        public static int selector_justpics_item=0x7f080393;
        
        public static int selector_nav_draw_item=0x7f080394;
        
        public static int selector_pick_article_day=0x7f080396;
        
        public static int selector_pick_article_night=0x7f080397;
        
        public static int selector_post_comment=0x7f080398;
        
        public static int selector_replies_background_day=0x7f080399;
        
        public static int selector_replies_background_grey=0x7f08039a;
        
        public static int selector_replies_background_night=0x7f08039b;
        
        public static int settings_divider_theme_day=0x7f08039d;
        
        public static int settings_divider_theme_night=0x7f08039e;
        
        public static int settings_dropdown_arrows=0x7f08039f;
        
        public static int settings_list_selector_grey=0x7f0803a1;
        
        public static int settings_list_selector_night=0x7f0803a2;
        public static int settings_new=0x7f0803a3; 
        
        public static int share_generic=0x7f0803a4;
        public static int share_twitter=0x7f0803a5; 
        public static int share_twitter_dark=0x7f0803a6; 
        
        public static int share_vector=0x7f0803a7;
        
        public static int share_whatsapp=0x7f0803a8;
        
        public static int switchbar_background=0x7f0803ac;
        public static int tablet_compact_large=0x7f0803ad; 
        public static int tablet_compact_non_selected=0x7f0803ae; 
        public static int tablet_compact_selected=0x7f0803af; 
        public static int tablet_dynamic_large=0x7f0803b0; 
        public static int tablet_dynamic_non_selected=0x7f0803b1; 
        public static int tablet_dynamic_selected=0x7f0803b2; 
        public static int task_icon=0x7f0803b3; 
        
        public static int the_mail_logo=0x7f0803c9;
        
        public static int thumb_border=0x7f0803ca;
        public static int time_clock=0x7f0803cb; 
        
        public static int toast_frame=0x7f0803cc;
        
        public static int tooltip_tail=0x7f0803cf;
        
        public static int update_arrow=0x7f0803d0;
        
        public static int upnext_countdown=0x7f0803d1;
        
        public static int video_error_ic=0x7f0803d2;
        
        public static int video_play_anim_1=0x7f0803d3;
        
        public static int video_play_anim_10=0x7f0803d4;
        
        public static int video_play_anim_11=0x7f0803d5;
        
        public static int video_play_anim_12=0x7f0803d6;
        
        public static int video_play_anim_13=0x7f0803d7;
        
        public static int video_play_anim_2=0x7f0803d8;
        
        public static int video_play_anim_3=0x7f0803d9;
        
        public static int video_play_anim_4=0x7f0803da;
        
        public static int video_play_anim_5=0x7f0803db;
        
        public static int video_play_anim_6=0x7f0803dc;
        
        public static int video_play_anim_7=0x7f0803dd;
        
        public static int video_play_anim_8=0x7f0803de;
        
        public static int video_play_anim_9=0x7f0803df;
        
        public static int video_preview_gradient=0x7f0803e0;
        
        public static int view_more_gradient_overlay_day=0x7f0803e1;
        
        public static int view_more_gradient_overlay_night=0x7f0803e2;
        
        public static int white_circle=0x7f0803e3;
        
        public static int widget_arrow_button_left_active=0x7f0803e4;
        
        public static int widget_arrow_button_left_disabled=0x7f0803e5;
        
        public static int widget_arrow_button_left_pressed=0x7f0803e6;
        
        public static int widget_arrow_button_right_active=0x7f0803e7;
        
        public static int widget_arrow_button_right_disabled=0x7f0803e8;
        
        public static int widget_arrow_button_right_pressed=0x7f0803e9;
        
        public static int widget_button_next=0x7f0803ea;
        
        public static int widget_button_previous=0x7f0803eb;
        
        public static int widget_normal=0x7f0803ec;
        public static int widget_preview=0x7f0803ed; 

        private drawable() {}
    }

    public static final class font {
        
        public static int inter_black=0x7f090000;
        
        public static int inter_bold=0x7f090001;
        
        public static int inter_extra_bold=0x7f090002;
        
        public static int inter_extra_light=0x7f090003;
        
        public static int inter_font_family=0x7f090004;
        
        public static int inter_light=0x7f090005;
        
        public static int inter_medium=0x7f090006;
        
        public static int inter_regular=0x7f090007;
        
        public static int inter_semi_bold=0x7f090008;
        
        public static int inter_thin=0x7f090009;
        
        public static int literata_extra_bold=0x7f09000a;
        
        public static int literata_regular=0x7f09000b;
        
        public static int lora_bold=0x7f09000c;
        
        public static int lora_bold_italic=0x7f09000d;
        
        public static int lora_italic=0x7f09000e;
        
        public static int lora_medium=0x7f09000f;
        
        public static int lora_medium_italic=0x7f090010;
        
        public static int lora_regular=0x7f090011;
        
        public static int lora_semi_bold=0x7f090012;
        
        public static int lora_semi_bold_italic=0x7f090013;

        private font() {}
    }

    public static final class fraction {

        public static int searchback_arrow_head_back_trim_end=0x7f0a000a;
        
        public static int searchback_arrow_head_search_trim_end=0x7f0a000b;
        
        public static int searchback_circle_back_trim_end=0x7f0a000c;
        
        public static int searchback_circle_search_trim_end=0x7f0a000d;
        
        public static int searchback_stem_back_trim_end=0x7f0a000e;
        
        public static int searchback_stem_back_trim_start=0x7f0a000f;
        
        public static int searchback_stem_search_trim_end=0x7f0a0010;
        
        public static int searchback_stem_search_trim_start=0x7f0a0011;

        private fraction() {}
    }

}
