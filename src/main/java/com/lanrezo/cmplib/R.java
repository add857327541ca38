package com.lanrezo.cmplib;

public final class R {

    public static final class anim {
        public static int slide_in_left = 2130772036;
        public static int slide_in_right = 2130772037;
        public static int slide_out_left = 2130772039;
        public static int slide_out_right = 2130772040;

        private anim() {
        }
    }

    public static final class attr {
        public static int commentsTab = 2130969344;
        public static int commentsTabTitleDisabled = 2130969345;
        public static int genericDivider = 2130969727;
        public static int jtpCardBackground = 2130969918;
        public static int navigationBaseDrawable = 2130970236;
        public static int privacyButtonsBackground = 2130970384;
        public static int privacySettingsStatusBarColor = 2130970385;
        public static int privacySettingsToolbarColor = 2130970386;
        public static int pstsActivateTextColor = 2130970410;
        public static int pstsDeactivateTextColor = 2130970411;
        public static int pstsDividerColor = 2130970412;
        public static int pstsDividerPadding = 2130970413;
        public static int pstsIndicatorColor = 2130970414;
        public static int pstsIndicatorHeight = 2130970415;
        public static int pstsScrollOffset = 2130970416;
        public static int pstsShouldExpand = 2130970417;
        public static int pstsTabBackground = 2130970418;
        public static int pstsTabPaddingLeftRight = 2130970419;
        public static int pstsTabSwitch = 2130970420;
        public static int pstsTextAllCaps = 2130970421;
        public static int pstsUnderlineColor = 2130970422;
        public static int pstsUnderlineHeight = 2130970423;
        public static int settingsBackgroundColor = 2130970548;
        public static int settingsListDivider = 2130970551;
        public static int settingsListSelector = 2130970552;
        public static int settingsPrefCategoryBackground = 2130970553;
        public static int settingsPrefCategoryText = 2130970554;
        public static int settingsPrefSummary = 2130970555;
        public static int settingsPrefTitle = 2130970556;
        public static int settingsToolbarColor = 2130970559;
        public static int textColor = 2130970814;
        public static int textSize = 2130970835;
        public static int useStandardView = 2130970966;

        private attr() {
        }
    }

    public static final class bool {
        public static int isLandscape = 2131034121;
        public static int isTablet = 2131034123;

        private bool() {
        }
    }

    public static final class color {
        public static int background_tab_pressed = 2131100320;
        public static int bg_lock_info = 2131100326;
        public static int black = 2131100327;
        public static int black_transparency = 2131100328;
        public static int cmp_brand_color = 2131100355;
        public static int dayCardBackground = 2131100399;
        public static int greyCommentShare = 2131100488;
        public static int greyListDivider = 2131100492;
        public static int grey_100 = 2131100495;
        public static int grey_35 = 2131100497;
        public static int grey_600 = 2131100498;
        public static int grey_70 = 2131100499;
        public static int grey_75 = 2131100500;
        public static int grey_80 = 2131100501;
        public static int home_blue_dark = 2131100507;
        public static int navigationBaseColor = 2131101421;
        public static int news_blue = 2131101422;
        public static int nightBackground = 2131101425;
        public static int nightCardBackground = 2131101428;
        public static int nightOptionsOverflowBackground = 2131101442;
        public static int preference_category_text = 2131101466;
        public static int switch_thumb_tint = 2131101566;
        public static int switch_track_tint = 2131101570;
        public static int transparent = 2131101580;
        public static int white = 2131101606;
        public static int white_transparency = 2131101607;

        private color() {
        }
    }

    public static final class dimen {
        public static int action_button_min_width = 2131165266;
        public static int app_bar_height = 2131165273;
        public static int font_size_large = 2131165493;
        public static int font_size_large_x = 2131165494;
        public static int font_size_large_xx = 2131165495;
        public static int font_size_medium = 2131165496;
        public static int font_size_profile_name = 2131165497;
        public static int font_size_small = 2131165498;
        public static int font_size_small_x = 2131165499;
        public static int font_size_small_xx = 2131165500;
        public static int font_size_small_xxx = 2131165501;
        public static int grid_1 = 2131165511;
        public static int grid_10 = 2131165512;
        public static int grid_12 = 2131165513;
        public static int grid_13 = 2131165514;
        public static int grid_14 = 2131165515;
        public static int grid_16 = 2131165516;
        public static int grid_18 = 2131165517;
        public static int grid_1_half = 2131165518;
        public static int grid_2 = 2131165519;
        public static int grid_20 = 2131165520;
        public static int grid_24 = 2131165521;
        public static int grid_2_5 = 2131165522;
        public static int grid_3 = 2131165523;
        public static int grid_30 = 2131165524;
        public static int grid_4 = 2131165526;
        public static int grid_5 = 2131165527;
        public static int grid_54 = 2131165528;
        public static int grid_6 = 2131165529;
        public static int grid_8 = 2131165531;
        public static int grid_half = 2131165532;
        public static int preference_category_text_size = 2131166780;
        public static int preference_default_spacing = 2131166781;
        public static int preference_item_min_height = 2131166784;
        public static int preference_summary_text_size = 2131166788;
        public static int preference_title_text_size = 2131166789;
        public static int privacy_buttons_got_it_width = 2131166793;
        public static int privacy_toast_height = 2131166794;
        public static int privacy_toast_width = 2131166795;
        public static int spacing_large = 2131166830;
        public static int spacing_large_x = 2131166831;
        public static int spacing_large_xxx = 2131166832;
        public static int spacing_medium = 2131166833;
        public static int spacing_medium_x = 2131166834;
        public static int spacing_small = 2131166835;
        public static int spacing_small_x = 2131166836;
        public static int toolbar_elevation = 2131166866;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int background_tab = 2131230885;
        public static int banner = 2131230887;
        public static int comment_tab_background_border_day = 2131230977;
        public static int comment_tab_background_border_grey = 2131230978;
        public static int comment_tab_background_border_night = 2131230979;
        public static int divider_theme_day = 2131231011;
        public static int divider_theme_grey = 2131231012;
        public static int divider_theme_night = 2131231013;
        public static int home_blue_rounded = 2131231119;
        public static int horizontal_nav_light_bg = 2131231120;
        public static int ic_ab_back_mtrl = 2131231123;
        public static int ic_video_minimize_arrow = 2131231279;
        public static int outline_info_24 = 2131231563;
        public static int paywall_b_ic_close = 2131231568;
        public static int privacy_arrow_bg = 2131231592;
        public static int privacy_arrow_focused = 2131231593;
        public static int privacy_btn_bg = 2131231594;
        public static int privacy_btn_default_bg = 2131231595;
        public static int privacy_btn_focused = 2131231596;
        public static int privacy_cookies_bg = 2131231597;
        public static int privacy_cookies_default_bg = 2131231598;
        public static int privacy_cookies_focused_bg = 2131231599;
        public static int privacy_got_it_tv_btn_background = 2131231600;
        public static int privacy_personal_titles_background = 2131231601;
        public static int privacy_personal_titles_default_bg = 2131231602;
        public static int privacy_personal_titles_focused_bg = 2131231603;
        public static int privacy_toggle_bg = 2131231605;
        public static int privacy_toggle_default_bg = 2131231606;
        public static int privacy_toggle_focused = 2131231607;
        public static int privacy_viewmore_bg = 2131231608;
        public static int privacy_viewmore_default_bg = 2131231609;
        public static int privacy_viewmore_focused_bg = 2131231610;
        public static int selector_outline_button = 2131231637;
        public static int selector_white_outline_button = 2131231644;
        public static int settings_list_selector_day = 2131231648;
        public static int spinner = 2131231657;
        public static int spinner_inner = 2131231658;
        public static int spinner_outer = 2131231659;

        private drawable() {
        }
    }

    public static final class id {
        public static int alignmentContainer = 2131427435;
        public static int btnAgreeTv = 2131427525;
        public static int btnAllow = 2131427526;
        public static int btnArrow = 2131427527;
        public static int btnCancel = 2131427528;
        public static int btnCcpaAgreeTv = 2131427529;
        public static int btnCcpaMoreInfoTv = 2131427530;
        public static int btnClose = 2131427531;
        public static int btnDontAllow = 2131427534;
        public static int btnPrivacy = 2131427537;
        public static int btnReject = 2131427539;
        public static int button = 2131427561;
        public static int ccpaButtonsTv = 2131427586;
        public static int constraintLayout = 2131427647;
        public static int container = 2131427650;
        public static int containerPrivacy = 2131427651;
        public static int cookieDomain = 2131427675;
        public static int cookieIdentifier = 2131427676;
        public static int cookieLife = 2131427677;
        public static int cookieProgressBar = 2131427678;
        public static int cookiePurposesTable = 2131427679;
        public static int cookieType = 2131427680;
        public static int declaredCookies = 2131427698;
        public static int declaredCookiesArrow = 2131427699;
        public static int declaredCookiesFrame = 2131427700;
        public static int declaredCookiesList = 2131427701;
        public static int declaredCookiesTitle = 2131427702;
        public static int divider = 2131427742;
        public static int dividerContainer = 2131427746;
        public static int gdprButtonsTv = 2131427886;
        public static int headerDivider = 2131427925;
        public static int info = 2131427985;
        public static int infoButtonLayout = 2131427986;
        public static int infoScrollView = 2131427988;
        public static int llButtons = 2131428076;
        public static int llToggles = 2131428080;
        public static int main_browse_fragment = 2131428098;
        public static int menu_refreshing = 2131428147;
        public static int message = 2131428149;
        public static int messageView = 2131428150;
        public static int privacyMenuTv = 2131428310;
        public static int privacyPolicyUrlTv = 2131428311;
        public static int privacyTitleHeader = 2131428312;
        public static int privacyTvFragment = 2131428313;
        public static int privacy_container = 2131428314;
        public static int privacy_view_got_it_drawable = 2131428315;
        public static int purposeConsent = 2131428335;
        public static int purposeItemDescription = 2131428336;
        public static int purposeLayerTwoFrame = 2131428337;
        public static int purposeLegInterest = 2131428338;
        public static int purposeTitleTv = 2131428339;
        public static int purposeToggles = 2131428340;
        public static int purposesDropDown = 2131428341;
        public static int purposesLegalDescriptionTextView = 2131428342;
        public static int purposesRecyclerView = 2131428343;
        public static int purposesRetention = 2131428344;
        public static int purposesTextView = 2131428345;
        public static int purposesTitle = 2131428346;
        public static int recyclerView = 2131428360;
        public static int recycler_view = 2131428361;
        public static int root_layout = 2131428379;
        public static int single_fragment_anchor = 2131428450;
        public static int snackbar_alert = 2131428459;
        public static int specialPurposesList = 2131428471;
        public static int tabStrip = 2131428518;
        public static int text = 2131428573;
        public static int text_data_sync = 2131428582;
        public static int title = 2131428600;
        public static int toggleConsent = 2131428607;
        public static int toggleLegInterest = 2131428608;
        public static int toggleOnOff = 2131428609;
        public static int toolbar = 2131428610;
        public static int toolbar_container = 2131428611;
        public static int tvAllOff = 2131428637;
        public static int tvAllOn = 2131428638;
        public static int tvDescription = 2131428646;
        public static int tvMessage = 2131428655;
        public static int tvPrivacy = 2131428657;
        public static int tvPrivacyDescription = 2131428658;
        public static int tvPrivacyTitle = 2131428659;
        public static int tvRejectAndSubscribe = 2131428660;
        public static int tvRetention = 2131428662;
        public static int tvTitle = 2131428668;
        public static int tv_toast_body = 2131428685;
        public static int tv_toast_title = 2131428686;
        public static int vendorFrameLayout = 2131428699;
        public static int vendorTitleTv = 2131428700;
        public static int vendorsRecyclerView = 2131428701;
        public static int vgPurposes = 2131428705;
        public static int viewPager = 2131428716;
        public static int view_blue = 2131428718;
        public static int view_grey = 2131428719;
        public static int webView = 2131428734;

        private id() {
        }
    }

    public static final class integer {
        public static int slide_ani_time = 2131493017;

        private integer() {
        }
    }

    public static final class layout {
        public static int activity_privacy_dialog = 2131623971;
        public static int activity_privacy_info = 2131623972;
        public static int activity_privacy_settings = 2131623973;
        public static int activity_privacy_tv = 2131623974;
        public static int activity_single_fragment = 2131623977;
        public static int activity_single_web_fragment = 2131623978;
        public static int fragment_cookies = 2131624024;
        public static int fragment_privacy_settings = 2131624026;
        public static int fragment_purpose_page = 2131624027;
        public static int fragment_purposes = 2131624028;
        public static int fragment_special_purposes = 2131624030;
        public static int fragment_vendors = 2131624031;
        public static int fragment_web_content = 2131624032;
        public static int item_cookie = 2131624040;
        public static int item_privacy_header = 2131624045;
        public static int item_privacy_purpose = 2131624046;
        public static int item_privacy_reject_all_and_subscribe = 2131624047;
        public static int item_privacy_toggle_all = 2131624048;
        public static int item_privacy_vendor = 2131624049;
        public static int item_privacy_vendor_purpose_retention = 2131624050;
        public static int item_special_purpose = 2131624051;
        public static int layout_privacy_content_consent_button = 2131624065;
        public static int layout_privacy_content_divider = 2131624066;
        public static int layout_privacy_content_paragraph = 2131624067;
        public static int layout_privacy_content_subtitle = 2131624068;
        public static int layout_privacy_content_title = 2131624069;
        public static int layout_privacy_dialog_view = 2131624070;
        public static int layout_privacy_item_divider = 2131624071;
        public static int layout_privacy_toast = 2131624072;
        public static int layout_toolbar_wrapper = 2131624075;
        public static int privacy_tooltip_dialog = 2131624265;
        public static int richview_privacy_not_agree_dialog = 2131624278;
        public static int toolbar_indeterminate_progress = 2131624295;
        public static int view_mol_channel_toolbar = 2131624357;
        public static int view_unlock_info = 2131624377;
        public static int widget_preference = 2131624385;
        public static int widget_preference_category = 2131624386;

        private layout() {
        }
    }

    public static final class menu {
        public static int activity_web_content_activity = 2131755009;

        private menu() {
        }
    }

    public static final class string {
        public static int cancel = 2132017238;
        public static int cookie_domain = 2132017324;
        public static int cookie_error = 2132017325;
        public static int cookie_identifier = 2132017326;
        public static int cookie_life = 2132017327;
        public static int cookie_type = 2132017328;
        public static int copy_link = 2132017330;
        public static int copy_link_success = 2132017331;
        public static int declared_cookies = 2132017336;
        public static int legitimate_interest_claim = 2132017594;
        public static int location_url = 2132017615;
        public static int maximum_cookie_life = 2132017748;
        public static int message_no_connection_external_link = 2132017763;
        public static int network_3g = 2132017881;
        public static int network_connected = 2132017882;
        public static int network_not_connected = 2132017883;
        public static int network_wifi = 2132017886;
        public static int notUsesOtherStorage = 2132017898;
        public static int privacy_base_url = 2132018171;
        public static int privacy_label = 2132018172;
        public static int privacy_policy = 2132018173;
        public static int privacy_policy_got_it = 2132018174;
        public static int privacy_switch_consent = 2132018175;
        public static int privacy_switch_leg_purpose = 2132018176;
        public static int privacy_switch_off = 2132018177;
        public static int privacy_switch_on = 2132018178;
        public static int reject_all_and_subscribe = 2132018223;
        public static int settings_base_url = 2132018301;
        public static int settings_nielsen_opt_out = 2132018339;
        public static int settings_privacy_category = 2132018344;
        public static int settings_privacy_policy = 2132018345;
        public static int settings_privacy_settings = 2132018346;
        public static int settings_privacy_settings_label = 2132018347;
        public static int settings_shortcuts = 2132018351;
        public static int site_host = 2132018381;
        public static int snackbar_notification_dismiss = 2132018386;
        public static int submit_label = 2132018400;
        public static int terms_label = 2132018426;
        public static int toggle_all_off = 2132018443;
        public static int toggle_all_on = 2132018444;
        public static int user_agent_base = 2132018479;
        public static int usesOtherStorage = 2132018484;

        private string() {
        }
    }

    public static final class style {
        public static int BaseToolbar = 2132083025;
        public static int CMPPrivacyDialogTheme = 2132083028;
        public static int CMPPrivacyThemeDefault = 2132083030;
        public static int CMPTVTheme = 2132083032;
        public static int CMPWebBrowser = 2132083033;
        public static int IndeterminateProgress = 2132083138;
        public static int LayerTwoDropdownTitle = 2132083139;
        public static int PopupThemeDark = 2132083208;
        public static int PreferenceCategoryStyle = 2132083232;
        public static int PreferenceSummaryStyle = 2132083238;
        public static int PreferenceTitleStyle = 2132083243;
        public static int PrivacyAgreeButton = 2132083244;
        public static int PrivacyInfoButtonParentLayout = 2132083245;
        public static int PrivacySelectionText = 2132083246;
        public static int SettingsListView = 2132083283;
        public static int TextStyle = 2132083557;
        public static int TextStyle_PrivacyToast = 2132083572;
        public static int TextStyle_PrivacyToast_Body = 2132083573;
        public static int TextStyle_PrivacyToast_Title = 2132083574;
        public static int TextViewBase = 2132083584;
        public static int ToolBar_Gallery = 2132083840;
        public static int ToolBar_OverFlow = 2132083841;
        public static int Toolbar = 2132083842;
        public static int Toolbar_ArrowStyle = 2132083843;
        public static int Toolbar_Title = 2132083844;
        public static int Toolbar_WebBrowser = 2132083845;
        public static int Widget_AppCompat_ListView_FastScroll = 2132083905;
        public static int Widget_Cmp_Switch = 2132083928;
        public static int cookies_bold_title = 2132084365;
        public static int vendor_header_style = 2132084374;

        private style() {
        }
    }

    public static final class styleable {
        public static int CMPAttribuets_commentsTab = 0;
        public static int CMPAttribuets_commentsTabTitleDisabled = 1;
        public static int CMPAttribuets_genericDivider = 2;
        public static int CMPAttribuets_jtpCardBackground = 3;
        public static int CMPAttribuets_navigationBaseDrawable = 4;
        public static int CMPAttribuets_privacyButtonsBackground = 5;
        public static int CMPAttribuets_privacySettingsStatusBarColor = 6;
        public static int CMPAttribuets_privacySettingsToolbarColor = 7;
        public static int CMPAttribuets_settingsBackgroundColor = 8;
        public static int CMPAttribuets_settingsListDivider = 9;
        public static int CMPAttribuets_settingsListSelector = 10;
        public static int CMPAttribuets_settingsPrefCategoryBackground = 11;
        public static int CMPAttribuets_settingsPrefCategoryText = 12;
        public static int CMPAttribuets_settingsPrefSummary = 13;
        public static int CMPAttribuets_settingsPrefTitle = 14;
        public static int CMPAttribuets_settingsToolbarColor = 15;
        public static int CMPToolbarView_useStandardView = 0;
        public static int PagerSlidingTabStrip_pstsActivateTextColor = 0;
        public static int PagerSlidingTabStrip_pstsDeactivateTextColor = 1;
        public static int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static int PagerSlidingTabStrip_pstsDividerPadding = 3;
        public static int PagerSlidingTabStrip_pstsIndicatorColor = 4;
        public static int PagerSlidingTabStrip_pstsIndicatorHeight = 5;
        public static int PagerSlidingTabStrip_pstsScrollOffset = 6;
        public static int PagerSlidingTabStrip_pstsShouldExpand = 7;
        public static int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 9;
        public static int PagerSlidingTabStrip_pstsTabSwitch = 10;
        public static int PagerSlidingTabStrip_pstsTextAllCaps = 11;
        public static int PagerSlidingTabStrip_pstsUnderlineColor = 12;
        public static int PagerSlidingTabStrip_pstsUnderlineHeight = 13;
        public static int PagerSlidingTabStrip_textColor = 14;
        public static int PagerSlidingTabStrip_textSize = 15;
        public static int[] CMPAttribuets = {R.attr.commentsTab, R.attr.commentsTabTitleDisabled, R.attr.genericDivider, R.attr.jtpCardBackground, R.attr.navigationBaseDrawable, R.attr.privacyButtonsBackground, R.attr.privacySettingsStatusBarColor, R.attr.privacySettingsToolbarColor, R.attr.settingsBackgroundColor, R.attr.settingsListDivider, R.attr.settingsListSelector, R.attr.settingsPrefCategoryBackground, R.attr.settingsPrefCategoryText, R.attr.settingsPrefSummary, R.attr.settingsPrefTitle, R.attr.settingsToolbarColor};
        public static int[] CMPToolbarView = {R.attr.useStandardView};
        public static int[] PagerSlidingTabStrip = {R.attr.pstsActivateTextColor, R.attr.pstsDeactivateTextColor, R.attr.pstsDividerColor, R.attr.pstsDividerPadding, R.attr.pstsIndicatorColor, R.attr.pstsIndicatorHeight, R.attr.pstsScrollOffset, R.attr.pstsShouldExpand, R.attr.pstsTabBackground, R.attr.pstsTabPaddingLeftRight, R.attr.pstsTabSwitch, R.attr.pstsTextAllCaps, R.attr.pstsUnderlineColor, R.attr.pstsUnderlineHeight, R.attr.textColor, R.attr.textSize};

        private styleable() {
        }
    }

    public static final class xml {
        public static int preferences_privacy = 2132279314;

        private xml() {
        }
    }

    private R() {
    }
}
