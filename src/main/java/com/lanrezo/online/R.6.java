package com.lanrezo.online;

public final class R {

    public static final class styleable {

        private styleable() {}

        public static int[] AdaptableSwitcher = {
                2130968689, 2130968690, 2130968691
        };

        public static int[] ArrangeChannels = {
                16842901, 16842904
        };

        public static int[] ArticleCommentsButton = {
                2130969347
        };

        public static int[] ArticleSummaryView = {
                2130970678, 2130970886, 2130970888, 2130970895, 2130970900
        };

        public static int[] BasePageIndicator = {
                2130968778, 2130968779, 2130968780, 2130968781
        };

        public static int[] ChannelButtonState = {
                2130969420
        };

        public static int[] ChannelNavigatorRichView = {
                2130969435, 2130969877, 2130970616
        };

        public static int[] ColumnsLayout = {
                2130969313
        };

        public static int[] EditTextWrapper = {
                2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662
        };

        public static int[] ExpandableTextView = {
                2130970151
        };

        public static int[] FigmaTheme = {
                2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968938,
                2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946,
                2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954,
                2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962,
                2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970,
                2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978,
                2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986,
                2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994,
                2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002,
                2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010,
                2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018,
                2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026,
                2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034,
                2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042,
                2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050,
                2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058,
                2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066,
                2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074,
                2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082,
                2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090,
                2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098,
                2130969099, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113,
                2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969123,
                2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131,
                2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139,
                2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147,
                2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155,
                2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163,
                2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171,
                2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179,
                2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187,
                2130969188, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248,
                2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256,
                2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264,
                2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272,
                2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
                2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
                2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
                2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
                2130969305, 2130969306, 2130969307, 2130969308
        };

        public static int[] MaskedImageView = {
                2130969635, 2130969842, 2130970088
        };

        public static int[] MolChannelToolbarView = {
                2130970966
        };

        public static int[] MolGenericBlue = {
                2130970548, 2130970559
        };

        public static int[] MolSearch = {
                2130968845, 2130968846, 2130969397, 2130969717, 2130969718, 2130970499,
                2130970500, 2130970501, 2130970503, 2130970504, 2130970507, 2130970508, 2130970509, 2130970510,
                2130970511, 2130970512, 2130970513, 2130970521, 2130970522, 2130970523
        };

        public static int[] MolSettings = {
                2130968627, 2130968787, 2130968839, 2130968914, 2130969349, 2130969585,
                2130969643, 2130969644, 2130969645, 2130969646, 2130969647, 2130969648, 2130969649, 2130969650,
                2130969651, 2130970052, 2130970053, 2130970054, 2130970055, 2130970056, 2130970057, 2130970232,
                2130970233, 2130970234, 2130970300, 2130970382, 2130970383, 2130970384, 2130970387, 2130970388,
                2130970389, 2130970390, 2130970391, 2130970392, 2130970393, 2130970394, 2130970395, 2130970396,
                2130970397, 2130970398, 2130970399, 2130970400, 2130970401, 2130970402, 2130970403, 2130970406,
                2130970407, 2130970527, 2130970548, 2130970550, 2130970551, 2130970552, 2130970553, 2130970554,
                2130970555, 2130970556, 2130970557, 2130970558, 2130970559, 2130970878, 2130970879, 2130970880,
                2130970881, 2130970882, 2130970914
        };
        public static int MolSettings_profileCommentCountEmpty = 35;
        public static int MolSettings_profileCommentRatingDown = 36;
        public static int MolSettings_profileCommentRatingUp = 37;
        public static int MolSettings_profileEditText = 38;
        public static int MolSettings_profileLoginButtonStroke = 39;
        public static int MolSettings_profileLoginButtonText = 40;
        public static int MolSettings_profilePhotoHolder = 41;
        public static int MolSettings_profileSavedStoriesButton = 42;
        public static int MolSettings_profileTickBox = 43;
        public static int MolSettings_profileTickBoxBorder = 44;
        public static int MolSettings_profileVotesCard = 45;
        public static int MolSettings_profileVotesCardVotesText = 46;
        public static int MolSettings_secondaryBackgroundProfile = 47;
        public static int MolSettings_settingsBackgroundColor = 48;
        public static int MolSettings_settingsDragHandle = 49;
        public static int MolSettings_settingsListDivider = 50;
        public static int MolSettings_settingsListSelector = 51;
        public static int MolSettings_settingsPrefCategoryBackground = 52;
        public static int MolSettings_settingsPrefCategoryText = 53;
        public static int MolSettings_settingsPrefSummary = 54;
        public static int MolSettings_settingsPrefTitle = 55;
        public static int MolSettings_settingsSliderStyle = 56;
        public static int MolSettings_settingsSwitchTrackTint = 57;
        public static int MolSettings_settingsToolbarColor = 58;
        public static int MolSettings_tipsBackground = 59;
        public static int MolSettings_tipsCardBackground = 60;
        public static int MolSettings_tipsPageSelected = 61;
        public static int MolSettings_tipsPageUnSelected = 62;
        public static int MolSettings_tipsToolBarBackground = 63;
        public static int MolSettings_topicSearchPrimaryColor = 64;

        public static int[] MolSwitchPreference = {
                16843247, 16843248, 16843249, 2130970943
        };
        public static int MolSwitchPreference_android_disableDependentsState = 2;
        public static int MolSwitchPreference_android_summaryOff = 1;
        public static int MolSwitchPreference_android_summaryOn = 0;
        public static int MolSwitchPreference_trackTint = 3;

        public static int[] MolTheme = {
                2130968625, 2130968647, 2130968662, 2130968663, 2130968664, 2130968665,
                2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673,
                2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681,
                2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968707, 2130968735,
                2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130968846, 2130968847,
                2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130969309, 2130969328, 2130969329,
                2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337,
                2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345,
                2130969397, 2130969727, 2130969821, 2130969845, 2130969918, 2130969919, 2130969920, 2130969921,
                2130969922, 2130969923, 2130969924, 2130969925, 2130969926, 2130969927, 2130970176, 2130970177,
                2130970230, 2130970236, 2130970240, 2130970272, 2130970306, 2130970307, 2130970385, 2130970386,
                2130970404, 2130970405, 2130970439, 2130970440, 2130970441, 2130970543, 2130970544, 2130970744,
                2130970745, 2130970904, 2130970984, 2130970985, 2130970986, 2130970987, 2130970988, 2130970989,
                2130970990, 2130970991, 2130970992, 2130970993
        };
        public static int MolTheme_addCommentInfoLabelBackground = 0;
        public static int MolTheme_animatedPreviewChannelItemTitle = 1;
        public static int MolTheme_articleBlockDividerBackground = 2;
        public static int MolTheme_articleBlockDividerLabel = 3;
        public static int MolTheme_articleBody = 4;
        public static int MolTheme_articleCalloutBackground = 5;
        public static int MolTheme_articleCalloutBody = 6;
        public static int MolTheme_articleCalloutFirstBackground = 7;
        public static int MolTheme_articleCalloutTitle = 8;
        public static int MolTheme_articleComment = 9;
        public static int MolTheme_articleCommentButton = 10;
        public static int MolTheme_articleDivider = 11;
        public static int MolTheme_articleHeading = 12;
        public static int MolTheme_articleHyperLink = 13;
        public static int MolTheme_articleImagePreviewBg = 14;
        public static int MolTheme_articleListDivider = 15;
        public static int MolTheme_articlePreviewCaption = 16;
        public static int MolTheme_articlePreviewCount = 17;
        public static int MolTheme_articleReaderComments = 18;
        public static int MolTheme_articleReaderCommentsPressed = 19;
        public static int MolTheme_articleShare = 20;
        public static int MolTheme_articleShareBar = 21;
        public static int MolTheme_articleShareBarShadow = 22;
        public static int MolTheme_articleSharebarComments = 23;
        public static int MolTheme_articleSharebarShares = 24;
        public static int MolTheme_articleSponsorName = 25;
        public static int MolTheme_articleVideoText = 26;
        public static int MolTheme_articleViewMoreGradient = 27;
        public static int MolTheme_backgroundDefaultButton = 28;
        public static int MolTheme_bannerBackground = 29;
        public static int MolTheme_channelItemAffiliateText = 30;
        public static int MolTheme_channelItemBannerBackground = 31;
        public static int MolTheme_channelItemBannerText = 32;
        public static int MolTheme_channelItemHeaderSummary = 33;
        public static int MolTheme_channelItemHeaderTitle = 34;
        public static int MolTheme_channelItemSelector = 35;
        public static int MolTheme_channelItemSelectorRipple = 36;
        public static int MolTheme_channelItemSponsoredText = 37;
        public static int MolTheme_channelItemSummary = 38;
        public static int MolTheme_channelItemTitle = 39;
        public static int MolTheme_channelListDivider = 40;
        public static int MolTheme_channelShareCommentsColor = 41;
        public static int MolTheme_channelTitleToolBar = 42;
        public static int MolTheme_color_showbiz_red_primary = 43;
        public static int MolTheme_commentAuthorLogo = 44;
        public static int MolTheme_commentSendButton = 45;
        public static int MolTheme_commentsAuthor = 46;
        public static int MolTheme_commentsAuthorData = 47;
        public static int MolTheme_commentsBackground = 48;
        public static int MolTheme_commentsBody = 49;
        public static int MolTheme_commentsDivider = 50;
        public static int MolTheme_commentsDividerDark = 51;
        public static int MolTheme_commentsDividerLight = 52;
        public static int MolTheme_commentsModeration = 53;
        public static int MolTheme_commentsRepliesAction = 54;
        public static int MolTheme_commentsRepliesCount = 55;
        public static int MolTheme_commentsRepliesDownChevron = 56;
        public static int MolTheme_commentsRepliesSelectorPressed = 57;
        public static int MolTheme_commentsReply = 58;
        public static int MolTheme_commentsReplyResponse = 59;
        public static int MolTheme_commentsTab = 60;
        public static int MolTheme_commentsTabTitleDisabled = 61;
        public static int MolTheme_copyrightFooterText = 62;
        public static int MolTheme_genericDivider = 63;
        public static int MolTheme_home_blue_attr = 64;
        public static int MolTheme_imageBadgeIcon = 65;
        public static int MolTheme_jtpCardBackground = 66;
        public static int MolTheme_jtpChannelBackground = 67;
        public static int MolTheme_jtpFacebookSrc = 68;
        public static int MolTheme_jtpFooterBackground = 69;
        public static int MolTheme_jtpGallerySrc = 70;
        public static int MolTheme_jtpGenericSrc = 71;
        public static int MolTheme_jtpInstagramSrc = 72;
        public static int MolTheme_jtpPinterestSrc = 73;
        public static int MolTheme_jtpTwitterSrc = 74;
        public static int MolTheme_jtpUpdatedText = 75;
        public static int MolTheme_moreArticleButtonBackground = 76;
        public static int MolTheme_moreCommentsTextColor = 77;
        public static int MolTheme_mpuBackground = 78;
        public static int MolTheme_navigationBaseDrawable = 79;
        public static int MolTheme_navigationIconUp = 80;
        public static int MolTheme_onboarding_home_bg = 81;
        public static int MolTheme_paywallCTADividerShadow = 82;
        public static int MolTheme_paywallPanelBackground = 83;
        public static int MolTheme_privacySettingsStatusBarColor = 84;
        public static int MolTheme_privacySettingsToolbarColor = 85;
        public static int MolTheme_profileUserHeaderText = 86;
        public static int MolTheme_profileUserMemberSinceText = 87;
        public static int MolTheme_readLaterShareBarBackground = 88;
        public static int MolTheme_readLaterShareBarIconTint = 89;
        public static int MolTheme_readLaterShareBarText = 90;
        public static int MolTheme_selectorBgShareComment = 91;
        public static int MolTheme_selectorPickArticle = 92;
        public static int MolTheme_taboolaSummary = 93;
        public static int MolTheme_taboolaTitle = 94;
        public static int MolTheme_toolbarIcon = 95;
        public static int MolTheme_w0 = 96;
        public static int MolTheme_w10 = 97;
        public static int MolTheme_w100 = 98;
        public static int MolTheme_w20 = 99;
        public static int MolTheme_w40 = 100;
        public static int MolTheme_w80 = 101;
        public static int MolTheme_w89 = 102;
        public static int MolTheme_w90_home_blue_pale = 103;
        public static int MolTheme_w96 = 104;
        public static int MolTheme_w99 = 105;

        public static int[] PagerSlidingTabStrip = {
                2130970410, 2130970411, 2130970412, 2130970413, 2130970414,
                2130970415, 2130970416, 2130970417, 2130970418, 2130970419, 2130970420, 2130970421, 2130970422,
                2130970423, 2130970814, 2130970835
        };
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

        public static int[] PriorityLayout = { 16842927 };
        public static int PriorityLayout_android_gravity = 0;

        public static int[] PriorityLayout_Layout = { 16842931, 2130970017 };
        public static int PriorityLayout_Layout_android_layout_gravity = 0;
        public static int PriorityLayout_Layout_layout_priority = 1;

        public static int[] RepliesCount = {
                2130970454, 2130970455, 2130970456
        };
        public static int RepliesCount_replies_count = 0;
        public static int RepliesCount_replies_image = 1;
        public static int RepliesCount_replies_image_padding = 2;

        public static int[] SafeAreaFrameLayout = {
                2130968653, 2130970481, 2130970482, 2130970483, 2130970484
        };
        public static int SafeAreaFrameLayout_applyToScrollables = 0;
        public static int SafeAreaFrameLayout_safeBottom = 1;
        public static int SafeAreaFrameLayout_safeLeft = 2;
        public static int SafeAreaFrameLayout_safeRight = 3;
        public static int SafeAreaFrameLayout_safeTop = 4;

        public static int[] StartAnimatable = { 16843033 };
        public static int StartAnimatable_android_src = 0;

        public static int[] SwitchBar = {
                2130970704, 2130970705, 2130970706
        };
        public static int SwitchBar_switchBarMarginEnd = 0;
        public static int SwitchBar_switchBarMarginStart = 1;
        public static int SwitchBar_switchBarTheme = 2;

        public static int[] TopicsView = {
                2130968869, 2130970817, 2130970831, 2130970832, 2130970915
        };
        public static int TopicsView_chipBackground = 0;
        public static int TopicsView_textColorTopics = 1;
        public static int TopicsView_textPaddingHoriz = 2;
        public static int TopicsView_textPaddingVert = 3;
        public static int TopicsView_topicsDivider = 4;
    }

    public static final class transition {
        private transition() {}
        public static int search_enter = 2132213778;
        public static int search_return = 2132213779;
        public static int search_shared_enter = 2132213780;
        public static int search_shared_return = 2132213781;
    }

    public static final class xml {
        private xml() {}
        public static int firebase = 2132279300;
        public static int ipsos = 2132279302;
        public static int almelia_authenticator = 2132279307;
        public static int network_config = 2132279308;
        public static int nielsen = 2132279309;
        public static int omniture = 2132279310;
        public static int welredor = 2132279311;
        public static int preferences_alerts = 2132279312;
        public static int preferences_developer = 2132279313;
        public static int preferences_shortcuts = 2132279315;
        public static int remote_config_defaults = 2132279316;
        public static int rta = 2132279317;
        public static int rta3 = 2132279318;
        public static int searchable = 2132279319;
        public static int tracking_config = 2132279336;
        public static int widget_channel_conf = 2132279338;
    }
}
