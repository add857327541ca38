package com.lanrezo.online;

public final class R {

  public static final class attr {

    public static int colorIconTravelNavySubtle = 0x7f04025e;

    public static int colorIconTvMagentaBase = 0x7f04025f;

    public static int colorIconTvMagentaDeep = 0x7f040260;

    public static int colorIconTvMagentaSubtle = 0x7f040261;

    public static int colorMiscellaneousMailplusMplusBlue = 0x7f040262;

    public static int colorMiscellaneousMailplusMplusDarkBlue = 0x7f040263;

    public static int colorMiscellaneousMailplusMplusSolidBlue = 0x7f040264;

    public static int colorTextCrimePetrolBase = 0x7f04029a;

    public static int colorTextCrimePetrolDeep = 0x7f04029b;

    public static int colorTextCrimePetrolSubtle = 0x7f04029c;

    public static int colorTextGamesUltramarineBase = 0x7f04029d;

    public static int colorTextGamesUltramarineDeep = 0x7f04029e;

    public static int colorTextGamesUltramarineSubtle = 0x7f04029f;

    public static int colorTextHealthTurquoiseBase = 0x7f0402a0;

    public static int colorTextHealthTurquoiseDeep = 0x7f0402a1;

    public static int colorTextHealthTurquoiseSubtle = 0x7f0402a2;

    public static int colorTextHomeBlueBase = 0x7f0402a3;

    public static int colorTextHomeBlueDeep = 0x7f0402a4;

    public static int colorTextHomeBlueSubtle = 0x7f0402a5;

    public static int colorTextLifestyleAzureBase = 0x7f0402a6;

    public static int colorTextLifestyleAzureDeep = 0x7f0402a7;

    public static int colorTextLifestyleAzureSubtle = 0x7f0402a8;

    public static int colorTextLinkDefault = 0x7f0402a9;

    public static int colorTextLinkHover = 0x7f0402aa;

    public static int colorTextLinkPressed = 0x7f0402ab;

    public static int colorTextLinkVisited = 0x7f0402ac;

    public static int colorTextMoneyPurpleBase = 0x7f0402ad;

    public static int colorTextMoneyPurpleDeep = 0x7f0402ae;

    public static int colorTextMoneyPurpleSubtle = 0x7f0402af;

    public static int colorTextNeutralBlack = 0x7f0402b0;

    public static int colorTextNeutralDark = 0x7f0402b1;

    public static int colorTextNeutralDarker = 0x7f0402b2;

    public static int colorTextNeutralGreyDark = 0x7f0402b3;

    public static int colorTextNeutralGreyLight = 0x7f0402b4;

    public static int colorTextNeutralLightest = 0x7f0402b5;

    public static int colorTextNeutralWhite = 0x7f0402b6;

    public static int colorTextNewsCyanBase = 0x7f0402b7;

    public static int colorTextNewsCyanDeep = 0x7f0402b8;

    public static int colorTextNewsCyanSubtle = 0x7f0402b9;

    public static int colorTextPodcastsYellowBase = 0x7f0402ba;

    public static int colorTextPodcastsYellowDeep = 0x7f0402bb;

    public static int colorTextPodcastsYellowSubtle = 0x7f0402bc;

    public static int colorTextPropertyFuchsiaBase = 0x7f0402bd;

    public static int colorTextPropertyFuchsiaDeep = 0x7f0402be;

    public static int colorTextPropertyFuchsiaSubtle = 0x7f0402bf;

    public static int colorTextRoyalsVioletBase = 0x7f0402c0;

    public static int colorTextRoyalsVioletDeep = 0x7f0402c1;

    public static int colorTextRoyalsVioletSubtle = 0x7f0402c2;

    public static int colorTextScienceOrangeBase = 0x7f0402c3;

    public static int colorTextScienceOrangeDeep = 0x7f0402c4;

    public static int colorTextScienceOrangeSubtle = 0x7f0402c5;

    public static int colorTextSemanticErrorBase = 0x7f0402c6;

    public static int colorTextSemanticErrorDeep = 0x7f0402c7;

    public static int colorTextSemanticInfoBase = 0x7f0402c8;

    public static int colorTextSemanticInfoDeep = 0x7f0402c9;

    public static int colorTextSemanticSuccessBase = 0x7f0402ca;

    public static int colorTextSemanticSuccessDeep = 0x7f0402cb;

    public static int colorTextSemanticWarningBase = 0x7f0402cc;

    public static int colorTextSemanticWarningDeep = 0x7f0402cd;

    public static int colorTextShoppingIndigoBase = 0x7f0402ce;

    public static int colorTextShoppingIndigoDeep = 0x7f0402cf;

    public static int colorTextShoppingIndigoSubtle = 0x7f0402d0;

    public static int colorTextShowbizRedBase = 0x7f0402d1;

    public static int colorTextShowbizRedDeep = 0x7f0402d2;

    public static int colorTextShowbizRedSubtle = 0x7f0402d3;

    public static int colorTextSportGreenBase = 0x7f0402d4;

    public static int colorTextSportGreenDeep = 0x7f0402d5;

    public static int colorTextSportGreenSubtle = 0x7f0402d6;

    public static int colorTextTravelNavyBase = 0x7f0402d7;

    public static int colorTextTravelNavyDeep = 0x7f0402d8;

    public static int colorTextTravelNavySubtle = 0x7f0402d9;

    public static int colorTextTvMagentaBase = 0x7f0402da;

    public static int colorTextTvMagentaDeep = 0x7f0402db;

    public static int colorTextTvMagentaSubtle = 0x7f0402dc;

    public static int color_showbiz_red_primary = 0x7f0402dd;

    public static int columns = 0x7f0402e1;

    public static int commentAuthorLogo = 0x7f0402f0;

    public static int commentSendButton = 0x7f0402f1;

    public static int commentsAuthor = 0x7f0402f2;

    public static int commentsAuthorData = 0x7f0402f3;

    public static int commentsBackground = 0x7f0402f4;

    public static int commentsBody = 0x7f0402f5;

    public static int commentsDivider = 0x7f0402f6;

    public static int commentsDividerDark = 0x7f0402f7;

    public static int commentsDividerLight = 0x7f0402f8;

    public static int commentsModeration = 0x7f0402f9;

    public static int commentsRepliesAction = 0x7f0402fa;

    public static int commentsRepliesCount = 0x7f0402fb;

    public static int commentsRepliesDownChevron = 0x7f0402fc;

    public static int commentsRepliesSelectorPressed = 0x7f0402fd;

    public static int commentsReply = 0x7f0402fe;

    public static int commentsReplyResponse = 0x7f0402ff;

    public static int commentsTab = 0x7f040300;

    public static int commentsTabTitleDisabled = 0x7f040301;

    public static int compactComments = 0x7f040303;

    public static int composeDivider = 0x7f040305;

    public static int copyrightFooterText = 0x7f040335;

    public static int current_channel_state = 0x7f04034c;

    public static int darkToolbar = 0x7f04035b;

    public static int do_brightnessSliderTheme = 0x7f040391;

    public static int do_checkBoxTheme = 0x7f040392;

    public static int do_decreaseBrightnessIconStyle = 0x7f040393;

    public static int do_dialogTheme = 0x7f040394;

    public static int do_increaseBrightnessIconStyle = 0x7f040395;

    public static int do_layoutDividerColor = 0x7f040396;

    public static int do_selected_color = 0x7f040397;

    public static int do_tabLayoutTheme = 0x7f040398;

    public static int do_textHeaderColor = 0x7f040399;

    public static int do_textLabelColor = 0x7f04039a;

    public static int do_textSizeSliderStyle = 0x7f04039b;

    public static int errorMessageTextColor = 0x7f0403f1;

    public static int factor = 0x7f040423;

    public static int favChannelBackground = 0x7f04042b;

    public static int favChannelDrag = 0x7f04042c;

    public static int favChannelHint = 0x7f04042d;

    public static int favChannelPlus = 0x7f04042e;

    public static int favChannelSearchBack = 0x7f04042f;

    public static int favChannelSearchIcon = 0x7f040430;

    public static int favChannelStar = 0x7f040431;

    public static int favCloseBtn = 0x7f040432;

    public static int favouriteStarIcon = 0x7f040433;

    public static int floatLabelHint = 0x7f040439;

    public static int floatLabelPaddingBottom = 0x7f04043a;

    public static int floatLabelPaddingLeft = 0x7f04043b;

    public static int floatLabelPaddingRight = 0x7f04043c;

    public static int floatLabelPaddingTop = 0x7f04043d;

    public static int floatLabelTextAppearance = 0x7f04043e;

    public static int footerProgressBackground = 0x7f040475;

    public static int footerProgressText = 0x7f040476;

    public static int genericDivider = 0x7f04047f;

    public static int home_blue_attr = 0x7f0404dd;

    public static int image = 0x7f0404f2;

    public static int imageBadgeIcon = 0x7f0404f5;

    public static int intervalChannelUpdate = 0x7f040515;

    public static int jtpCardBackground = 0x7f04053e;

    public static int jtpChannelBackground = 0x7f04053f;

    public static int jtpFacebookSrc = 0x7f040540;

    public static int jtpFooterBackground = 0x7f040541;

    public static int jtpGallerySrc = 0x7f040542;

    public static int jtpGenericSrc = 0x7f040543;

    public static int jtpInstagramSrc = 0x7f040544;

    public static int jtpPinterestSrc = 0x7f040545;

    public static int jtpTwitterSrc = 0x7f040546;

    public static int jtpUpdatedText = 0x7f040547;

    public static int layout_priority = 0x7f0405a1;

    public static int loginInputBackground = 0x7f0405c4;

    public static int loginInputHint = 0x7f0405c5;

    public static int loginInputHintLabel = 0x7f0405c6;

    public static int loginInputText = 0x7f0405c7;

    public static int loginSubtitle = 0x7f0405c8;

    public static int loginTitle = 0x7f0405c9;

    public static int mask = 0x7f0405e8;

    public static int maxLines = 0x7f040627;

    public static int moreArticleButtonBackground = 0x7f040640;

    public static int moreCommentsTextColor = 0x7f040641;

    public static int mpuBackground = 0x7f040676;

    public static int myFavChannel = 0x7f040678;

    public static int myFavChannelDrag = 0x7f040679;

    public static int myFavChannelLocked = 0x7f04067a;

    public static int navigationBaseDrawable = 0x7f04067c;

    public static int navigationIconUp = 0x7f040680;

    public static int onboarding_home_bg = 0x7f0406a0;

    public static int passwordToggleTintColor = 0x7f0406bc;

    public static int paywallCTADividerShadow = 0x7f0406c2;

    public static int paywallPanelBackground = 0x7f0406c3;

    public static int primaryProfile = 0x7f04070e;

    public static int primaryProfileForeground = 0x7f04070f;

    public static int privacyButtonsBackground = 0x7f040710;

    public static int privacySettingsStatusBarColor = 0x7f040711;

    public static int privacySettingsToolbarColor = 0x7f040712;

    public static int profileBorderStroke = 0x7f040713;

    public static int profileButton = 0x7f040714;

    public static int profileButtonChevron = 0x7f040715;

    public static int profileButtonSecondaryText = 0x7f040716;

    public static int profileButtonText = 0x7f040717;

    public static int profileCommentArticleTextBg = 0x7f040718;

    public static int profileCommentCount = 0x7f040719;

    public static int profileCommentCountEmpty = 0x7f04071a;

    public static int profileCommentRatingDown = 0x7f04071b;

    public static int profileCommentRatingUp = 0x7f04071c;

    public static int profileEditText = 0x7f04071d;

    public static int profileLoginButtonStroke = 0x7f04071e;

    public static int profileLoginButtonText = 0x7f04071f;

    public static int profilePhotoHolder = 0x7f040720;

    public static int profileSavedStoriesButton = 0x7f040721;

    public static int profileTickBox = 0x7f040722;

    public static int profileTickBoxBorder = 0x7f040723;

    public static int profileUserHeaderText = 0x7f040724;

    public static int profileUserMemberSinceText = 0x7f040725;

    public static int profileVotesCard = 0x7f040726;

    public static int profileVotesCardVotesText = 0x7f040727;

    public static int pstsActivateTextColor = 0x7f04072a;

    public static int pstsDeactivateTextColor = 0x7f04072b;

    public static int pstsDividerColor = 0x7f04072c;

    public static int pstsDividerPadding = 0x7f04072d;

    public static int pstsIndicatorColor = 0x7f04072e;

    public static int pstsIndicatorHeight = 0x7f04072f;

    public static int pstsScrollOffset = 0x7f040730;

    public static int pstsShouldExpand = 0x7f040731;

    public static int pstsTabBackground = 0x7f040732;

    public static int pstsTabPaddingLeftRight = 0x7f040733;

    public static int pstsTabSwitch = 0x7f040734;

    public static int pstsTextAllCaps = 0x7f040735;

    public static int pstsUnderlineColor = 0x7f040736;

    public static int pstsUnderlineHeight = 0x7f040737;

    public static int readLaterShareBarBackground = 0x7f040747;

    public static int readLaterShareBarIconTint = 0x7f040748;

    public static int readLaterShareBarText = 0x7f040749;

    public static int replies_count = 0x7f040756;

    public static int replies_image = 0x7f040757;

    public static int replies_image_padding = 0x7f040758;

    public static int safeBottom = 0x7f040771;

    public static int safeLeft = 0x7f040772;

    public static int safeRight = 0x7f040773;

    public static int safeTop = 0x7f040774;

    public static int searchBackgroundGraphicTint = 0x7f040783;

    public static int searchChannelBackground = 0x7f040784;

    public static int searchClickableText = 0x7f040785;

    public static int searchExpandForMore = 0x7f040787;

    public static int searchHeaderText = 0x7f040788;

    public static int searchItemBackground = 0x7f04078b;

    public static int searchItemDate = 0x7f04078c;

    public static int searchItemDidYouMeanTitle = 0x7f04078d;

    public static int searchItemIconTint = 0x7f04078e;

    public static int searchItemRecentHeaderBackground = 0x7f04078f;

    public static int searchItemRecentHeaderTitle = 0x7f040790;

    public static int searchItemTitle = 0x7f040791;

    public static int searchPuffBackground = 0x7f040799;

    public static int searchTopicChip = 0x7f04079a;

    public static int searchTopicChipSelected = 0x7f04079b;

    public static int secondaryBackgroundProfile = 0x7f04079f;

    public static int selectorBgShareComment = 0x7f0407af;

    public static int selectorPickArticle = 0x7f0407b0;

    public static int settingsBackgroundColor = 0x7f0407b4;

    public static int settingsDragHandle = 0x7f0407b6;

    public static int settingsListDivider = 0x7f0407b7;

    public static int settingsListSelector = 0x7f0407b8;

    public static int settingsPrefCategoryBackground = 0x7f0407b9;

    public static int settingsPrefCategoryText = 0x7f0407ba;

    public static int settingsPrefSummary = 0x7f0407bb;

    public static int settingsPrefTitle = 0x7f0407bc;

    public static int settingsSliderStyle = 0x7f0407bd;

    public static int settingsSwitchTrackTint = 0x7f0407be;

    public static int settingsToolbarColor = 0x7f0407bf;

    public static int singleChoiceModeEnabled = 0x7f0407f8;

    public static int styleShort = 0x7f040836;

    public static int switchBarMarginEnd = 0x7f040850;

    public static int switchBarMarginStart = 0x7f040851;

    public static int switchBarTheme = 0x7f040852;

    public static int taboolaSummary = 0x7f040878;

    public static int taboolaTitle = 0x7f040879;

    public static int textColor = 0x7f0408be;

    public static int textColorTopics = 0x7f0408c1;

    public static int textPaddingHoriz = 0x7f0408cf;

    public static int textPaddingVert = 0x7f0408d0;

    public static int textSize = 0x7f0408d3;

    public static int tipsBackground = 0x7f0408fe;

    public static int tipsCardBackground = 0x7f0408ff;

    public static int tipsPageSelected = 0x7f040900;

    public static int tipsPageUnSelected = 0x7f040901;

    public static int tipsToolBarBackground = 0x7f040902;

    public static int titleColor = 0x7f040906;

    public static int titleLineHeight = 0x7f040908;

    public static int titleMaxLines = 0x7f04090f;

    public static int titleTextSize = 0x7f040914;

    public static int toolbarIcon = 0x7f040918;

    public static int topicSearchPrimaryColor = 0x7f040922;

    public static int topicsDivider = 0x7f040923;

    public static int topicsViewStyle = 0x7f040924;

    public static int trackTint = 0x7f04093f;

    public static int useStandardView = 0x7f040956;

    public static int w0 = 0x7f040968;

    public static int w10 = 0x7f040969;

    public static int w100 = 0x7f04096a;

    public static int w20 = 0x7f04096b;

    public static int w40 = 0x7f04096c;

    public static int w80 = 0x7f04096d;

    public static int w89 = 0x7f04096e;

    public static int w90_home_blue_pale = 0x7f04096f;

    public static int w96 = 0x7f040970;

    public static int w99 = 0x7f040971;

    private attr() {}
  }

  public static final class bool {

    public static int article_navigation_both_directions = 0x7f050002;

    public static int isAdsEnable = 0x7f050007;

    public static int isBottomNavEnable = 0x7f050008;

    public static int isLandscape = 0x7f050009;

    public static int isSubscriptionAvailable = 0x7f05000a;

    public static int isTablet = 0x7f05000b;

    public static int isTabletLandscape = 0x7f05000c;

    public static int notifications = 0x7f05000e;

    public static int splashAnimationEnabled = 0x7f050010;

    public static int useLeaderBoardAds = 0x7f050012;

    private bool() {}
  }

  public static final class color {

    public static int BackgroundCrimePetrolBaseDarker_dark = 0x7f060000;

    public static int BackgroundCrimePetrolBaseDarker_light = 0x7f060001;

    public static int BackgroundCrimePetrolBase_dark = 0x7f060002;

    public static int BackgroundCrimePetrolBase_light = 0x7f060003;

    public static int BackgroundCrimePetrolDeep_dark = 0x7f060004;

    public static int BackgroundCrimePetrolDeep_light = 0x7f060005;

    public static int BackgroundCrimePetrolSubtle_dark = 0x7f060006;

    public static int BackgroundCrimePetrolSubtle_light = 0x7f060007;

    public static int BackgroundCrimePetrolSubtlest_dark = 0x7f060008;

    public static int BackgroundCrimePetrolSubtlest_light = 0x7f060009;

    public static int BackgroundGamesUltramarineBaseDarker_dark = 0x7f06000a;

    public static int BackgroundGamesUltramarineBaseDarker_light = 0x7f06000b;

    public static int BackgroundGamesUltramarineBase_dark = 0x7f06000c;

    public static int BackgroundGamesUltramarineBase_light = 0x7f06000d;

    public static int BackgroundGamesUltramarineDeep_dark = 0x7f06000e;

    public static int BackgroundGamesUltramarineDeep_light = 0x7f06000f;

    public static int BackgroundGamesUltramarineSubtle_dark = 0x7f060010;

    public static int BackgroundGamesUltramarineSubtle_light = 0x7f060011;

    public static int BackgroundGamesUltramarineSubtlest_dark = 0x7f060012;

    public static int BackgroundGamesUltramarineSubtlest_light = 0x7f060013;

    public static int BackgroundHealthTurquoiseBaseDarker_dark = 0x7f060014;

    public static int BackgroundHealthTurquoiseBaseDarker_light = 0x7f060015;

    public static int BackgroundHealthTurquoiseBase_dark = 0x7f060016;

    public static int BackgroundHealthTurquoiseBase_light = 0x7f060017;

    public static int BackgroundHealthTurquoiseDeep_dark = 0x7f060018;

    public static int BackgroundHealthTurquoiseDeep_light = 0x7f060019;

    public static int BackgroundHealthTurquoiseSubtle_dark = 0x7f06001a;

    public static int BackgroundHealthTurquoiseSubtle_light = 0x7f06001b;

    public static int BackgroundHealthTurquoiseSubtlest_dark = 0x7f06001c;

    public static int BackgroundHealthTurquoiseSubtlest_light = 0x7f06001d;

    public static int BackgroundHomeBlueBaseDarker_dark = 0x7f06001e;

    public static int BackgroundHomeBlueBaseDarker_light = 0x7f06001f;

    public static int BackgroundHomeBlueBase_dark = 0x7f060020;

    public static int BackgroundHomeBlueBase_light = 0x7f060021;

    public static int BackgroundHomeBlueDeep_dark = 0x7f060022;

    public static int BackgroundHomeBlueDeep_light = 0x7f060023;

    public static int BackgroundHomeBlueSubtle_dark = 0x7f060024;

    public static int BackgroundHomeBlueSubtle_light = 0x7f060025;

    public static int BackgroundHomeBlueSubtlest_dark = 0x7f060026;

    public static int BackgroundHomeBlueSubtlest_light = 0x7f060027;

    public static int BackgroundLifestyleAzureBaseDarker_dark = 0x7f060028;

    public static int BackgroundLifestyleAzureBaseDarker_light = 0x7f060029;

    public static int BackgroundLifestyleAzureBase_dark = 0x7f06002a;

    public static int BackgroundLifestyleAzureBase_light = 0x7f06002b;

    public static int BackgroundLifestyleAzureDeep_dark = 0x7f06002c;

    public static int BackgroundLifestyleAzureDeep_light = 0x7f06002d;

    public static int BackgroundLifestyleAzureSubtle_dark = 0x7f06002e;

    public static int BackgroundLifestyleAzureSubtle_light = 0x7f06002f;

    public static int BackgroundLifestyleAzureSubtlest_dark = 0x7f060030;

    public static int BackgroundLifestyleAzureSubtlest_light = 0x7f060031;

    public static int BackgroundMoneyPurpleBaseDarker_dark = 0x7f060032;

    public static int BackgroundMoneyPurpleBaseDarker_light = 0x7f060033;

    public static int BackgroundMoneyPurpleBase_dark = 0x7f060034;

    public static int BackgroundMoneyPurpleBase_light = 0x7f060035;

    public static int BackgroundMoneyPurpleDeep_dark = 0x7f060036;

    public static int BackgroundMoneyPurpleDeep_light = 0x7f060037;

    public static int BackgroundMoneyPurpleSubtle_dark = 0x7f060038;

    public static int BackgroundMoneyPurpleSubtle_light = 0x7f060039;

    public static int BackgroundMoneyPurpleSubtlest_dark = 0x7f06003a;

    public static int BackgroundMoneyPurpleSubtlest_light = 0x7f06003b;

    public static int BackgroundNeutralBlack_dark = 0x7f06003c;

    public static int BackgroundNeutralBlack_light = 0x7f06003d;

    public static int BackgroundNeutralDark_dark = 0x7f06003e;

    public static int BackgroundNeutralDark_light = 0x7f06003f;

    public static int BackgroundNeutralDarker_dark = 0x7f060040;

    public static int BackgroundNeutralDarker_light = 0x7f060041;

    public static int BackgroundNeutralGreyDark_dark = 0x7f060042;

    public static int BackgroundNeutralGreyDark_light = 0x7f060043;

    public static int BackgroundNeutralGreyLight_dark = 0x7f060044;

    public static int BackgroundNeutralGreyLight_light = 0x7f060045;

    public static int BackgroundNeutralLight_dark = 0x7f060046;

    public static int BackgroundNeutralLight_light = 0x7f060047;

    public static int BackgroundNeutralLighter_dark = 0x7f060048;

    public static int BackgroundNeutralLighter_light = 0x7f060049;

    public static int BackgroundNeutralLightest_dark = 0x7f06004a;

    public static int BackgroundNeutralLightest_light = 0x7f06004b;

    public static int BackgroundNeutralWhite_dark = 0x7f06004c;

    public static int BackgroundNeutralWhite_light = 0x7f06004d;

    public static int BackgroundNewsCyanBaseDarker_dark = 0x7f06004e;

    public static int BackgroundNewsCyanBaseDarker_light = 0x7f06004f;

    public static int BackgroundNewsCyanBase_dark = 0x7f060050;

    public static int BackgroundNewsCyanBase_light = 0x7f060051;

    public static int BackgroundNewsCyanDeep_dark = 0x7f060052;

    public static int BackgroundNewsCyanDeep_light = 0x7f060053;

    public static int BackgroundNewsCyanSubtle_dark = 0x7f060054;

    public static int BackgroundNewsCyanSubtle_light = 0x7f060055;

    public static int BackgroundNewsCyanSubtlest_dark = 0x7f060056;

    public static int BackgroundNewsCyanSubtlest_light = 0x7f060057;

    public static int BackgroundPodcastsYellowBaseDarker_dark = 0x7f060058;

    public static int BackgroundPodcastsYellowBaseDarker_light = 0x7f060059;

    public static int BackgroundPodcastsYellowBase_dark = 0x7f06005a;

    public static int BackgroundPodcastsYellowBase_light = 0x7f06005b;
  }
}
