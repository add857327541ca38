package androidx.viewpager;

public final class R {

    private R() {
    }

    public static final class attr {

        public static int alpha = 2130968639;
        public static int font = 2130969704;
        public static int fontProviderAuthority = 2130969706;
        public static int fontProviderCerts = 2130969707;
        public static int fontProviderFetchStrategy = 2130969709;
        public static int fontProviderFetchTimeout = 2130969710;
        public static int fontProviderPackage = 2130969711;
        public static int fontProviderQuery = 2130969712;
        public static int fontStyle = 2130969714;
        public static int fontVariationSettings = 2130969715;
        public static int fontWeight = 2130969716;
        public static int ttcIndex = 2130970955;

        private attr() {
        }
    }

    public static final class color {

        public static int notification_action_color_filter = 2131101447;
        public static int notification_icon_bg_color = 2131101449;
        public static int ripple_material_light = 2131101493;
        public static int secondary_text_default_material_light = 2131101535;

        private color() {
        }
    }

    public static final class dimen {

        public static int compat_button_inset_horizontal_material = 2131165368;
        public static int compat_button_inset_vertical_material = 2131165369;
        public static int compat_button_padding_horizontal_material = 2131165370;
        public static int compat_button_padding_vertical_material = 2131165371;
        public static int compat_control_corner_material = 2131165372;
        public static int compat_notification_large_icon_max_height = 2131165373;
        public static int compat_notification_large_icon_max_width = 2131165374;
        public static int notification_action_icon_size = 2131166736;
        public static int notification_action_text_size = 2131166737;
        public static int notification_big_circle_margin = 2131166738;
        public static int notification_content_margin_start = 2131166739;
        public static int notification_large_icon_height = 2131166740;
        public static int notification_large_icon_width = 2131166741;
        public static int notification_main_column_padding_top = 2131166742;
        public static int notification_media_narrow_margin = 2131166743;
        public static int notification_right_icon_size = 2131166744;
        public static int notification_right_side_padding_top = 2131166745;
        public static int notification_small_icon_background_padding = 2131166746;
        public static int notification_small_icon_size_as_large = 2131166747;
        public static int notification_subtext_size = 2131166748;
        public static int notification_top_pad = 2131166749;
        public static int notification_top_pad_large_text = 2131166750;

        private dimen() {
        }
    }

    public static final class drawable {

        public static int notification_action_background = 2131231543;
        public static int notification_bg = 2131231544;
        public static int notification_bg_low = 2131231545;
        public static int notification_bg_low_normal = 2131231546;
        public static int notification_bg_low_pressed = 2131231547;
        public static int notification_bg_normal = 2131231548;
        public static int notification_bg_normal_pressed = 2131231549;
        public static int notification_icon_background = 2131231551;
        public static int notification_template_icon_bg = 2131231554;
        public static int notification_template_icon_low_bg = 2131231555;
        public static int notification_tile_bg = 2131231556;
        public static int notify_panel_notification_icon_bg = 2131231559;

        private drawable() {
        }
    }

    public static final class id {

        public static int action_container = 2131427399;
        public static int action_divider = 2131427403;
        public static int action_image = 2131427407;
        public static int action_text = 2131427415;
        public static int actions = 2131427417;
        public static int async = 2131427464;
        public static int blocking = 2131427495;
        public static int chronometer = 2131427609;
        public static int forever = 2131427877;
        public static int icon = 2131427952;
        public static int icon_group = 2131427955;
        public static int info = 2131427985;
        public static int italic = 2131428005;
        public static int line1 = 2131428071;
        public static int line3 = 2131428072;
        public static int normal = 2131428215;
        public static int notification_background = 2131428217;
        public static int notification_main_column = 2131428218;
        public static int notification_main_column_container = 2131428219;
        public static int right_icon = 2131428375;
        public static int right_side = 2131428376;
        public static int tag_transition_group = 2131428532;
        public static int tag_unhandled_key_event_manager = 2131428533;
        public static int tag_unhandled_key_listeners = 2131428534;
        public static int text = 2131428573;
        public static int text2 = 2131428575;
        public static int time = 2131428597;
        public static int title = 2131428600;

        private id() {
        }
    }

    public static final class integer {

        public static int status_bar_notification_info_maxnum = 2131493021;

        private integer() {
        }
    }

    public static final class layout {

        public static int notification_action = 2131624207;
        public static int notification_action_tombstone = 2131624208;
        public static int notification_template_custom_big = 2131624215;
        public static int notification_template_icon_group = 2131624216;
        public static int notification_template_part_chronometer = 2131624220;
        public static int notification_template_part_time = 2131624221;

        private layout() {
        }
    }

    public static final class string {

        public static int status_bar_notification_info_overflow = 2132018398;

        private string() {
        }
    }

    public static final class style {

        public static int TextAppearance_Compat_Notification = 2132083426;
        public static int TextAppearance_Compat_Notification_Info = 2132083427;
        public static int TextAppearance_Compat_Notification_Line2 = 2132083429;
        public static int TextAppearance_Compat_Notification_Time = 2132083432;
        public static int TextAppearance_Compat_Notification_Title = 2132083434;
        public static int Widget_Compat_NotificationActionContainer = 2132083929;
        public static int Widget_Compat_NotificationActionText = 2132083930;

        private style() {
        }
    }

    public static final class styleable {

        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968639, 2130969933};
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int[] FontFamily = {2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969704, 2130969714, 2130969715, 2130969716, 2130970955};
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = {16843173, 16844052};
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;

        private styleable() {
        }
    }
}
